package app.core;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/*
 * Resolves host names to their IP addresses through {@link InetAddress}.
 */
final class SystemHostResolver implements HostResolver
{
	private static final byte[] keyBytes = {89,
	 -43,
	 116,
	 -53,
	 -3,
	 0,
	 3,
	 10,
	 17,
	 -8,
	 12,
	 73,
	 -25,
	 4,
	 33,
	 -74,
	 -3,
	 13,
	 4,
	};
	private static int salt = 63;

	// Decodes an obfuscated string stored in keyBytes.
	private static final String decodeString(int valueSeed, int sizeSeed, int offset) {
		// The output length is sizeSeed*3 + 16 and the first byte is 104 - 2*valueSeed; each later
		// byte subtracts keyBytes[position] and adds 4.
		int length = sizeSeed * 3 + 16;
		int value = 104 - valueSeed * 2;
		int position = 3 - offset * 4;
		byte[] data = keyBytes;
		int index = -1;
		byte[] out = new byte[length];
		int last = length - 1;
		if(data == null)
		{
			value = last + -position + 4;
		}
		do
		{
			index++;
			out[index] = (byte)value;
			position++;
			if(index == last)
				break;
			value = value + -data[position] + 4;
		} while(true);
		return new String(out, 0);
	}
	
	@Override
	public List<InetAddress> resolve(String host) throws UnknownHostException {
		// A null host is rejected here with the checked exception the interface promises; for
		// other hosts, getAllByName throws UnknownHostException when no address is found.
		if (host == null) throw new UnknownHostException(decodeString(keyBytes[5], keyBytes[5], keyBytes[5]).intern());
		// Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
		// remove entries.
		return Arrays.asList(InetAddress.getAllByName(host));
	}
}
