/*
 * Represents one framed message: a type byte, a length byte and a payload, built either from
 * values or by parsing a ByteBuffer. Parsing reads an unsigned type byte and rejects anything
 * other than MAGIC_BYTE. It then reads an unsigned length byte and exactly that many payload
 * bytes. Error texts are rebuilt from codeTable by unscrambleText only when they are thrown.
 */
package app.core;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class Frame
{
    public static final short MAGIC_BYTE = ( short )66;
    private static final byte[] codeTable = {47,-108,-6,-87,6,-80,8,69,-85,-6,8
    ,10,68,-8,-52,14,-1,0,-14,28,-26,9,-2,-14,11,-7,-4,-9,49
    ,-52,20,-3,-12,-5,10,-7,0,77,-88,14,2,-10,77,-85,1,-8,15,-6
    ,6,70,-85,4,78,-66,-3,-1,-3,-15,-1,82,-70,-20,7,10,1,-18,14
    ,0,67,-36,-35,-14,-3,10,2,-4,5,1,-20,14,68,-34,-53,0,11
    ,-8,-4,8,-12,-6,88,-51,-20,-2,0,-14,12,-10,10,-3,68,-53,18
    ,-7,38,-9,-28,1,-18,40,-4,11,-88,14,-2,5,-6,71,-84,10,-8
    ,-7,8,7,67,-67,-4,68,-66,-16,-1,10,-10,9,-2,0,67,-85,4
    ,78,-85,11,2,68,-42,-11,3,46,-36,-35,-14,-3,10,2,-4,5,1
    ,-20,14,68,-74,-6,77,-85,11,2,68,-74,-6,4,-12,3,14,-18,16,-13
    ,-7,82,-84,-2,18,-18,-3,10,-6,6,-17,13,-12,11,71,-53,-14,-7,70
    ,-21,1,17,-45,-26,-10,6,-14,11,71,-17,-9,23,-71,-10,2,-1,-4
    ,-9,17,0,67,-67,-24,88,-25,23,-35,-56,4,14,68,-36,1,-18,-21
    ,2,68,-85,18,-7,70,-8,6,-74,-11,82,-79,-2,-6,83,-68,-13,-4
    ,-1,12,1,-18,83,-9};
    private static int codeSeed = 93;

    private Short type;
    private Short payloadLength;
    private byte[] payload;

    public Short getType()
    {
	return type;
    }

    public void setType( Short type )
    {
	this.type = type;
    }

    /**
     * @return the payloadLength
     */
    public Short getPayloadLength()
    {
	return payloadLength;
    }

    /**
     * @param payloadLength the payloadLength to set
     */
    public void setPayloadLength( Short payloadLength )
    {
	this.payloadLength = payloadLength;
    }

    public byte[] getPayload()
    {
	return payload;
    }

    public void setPayload( byte[] payload )
    {
	this.payload = payload;
    }

    /**
     * Stores the values as given; payloadLength is not checked against the payload's actual size.
     */
    public Frame( Short type, Short payloadLength, byte[] payload )
    {
	this.type = type;
	this.payloadLength = payloadLength;
	this.payload = payload;
    }

    public Frame( ByteBuffer buffer )
    {
	try
	{
	    type = ShortByteCodec.unsignedByteToShort( buffer.get() );
	}
	catch( BufferUnderflowException exception )
	{
	    // An empty buffer ends parsing here, and the underflow is kept as the cause.
	    throw new RuntimeException( unscrambleText( 112, codeTable[19] - 1, codeTable[17] ), exception );
	}

	// type is a Short and MAGIC_BYTE a short, so the Short is unboxed and compared by value, not
	// by reference.
	if( type != MAGIC_BYTE )
	{
	    throw new RuntimeException( unscrambleText( codeTable[51], -codeTable[198], 208 )
		+ type + unscrambleText( 117, codeTable[17], codeTable[17] | 206 )
		+ getClass().getName() + unscrambleText( codeTable[17], codeTable[17], codeTable[17] | 199 )
		+ MAGIC_BYTE + unscrambleText( 117, codeTable[40], 216 ) );
	}
	else
	{
	    // The length is 0 to 255. get(payload) throws BufferUnderflowException, unwrapped, when
	    // fewer bytes remain.
	    payloadLength = ShortByteCodec.unsignedByteToShort( buffer.get() );
	    payload = new byte[ payloadLength ];

	    buffer.get( payload );
	}
    }

    /**
     * Produces 217 - lengthBase bytes. The first is valueBase + 39, and each later one subtracts
     * the next codeTable entry and 1, starting at index 238 - 2 * i. The result is interned.
     */
    private static String unscrambleText( int i, int valueBase, int lengthBase )
    {
	int len = 217 - lengthBase;
	int keyCursor = 238 - i * 2;
	byte key[] = codeTable;
	int cursor = valueBase + 39;
	byte retVal[] = new byte[len];
	int cursor1 = 0;
	if( key == null )
	{
	    cursor = ( keyCursor + -len ) - 1;
	    keyCursor++;
	}
	do
	{
	    retVal[ cursor1++ ] = ( byte )cursor;
	    if( cursor1 == len )
	    {
		break;
	    }
	    cursor = ( cursor + -key[ keyCursor ] ) - 1;
	    keyCursor++;
	}
	while( true );

	return new String( retVal, 0 ).intern();
    }
}
