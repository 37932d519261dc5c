package app.core;

import java.io.IOException;
import java.net.InetAddress;

import org.apache.commons.net.ntp.NTPUDPClient;

/**
 * NTP client (commons-net's UDP client) under the names NetworkTime calls.
 */
public class NtpClient {

    private final NTPUDPClient client = new NTPUDPClient();

    /** Milliseconds to wait for the server's answer. */
    public void setTimeout(int timeout) {
        client.setDefaultTimeout(timeout);
    }

    public NtpResult queryTime(InetAddress host) throws IOException {
        try {
            return new NtpResult(client.getTime(host));
        } finally {
            client.close();
        }
    }
}
