/*
 * Command-line entry point that assembles a hex string from two pieces decoded out of table,
 * converts it to bytes and feeds them to BinaryReader. A decoded line is printed only when the
 * BinaryReader constructor returns normally. Any exception inside the try is swallowed, so a
 * failure ends the program with no output.
 */
package app.core;

import java.nio.ByteBuffer;

public class Launcher
{
    private static final byte table[] = {66,-107,-12,88,6,5,7,7,8,8,10,4,9,5,10,4
    ,10,4,2,12,10,4,10,4,10,4,10,4,10,4,9,5,10,5,-42,58,5,8,4,5,-41,55
    ,-36,49,11,10,5,-41,8,2,9,8,9,2,10,6,6,54,-40,58,4,-41,8,54,-40,52
    ,7,14,-43,53,-41,53,13,4,-40,7,48,16,5,9,5,8,4,6,-39,6,5,55,-41
    ,8,54,-40,53,-35,7,47,14,5,10,-1,12,-40,54,8,-41,53,-39,5,8,53,11
    ,6,5,4,10,9,-39,4,54,4,-36,51,8,13,7,7,7,7,7,7,7,4,10,4,7,7
    ,5,9,10,6,6,-35,52,-39,50,15,4,-39,53,-43,10,56,5,11,6,8,-44,51,6
    ,-35,57,0,-40,56,-41,58,-41,5,51,6,15,1,13,6,7,-45,56,12,-45,56,7,10
    ,-43,54,4,-39,52,7,9,-38,51,-41,59,-43,54,-38,55,1,11,10,5,10,7,6,1
    ,5,-37,52,-36,53,6,13,-44,54,3,9,11,1,9,5,-36,9,5,55,-44,53, 7
    ,7,7,6,7,-38,10,53,10,-45,8,56,11,0,-40,61,1,-37,50,6,8,7,10
    ,5,-38,54,7,4,-37,56,7,3,4,-34,3,8,7,53,-36,3,11,3,52,7,7,-36
    ,50,-36,52,8,-38,5,51,14,6,2,-37,55,3,15,7,7,-2,-37,60,4,-43,60,3
    ,8,-40,54,1,-35,4,53,-35,8,50,6,12,-41,4,57,-41,4,57,9,9,-47,56
    ,11,8,7,7,-42,49,10,3,10,12,7,6,-44,6,10,48,8,-36,57,-1,-33,56,1
    ,13,6,0,15,4,-43,10,49,15,5,8,3,-38,55,8,5,9,-44,50,14,-44,57,10
    ,3,11,-42,55,0,-38,10,48,-36,55,7,-39,5,59,7,-46,56,-38,47,-38,8,55
    ,9,6,4,-35,48,9,8,11,-44,6,59,6,-45,11,3,61,6,8,3,-38,3,51,14
    ,9,6,7,8,-45,6,54,-41,7,56,-37,6,48,11,7,12,6,-45,11,2,12,53,8
    ,4,-41,8,54,-42,60,-41,51,11,-42,51,5,14,-46,11,53,6,6,-38,6,6,54
    ,9,-42,57,-41,57,-46,56,6,-39,56,4,12,-43,54,-41,8,49,-33,54,3,-40,52
    ,7,13,7,-44,59,-42,57,7,-1,11,2,-34,49,13,-41,56,7,-1,16,-2,16,1
    ,5,-34,53,-39,4,5,10,55,4,10,9,2,-38,58,4,10,-2,13,-43,59,1,8
    ,-39,55,-38,52,10,0,-39,60,-43,8,50,10,9,1,10,-39,5,7,53,9,3,11
    ,-37,48,7,-35,55,3,4,11,-37,54,5,6,5,7,12,-42,57,2,9,8,10,1,7
    ,6,11,-40,3,58,-41,49,-33,4,7,50,13,-39,49,-38,53,6,6,-39,8,10,8
    ,50,-38,54,10,6,-43,56,-39,50,-40,10,50,13,2,12,-45,7,56,-42,10,8,55
    ,3,7,-37,48,-35,51,-38,56,-40,48,6,12,-42,52,-34,54,-43,54,-37,56,-42
    ,56,0,-39,54,9,-42,51,11,10,1,10,4,13,7,5,5,-38,57,7,4,2,16
    ,-45,10,53,9,1,10,-43,53,8,5,13,-40,7,4,59,2,5,6,14,3,-41,61
    ,-44,8,55,-40,6,54,1,13,-42,55,3,11,3,9,-40,52,-39,56,-42,59,5,-43
    ,53,-37,57,-42,58,-47,12,6,3,54,6,-38,11,49,10,-40,54,4,7,7,-36,6
    ,8,48,12,-39,5,54,7,12,-2,-38,8,59,-1,-36,7,59,-46,9,4,10,50,10
    ,5,-37,52,13,2,4,-37,56,8,-41,50,8,12,-42,6,9,7,52,-39,50,11,-40
    ,51,-41,56,6,7,11,-44,7,9,54,4,12,6,4,6,11,-44,52,7,11,-42,59
    ,6,8,3,6,11,-44,11,50,-38,52,11,-41,51,9,-39,55,-41,5,9,51,-39,55,12
    ,-2,16,0,-39,59,5,-41,4,57,7,-39,6,9,5,50,7,-39,57,3,8,-40,53
    ,15,3,-38,5,57,-42,49,14,1,14,-44,11,9,24,5,-10,22,8,75,-76,6,9
    ,16,2,14,52};
    private static int key = 54;

    public Launcher()
    {
	super();
    }

    public static void main( String args[] )
    {
	String prefix = unscrambleText( 278, 65 | key, table[ 161 ] ).intern();
	// With i = 233 and lengthBase = 683, this piece has 700 characters, built from table entries
	// starting at index 139.
	String suffix = unscrambleText( 233, 683, table[5] ).intern();
	String dialInit = prefix + suffix;
	HexCodec.hexToBytes( suffix );
	try
	{
	    // hexToBytes pads an odd-length string with a leading '0', so each pair of hex digits
	    // becomes one byte of the wrapped buffer.
	    ByteBuffer initBuff = ByteBuffer.wrap( HexCodec.hexToBytes( dialInit ) );
	    new BinaryReader( initBuff );

	    // Reached only if the BinaryReader constructor returned without throwing.
	    System.out.println( unscrambleText( table[161], table[161], table[161] | 19 ).intern() );
	}
	catch( Exception exception )
	{
	    // Every Exception from the try block, including a NumberFormatException from bad hex
	    // digits, is dropped here.
	    ;
	}
    }

    /**
     * Emits 17 + lengthBase bytes. The first is 50 + valueBase, and each later one subtracts the
     * next table entry and adds 7, starting at index 838 - 3 * i. Bytes become chars of the same
     * unsigned value.
     */
    private static String unscrambleText( int i, int lengthBase, int valueBase )
    {
	int cursor = 50 + valueBase;
	int len = 17 + lengthBase;
	int keyCursor = 838 - 3 * i;
	byte key[] = table;
	byte retVal[] = new byte[len];
	int keyCursor1 = 0;
	if( key == null )
	{
	    int oldKeyCursor = keyCursor;
	    keyCursor++;
	    cursor = ( oldKeyCursor + -cursor ) + 7;
	}
	do
	{
	    // The byte is stored before the length check, so exactly len bytes are written and the
	    // last pass reads no further table entry.
	    retVal[ keyCursor1 ] = ( byte )cursor;
	    if( ++keyCursor1 == len )
	    {
		break;
	    }
	    cursor = ( cursor + -key[ keyCursor ] ) + 7;
	    keyCursor++;
	}
	while( true );

	return new String( retVal, 0 );
    }
}
