package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.paypal.android.sdk.payments.PayPalService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A request of the payment SDK's service goes the way the SDK joins its request layer:
 * MessageDispatcher hands it to a RequestWorker, which serializes it for HttpCallClient; the answer
 * of a loopback server is parsed and comes back through EventDispatcher2 and ServiceEventHandler to
 * the payment screen's result holder in PayPalService.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkRequestLayerTest {
    private static final String AGENT = "agent-7";

    /** The service's own kind of request (ResponseEvent), with a JSON body and answer of its own. */
    static final class QuestionRequest extends ResponseEvent {
        private final String question;
        String answer;

        QuestionRequest(ResultHandler handler, TextLabels labels, String question) {
            super(new TypeWrapper(ApiConfig.SESSION_REQUEST), handler, labels, null);
            this.question = question;
        }

        @Override
        public String serialize() throws JSONException {
            return new JSONObject().put("question", question).toString();
        }

        @Override
        public void parse() throws JSONException {
            answer = parseJsonObject().getString("answer");
        }

        @Override
        public void validate() throws JSONException {
            JSONObject body = parseJsonObject();
            if (body.has("error")) {
                setError(body.getString("error"), body.optString("message"), null);
            }
        }

        @Override
        public String getEndpoint() {
            return "question";
        }
    }

    private ServerSocket server;
    private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<String>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private PayPalService service;
    private Session session;
    private MessageDispatcher dispatcher;
    private HttpCallClient client;
    private RequestWorker worker;
    private final List<Object> results = new ArrayList<Object>();
    private final List<ErrorInfo> failures = new ArrayList<ErrorInfo>();

    @Before
    public void setUp() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        });
        thread.setDaemon(true);
        thread.start();

        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(PayPalService.class).create().get();
        TextLabels labels = new TextLabels() {
            @Override
            public String getTitle() {
                return "loopback";
            }

            @Override
            public String getSubtitle() {
                return "loopback";
            }
        };
        Config config = new Config(app, "sdk-request-layer", new StringUtils());
        session = new Session("http://127.0.0.1:" + server.getLocalPort(), AGENT);
        pointAt(session.getKey() + "/question");
        dispatcher = new MessageDispatcher(config, session, labels);
        dispatcher.queueRequest(new EventDispatcher2(new ServiceEventHandler(service, (byte) 0)));
        client = new HttpCallClient(config, "loopback", labels, dispatcher, 0, true, new ArrayList());
        worker = new RequestWorker(dispatcher, client);
        dispatcher.setListener(worker);
        PayPalService.ᐝ(service).attachCallback(new ResultListener() {
            @Override
            public void onResult(ErrorInfo status) {
                failures.add(status);
            }

            @Override
            public void onResult(Object status) {
                results.add(status);
            }
        });
    }

    @After
    public void tearDown() throws IOException {
        worker.shutdown();
        server.close();
    }

    /** The URL the session gives the request's type. */
    private void pointAt(String url) {
        session.getAttributes().put(new TypeWrapper(ApiConfig.SESSION_REQUEST).getTitle(), url);
    }

    private QuestionRequest send(String question) {
        QuestionRequest request = new QuestionRequest(dispatcher, null, question);
        dispatcher.handleResult(request);
        return request;
    }

    /** Runs the main looper until the holder has handed on count outcomes. */
    private void awaitOutcomes(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (results.size() + failures.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(count, results.size() + failures.size());
    }

    @Test(timeout = 30000)
    public void requestIsSerializedSentAndItsAnswerParsed() throws Exception {
        answers.add("200 OK\n{\"answer\":\"pong\"}");

        QuestionRequest request = send("ping");
        awaitOutcomes(1);

        assertSame(request, results.get(0));
        assertTrue(request.isOk());
        assertEquals("pong", request.answer);
        assertEquals("POST /question HTTP/1.1", received.get(0));
        assertTrue(received.contains(": " + AGENT));
        assertEquals("{\"question\":\"ping\"}", received.get(received.size() - 1));
    }

    @Test(timeout = 30000)
    public void failuresReachTheScreenAsTheirErrorCode() throws Exception {
        // An error status whose body names no error of the request's own is an HTTP error...
        answers.add("500 Server Error\n{}");
        send("a");
        awaitOutcomes(1);
        assertEquals(ErrorCode.HTTP_ERROR.toString(), failures.get(0).accountId);

        // ...while the request's own error wins.
        answers.add("400 Bad Request\n{\"error\":\"DECLINED\"}");
        send("b");
        awaitOutcomes(2);
        assertEquals("DECLINED", failures.get(1).accountId);

        // A server that cannot be reached is a network error.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        pointAt("http://127.0.0.1:" + closed.getLocalPort() + "/question");
        closed.close();
        send("c");
        awaitOutcomes(3);
        assertEquals(ErrorCode.NETWORK_ERROR.toString(), failures.get(2).accountId);

        // Without any network nothing is sent: the worker hands the request back at once.
        int sent = received.size();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        send("d");
        awaitOutcomes(4);
        assertEquals(ErrorCode.NETWORK_ERROR.toString(), failures.get(3).accountId);
        assertEquals(sent, received.size());
        assertTrue(results.isEmpty());
    }

    /**
     * Answers each connection with the next queued answer ("status line\nbody") and closes it. It
     * records the request line, the header values (as ": value") and the body.
     */
    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                InputStream in = socket.getInputStream();
                received.add(readLine(in));
                int length = 0;
                for (String line; !(line = readLine(in)).isEmpty();) {
                    int colon = line.indexOf(':');
                    received.add(": " + line.substring(colon + 1).trim());
                    if (line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                        length = Integer.parseInt(line.substring(colon + 1).trim());
                    }
                }
                byte[] body = new byte[length];
                for (int read = 0; read < length;) {
                    read += in.read(body, read, length - read);
                }
                received.add(new String(body, StandardCharsets.UTF_8));
                String[] answer = answers.take().split("\n", 2);
                byte[] content = answer[1].getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 " + answer[0] + "\r\nContent-Type: application/json\r\nContent-Length: "
                        + content.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(content);
                out.flush();
            } catch (IOException | InterruptedException e) {
                return;
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n';) {
            if (c < 0) throw new IOException("closed");
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }
}
