/*
 * Fills three byte arrays of 7, 187 and 20 bytes from the buffer in that order, consuming 214
 * bytes.
 */
package app.core;

import java.nio.ByteBuffer;

public class ByteArrayBufferHolder extends ByteArrayHolder{
		
		public ByteArrayBufferHolder(ByteBuffer buffer){
			firstBytes = new byte[7];
			secondBytes = new byte[187];
			thirdBytes = new byte[20];
			
			buffer.get(firstBytes);
			buffer.get(secondBytes);
			buffer.get(thirdBytes);	

		}
}
