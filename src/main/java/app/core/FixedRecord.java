package app.core;

import java.nio.ByteBuffer;

public class FixedRecord extends ByteArrayHolder
{
  public FixedRecord(ByteBuffer buffer)
  {
	  header = new byte[7];
	  payload = new byte[131];
	  trailer = new byte[20];
	
	  // Reads 7 + 131 + 20 = 158 bytes in this order. Too few bytes left throws
	  // BufferUnderflowException.
	  buffer.get(header);
	  buffer.get(payload);
	  buffer.get(trailer);
  }
}
