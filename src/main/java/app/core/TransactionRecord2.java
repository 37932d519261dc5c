/*
 * Models a transaction record whose fields map to JSON names through Jackson annotations and to a
 * binary layout in a ByteBuffer. The two-argument constructor optionally checks a one-byte tag
 * against RECORD_TYPE and reads a length. It then parses the fields in a fixed order, two of them
 * through classes loaded by name and built reflectively, and skips leftover bytes inside the
 * declared length. write fills a scratch buffer in the same order and hands it to
 * PacketWriter.writeFrame with RECORD_TYPE. The one-argument constructor reads only the tag and
 * the length.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.codehaus.jackson.annotate.JsonProperty;

public class TransactionRecord2 implements Serializable {
	private static final long serialVersionUID = -1L;
	/**
	 * Difference table that decodeString steps through. Some of its entries also serve as the
	 * arguments of the decodeString calls.
	 */
	private static final byte[] ENCODED_BYTES = { 109, 2, 99, 82, 7, -79, 9, 70, -84, -5, 9, 11, 69, -7, -20, 3, 69, -84, 19, -6, 71, -7, 7, -73, -10, 83, -78, -1, -5, 84, -67, -12, -3, 0, 13, 2, -17, 84, -8 };
	private static int salt = 225;
	/**
	 * Tag that both parsing constructors require and that write passes to writeFrame.
	 */
	public static final Short RECORD_TYPE = 0x9a;


	@JsonProperty("len")
	private Integer length;
	@JsonProperty("produktid")
	private CustomerNumber productId;
	@JsonProperty("gueltigvon")
	private DosDateTime validFrom;
	@JsonProperty("gueltigbis")
	private DosDateTime validTo;
	@JsonProperty("berdatenprodspezteil")
	private String productSpecData;
	@JsonProperty("logtransaktionsoperatorid")
	private Integer operatorId;
	@JsonProperty("logterminalid")
	private OrganisationRecord2 terminalId;
	@JsonProperty("logtransaktionszeitpunkt")
	private DosDateTime logTime;
	@JsonProperty("logtransaktionsortid")
	private OrganisationRecord location;
	@JsonProperty("transaktionprodspezteil")
	private ProductData productSpec;
	@JsonProperty("prodlogsamseqnr")
	private Long seqNr;
	@JsonProperty("versionkpvkmmac")
	private Short version;
	@JsonProperty("nmtransaktionid")
	private TransactionId transactionId;
	@JsonProperty("fuellbytes")
	private String fillBytes;
	@JsonProperty("kennung")
	private String kennung;
	@JsonProperty("version")
	private String versionString;
	@JsonProperty("tag")
	private Short tag;
	/**
	 * Instance of a class loaded by name, built from the buffer and written back through a
	 * reflectively invoked method, so its concrete type is known only at run time.
	 */
	@JsonProperty("berid")
	private Serializable ber;

	/**
	 * Set during parsing to the same object as productSpec. The other constructors leave it null.
	 */
	private ProductData spec;
	/**
	 * Holds the second reflectively built object, which sits between validTo and operatorId in the
	 * parsed layout.
	 */
	private Serializable extension;


	/**
	 * Defaults every field except tag, ber, spec and extension to zero, an empty string or a fresh
	 * default object. The four it skips stay null.
	 */
	public TransactionRecord2() {
		this.length = Integer.valueOf(0);
		this.productId = new CustomerNumber();
		this.validFrom = new DosDateTime();
		this.validTo = new DosDateTime();
		this.productSpecData = "";
		this.operatorId = Integer.valueOf(0);
		this.terminalId = new OrganisationRecord2();
		this.logTime = new DosDateTime();
		this.location = new OrganisationRecord();
		this.productSpec = new ProductData();
		this.seqNr = Long.valueOf(0);
		this.version = Short.valueOf((short)0);
		this.transactionId = new TransactionId();
		this.fillBytes = "";
		this.kennung = "";
		this.versionString = "";
	}

	/**
	 * berData is stored as productSpecData. spec and extension stay null.
	 */
	public TransactionRecord2(Short tag, Integer length, Serializable ber, CustomerNumber productId, Integer productCode, DosDateTime validFrom, DosDateTime validTo, String berData, Integer operatorId, OrganisationRecord2 terminalId, DosDateTime logTime, OrganisationRecord location, ProductData productSpec, Long seqNr, Short version, TransactionId transactionId, String fillBytes, String kennung, String versionString)
	{
		this.tag = tag;
		this.length = length;
		this.ber = ber;
		this.productId = productId;
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.productSpecData = berData;
		this.operatorId = operatorId;
		this.terminalId = terminalId;
		this.logTime = logTime;
		this.location = location;
		this.productSpec = productSpec;
		this.seqNr = seqNr;
		this.version = version;
		this.transactionId = transactionId;
		this.fillBytes = fillBytes;
		this.kennung = kennung;
		this.versionString = versionString;
	}

	/**
	 * With parseHeader false, no tag is read and length stays 0, which also disables the trailing
	 * skip. The caller must then position the buffer at the ber field. Any throwable leaves
	 * through sneakyThrow unwrapped.
	 */
	public TransactionRecord2(ByteBuffer buffer, boolean parseHeader)
	{
		try {
			//tag & length
			if(parseHeader) {
				tag = ShortByteCodec.unsignedByteToShort(buffer.get());

				// The comparison is between boxed Short values. Tag 0x9a passes, while 0x9b throws
				// with a message that joins decodeString pieces, both tag values and the class
				// name.
				if (!RECORD_TYPE.equals(tag)) {
					throw new RuntimeException(decodeString(-ENCODED_BYTES[38], ENCODED_BYTES[33], ENCODED_BYTES[33] + 4).intern() + tag + decodeString(-ENCODED_BYTES[24], 45, ENCODED_BYTES[6]).intern() + this.getClass().getName() + decodeString(-ENCODED_BYTES[36], 45, ENCODED_BYTES[33]).intern() + RECORD_TYPE + decodeString(ENCODED_BYTES[33], ENCODED_BYTES[33] | 43, ENCODED_BYTES[6]).intern());
				}
				this.length = PacketWriter.readInteger(buffer);
			} else {
				this.length = 0;
			}

			// Start of the body, used at the end to measure how many of the declared length bytes
			// were consumed.
			final int start = buffer.position();

			//berid
			try {
				// Reflection wraps exceptions thrown inside the constructor, and getCause rethrows
				// the underlying one.
				ber = (Serializable) ClassLoaderHelper.loadClass("o.\u071d").getDeclaredConstructor(ByteBuffer.class).newInstance(buffer);
			} catch (Throwable e) {
				throw e.getCause();
			}

			//produktid
			productId = new CustomerNumber(buffer);

			//gueltigvon
			validFrom = new DosDateTime(buffer);

			//gueltigbis
			validTo = new DosDateTime(buffer);

			Serializable extensionObject;
			try {
				// The object is read from the stream but kept only as extension. write puts the
				// hex bytes of productSpecData at this position instead.
				extensionObject = (Serializable) ClassLoaderHelper.loadClass("o.\u05d2").getDeclaredConstructor(ByteBuffer.class).newInstance(buffer);
			} catch (Throwable e) {
				throw e.getCause();
			}
			setExtension(extensionObject);

			//logtransaktionsoperatorid (2b)
			operatorId = ShortByteCodec.unsignedShortToInt(buffer.getShort());

			//logterminalid
			terminalId = new OrganisationRecord2(buffer);

			//logtransaktionszeitpunkt
			logTime = new DosDateTime(buffer);

			//logtransaktionsortid
			location = new OrganisationRecord(buffer);

			//transaktionprodspezteil
			productSpec = new ProductData(buffer);
			// spec and productSpec now refer to the same object.
			setSpec(productSpec);

			//prodlogsamseqnr
			seqNr = ShortByteCodec.unsignedIntToLong(buffer.getInt());

			//versionkpvkmmac
			version = ShortByteCodec.unsignedByteToShort(buffer.get());

			//nmtransaktionid
			transactionId = new TransactionId(buffer);

			//remaining
			if(length > 0 && (buffer.position() - start < length)) {
				// Skips unread body bytes but never past the end of the buffer. For example, with
				// length 60, 52 bytes consumed and 5 remaining, min(8, 5) gives 5 bytes skipped.
				int remaining = Math.min(length - (buffer.position() - start), buffer.remaining());
				buffer.get(new byte[remaining]);
			}
		} catch (Throwable t) {
			// sneakyThrow never returns. The throw keyword only satisfies Java's rule that the
			// catch block must end abruptly.
			throw TransactionRecord2.<RuntimeException>sneakyThrow(t);
		}
	}

	/**
	 * Reads only the tag and the length. All other fields stay null, and the buffer is left at the
	 * start of the body.
	 */
	public TransactionRecord2(ByteBuffer src) {
		//Tag & Length
		tag = ShortByteCodec.unsignedByteToShort(src.get());

		if (!RECORD_TYPE.equals(tag)) {
			throw new RuntimeException(decodeString(-ENCODED_BYTES[38], ENCODED_BYTES[33], ENCODED_BYTES[33] + 4).intern() + tag + decodeString(-ENCODED_BYTES[24], 45, ENCODED_BYTES[6]).intern() + this.getClass().getName() + decodeString(-ENCODED_BYTES[36], 45, ENCODED_BYTES[33]).intern() + RECORD_TYPE + decodeString(ENCODED_BYTES[33], ENCODED_BYTES[33] | 43, ENCODED_BYTES[6]).intern());
		}

		length = PacketWriter.readInteger(src);
	}


	/**
	 * Fields go into a buffer from PacketWriter.allocateBuffer in parse order, and that body is
	 * then passed to writeFrame with RECORD_TYPE. Every field used here must be non-null.
	 */
	public void write(ByteBuffer buffer) throws Throwable
	{
		ByteBuffer body = PacketWriter.allocateBuffer();
		try {
			ClassLoaderHelper.loadClass("o.\u071d").getMethod("\u02ca", ByteBuffer.class).invoke(ber, body);
		} catch (Throwable e) {
			throw e.getCause();
		}
		productId.writeTo(body);
		validFrom.writeTo(body);
		validTo.writeTo(body);
		body.put(HexUtil.hexToBytes(productSpecData));
		body.putShort(operatorId.shortValue());
		terminalId.writeTo(body);
		logTime.writeTo(body);
		location.writeTo(body);
		productSpec.writeTo(body);
		// intValue keeps the low 32 bits, matching the unsigned read, so 4294967295 writes
		// 0xFFFFFFFF.
		body.putInt(seqNr.intValue());
		// byteValue keeps the low 8 bits, so 255 writes 0xFF.
		body.put(version.byteValue());
		transactionId.writeTo(body);
		// getBytes uses the platform default charset. kennung and versionString are written here,
		// but neither parsing constructor reads them.
		body.put(kennung.getBytes());
		body.put(HexUtil.hexToBytes(versionString));

		PacketWriter.writeFrame(buffer, RECORD_TYPE.shortValue(), body);

	}

	/**
	 * @return the spec
	 */
	public ProductData getSpec() {
		return spec;
	}

	/**
	 * @param spec the spec to set
	 */
	public void setSpec(ProductData spec) {
		this.spec = spec;
	}

	/**
	 * @return the extension
	 */
	public Serializable getExtension() {
		return extension;
	}

	/**
	 * @param extension the extension to set
	 */
	public void setExtension(Serializable extension) {
		this.extension = extension;
	}

	public Serializable getBer() {
		return ber;
	}

	public CustomerNumber getProductId() {
		return productId;
	}

	public DosDateTime getValidFrom() {
		return validFrom;
	}


	public DosDateTime getValidTo() {
		return validTo;
	}

	public String getProductSpecData() {
		return productSpecData;
	}

	public Integer getOperatorId() {
		return operatorId;
	}

	public OrganisationRecord2 getTerminalId() {
		return terminalId;
	}

	public DosDateTime getLogTime() {
		return logTime;
	}

	public OrganisationRecord getLocation() {
		return location;
	}

	public ProductData getProductSpec() {
		return productSpec;
	}

	public Long getSeqNr() {
		return seqNr;
	}

	public Short getVersion() {
		return version;
	}

	public TransactionId getTransactionId() {
		return transactionId;
	}

	public String getKennung() {
		return kennung;
	}

	public String getVersionString() {
		return versionString;
	}

	public void setBer(Serializable ber) {
		this.ber = ber;
	}

	public void setProductId(CustomerNumber productId) {
		this.productId = productId;
	}

	public void setValidFrom(DosDateTime validFrom) {
		this.validFrom = validFrom;
	}

	public void setValidTo(DosDateTime validTo) {
		this.validTo = validTo;
	}

	public void setProductSpecData(String productSpecData) {
		this.productSpecData = productSpecData;
	}

	public void setOperatorId(Integer operatorId) {
		this.operatorId = operatorId;
	}

	public void setTerminalId(OrganisationRecord2 terminalId) {
		this.terminalId = terminalId;
	}

	public void setLogTime(DosDateTime logTime) {
		this.logTime = logTime;
	}

	public void setLocation(OrganisationRecord location) {
		this.location = location;
	}

	public void setProductSpec(ProductData productSpec) {
		this.productSpec = productSpec;
	}

	public void setSeqNr(Long seqNr) {
		this.seqNr = seqNr;
	}

	public void setVersion(Short version) {
		this.version = version;
	}

	public void setTransactionId(TransactionId transactionId) {
		this.transactionId = transactionId;
	}

	public void setKennung(String kennung) {
		this.kennung = kennung;
	}

	public void setVersionString(String versionString) {
		this.versionString = versionString;
	}

	/**
	 * Builds decryVal1 + 1 bytes. The first byte is 84 - decryVal2, and each next byte is the
	 * previous one minus the table entry. Entries are read upward from index 22 - 2*start. Each
	 * byte becomes a char with a zero high byte.
	 */
	private static String decodeString(int decryVal1, int decryVal2, int start) {
		int offset = 21 - start*2;
		byte[] table = ENCODED_BYTES;
		int size = decryVal1 + 1;
		int value = 84 - decryVal2;
		int index = -1;
		byte[] decrypted = new byte[size];
		int last = size - 1;
		if(table == null) {
			value = last + -offset;
		}
		while (true) {
			offset++;
			index++;
			decrypted[index] = (byte)value;
			if(index == last) {
				break;
			}
			value += -table[offset];
		}
		return new String(decrypted, 0);
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable, even a checked one, is
		// thrown as is.
		throw (T) thrown;
	}
}
