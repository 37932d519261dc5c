/*
 * Static helpers that widen signed Java values to their unsigned range and move three-byte
 * big-endian integers in and out of ByteBuffers. They also read fixed-width text and ASCII numbers
 * from a buffer. Every reader advances the source buffer by the bytes it consumes. The charset
 * name used by readCharsetString is rebuilt from keyBytes by unscrambleText.
 */
package app.core;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class UnsignedCodec implements Serializable
{
    private static final long serialVersionUID = -8190297799288202402L;
    private static final byte[] keyBytes = {59, 36, 14, -4, -54, 54, -10, -12, -6};
    private static int seed = 118;

    public UnsignedCodec()
    {
	super();
    }

    /**
     * Adds 256 to negative bytes, so -1 becomes 255; likewise the short and int versions map -1 to
     * 65535 and 4294967295.
     */
    public static short unsignedByteToShort( byte n )
    {
	return new Integer( n >= 0 ? n : n + 256 ).shortValue();
    }

    public static int unsignedShortToInt( short n )
    {
	return new Integer( n >= 0 ? n : n + 65536 );
    }

    public static long unsignedIntToLong( int n )
    {
	return new Long( n >= 0 ? n : n + 4294967296L );
    }

    /**
     * A zero high byte plus three source bytes gives a big-endian value from 0 to 16777215.
     * Calling rewind through the Buffer cast binds to the base-class method, which exists on
     * runtimes before Java 9.
     */
    public static int read3ByteInt( ByteBuffer buffer )
    {
	ByteBuffer buf = ByteBuffer.allocate( 4 );
	buf.put( ( byte )0x00 );
	buf.put( buffer.get() );
	buf.put( buffer.get() );
	buf.put( buffer.get() );
	( ( Buffer )buf ).rewind();

	return buf.getInt();
    }

    public static int bytes3ToInt( byte[] bytes )
    {
	ByteBuffer buf = ByteBuffer.allocate( 4 );
	buf.put( ( byte )0x00 );
	buf.put( bytes[0] );
	buf.put( bytes[1] );
	buf.put( bytes[2] );
	( ( Buffer )buf ).rewind();

	return buf.getInt();
    }

    /**
     * Writes the low three bytes of n, big-endian, and drops the top byte, so 0x01020304 writes 02
     * 03 04.
     */
    public static void write3ByteInt( int n, ByteBuffer buffer )
    {
	ByteBuffer buf = ByteBuffer.allocate( 4 );
	buf.putInt( n );
	( ( Buffer )buf ).position( 1 );

	buffer.put( buf.get() );
	buffer.put( buf.get() );
	buffer.put( buf.get() );
    }

    public static String readCharsetString( ByteBuffer byteBuffer, int len )
    {
	byte[] bytes = new byte[ len ];
	byteBuffer.get( bytes );
	String toReturn = "";
	try
	{
	    int start = 0;
	    int end = -1;
	    // On UnsupportedEncodingException the stack trace is printed and the empty string is
	    // returned.
	    toReturn = new String( bytes, unscrambleText( start, start, end ).intern() );
	}
	catch( UnsupportedEncodingException e )
	{
	    e.printStackTrace();
	}
	return toReturn;
    }

    public static String readDefaultString( ByteBuffer byteBuffer, int len )
    {
	byte[] bytes = new byte[ len ];
	byteBuffer.get( bytes );
	return new String( bytes );
    }

    public static char[] readChars( ByteBuffer byteBuffer, int len )
    {
	return readDefaultString( byteBuffer, len ).toCharArray();
    }

    public static Integer readAsciiInt( ByteBuffer byteBuffer )
    {
	return Integer.parseInt( readDefaultString( byteBuffer, 4 ).trim() );
    }

    public static Short readAsciiShort( ByteBuffer byteBuffer )
    {
	return Short.parseShort( readDefaultString( byteBuffer, 2 ).trim() );
    }

    /**
     * Reads two bytes, as readAsciiShort does. trim allows space padding, and blank or non-digit
     * text throws NumberFormatException.
     */
    public static Long readAsciiLong( ByteBuffer byteBuffer )
    {
	return Long.parseLong( readDefaultString( byteBuffer, 2 ).trim() );
    }

    public static Byte readAsciiByte( ByteBuffer byteBuffer )
    {
	return Byte.parseByte( readDefaultString( byteBuffer, 1 ).trim() );
    }

    /**
     * keyCursor holds the output value and seedVal the table index. The first byte is 67 - 2 *
     * valueBase. seedVal then steps from indexBase + 5, and each byte subtracts that entry and 9,
     * giving 6 + 3 * i bytes. The call (0, 0, -1) reads entries 4 to 8 of the nine.
     */
    private static String unscrambleText( int i, int valueBase, int indexBase )
    {
	byte key[] = keyBytes;

	int seedVal = indexBase + 4;
	int len = 6 + 3 * i;
	int keyLen = len - 1;
	int keyCursor = 67 - valueBase * 2;

	byte[] retVal = new byte[ len ];
	int cursor = 0;
	if( key == null )
	{
	    keyCursor = ( seedVal + -keyLen ) - 9;
	}
	do
	{
	    retVal[ cursor ] = ( byte )keyCursor;
	    if( cursor++ == keyLen )
	    {
		break;
	    }
	    seedVal++;
	    keyCursor = ( keyCursor + -key[ seedVal ] ) - 9;
	}
	while( true );

	return new String( retVal, 0 );
    }
}
