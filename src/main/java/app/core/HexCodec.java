package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class HexCodec implements Serializable
{
    private static final long serialVersionUID = -7681797866397978765L;

    /**
     * Convert a 32bit signed integer into a HEX byte array string
     */
    public static String intToHex( int num )
    {
	// Negatives map to their unsigned 32-bit value, so -1 gives "ffffffff".
	long n = ( num < 0 ) ? 0x100000000L + num : num;
	StringBuffer hexString = new StringBuffer( Long.toHexString( n ) );

	// Pads to an even length so each byte has two digits: 10 gives "0a".
	if( ( hexString.length() % 2 ) > 0 )
	{
	    hexString.insert( 0, '0' );
	}
	return hexString.toString();
    }

    /**
     * Convert a byte into a hex string
     */
    public static String byteToHex( byte b )
    {
	int bNumber = ( int )( ( b < 0 ) ? 0x100 + b : b );
	StringBuffer half = new StringBuffer( Integer.toHexString( bNumber ) );

	while( half.length() < 2 )
	{
	    half.insert( 0, '0' );
	}
	return half.toString();
    }

    /**
     * Convert a byte array into a hex bytes-string
     */
    public static String bytesToHex( byte[] bytes )
    {
	StringBuffer allBytes = new StringBuffer();

	for( byte b : bytes )
	{
	    allBytes.append( byteToHex( b ) );
	}
	return allBytes.toString();
    }

    /**
     * Convert a hex string into an array of bytes
     */
    public static byte[] hexToBytes( CharSequence hex )
    {
	byte[] retVal;
	StringBuffer preParsed = new StringBuffer( hex );

	// An odd-length input gets a leading zero: "abc" becomes bytes 0x0a, 0xbc.
	if( ( preParsed.length() % 2 ) > 0 )
	{
	    preParsed.insert( 0, '0' );
	}

	ByteBuffer buffer = ByteBuffer.allocate( preParsed.length() / 2 );
	for( int i = 0; i < preParsed.length(); i += 2 )
	{
	    // Non-hex characters throw NumberFormatException; empty input gives an empty array.
	    buffer.put(
		    Integer.valueOf( preParsed.substring( i, i + 2 ), 16 ).byteValue()
	    );
	}
	retVal = buffer.array();

	return retVal;
    }

    /**
     * Convert an byte into its unsigned integer representation
     */
    public static int byteToUnsignedInt( byte n )
    {
	return n >= 0 ? n : n + 256;
    }

    /**
     * Convert a short into its unsigned integer representation
     */
    public static int shortToUnsignedInt( short n )
    {
	return n >= 0 ? n : n + 65536;
    }
}
