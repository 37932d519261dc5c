package app.core;

import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeInfo;
import org.apache.commons.net.ntp.TimeStamp;

/**
 * A time server's answer (commons-net's TimeInfo): its packet and the packet's timestamps.
 */
public class NtpResult {

    private final TimeInfo info;

    NtpResult(TimeInfo info) {
        this.info = info;
    }

    public Packet getPacket() {
        return new Packet(info.getMessage());
    }

    public static class Packet {
        private final NtpV3Packet packet;

        Packet(NtpV3Packet packet) {
            this.packet = packet;
        }

        /** The time at which the server sent its answer. */
        public Timestamp getTransmitTimestamp() {
            return new Timestamp(packet.getTransmitTimeStamp());
        }
    }

    public static class Timestamp {
        private final TimeStamp stamp;

        Timestamp(TimeStamp stamp) {
            this.stamp = stamp;
        }

        /** Milliseconds since 1970 (UTC). */
        public long toMillis() {
            return stamp.getTime();
        }
    }
}
