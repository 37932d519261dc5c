/*
 * Holds one product log record: a tag fixed at 155, a length byte, and a sequence number, with
 * JSON property names for mapping. The ByteBuffer constructor reads tag, length and sequence in
 * that order and rejects any tag other than TAG. writeTo writes only the sequence number into a
 * body buffer and lets PacketWriter.writeFrame add the framing with TAG. Error text is built from
 * strings produced by decodeString.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class ProdLogRecord implements Serializable
{
	private static final long serialVersionUID = -1L;

	public static final short TAG = (short)155;

	public static final short LENGTH = (short)4;
	
	@JsonProperty( "tag" )
	private Short tag;
	@JsonProperty( "len" )
	private Short len;
	@JsonProperty( "prodlogsamseqnr" )
	private Long prodLogSeqNr;
	
	public ProdLogRecord()
	{
		// Defaults to TAG, LENGTH and sequence 0, so a record made this way can be framed directly
		// by writeTo.
		this.tag = new Short(TAG);
		this.len = new Short(LENGTH);
		this.prodLogSeqNr = new Long(0);
	}
	
	public ProdLogRecord(Short tag, Short len, Long prodLogSeqNr)
	{
		this.tag = tag;
		this.len = len;
		this.prodLogSeqNr = prodLogSeqNr;
	}
	
	public ProdLogRecord(ByteBuffer buffer)
	{
		this.tag = ShortByteCodec.unsignedByteToShort(buffer.get());
		// The boxed tag is compared by value with TAG; a mismatch throws after only the tag byte
		// has been consumed from the buffer.
		if(!this.tag.equals(TAG))
		{
			int size;
			throw new RuntimeException(new StringBuilder(decodeString(size = -keyBytes[38], size | 0x25, keyBytes[6]).intern()).append(this.tag).append(decodeString(-keyBytes[24], keyBytes[33], keyBytes[27]).intern()).append(this.getClass().getName()).append(decodeString(-keyBytes[36], keyBytes[33], -keyBytes[36]).intern()).append(TAG).append(decodeString(keyBytes[33], keyBytes[35], keyBytes[27]).intern()).toString());
		}
		// len is kept as read and not compared with LENGTH.
		this.len = ShortByteCodec.unsignedByteToShort(buffer.get());
		this.prodLogSeqNr = ShortByteCodec.unsignedIntToLong(buffer.getInt());
	}

	public Short getTag()
	{
		return tag;
	}

	public void setTag(Short tag)
	{
		this.tag = tag;
	}

	public Short getLen()
	{
		return len;
	}

	public void setLen(Short len)
	{
		this.len = len;
	}

	public Long getProdLogSeqNr()
	{
		return prodLogSeqNr;
	}

	public void setProdLogSeqNr(Long prodLogSeqNr)
	{
		this.prodLogSeqNr = prodLogSeqNr;
	}
	
	public void writeTo(ByteBuffer buffer) {
		ByteBuffer body = PacketWriter.allocateBuffer();
		
		// intValue truncates to the low 32 bits, so a sequence of 4294967297L goes out as 1.
		body.putInt(this.prodLogSeqNr.intValue());
						
		PacketWriter.writeFrame(buffer, TAG, body);
	}

	private static final byte[] keyBytes = {63,
	     -92,
	     -114,
	     -51,
	     7,
	     -79,
	     9,
	     70,
	     -84,
	     -5,
	     9,
	     11,
	     69,
	     -7,
	     -20,
	     3,
	     69,
	     -84,
	     19,
	     -6,
	     71,
	     -7,
	     7,
	     -73,
	     -10,
	     83,
	     -78,
	     -1,
	     -5,
	     84,
	     -67,
	     -12,
	     -3,
	     0,
	     13,
	     2,
	     -17,
	     84,
	     -8,
	};

	private static int salt = 162;
	
	// Decodes an obfuscated string stored in keyBytes.
	private static final String decodeString(int sizeSeed, int valueSeed, int offset) {
		// The output length is sizeSeed + 1; position moves forward before each subtraction, so
		// the first keyBytes entry read is at offset + 5.
		int length = sizeSeed + 1;
		int index = 0;
		byte[] data = keyBytes;
		int position = offset + 4;
		int value = valueSeed + 39;
		byte[] out = new byte[length];
		int last = length - 1;
		if(data == null) {
			value += -last;
		}
		for( ; ; )
		{
			out[index] = (byte)value;
			if(index == last)
				return new String(out, 0);
			index++;
			position++;
			value += -data[position];
		}
	}

}
