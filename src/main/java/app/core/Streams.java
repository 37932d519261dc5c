/*
 * Static factory methods that wrap JDK streams, files, paths and sockets into this package's
 * Source and Sink types, plus buffer and bufferSink that add buffering around an existing source
 * or sink. Stream-based factories funnel into sourceWith or sinkWith with a fresh Timeout, while
 * socket factories build a SocketAsyncTimeout, pass it as the inner timeout, and wrap the result
 * with the same object. Each argument is checked for null first, with a message rebuilt by
 * decodeString from encodedTable.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.logging.Logger;

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement;

/**
 * Factory methods for sources and sinks over streams, files, paths and sockets.
 */
public final class Streams {
    /**
     * Delta table for decodeString. Each argument-check message is a window into it chosen by the
     * arguments passed.
     */
    private final static byte[] encodedTable = new byte[]{56, 79, -105, -80, 1, -9, 0, 12, -5, 66, -32, -3, 26, -81, -10, 6, -3, 8,
            -7, 5, -13, -9, -2, 81, -32, -3, 26, -81, -10, 6, -3, 1, 9, -11, 3, -18, 81, -32, -3, 26, -81, -10, 6, -3,
            -8, 75, -32, -3, 26, -81, -10, 6, -3, 7, -8, 0, 72, -32, -3, 26, -81, -10, 6, -3, -6, -6, 4, 66, -32, -3,
            26, -81, -10, 6, -3, 12, -22, 9, 69, -32, -3, 26, -81, -10, 6, -3, -9, -2, 81, -32, -3, 26, -81, -10, 6, -3
    };

    /**
     * Mutable static that decodeString does not read.
     */
    private static int offset = 20 + 68;

    static final Logger logger = Logger.getLogger(Streams.class.getName());

    private Streams() {
    }

    /**
     * Returns a buffered wrapper; reads then go through it rather than directly to source.
     */
    public static BufferSource buffer(Source source) {
        if (source == null) throw new IllegalArgumentException(decodeString(encodedTable[4], encodedTable[6], encodedTable[4]));
        return new RealBufferedSource(source);
    }

    public static ByteSink bufferSink(Sink sink) {
        if (sink == null) throw new IllegalArgumentException(decodeString(encodedTable[4], encodedTable[4] | 0x30, encodedTable[34]));
        return new RealBufferedSink(sink);
    }

    /**
     * Returns a sink that writes to {@code out}.
     */
    public static Sink sink(OutputStream out) {
        // Each call gets its own new Timeout, so no two sinks share one.
        return sinkWith(out, new Timeout());
    }

    private static Sink sinkWith(OutputStream out, Timeout timeout) {
        if (out == null) throw new IllegalArgumentException(decodeString(encodedTable[19], encodedTable[23] + 1, encodedTable[66]));
        // Only the socket path can pass a timeout from outside, and socketAdapter never returns
        // null.
        if (timeout == null) throw new IllegalArgumentException(decodeString(encodedTable[6], -encodedTable[20], encodedTable[6]));
        return new OutputStreamSink(timeout, out);
    }

    /**
     * Returns a sink that writes to {@code socket}.
     */
    public static Sink socketSink(Socket socket) throws IOException {
        if (socket == null) throw new IllegalArgumentException(decodeString(encodedTable[4], encodedTable[4] | 0x1a, encodedTable[4]));
        AsyncTimeout timeout = socketAdapter(socket);
        // The same timeout is given to the inner sink and used to wrap it, so both layers share
        // one timeout object.
        Sink sink = sinkWith(socket.getOutputStream(), timeout);
        return timeout.sink(sink);
    }

    /**
     * Returns a source that reads from {@code in}.
     */
    public static Source source(InputStream in) {
        return sourceWith(in, new Timeout());
    }

    private static Source sourceWith(InputStream in, Timeout timeout) {
        if (in == null) throw new IllegalArgumentException(decodeString(-encodedTable[33], 40, encodedTable[19]));
        if (timeout == null) throw new IllegalArgumentException(decodeString(encodedTable[6], -encodedTable[20], encodedTable[6]));
        return new InputStreamSource(timeout, in);
    }

    /**
     * Returns a source that reads from {@code file}.
     */
    public static Source fileSource(File file) throws FileNotFoundException {
        if (file == null) throw new IllegalArgumentException(decodeString(14, 60, encodedTable[34]));
        // FileInputStream opens the file here, so a missing file fails now with
        // FileNotFoundException rather than on the first read.
        return source(new FileInputStream(file));
    }

    /**
     * Returns a source that reads from {@code path}.
     */
    @IgnoreJRERequirement
    public static Source pathSource(Path path, OpenOption... options) throws IOException {
        if (path == null) throw new IllegalArgumentException(decodeString(encodedTable[66], encodedTable[66] | 0x43, encodedTable[34]));
        // With no options, Files.newInputStream opens the path for reading.
        return source(Files.newInputStream(path, options));
    }

    /**
     * Returns a sink that writes to {@code file}.
     */
    public static Sink fileSink(File file) throws FileNotFoundException {
        if (file == null) throw new IllegalArgumentException(decodeString(14, 60, encodedTable[34]));
        // FileOutputStream without the append flag truncates an existing file; use
        // appendingFileSink to keep its content.
        return sink(new FileOutputStream(file));
    }

    /**
     * Returns a sink that appends to {@code file}.
     */
    public static Sink appendingFileSink(File file) throws FileNotFoundException {
        if (file == null) throw new IllegalArgumentException(decodeString(14, 60, encodedTable[34]));
        return sink(new FileOutputStream(file, true));
    }

    /**
     * Returns a sink that writes to {@code path}.
     */
    @IgnoreJRERequirement
    public static Sink pathSink(Path path, OpenOption... options) throws IOException {
        if (path == null) throw new IllegalArgumentException(decodeString(encodedTable[66], encodedTable[66] | 0x43, encodedTable[34]));
        // With no options, Files.newOutputStream creates the file if needed and truncates it.
        return sink(Files.newOutputStream(path, options));
    }

    /**
     * Returns a source that reads from {@code socket}.
     */
    public static Source socketSource(Socket socket) throws IOException {
        if (socket == null) throw new IllegalArgumentException(decodeString(encodedTable[4], encodedTable[4] | 0x1a, encodedTable[4]));
        AsyncTimeout timeout = socketAdapter(socket);
        // Mirrors socketSink: the same timeout guards the stream-level source and its wrapper.
        Source source = sourceWith(socket.getInputStream(), timeout);
        return timeout.source(source);
    }

    private static AsyncTimeout socketAdapter(final Socket socket) {
        return new SocketAsyncTimeout(socket);
    }

    /**
     * Rebuilds an encoded string from the delta table.
     */
    private static String decodeString(int start, int indexBase, int lengthBase) {
        // The string length is 15 - lengthBase; for example, lengthBase 1 yields 14 characters.
        int length = 15 - lengthBase;
        // Deltas are read from indexBase + 4 onward; indexBase 40 starts at table index 44.
        int index = indexBase + 4;
        int written = 0;
        int value = 116 - start;
        byte[] table = encodedTable;
        byte[] out = new byte[length];
        if (table == null) {
            index++;
            value = value + -length - 3;
        }
        while (true) {
            out[written++] = (byte) value;
            if (written == length) {
                return new String(out, 0).intern();
            }
            byte delta = table[index];
            index++;
            // Each next character is the previous one minus the delta minus three, the inverse
            // sign convention of SessionRecord's decoder.
            value = value + -delta - 3;
        }
    }


}
