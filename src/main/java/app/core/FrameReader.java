/*
 * Contract for a reader of framed input. It declares a preface-reading step and a per-frame step
 * that reports what it parsed to a Handler2, and inherits close from Closeable to release the
 * input.
 */
package app.core;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public interface FrameReader extends Closeable {

    void readConnectionPreface() throws IOException;

    boolean nextFrame(Handler2 handler) throws IOException;

    /**
     * Receives parsed frame contents through one method per frame kind; data hands over a
     * BufferSource and a byte length rather than a byte array.
     */
    interface Handler2 {

        void data(boolean inFinished, int streamId, BufferSource source, int length) throws IOException;

        void headers(boolean inFinished, boolean hasPriority, int streamId, int streamDependency, List<Header> headerBlock, HeadersMode priority);

        void rstStream(int streamId, ErrorCode2 errorCode);

        void settings(boolean clearPrevious, Settings2 settings);

        void ackSettings();

        void ping(boolean ack, int payload1, int payload2);

        void goAway(int lastGoodStreamId, ErrorCode2 errorCode, ByteString debugData);

        void windowUpdate(int streamId, long windowSizeIncrement);

        void priority(int streamId, int streamDependency, int weight, boolean exclusive);

        void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders);

        void alternateService(int streamId, String origin, ByteString protocol, String host, int port, long maxAge);

    }

}
