/*
 * Parses a record header from a ByteBuffer in a fixed order: ASCII short code, ASCII count, binary
 * short version, three-byte length, kind byte and item count byte, followed by that many RecordId
 * entries. The constructor advances the buffer past everything it reads. The name is not read from
 * the buffer and stays null until set.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class RecordHeader3 implements Serializable {

	private static final long serialVersionUID = -7057977421014829701L;

	private String name;
	private Short shortCode;
	private Integer count;
	private Short version;
	private java.lang.Integer length;
	private byte kind;

	private byte itemCount;
	private ArrayList<RecordId> items;

	public RecordHeader3(ByteBuffer b) {
		setShortCode(UnsignedCodec.readAsciiShort(b));
		setCount(UnsignedCodec.readAsciiInt(b));
		this.version = b.getShort();
		this.length = UnsignedCodec.read3ByteInt(b);
		this.kind = b.get();
		this.itemCount = b.get();
		this.items = new ArrayList<RecordId>();
		// Masking the count to 0..255 makes a stored byte of -1 mean 255 items rather than none.
		for (int i=0; i < (itemCount & 0xFF); i++) {
			items.add(new RecordId(b));
		}
	}

	public Short getVersion() {
		return version;
	}

	public java.lang.Integer getLength() {
		return length;
	}

	public byte getKind() {
		return kind;
	}

	public byte getItemCount() {
		return itemCount;
	}

	public ArrayList<RecordId> getItems() {
		return items;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Short getShortCode() {
		return shortCode;
	}

	public void setShortCode(Short shortCode) {
		this.shortCode = shortCode;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
