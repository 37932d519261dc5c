/*
 * Parses a binary response from a ByteBuffer and can turn its header back into a string. The
 * constructor may check a 16-bit magic number. It then reads a number through PacketWriter and
 * consumes tagged records into route, status and extra blocks. The envelope type comes from the
 * first route or extra record. The getters and setters expose the parsed parts, and
 * buildHeaderString depends on type and the relevant blocks being set, either by parsing or by the
 * setters.
 */
package app.core;

import java.nio.ByteBuffer;

public class ResponseMessage {
    private static final byte[] encodedBytes = new byte[]{
            (byte) 0x21, (byte) 0x24, (byte) 0xd4, (byte) 0xc6, (byte) 0x14, (byte) 0x0b, (byte) 0xfa, (byte) 0x09,
            (byte) 0x03, (byte) 0xfb, (byte) 0xf8, (byte) 0xff, (byte) 0xbc, (byte) 0x23, (byte) 0x13, (byte) 0xd7,
            (byte) 0x16, (byte) 0x22, (byte) 0x0d, (byte) 0x02, (byte) 0xba, (byte) 0xf2, (byte) 0x34, (byte) 0x14,
            (byte) 0xfd, (byte) 0xbb, (byte) 0x54, (byte) 0xed, (byte) 0x06, (byte) 0xb9, (byte) 0x07, (byte) 0xf9,
            (byte) 0x4f, (byte) 0xf7, (byte) 0xba, (byte) 0x54, (byte) 0x05, (byte) 0xf7, (byte) 0xf5, (byte) 0xbb,
            (byte) 0x07, (byte) 0xf4, (byte) 0x14, (byte) 0xfd, (byte) 0xbb, (byte) 0x54, (byte) 0xed, (byte) 0x06,
            (byte) 0xb9, (byte) 0x07, (byte) 0xf9, (byte) 0x49, (byte) 0x0a, (byte) 0xad, (byte) 0x4e, (byte) 0x01,
            (byte) 0x05, (byte) 0xac, (byte) 0x43, (byte) 0x0c, (byte) 0x03, (byte) 0x00, (byte) 0xf3, (byte) 0xfe,
            (byte) 0x11, (byte) 0xba, (byte) 0xf2, (byte) 0x2d, (byte) 0x28, (byte) 0xfe, (byte) 0x01, (byte) 0xac,
            (byte) 0x42, (byte) 0x03, (byte) 0xbb, (byte) 0x49, (byte) 0x05, (byte) 0xcc, (byte) 0xe6, (byte) 0xf9,
            (byte) 0x49, (byte) 0x0a, (byte) 0xad, (byte) 0x4e, (byte) 0x01, (byte) 0x05, (byte) 0xac, (byte) 0x43,
            (byte) 0x0c, (byte) 0x03, (byte) 0x00, (byte) 0xf3, (byte) 0xfe, (byte) 0x11, (byte) 0xac, (byte) 0x08
    };
    /**
     * This is the value the leading unsigned short must have when hasMagic is true. 32545 is
     * 0x7F21, which buildHeaderString emits as four hex digits.
     */
    public static final int MAGIC_NUMBER = 32545;

    private static int protocolVersion = 3;

    private int magic;
    private Integer number;
    private PrefixedBytes routeBlock;
    private int recordType;
    private ShortPrefixedBytes statusBlock;
    private ProtocolMessage extraBlock;
    private EnvelopeType type;

    /**
     * Parsing reads from the buffer's current position and advances it. If the data ends before a
     * terminating record, ByteBuffer.getShort throws BufferUnderflowException. When hasMagic is
     * false, the magic field stays 0.
     */
    public ResponseMessage(final ByteBuffer buf, final boolean hasMagic) {
        if( hasMagic ) {
            // The short is widened to the range 0..65535, so a raw value above 32767 is compared
            // as positive instead of negative.
            this.magic = ShortByteCodec.unsignedShortToInt( buf.getShort() );
            if( magic != MAGIC_NUMBER ) {
                throw new RuntimeException( decodeString( encodedBytes[ 16 ] - 1, 38, encodedBytes[ 61 ] ) + magic + decodeString( encodedBytes[ 14 ], encodedBytes[ 14 ] | 8, encodedBytes[ 67 ] ) + getClass()
                        .getName() + decodeString( encodedBytes[ 59 ], protocolVersion | 72, encodedBytes[ 67 ] ) + MAGIC_NUMBER + decodeString( 29, encodedBytes[ 61 ], encodedBytes[ 61 ] | 43 ) );
            }
        }
        this.number = PacketWriter.readInteger( buf );
        boolean eos = false;
        // Each record is an unsigned-short tag followed by that block's own encoding. The loop
        // ends only on a status record (24376) or on a route record seen after the type is already
        // set. For example, route, extra, status reads three blocks and stops, while extra, route
        // stops after the route block.
        while( eos == false ) {
            this.recordType = ShortByteCodec.unsignedShortToInt( buf.getShort() );
            switch( recordType ) {
                case 24375:
                    // The first route record sets the type to ROUTE. A later route record,
                    // arriving once either record kind has set the type, still replaces routeBlock
                    // before the loop ends.
                    if( this.type == null ) {
                        setType( EnvelopeType.ROUTE );
                    } else {
                        eos = true;
                    }
                    this.routeBlock = new PrefixedBytes( buf );
                    break;
                case 24376:
                    this.statusBlock = new ShortPrefixedBytes( buf );
                    eos = true;
                    break;
                case 24398:
                    // An extra record sets EXTRA only if no earlier record set the type, and it
                    // never ends the loop by itself.
                    if( this.type == null ) {
                        setType( EnvelopeType.EXTRA );
                    }
                    this.extraBlock = new ProtocolMessage( buf );
                    break;
                default:
                    // Any other tag aborts parsing with a RuntimeException. The message includes
                    // the tag, this class name and the three accepted tags.
                    throw new RuntimeException( decodeString( encodedBytes[ 19 ], encodedBytes[ 61 ], encodedBytes[ 30 ] ) + recordType + decodeString( encodedBytes[ 14 ], encodedBytes[ 14 ] | 8, encodedBytes[ 67 ] ) + getClass()
                            .getName() + decodeString( encodedBytes[ 61 ], encodedBytes[ 61 ] | 46, encodedBytes[ 67 ] ) + 24376 + decodeString( 28, encodedBytes[ 1 ] + 1, encodedBytes[ 68 ] ) + 24398 + decodeString(
                            28, encodedBytes[ 1 ] + 1, encodedBytes[ 68 ] ) + 24375 );
            }
        }
    }

    /**
     * @return the number
     */
    public Integer getNumber() {
        return number;
    }

    /**
     * @return the routeBlock
     */
    public PrefixedBytes getRouteBlock() {
        return routeBlock;
    }

    /**
     * @return the extraBlock
     */
    public ProtocolMessage getExtraBlock() {
        return extraBlock;
    }

    /**
     * @return the statusBlock
     */
    public ShortPrefixedBytes getStatusBlock() {
        return statusBlock;
    }

    /**
     * @param durchnummer the number to set
     */
    public void setNumber( final Integer durchnummer ) {
        this.number = durchnummer;
    }

    /**
     * @param routeBlock the routeBlock to set
     */
    public void setRouteBlock( final PrefixedBytes routeBlock ) {
        this.routeBlock = routeBlock;
    }

    /**
     * @param extraBlock the extraBlock to set
     */
    public void setExtraBlock( final ProtocolMessage extraBlock ) {
        this.extraBlock = extraBlock;
    }

    /**
     * @param statusBlock the statusBlock to set
     */
    public void setStatusBlock( final ShortPrefixedBytes statusBlock ) {
        this.statusBlock = statusBlock;
    }

    /**
     * @return the type
     */
    public EnvelopeType getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType( final EnvelopeType type ) {
        this.type = type;
    }

    /**
     * The output is the magic as four hex digits, then the number as PacketWriter.encodeLength
     * renders it. For ROUTE this is followed by the route and status blocks; for any other type,
     * by the extra description and then the route block.
     */
    public String buildHeaderString() {
        final StringBuilder sb = new StringBuilder();

        // Magic Number
        sb.append( HexUtil.intToPaddedHex( MAGIC_NUMBER, 4 ) );

        // Number
        sb.append( PacketWriter.encodeLength( this.number ) );

        // The type must already be set, because equals is called on it and a null type throws
        // NullPointerException. The blocks that the chosen branch uses must also be non-null.
        if( type.equals( EnvelopeType.ROUTE ) ) {
            // add routeBlock
            sb.append( routeBlock.encode() );

            // add statusBlock
            sb.append( statusBlock.encode() );
        } else {
            // add extra Block
            sb.append( extraBlock.describe() );

            // add routeBlock
            sb.append( routeBlock.encode() );
        }
        return sb.toString();
    }

    private static String decodeString( final int in, final int step, final int buffer ) {
        int a;
        int in2 = 4 + step;
        final byte[] zOut = encodedBytes;
        int out = 0;
        int count = 30 - in;
        final int position = buffer;
        a = 84 - position;
        final byte[] bOut = new byte[ count ];
        int position2 = bOut.length - 1;
        if (zOut == null) {
            a = in2 + a;
            in2++;
        }

        while (true) {
            bOut[ out ] = (byte) a;
            if (out == position2) {
                return new String( bOut, 0 ).intern();
            }
            out++;
            a += zOut[ in2 ];
            in2++;
        }
    }

}
