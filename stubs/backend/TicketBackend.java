/*
 * Stand-in for the ticket backend, the app's server (it can't be had): a small HTTP server on
 * loopback that answers every request SyncClient/ServerClient and HttpClientHelper send, from its
 * own state (tariffs, terms, codes, tickets, user tokens, uploaded logs) loaded from
 * ticket-backend.txt beside this file. The app's paths and JSON keys are hidden strings, so the
 * server names none of them: it tells a request apart by the request model its body fits (the keys
 * each model writes are taken at run time from the model itself), and reads and writes bodies only
 * through the app's model classes.
 */
package backend;

import android.content.Context;

import app.core.AgbDocument;
import app.core.AgbVersionData;
import app.core.AppInfo;
import app.core.ClientSession;
import app.core.DeviceMessage;
import app.core.DosDateTime;
import app.core.HexUtil;
import app.core.JsonFareParams;
import app.core.LogEntry2;
import app.core.LoginCredentials;
import app.core.LoginResponse;
import app.core.MediumRecord;
import app.core.OrganisationNumber;
import app.core.PacketWriter;
import app.core.R;
import app.core.StatusResponse2;
import app.core.SyncRequest;
import app.core.SyncResponse;
import app.core.TariffList;
import app.core.TicketBarcode;
import app.core.TicketData;
import app.core.TicketDto;
import app.core.TicketInfo;
import app.core.TicketNumber;
import app.core.TicketRecord;
import app.core.TicketRequest;
import app.core.TransferRequest;
import app.core.TransferResponse;
import app.core.UserProfile2;
import app.core.VersionChecker;
import app.core.VersionRequest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TicketBackend {

    /** Settings: the port (default: the one of the app's server URL) and the state file. */
    public static final String PORT_SETTING = "backend.port";
    public static final String DATA_SETTING = "backend.data";
    public static final String DEFAULT_DATA = "stubs/backend/ticket-backend.txt";

    /** Ticket code check answers (TicketInfo status) and barcode answers (TicketBarcode code). */
    static final int OK = 0;
    static final int UNKNOWN = 1;
    static final int USED_UP = 2;

    private static class Tariff {
        int id, single, org, rides, price, minutes, images;
        String[] texts;
    }

    private static class User {
        String token, email, password, firstName, lastName;
        Date validUntil;
    }

    private static class Ticket {
        String id, owner, state;
        int serial, tariff, ridesLeft;
        Date validUntil;
    }

    private int currentVersion;
    private int minimumVersion;
    private int tariffVersion;
    private int termsVersion;
    private String[] termsTexts;
    private final Map<Integer, Tariff> tariffs = new LinkedHashMap<>();
    private final Map<String, Boolean> codesRedeemed = new LinkedHashMap<>();
    private final Map<String, Integer> codeTariffs = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Ticket> tickets = new LinkedHashMap<>();
    /** Barcodes handed out, by the ticket id the app asked with: the whitelist. */
    private final Map<String, String> barcodes = new LinkedHashMap<>();
    private final List<LogEntry2> uploadedLogs = new ArrayList<>();
    private int nextSerial = 1;

    /** The top-level keys each request model writes, found by filling one of each. */
    private final Map<Class<?>, Set<String>> requestKeys = new LinkedHashMap<>();

    private HttpServer server;

    /** Starts the server in this process on the port of the app's server URL. */
    public static TicketBackend start(Context context) throws IOException {
        int flag = context.getResources().getInteger(R.integer.TestProdLokalFlag);
        String url = context.getString(flag == 1 ? R.string.app_server_url_prod : R.string.app_server_url_test);
        return start(URI.create(url).getPort(), new File(System.getProperty(DATA_SETTING, DEFAULT_DATA)));
    }

    public static TicketBackend start(int port, File data) throws IOException {
        TicketBackend backend = new TicketBackend();
        backend.load(Files.readAllLines(data.toPath(), StandardCharsets.UTF_8));
        backend.learnRequestModels();
        backend.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The messages of every log entry uploaded so far. */
    public synchronized List<String> uploadedMessages() {
        List<String> messages = new ArrayList<>();
        for (LogEntry2 entry : uploadedLogs) {
            messages.add(entry.getMessage());
        }
        return messages;
    }

    /** Runs the server alone until the process is ended. */
    public static void main(String[] args) throws Exception {
        String port = System.getProperty(PORT_SETTING);
        TicketBackend backend = start(port != null ? Integer.parseInt(port) : portFromResources(new File("src/main/res/values")),
                new File(System.getProperty(DATA_SETTING, DEFAULT_DATA)));
        System.out.println("Ticket backend stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + backend.getPort());
    }

    /** The port of the server URL the app's resources choose (TestProdLokalFlag 1: prod, else test). */
    static int portFromResources(File valuesDir) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        File[] files = valuesDir.listFiles((dir, name) -> name.endsWith(".xml"));
        for (File file : files) {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i) instanceof Element) {
                    Element element = (Element) nodes.item(i);
                    values.put(element.getAttribute("name"), element.getTextContent().trim());
                }
            }
        }
        String flag = values.get("TestProdLokalFlag");
        return URI.create(values.get("1".equals(flag) ? "app_server_url_prod" : "app_server_url_test")).getPort();
    }

    // ---- state file

    private void load(List<String> lines) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|");
            for (int i = 0; i < f.length; i++) {
                f[i] = f[i].trim();
            }
            try {
                switch (f[0]) {
                    case "versions":
                        currentVersion = Integer.parseInt(f[1]);
                        minimumVersion = Integer.parseInt(f[2]);
                        break;
                    case "tariffs":
                        tariffVersion = Integer.parseInt(f[1]);
                        break;
                    case "tariff":
                        Tariff t = new Tariff();
                        t.id = Integer.parseInt(f[1]);
                        t.single = Integer.parseInt(f[2]);
                        t.org = Integer.parseInt(f[3]);
                        t.rides = Integer.parseInt(f[4]);
                        t.price = Integer.parseInt(f[5]);
                        t.minutes = Integer.parseInt(f[6]);
                        t.images = Integer.parseInt(f[7]);
                        t.texts = new String[] {f[8], f[9], f[10], f[11], f[12], f[13]};
                        tariffs.put(t.id, t);
                        break;
                    case "terms":
                        termsVersion = Integer.parseInt(f[1]);
                        termsTexts = new String[] {f[2], f[3], f[4]};
                        break;
                    case "code":
                        codeTariffs.put(f[1], Integer.parseInt(f[2]));
                        codesRedeemed.put(f[1], false);
                        break;
                    case "user":
                        User u = new User();
                        u.token = f[1];
                        u.validUntil = day.parse(f[2]);
                        u.email = f[3];
                        u.password = f[4];
                        u.firstName = f[5];
                        u.lastName = f[6];
                        users.put(u.token, u);
                        break;
                    case "ticket":
                        Ticket k = new Ticket();
                        k.id = f[1];
                        k.owner = "-".equals(f[2]) ? null : f[2];
                        k.tariff = Integer.parseInt(f[3]);
                        k.state = f[4];
                        k.ridesLeft = Integer.parseInt(f[5]);
                        k.validUntil = "-".equals(f[6]) ? null : day.parse(f[6]);
                        k.serial = nextSerial++;
                        tickets.put(k.id, k);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown record: " + line);
                }
            } catch (ParseException | RuntimeException e) {
                throw new IllegalArgumentException("bad record: " + line, e);
            }
        }
    }

    // ---- telling requests apart

    private void learnRequestModels() {
        requestKeys.put(VersionRequest.class, keysOf(new VersionRequest(0).getJson()));
        requestKeys.put(AppInfo.class, keysOf(new AppInfo("c", "h", "m", "o", 0, "a", "d", "u").getJson()));
        requestKeys.put(ClientSession.class, keysOf(new ClientSession(0, 0, 0, "u").getJson()));
        requestKeys.put(AgbVersionData.class, keysOf(new AgbVersionData(0).getJson()));
        requestKeys.put(TransferRequest.class, keysOf(new TransferRequest(0, 0, "a", 0, "h", "d", "c", 0, 0, "o", 0, 0,
                Collections.singletonList(0)).getJson()));
        requestKeys.put(TicketDto.class, keysOf(new TicketDto("p", 0, 0, 0, 0, 0, 0, "h", "d", "u", "t").getJson()));
        requestKeys.put(SyncRequest.class, keysOf(new SyncRequest("u", "h").getJson()));
        requestKeys.put(TicketRequest.class, keysOf(new TicketRequest("t", 0, "h", 0, "u").getJson()));
        requestKeys.put(TicketData.class, keysOf(new TicketData("t", 0).getJson()));
        requestKeys.put(LoginCredentials.class, keysOf(new LoginCredentials("e", "p").getJson()));
        requestKeys.put(UserProfile2.class, keysOf(new UserProfile2("e", "f", "l").getJson()));
        requestKeys.put(DeviceMessage.class, keysOf(new DeviceMessage(Collections.singletonList(new LogEntry2("m", 0.0, "c", 0)),
                "h", 0, "a", "d", "o").getJson()));
    }

    private static Set<String> keysOf(JSONObject json) {
        Set<String> keys = new HashSet<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    /**
     * The request model whose keys hold all of the body's keys; of several, the one with the
     * fewest keys (a caller may leave fields out, a model never adds any).
     */
    private Class<?> requestModel(JSONObject body) {
        Set<String> keys = keysOf(body);
        Class<?> model = null;
        int size = Integer.MAX_VALUE;
        for (Map.Entry<Class<?>, Set<String>> entry : requestKeys.entrySet()) {
            if (!keys.isEmpty() && entry.getValue().containsAll(keys) && entry.getValue().size() < size) {
                model = entry.getKey();
                size = entry.getValue().size();
            }
        }
        return model;
    }

    // ---- HTTP

    private static class Reply {
        final int code;
        final JSONObject body;

        Reply(int code, JSONObject body) {
            this.code = code;
            this.body = body;
        }
    }

    private static Reply ok(JSONObject body) {
        return new Reply(200, body);
    }

    private static Reply empty(int code) {
        return new Reply(code, null);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object body = new JSONTokener(text).nextValue();
            synchronized (this) {
                reply = body instanceof JSONObject ? answer((JSONObject) body) : empty(400);
            }
        } catch (Exception e) {
            reply = empty(400);
        }
        // One request a connection: a client must not keep a connection to a server since stopped.
        exchange.getResponseHeaders().set("Connection", "close");
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.code, -1);
        } else {
            byte[] bytes = reply.body.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(reply.code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Reply answer(JSONObject body) throws Exception {
        Class<?> model = requestModel(body);
        if (model == VersionRequest.class) {
            return versionCheck(new VersionRequest(body));
        } else if (model == AppInfo.class) {
            return codeCheck(new AppInfo(body));
        } else if (model == ClientSession.class) {
            return tariffList(new ClientSession(body));
        } else if (model == AgbVersionData.class) {
            return ok(new AgbDocument(termsVersion, termsTexts[0], termsTexts[1], termsTexts[2]).getJson());
        } else if (model == TransferRequest.class) {
            return paymentToken(new TransferRequest(body));
        } else if (model == TicketDto.class) {
            return ticketStatus(new TicketDto(body));
        } else if (model == SyncRequest.class) {
            return userTickets(new SyncRequest(body));
        } else if (model == TicketRequest.class) {
            return barcode(new TicketRequest(body));
        } else if (model == TicketData.class) {
            return empty(barcodes.containsKey(new TicketData(body).getTicketId()) ? 204 : 404);
        } else if (model == LoginCredentials.class) {
            return login(new LoginCredentials(body));
        } else if (model == UserProfile2.class) {
            return profile(new UserProfile2(body));
        } else if (model == DeviceMessage.class) {
            uploadedLogs.addAll(new DeviceMessage(body).getMessages());
            return empty(204);
        }
        return empty(404);
    }

    /** A field the caller may have left out (the model's getter throws then): null. */
    private static <T> T optional(Callable<T> getter) {
        try {
            return getter.call();
        } catch (Exception e) {
            return null;
        }
    }

    // ---- answers

    private Reply versionCheck(VersionRequest request) {
        int version = request.getVersionNr();
        VersionChecker status = version >= currentVersion ? VersionChecker.STATUS_OK
                : version >= minimumVersion ? VersionChecker.STATUS_SKIPPABLE : VersionChecker.VERSION_OUTDATED;
        return ok(new StatusResponse2(status.code).getJson());
    }

    /** A code gives a new ticket of its tariff once; used again or unknown, a status only. */
    private Reply codeCheck(AppInfo request) {
        String code = request.getCodeNr();
        Boolean redeemed = codesRedeemed.get(code);
        if (redeemed == null || redeemed) {
            return ok(new TicketInfo(null, null, null, redeemed == null ? UNKNOWN : USED_UP).getJson());
        }
        codesRedeemed.put(code, true);
        Tariff tariff = tariffs.get(codeTariffs.get(code));
        Ticket ticket = issue(tariff, optional(request::getUserToken), "valid");
        return ok(new TicketInfo(ticket.id, tariff.id, tariff.org, OK).getJson());
    }

    /** The tariffs, unless the app already holds this version of the list. */
    private Reply tariffList(ClientSession request) {
        TariffList list = new TariffList();
        list.setVersion(tariffVersion);
        List<JsonFareParams> sorts = new ArrayList<>();
        Integer held = optional(request::getTarifVersion);
        if (held == null || held != tariffVersion) {
            for (Tariff tariff : tariffs.values()) {
                JsonFareParams sort = new JsonFareParams();
                sort.setIntA(tariff.id);
                sort.setIntB(tariff.single);
                sort.setIntC(tariff.id);
                // As the app reads a kind (TicketSyncTask2 builds TicketArt from these): the image
                // set is what it shows by TicketArt.getPreis, the price what it shows and charges
                // by getAnzGueltigAnfangs, the rides what a bought ticket starts with
                // (TicketArt.getProdOrgId, taken over by the CursorRow built from the kind).
                sort.setIntD(tariff.images);
                sort.setIntE(tariff.rides);
                sort.setIntF(tariff.price);
                sort.setStrB(tariff.texts[0]);
                sort.setStrC(tariff.texts[1]);
                sort.setStrD(tariff.texts[2]);
                sort.setStrE(tariff.texts[3]);
                sort.setStrF(tariff.texts[4]);
                sort.setStrG(tariff.texts[5]);
                sorts.add(sort);
            }
        }
        list.setSorts(sorts);
        return ok(list.getJson());
    }

    /**
     * A purchase of a known tariff opens a ticket whose payment is still to be confirmed; its id is
     * the token the payment is made under. Anything else: an empty token. (The app's request
     * carries no amount: the price is the tariff's.)
     */
    private Reply paymentToken(TransferRequest request) {
        Tariff tariff = tariffs.get(optional(request::getProdId));
        String token = "";
        if (tariff != null) {
            token = issue(tariff, null, "pending").id;
        }
        TransferResponse response = new TransferResponse(new JSONObject());
        response.setToken(token);
        return ok(response.getJson());
    }

    /**
     * A valid ticket is confirmed (0), an unknown or void one refused; a ticket whose payment is
     * open is confirmed when the request carries payment data, and otherwise still open (202).
     */
    private Reply ticketStatus(TicketDto request) {
        Ticket ticket = tickets.get(request.getProdOrgId());
        if (ticket == null || "void".equals(ticket.state)) {
            return ok(new StatusResponse2(UNKNOWN).getJson());
        }
        if ("pending".equals(ticket.state)) {
            String payment = optional(request::getPaymentData);
            if (payment == null || payment.isEmpty()) {
                return empty(202);
            }
            ticket.state = "valid";
            if (ticket.owner == null) {
                ticket.owner = optional(request::getUserToken);
            }
        }
        return ok(new StatusResponse2(OK).getJson());
    }

    /**
     * The user's tickets with rides left (the app keeps them in its ticket storage; its sync swaps
     * exactly those for this list), each with its last voided ride's end of validity, 0 if none
     * was voided yet. A device without a known token, or with an expired one, gets a new token; an
     * expired token's tickets move to the new one.
     */
    private Reply userTickets(SyncRequest request) throws Exception {
        String token = optional(request::getUserToken);
        User user = token == null ? null : users.get(token);
        if (user == null || user.validUntil.before(new Date())) {
            User renewed = new User();
            renewed.token = "U-" + hex(digest(optional(request::getDeviceHash) + "/" + token + "/" + System.nanoTime())).substring(0, 8);
            renewed.validUntil = new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
            if (user != null) {
                users.remove(user.token);
                renewed.email = user.email;
                renewed.password = user.password;
                renewed.firstName = user.firstName;
                renewed.lastName = user.lastName;
                for (Ticket ticket : tickets.values()) {
                    if (user.token.equals(ticket.owner)) {
                        ticket.owner = renewed.token;
                    }
                }
            }
            users.put(renewed.token, renewed);
            user = renewed;
        }
        List<TicketDto> list = new ArrayList<>();
        for (Ticket ticket : tickets.values()) {
            if (user.token.equals(ticket.owner) && "valid".equals(ticket.state) && ticket.ridesLeft > 0) {
                String barcode = barcodes.get(ticket.id);
                int lastRide = ticket.validUntil == null ? 0 : (int) (ticket.validUntil.getTime() / 1000);
                list.add(new TicketDto(ticket.id, ticket.serial, lastRide, ticket.tariff, null,
                        ticket.ridesLeft, null, null, barcode != null ? barcode : "", user.token, ticket.id));
            }
        }
        return ok(new SyncResponse(user.token, new Date(), list).getJson());
    }

    /**
     * Voids one ride of the user's ticket and hands out its barcode. The app names the rest of a
     * multi-ride ticket by extending the ticket's id, so the ticket is the one whose id starts
     * the requested id.
     */
    private Reply barcode(TicketRequest request) throws Exception {
        String id = request.getTicketId();
        Ticket ticket = null;
        for (Ticket candidate : tickets.values()) {
            if (id.startsWith(candidate.id) && (ticket == null || candidate.id.length() > ticket.id.length())) {
                ticket = candidate;
            }
        }
        if (ticket == null || (ticket.owner != null && !ticket.owner.equals(optional(request::getUserToken)))) {
            return ok(new TicketBarcode(UNKNOWN, null, null, null, null).getJson());
        }
        if (!"valid".equals(ticket.state) || ticket.ridesLeft < 1) {
            return ok(new TicketBarcode(USED_UP, null, null, null, null).getJson());
        }
        ticket.ridesLeft--;
        long from = System.currentTimeMillis();
        long until = from + tariffs.get(ticket.tariff).minutes * 60000L;
        ticket.validUntil = new Date(until);
        String raw = ticketData(ticket, from, until, optional(request::getHash));
        barcodes.put(id, raw);
        return ok(new TicketBarcode(OK, raw, Base64.getEncoder().encodeToString(barcodeImage(raw)), from, until).getJson());
    }

    /**
     * The ticket data a barcode carries, as hex text in the app's binary codecs: the product part
     * (o.\u05d2's tag) holding the ticket record (number, tariff, validity) and the identification
     * medium, whose number is the hash of the device that bought the ride; a hash that is not hex
     * goes in as the hex of its text.
     */
    private String ticketData(Ticket ticket, long from, long until, String deviceHash) {
        Tariff tariff = tariffs.get(ticket.tariff);
        ByteBuffer part = PacketWriter.allocateBuffer();
        new TicketRecord(TicketRecord.expectedTag, null, new TicketNumber((long) ticket.serial, tariff.org),
                new OrganisationNumber(tariff.id, tariff.org), tariff.org, new DosDateTime(new Date(from)),
                new DosDateTime(new Date(until))).serialize(part);
        String hash = String.valueOf(deviceHash);
        String medium = hash.matches("([0-9A-Fa-f]{2})+") ? hash : hex(hash.getBytes(StandardCharsets.UTF_8));
        new MediumRecord(MediumRecord.EXPECTED_TAG, (short) 0, (short) 2, medium).setPayload(part);
        ByteBuffer data = PacketWriter.allocateBuffer();
        PacketWriter.writeFrame(data, o.\u05d2.EXPECTED_TAG, part);
        return HexUtil.bytesToHex(Arrays.copyOf(data.array(), data.position()));
    }

    /** The user's token for a known e-mail and password, else an empty one. */
    private Reply login(LoginCredentials request) {
        String token = "";
        for (User user : users.values()) {
            if (request.getEmail().equals(user.email) && request.getPassword().equals(user.password)) {
                token = user.token;
            }
        }
        LoginResponse response = new LoginResponse(new JSONObject());
        response.setToken(token);
        return ok(response.getJson());
    }

    private Reply profile(UserProfile2 request) {
        for (User user : users.values()) {
            if (request.getEmail().equals(user.email)) {
                return ok(new UserProfile2(user.email, user.firstName, user.lastName).getJson());
            }
        }
        return empty(404);
    }

    private Ticket issue(Tariff tariff, String owner, String state) {
        Ticket ticket = new Ticket();
        ticket.serial = nextSerial++;
        ticket.id = "T-" + (9000 + ticket.serial);
        ticket.owner = owner;
        ticket.tariff = tariff.id;
        ticket.state = state;
        ticket.ridesLeft = tariff.rides;
        tickets.put(ticket.id, ticket);
        return ticket;
    }

    private static byte[] digest(String text) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    /** A JPEG of bars drawn from the bits of the barcode data's digest. */
    private static byte[] barcodeImage(String raw) throws Exception {
        byte[] bits = digest(raw);
        BufferedImage image = new BufferedImage(bits.length * 8 * 2 + 20, 80, BufferedImage.TYPE_BYTE_GRAY);
        for (int x = 0; x < image.getWidth(); x++) {
            int bit = (x - 10) / 2;
            boolean bar = x >= 10 && bit < bits.length * 8 && (bits[bit / 8] >> (bit % 8) & 1) == 1;
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, bar ? 0xff000000 : 0xffffffff);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
