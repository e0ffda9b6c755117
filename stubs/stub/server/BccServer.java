// Stand-in for the app's backend (the BCC service host behind ServerEnvironment.bccUrl), which can't be had:
// a plain HTTP server on 127.0.0.1 that speaks the app's protocol with the app's own CryptoUtil and JsonUtil,
// keeps its state in memory (seeded from seed.json) and answers each service code from that state and the request.
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.jalmenix.lib.asynchttp.json.JsonUtil;
import net.jalmenix.lib.asynchttp.util.CryptoUtil;

/**
 * {@code POST {base}/BCC/{serviceCode}}, body {@code CryptoUtil.encrypt({"request":{"requestHeader":{..},"requestBody":{..}}})};
 * the reply is {@code CryptoUtil.encrypt({"response":{"responseHeader":{..},"responseBody":{..}}})}.
 * Each service code has one handler (see {@link #handle}); the handlers live in StartHandlers, UserHandlers, HomeHandlers.
 */
public class BccServer {

    /** The returnCode on which the app ends the session (BizBaseActivity.handleResponse). */
    public static final String SESSION_EXPIRED = "EICIPBCC00015";

    /** What a service code needs of the request's accessToken. */
    enum Access {
        /** the token is not looked at */
        OPEN,
        /** works without a token; a token that is sent must be live */
        GUEST,
        /** needs a live token */
        USER
    }

    /** One service code's work: the reply from the state and the request. */
    interface Handler {
        Reply handle(Call call);
    }

    /** What the server offers on BCCCheckUpdate. */
    public enum UpdateMode { NONE, OPTIONAL, FORCED }

    private static final class Route {
        final Access access;
        final Handler handler;

        Route(Access access, Handler handler) {
            this.access = access;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    final ServerState state;
    private final FinanceHandlers finance;
    private HttpServer http;
    private ExecutorService executor;

    /** A server seeded from stub/server/seed.json. */
    public BccServer() {
        this(readSeed());
    }

    /** A server seeded from the given JSON text (same layout as seed.json). */
    public BccServer(String seedJson) {
        state = new ServerState(JsonUtil.parseJson(seedJson));
        StartHandlers.register(this);
        UserHandlers.register(this);
        HomeHandlers.register(this);
        DoorHandlers.register(this);
        WalletHandlers.register(this);
        RepairHandlers.register(this);
        MessageHandlers.register(this);
        PayHandlers.register(this);
        AddressHandlers.register(this);
        ElecHandlers.register(this);
        finance = new FinanceHandlers(state);
    }

    void handle(String serviceCode, Access access, Handler handler) {
        routes.put(serviceCode, new Route(access, handler));
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/BCC/", this::exchange);
        http.createContext("/openapi/", this::financeExchange);
        CdnHandlers.serve(http, state);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "bcc-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.start();
        state.baseUrl = getBaseUrl();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** e.g. http://127.0.0.1:41234 — the app's host (productionUrl); requests go to {base}/BCC/{code}. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ----------------------------------------------------------------- for tests

    public void setUpdateMode(UpdateMode mode) {
        synchronized (state) {
            state.updateMode = mode;
        }
    }

    /** The last SMS code issued to this mobile and not yet used, or null. */
    public String getSmsCode(String mobile) {
        synchronized (state) {
            return state.smsCode(mobile);
        }
    }

    /** Opens a session for a known user as USLogin would, and returns its accessToken. */
    public String openSession(String mobile) {
        synchronized (state) {
            return state.openSession(state.user(mobile));
        }
    }

    /** Ends every session: the next request with its token gets the session-expiry reply. */
    public void expireSessions() {
        synchronized (state) {
            state.sessions.clear();
        }
    }

    /** The live state of one user (mobile, password, profile, houses, accounts, pushId, im), or null. */
    public Map<String, Object> getUser(String mobile) {
        synchronized (state) {
            return state.user(mobile);
        }
    }

    /** The device reports received through USDeviceInfoUpdate, oldest first. */
    public List<Map<String, Object>> getDeviceReports() {
        synchronized (state) {
            return state.devices;
        }
    }

    // ----------------------------------------------------------------- transport

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String code = ex.getRequestURI().getPath().substring("/BCC/".length());
            String plain = "POST".equals(ex.getRequestMethod()) ? CryptoUtil.decrypt(readBody(ex.getRequestBody())) : null;
            if (plain == null) {
                send(ex, 400, "text/plain", new byte[0]);
                return;
            }
            Reply reply;
            synchronized (state) {
                reply = answer(code, JsonUtil.parseJson(plain));
            }
            String json = JsonUtil.toJson(reply.toJson(code));
            send(ex, 200, "application/json;charset=UTF-8", CryptoUtil.encrypt(json).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    /** The finance REST calls, sent to this server as an http proxy: absolute URI, plain JSON both ways. */
    private void financeExchange(HttpExchange ex) throws IOException {
        try {
            Map<String, String> query = new HashMap<>();
            String raw = ex.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String body = readBody(ex.getRequestBody());
            Map<String, Object> reply;
            synchronized (state) {
                reply = finance.answer(ex.getRequestURI().getPath(), query, body.isEmpty() ? new HashMap<>() : JsonUtil.parseJson(body));
            }
            send(ex, 200, "application/json;charset=UTF-8", JsonUtil.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", new byte[0]);
        } finally {
            ex.close();
        }
    }

    Reply answer(String code, Map<String, Object> json) {
        Map<String, Object> request = ServerState.map(json.get("request"));
        Call call = new Call(code, ServerState.map(request.get("requestHeader")), ServerState.map(request.get("requestBody")));
        Route route = routes.get(code);
        if (route == null) {
            return Reply.fail(Reply.UNKNOWN_SERVICE, "暂不支持的服务：" + code);
        }
        call.user = call.token.isEmpty() ? null : state.userForToken(call.token);
        if (route.access != Access.OPEN && !call.token.isEmpty() && call.user == null) {
            return Reply.fail(SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        if (route.access == Access.USER && call.user == null) {
            return Reply.fail(SESSION_EXPIRED, "请先登录");
        }
        return route.handler.handle(call);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String readSeed() {
        try (InputStream in = BccServer.class.getResourceAsStream("seed.json")) {
            return readBody(in);
        } catch (IOException e) {
            throw new IllegalStateException("stub/server/seed.json not readable", e);
        }
    }
}
