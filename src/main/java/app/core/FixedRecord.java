/*
 * Fills three inherited arrays with 7, 131 and 20 bytes read in that order from the buffer, 158
 * bytes in all.
 */
package app.core;

import java.nio.ByteBuffer;

public class FixedRecord extends ByteArrayHolder
{
  public FixedRecord(ByteBuffer buffer)
  {
	  firstBytes = new byte[7];
	  secondBytes = new byte[131];
	  thirdBytes = new byte[20];
	
	  buffer.get(firstBytes);
	  buffer.get(secondBytes);
	  buffer.get(thirdBytes);
  }
}
