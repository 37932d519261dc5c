/*
 * Parses one binary message from a ByteBuffer and exposes its parts through BlockSource. The
 * constructor reads a version integer, a flag byte, and four fixed-size blocks of 8, 12, 7 and 4
 * bytes, in that order. The flag then chooses a BinaryBlocks subtype, which reads the remaining
 * blocks A, B and C. describe writes the same fields back as hex, prefixed by HEADER_ID.
 */
package app.core;

import java.nio.ByteBuffer;

public class ProtocolMessage implements BlockSource {

    static final private byte[] ENCODED = { 119, -97, 11, 90, 23, 14, -3, 12, 6, -2, -5, 2, -65, 38,
            22, -38, 25, 37, 16, 5, -67, -11, 55, 23, 0, -66, 38, 16, -4, -38, 10, -4, 76, 13,
            -80, 81, 4, 8, -81, 78, 6, 4, 11, -6, -74 };
    static private int seed = 117;

    /**
     * describe prints it as four hex digits. The constructor does not read it, so parsing begins
     * with the version at the buffer's current position.
     */
    public static final int HEADER_ID = 0x5f4e;

    /**
     * Filled by ByteBuffer.get(byte[]), which throws BufferUnderflowException when fewer bytes
     * remain than the array holds.
     */
    private byte[] blockD = new byte[8];
    private byte[] blockE = new byte[12];
    private byte[] blockF = new byte[7];
    private byte[] blockG = new byte[4];

    private Integer protocolVersion;
    private byte flags;

    private BinaryBlocks blocks;

    public ProtocolMessage(ByteBuffer b) {
        protocolVersion = PacketWriter.readInteger(b);
        flags = b.get();
        b.get(blockD);
        b.get(blockE);
        b.get(blockF);
        b.get(blockG);
        // Only flags 3 to 7 are accepted, and only LongKeyRecord also receives the version. Any
        // other value throws a RuntimeException whose message embeds the flag in hex.
        switch (flags) {
            case 0x07:
                blocks = new ShortKeyRecord(b);
                return;
            case 0x06:
                blocks = new SmallBufferRecord(b);
                return;
            case 0x05:
                blocks = new MediumBufferRecord(b);
                return;
            case 0x04:
                blocks = new LargeBufferRecord(b);
                return;
            case 0x03:
                blocks = new LongKeyRecord(b, protocolVersion);
                return;
            default:
                throw new RuntimeException(decode(seed & 0x3, -(seed & 0x3), -(-(seed & 0x3))).intern() + HexUtil.byteToHex(flags) + decode(ENCODED[24], ENCODED[24] | 0x1a, ENCODED[24]).intern());
        }
    }

    @Override
    public byte getFlags() {
        return flags;
    }

    @Override
    public byte[] getBlockD() {
        // Returns the field array itself, so writes by a caller change this message and the output
        // of describe.
        return blockD;
    }

    @Override
    public byte[] getBlockE() {
        return blockE;
    }

    @Override
    public byte[] getBlockF() {
        return blockF;
    }

    @Override
    public byte[] getBlockG() {
        return blockG;
    }

    @Override
    public byte[] getBlockA() {
        return blocks.getFirstBlock();
    }

    @Override
    public byte[] getBlockB() {
        return blocks.getSecondBlock();
    }

    @Override
    public byte[] getBlockC() {
        return blocks.getThirdBlock();
    }

    public String describe() {

        return HexUtil.intToPaddedHex(HEADER_ID, 4) +
                PacketWriter.encodeLength(protocolVersion) +
                HexUtil.byteToHex(flags) +
                HexUtil.bytesToHex(blockD) +
                HexUtil.bytesToHex(blockE) +
                HexUtil.bytesToHex(blockF) +
                HexUtil.bytesToHex(blockG) +
                HexUtil.bytesToHex(blocks.firstBlock) +
                HexUtil.bytesToHex(blocks.secondBlock) +
                HexUtil.bytesToHex(blocks.thirdBlock);
    }

    // Decodes an obfuscated string stored in ENCODED.
    private static String decode(int start, int offset, int count) {
        // Output is count * 13 + 15 bytes starting at start * 38 + 39. Because index is bumped
        // before each step, deltas are read from ENCODED[offset + 5] on, each minus 3. With seed
        // 117, seed & 0x3 is 1, so the first call in the throw is decode(1, -1, 1): 28 bytes using
        // ENCODED[4] through ENCODED[30].
        byte[] data = ENCODED;
        int position = 0;
        int index = offset + 4;
        int value = start * 38 + 39;
        int size = count * 13 + 15;
        byte[] result = new byte[size];
        if ( data == null ) {
            value = index + size - 3;
        }
        while ( true ) {
            index++;
            result[position++] = (byte) value;
            if (position == size) {
                return new String(result, 0);
            }
            value = value + data[index] - 3;
        }
    }
}
