/*
 * Models a frame made of a one-byte type, a one-byte length and a payload. The ByteBuffer
 * constructor parses that layout and accepts only TYPE_DATA or TYPE_CONTROL, failing with a
 * descriptive RuntimeException otherwise. write emits the payload through PacketWriter.
 */
package app.core;

import java.nio.ByteBuffer;

public class Packet {

  private static final byte[] tagTable = {
    26,-120,-39,-103,9,7,-79,9,70,-84,-5,9,11,69,-7,-20,3,69,-84,19,-6,71,-7,7,-73,-10,83,-78,
    -1,-5,84,-67,-12,-3,0,13,2,-17,84,-8
  };
  private static int seed = 13;
  public static final Short TYPE_DATA = 222;
  public static final Short TYPE_CONTROL = 221;

  private Short type;
  private Short length;
  private byte[] payload;
  
  /**
   * Builds 18 - size bytes starting at 84 - pref; pos starts at shuffled_zirkon + 4 and advances
   * before each read, and each step subtracts src[pos].
   */
  private static String decode(int shuffled_zirkon, int pref, int size) {
      byte src[] = tagTable;
      int dst = 0;
      int pos = shuffled_zirkon + 4;
      int key = 84 - pref;
      int count = 18 - size;
      byte buff[] = new byte[count];
      int last = count - 1;
      if ( src == null ) {
        key += (-pos);
      }
      while ( true ) {
          pos++;
          buff[dst] = (byte) key;
          if ( dst == last ) {
            return new String(buff, 0);
          }
          dst++;
          key += (-src[pos]);
      }
  }

  /**
   * Creates an empty data packet with length 0 and a zero-length payload.
   */
  public Packet(){
    this.type = TYPE_DATA;
    this.length = (short) 0;
    this.payload = new byte[0];
  }

  public Packet(ByteBuffer b){
    this.type = ShortByteCodec.unsignedByteToShort(b.get());
    // equals compares the boxed Short values, whereas == on two Short objects would compare
    // identity.
    if(this.type.equals(TYPE_DATA) || this.type.equals(TYPE_CONTROL) ){
      this.length = ShortByteCodec.unsignedByteToShort(b.get());
      this.payload = new byte[this.length];
      // Reads exactly length payload bytes; if fewer remain, ByteBuffer.get throws
      // BufferUnderflowException and no packet is built.
      b.get(this.payload);
    }else{
      // The message joins decode-built text with the rejected type, the class name, TYPE_DATA and
      // the hex of the buffer's whole backing array.
      throw new RuntimeException(decode(-tagTable[25], tagTable[34], tagTable[4]).intern() + this.type
          + decode(tagTable[34], tagTable[34] | 0x2d, tagTable[5]).intern() + this.getClass().getName()
          + decode(seed + 5, seed | 0x20, tagTable[34]).intern() + TYPE_DATA
          + decode(tagTable[28], tagTable[28] & 0x2b, seed + 3).intern() + HexUtil.bytesToHex(b.array()));
    }
  }

  public Short getType(){
   return type;
  }

  public Short getLength(){
    return length;
  }

  public byte[] getPayload(){
    return payload;
  }

  public void setType(Short type){
   this.type = type;
  }

  public void setLength(Short length){
   this.length = length;
  }

  public void setPayload(byte[] payload){
    this.payload =payload;
  }

  public void write(ByteBuffer output){
    ByteBuffer dataBuffer = PacketWriter.allocateBuffer();
    dataBuffer.put(payload);
    // The frame is written with TYPE_DATA as its type and does not read the length field.
    PacketWriter.writeFrame(output, (short)this.TYPE_DATA, dataBuffer);
  }

}
