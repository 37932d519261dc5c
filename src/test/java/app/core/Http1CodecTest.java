package app.core;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Requests and responses through HttpClient and the HTTP/1.1 codec against a loopback server. */
public class Http1CodecTest {
    private ServerSocket server;
    private final List<String> received = java.util.Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger accepted = new AtomicInteger();
    /** An extra response header line, or empty. */
    private String extraHeader = "";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void closeServer() throws IOException {
        if (server != null) server.close();
    }

    private String startServer(final int count) throws IOException {
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve(count);
            }
        });
        thread.setDaemon(true);
        thread.start();
        return "http://127.0.0.1:" + server.getLocalPort();
    }

    @Test(timeout = 20000)
    public void postThenGetOverOneKeptAliveConnection() throws Exception {
        String base = startServer(2);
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

    @Test(timeout = 20000)
    public void freshResponseIsAnsweredFromTheDiskCache() throws Exception {
        // The header name and directive come from the code that writes them.
        HttpRequest probe = new HttpRequest.RequestBuilder().url("http://cache.test/")
                .cacheControl(new CacheControl.Builder().maxAge(60, TimeUnit.SECONDS).build()).build();
        extraHeader = probe.headers().name(0) + ": " + probe.headers().value(0) + "\r\n";
        String base = startServer(1);
        FramedStream cache = new FramedStream(folder.newFolder(), 100000);
        HttpClient client = new HttpClient.Builder().setStreamHandler(cache).build();
        HttpRequest get = new HttpRequest.RequestBuilder().url(base + "/terms").build();

        assertEquals("answer 1", client.newCall(get).openStream().body().string());
        HttpResponse3 cached = client.newCall(get).openStream();
        assertEquals("answer 1", cached.body().string());
        assertEquals(1, received.size());
        assertEquals(1, cache.getWriteSuccessCount());
        assertEquals(1, cache.getHitCount());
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
                out.writeUtf8("HTTP/1.1 200 OK\r\n" + extraHeader + "Transfer-Encoding: chunked\r\n\r\n")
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
