package app.core;

import android.os.Build;

import java.io.File;

public final class RootDetector {

    private static final byte[] keyBytes = {96,
    39,
     -85,
     117,
     -11,
     18,
     5,
     -67,
     66,
     -2,
     24,
     -2,
     6,
     -43,
     39,
     7,
     -3,
     -19,
     23,
     16,
     -4,
     6,
     -1,
     -7,
     17,
     -25,
     34,
     -10,
     17,
     -45,
     51,
     -1,
    };
    private static int salt = 23;
    
    private static ConfigLoader decoder = new ConfigLoader();
    
    // Decodes an obfuscated string stored in keyBytes.
    private static final String decodeString(int offset, int sizeSeed, int valueSeed) {
    	// Produces 12 - sizeSeed bytes. The first is 116 - valueSeed, and each next one adds
    	// keyBytes[offset + 4], keyBytes[offset + 5], and so on, minus 4.
    	int position = offset + 4;
		byte[] data = keyBytes;
		int value = 116 - valueSeed;
		int index = 0;
		int length = 12 - sizeSeed;
		byte[] out = new byte[length];
		int last = length - 1;
		if(data == null)
		{
			int previous = position;
			position++;
			value = previous + value - 4;
		}
		for(;;)
		{
			out[index] = (byte)value;
			if(index == last)
				return new String(out, 0);
			index++;
			byte next = data[position];
			position++;
			value = value + next - 4;
		}
	}
    
    /**
     * Runs the checks below.
     * 
     * @return <code>true</code> if any of the checks matches, <code>false</code> 
     *         otherwise.
     */
    public static boolean isDeviceRooted() {
        // Short-circuits, so once one check returns true the later checks and their file probes
        // are skipped.
        return checkRootMethod1() || checkRootMethod2() || checkRootMethod3();
    }
 
    /**
     * Checks if the build tags contain a marker string.
     * 
     * @return <code>true</code> if the marker was present in the tags
     */
    private static boolean checkRootMethod1() {
        String buildTags = Build.TAGS;
        
        // The null check keeps a missing tags value from throwing.
        return (buildTags != null && buildTags.contains(decodeString(keyBytes[22] + 1, -keyBytes[16], -keyBytes[16] + -3).intern()));
    }
 
    /**
     * Checks if a file exists at the first configured path.
     * 
     * @return <code>true</code> if the file was found.
     */
    private static boolean checkRootMethod2() {
    	// Any exception, including a null path rejected by File, makes this check report false
    	// rather than fail the whole test.
    	try {
	        File file = new File(ConfigLoader.getProperty(decodeString(keyBytes[15] + 1, -keyBytes[9], -keyBytes[22]).intern()));
	        
	        return file.exists();
    	} catch ( Exception e) {
    		return false;
    	}
    }
 
    /**
     * Checks if a file exists at the second configured path.
     * 
     * @return <code>true</code> if the file was found.
     */
    private static boolean checkRootMethod3() {
    	// Same handling as checkRootMethod2, with a different property key.
    	try {
	        File file = new File(ConfigLoader.getProperty(decodeString(keyBytes[24], keyBytes[22] + 1, -keyBytes[22]).intern()));
	        
	        return file.exists();
    	} catch ( Exception e ) {
    		return false;
    	}
    }
}
