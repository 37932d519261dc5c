/*
 * Holds three byte arrays behind plain getters and setters. The arrays are stored and returned as
 * the same references, so a caller's later edits show through.
 */
package app.core;

public class ByteArrayHolder {

	protected byte[] firstBytes;
	protected byte[] secondBytes;
	protected byte[] thirdBytes;

	public byte[] getFirstBytes() {

		return firstBytes;
	}

	public byte[] getSecondBytes() {

		return secondBytes;
	}

	public byte[] getThirdBytes() {

		return thirdBytes;
	}

	public void setFirstBytes(byte[] firstBytes) {

		this.firstBytes = firstBytes;
	}

	public void setSecondBytes(byte[] secondBytes) {

		this.secondBytes = secondBytes;
	}

	public void setThirdBytes(byte[] thirdBytes) {

		this.thirdBytes = thirdBytes;
	}

}
