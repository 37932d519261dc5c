/*
 * Builds an immutable form request body from paired, already-encoded names and values, and
 * serialises them as name=value pairs joined by '&'. FormBuilder canonicalises each name and value
 * on entry and appends them to two lists in step, so index i in one list always belongs to index i
 * in the other. contentLength and writeTo share one loop, which keeps the counted length equal to
 * the bytes written. The content type is a single static MediaType parsed once when the class
 * loads.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/** A {@linkplain RequestBody request body} that sends key-value pairs encoded in UTF-8. */
public final class FormBody extends RequestBody
{
	/**
	 * Read only by this class's decodeString; the static initialiser also takes its seed from
	 * index 5, so editing any entry changes the parsed content type.
	 */
	private static final byte[] keyBytes = {2,
	 -55,
	 -69,
	 119,
	 15,
	 0,
	 -4,
	 -3,
	 -6,
	 -2,
	 19,
	 -11,
	 6,
	 -1,
	 -63,
	 73,
	 -75,
	 74,
	 0,
	 0,
	 -74,
	 57,
	 9,
	 3,
	 -5,
	 -64,
	 72,
	 -3,
	 -6,
	 -7,
	 9,
	 -11,
	 12,
	 -11,
	 1,
	 -1,
	};

	private static int salt = 119;

	private static final MediaType CONTENT_TYPE;
	private final List<String> names;
	private final List<String> values;

	/**
	 * Runs once at class load, so every FormBody instance returns the same MediaType object from
	 * contentType.
	 */
	static
	{
		byte seed = keyBytes[5];
		CONTENT_TYPE = MediaType.parse(decodeString(seed, seed, seed).intern());
	}

	/**
	 * Private, so the only way to create a body is FormBuilder.build, which passes two lists of
	 * equal length.
	 */
	private FormBody(List<String> names, List<String> values)
	{
		this.names = Util.immutableList(names);
		this.values = Util.immutableList(values);
	}

	/** The number of key-value pairs in this body. */
	public int size()
	{
		return names.size();
	}

	/**
	 * Reverses the encoding stored by the builder, while encodedNameAt returns the raw stored
	 * form; a bad index throws from List.get.
	 */
	public String nameAt(int index)
	{
		return HttpUrl.decodeComponent(encodedNameAt(index), true);
	}

	public String encodedNameAt(int index)
	{
		return names.get(index);
	}

	public String valueAt(int index)
	{
		return HttpUrl.decodeComponent(encodedValueAt(index), true);
	}

	public String encodedValueAt(int index)
	{
		return values.get(index);
	}

	@Override
	public MediaType contentType()
	{
		return CONTENT_TYPE;
	}

	@Override
	public long contentLength()
	{
		return writeOrCountBytes(null, true);
	}

	@Override
	public void writeTo(ByteSink sink)
	{
		writeOrCountBytes(sink, false);
	}

	/**
	 * Either writes this body to {@code sink} or measures its content length.
	 */
	private long writeOrCountBytes(ByteSink sink, boolean countBytes)
	{
		// Stays 0 on the write path, so writeTo discards a meaningless result and only the
		// counting path returns a size.
		long byteCount = 0;
		Buffer2 buffer;

		// Counting writes into a throwaway Buffer2, so sink may be null only when countBytes is
		// true.
		if(countBytes) buffer = new Buffer2();
		else buffer = sink.buffer();

		for(int i = 0, size = names.size(); i < size; i++)
		{
			// The separator goes before every pair except the first, so one pair gives "a=1" and
			// two give "a=1&b=2".
			if(i > 0) buffer.writeByte('&');
			buffer.writeUtf8(names.get(i));
			buffer.writeByte('=');
			buffer.writeUtf8(values.get(i));
		}

		// Reads the size before clearing; clearing first would always report 0.
		if(countBytes)
		{
			byteCount = buffer.size();
			buffer.clear();
		}

		return byteCount;
	}

	// Decodes an obfuscated string stored in keyBytes.
	private static final String decodeString(int seed, int size, int num)
	{
		// The output length comes from size, the first byte from seed, and each later byte adds
		// the next keyBytes entry, starting at index 4 - num*4.
		int length = size * 2 + 33;
		int index = 0;
		byte[] data = keyBytes;
		int value = seed * 4 + 97;
		int position = 3 - num * 4;
		byte[] out = new byte[length];
		int last = length - 1;
		if(data == null)
		{
			value = last + value;
		}
		do
		{
			position++;
			out[index] = (byte)value;
			if(index++ == last)
				return new String(out, 0);
			value += data[position];
		} while(true);
	}

	/** Builds a form body. */
	public static final class FormBuilder
	{
		private static final byte[] keyBytes = {1,
		 -57,
		 -66,
		 -40,
		 0,
		 -3,
		 -17,
		 1,
		 1,
		 1,
		 1,
		 0,
		 -25,
		 0,
		 1,
		 0,
		 -25,
		 0,
		 3,
		 79,
		 -43,
		 31,
		 30,
		 -1,
		 7,
		 -1,
		 -2,
		 1,
		 -1,
		 -80,
		};

		private static int salt = 243;

		// Decodes an obfuscated string stored in keyBytes.
		private static final String decodeString(int seed, int size, int num)
		{
			int position = size + 4;
			int value = seed * 2 + 32;
			byte[] data = keyBytes;
			int length = num * 4 + 27;
			int index = 0;
			byte[] out = new byte[length];
			int last = length - 1;
			if(data == null)
			{
				value = position + -last + 2;
			}
			do
			{
				position++;
				out[index] = (byte)value;
				if(index == last)
					return new String(out, 0);
				index++;
				value = value + -data[position] + 2;
			} while(true);
		}

		private final List<String> names = new ArrayList<>();

		private final List<String> values = new ArrayList<>();

		public FormBuilder add(String name, String value)
		{
			// Here keyBytes means FormBuilder's own array, not the outer one; add and addEncoded
			// differ only in the third flag passed to canonicalizeComponent.
			names.add(HttpUrl.canonicalizeComponent(name, decodeString(keyBytes[4], keyBytes[23], keyBytes[4]).intern(), false, false, true, true));
			values.add(HttpUrl.canonicalizeComponent(value, decodeString(keyBytes[4], keyBytes[23], keyBytes[4]).intern(), false, false, true, true));
			return this;
		}

		public FormBuilder addEncoded(String name, String value)
		{
			names.add(HttpUrl.canonicalizeComponent(name, decodeString(keyBytes[4], keyBytes[23], keyBytes[4]).intern(), true, false, true, true));
			values.add(HttpUrl.canonicalizeComponent(value, decodeString(keyBytes[4], keyBytes[23], keyBytes[4]).intern(), true, false, true, true));
			return this;
		}

		/**
		 * Passes the builder's live lists; the FormBody constructor wraps them with
		 * Util.immutableList.
		 */
		public FormBody build()
		{
			return new FormBody(names, values);
		}
	}
}
