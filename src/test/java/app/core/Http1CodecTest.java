package app.core;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;

/** Requests and responses through HttpClient and the HTTP/1.1 codec against a loopback server. */
public class Http1CodecTest {
    private ServerSocket server;
    private final List<String> received = java.util.Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger accepted = new AtomicInteger();

    @After
    public void closeServer() throws IOException {
        if (server != null) server.close();
    }

    @Test(timeout = 20000)
    public void postThenGetOverOneKeptAliveConnection() throws Exception {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(2);
            }
        });
        thread.setDaemon(true);
        thread.start();
        String base = "http://127.0.0.1:" + server.getLocalPort();
        HttpClient client = new HttpClient();

        HttpRequest post = new HttpRequest.RequestBuilder().url(base + "/sync?since=7")
                .post(RequestBody.create(null, "ping \u00e4")).build();
        HttpResponse3 response = client.newCall(post).openStream();
        assertEquals(200, response.code());
        assertEquals(Protocol.HTTP_1_1, response.protocol());
        assertEquals("answer 1", response.body().string());

        HttpRequest get = new HttpRequest.RequestBuilder().url(base + "/status").build();
        HttpResponse3 second = client.newCall(get).openStream();
        assertEquals("answer 2", second.body().string());

        assertEquals("POST /sync?since=7 HTTP/1.1", received.get(0));
        assertEquals("ping \u00e4", received.get(1));
        assertEquals("GET /status HTTP/1.1", received.get(2));
        assertEquals(1, accepted.get());
        assertEquals(1, client.connectionPool().idleConnectionCount());
    }

    /** Answers count requests on one connection, each with a chunked body. */
    private void serve(int count) {
        try (Socket socket = server.accept()) {
            accepted.incrementAndGet();
            BufferSource in = Streams.buffer(Streams.source(socket.getInputStream()));
            ByteSink out = Streams.bufferSink(Streams.sink(socket.getOutputStream()));
            for (int i = 1; i <= count; i++) {
                received.add(in.readUtf8Line());
                Headers.Builder headers = new Headers.Builder();
                for (String line; !(line = in.readUtf8Line()).isEmpty();) {
                    headers.addLenient(line);
                }
                long length = HttpHeaderUtil.parseContentLength(headers.build());
                if (length > 0) received.add(in.readUtf8(length));
                String body = "answer " + i;
                out.writeUtf8("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n")
                        .writeHexLong(3).writeUtf8("\r\nans\r\n")
                        .writeHexLong(body.length() - 3).writeUtf8("\r\n" + body.substring(3) + "\r\n0\r\n\r\n");
                out.flush();
            }
            in.readUtf8Line();
        } catch (IOException e) {
            received.add(e.toString());
        }
    }
}
