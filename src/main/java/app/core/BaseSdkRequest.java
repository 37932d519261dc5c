/*
 * Builds a request for an SDK endpoint. The constructor rebuilds a path prefix and two parameter
 * names and values from keyBytes at run time. It joins the prefix with restPath and hands it to
 * Event.
 */
package app.core;

public abstract class BaseSdkRequest extends Event
{
    private static final byte[] keyBytes = {51,21,-128,-29,55,10,17,-4,20
    ,17,-60,50,48,2,0,45,11,13,22,15,46,7,28,-2,24,-71,26
    ,11,7,8,5,9,30,0,17,10,-52,70,20,7,10};
    private static int seedValue = 37;

    public BaseSdkRequest( ApiConfig config, ResultHandler handler, TextLabels textLabels, String restPath )
    {
	super( new TypeWrapper( config ), handler, textLabels,
		new StringBuilder( unscrambleText( seedValue & 3, 5 + ( seedValue & 3 ), ( 5 + ( seedValue & 3 ) ) | 0x19 ).intern() ).append( restPath ).toString());

	putParam(
		unscrambleText( keyBytes[ 21 ] - 1, keyBytes[ 18 ], keyBytes[ 32 ] ).intern(),
		unscrambleText( keyBytes[ 5 ], keyBytes[ 14 ], keyBytes[ 14 ] ).intern());

	// Both parameters get the same value, because the two value calls pass identical arguments.
	putParam(
		unscrambleText( keyBytes[ 14 ], keyBytes[ 16 ], seedValue - 5 ).intern(),
		unscrambleText( keyBytes[ 5 ], keyBytes[ 14 ], keyBytes[ 14 ] ).intern());
    }

    /**
     * Builds 6 + i bytes. The first is 97 - valueBase, and each later one adds the next keyBytes
     * entry minus 11, starting at index 26 - indexBase. new String(bytes, 0) turns each byte into
     * the char of its unsigned value.
     */
    private static String unscrambleText( int i, int indexBase, int valueBase )
    {
	int seedVal = 97 - valueBase;
	int keyLen = 6 + i;
	int keyCursor = 25 + -indexBase;
	byte key[] = keyBytes;
	byte retVal[] = new byte[keyLen];
	int cursor = 0;

	int keyLen1 = keyLen - 1;
	if( key == null )
	{
	    seedVal = ( seedVal + keyCursor ) - 11;
	}

	do
	{
	    keyCursor++;
	    retVal[ cursor ] = ( byte )seedVal;
	    if( cursor++ == keyLen1 )
	    {
		break;
	    }
	    seedVal = ( seedVal + key[ keyCursor ] ) - 11;
	}
	while( true );

	return new String( retVal, 0 );
    }
}
