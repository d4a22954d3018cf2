/*
 * Stand-in for the game's server (the oss, api and bi hosts): a small HTTP server on 127.0.0.1 that
 * answers the endpoints the project's client code calls, from its own state. The start command and
 * the tests start it and point the code's server setting (ServerEnvironment.SERVER_PROPERTY) at it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {

    /** What the server answers for one path. */
    public interface Route {
        /** Returns the answer to a request with this body (empty for a GET). */
        Answer answer(String method, String body) throws IOException;
    }

    /** A status, a content type and a body. */
    public static class Answer {
        final int status;
        final String contentType;
        final byte[] body;

        public Answer(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Answer json(String json) {
            return new Answer(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The app's version that version.json gives. */
    public static final String APP_VERSION_NAME = "2.8.2.280";
    public static final int APP_VERSION_CODE = 280;
    /** The version of the payment API that payment/version gives. */
    public static final String PAYMENT_API_VERSION = "2.0";

    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
    /** The routes of every path under a prefix, asked when no route of the path itself answers. */
    private final Map<String, PathRoute> pathRoutes = new ConcurrentHashMap<String, PathRoute>();
    private final List<String> requests = new ArrayList<String>();

    private GameServer() throws IOException {
        http = bind();
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        route("/version.json", new Route() {
            @Override
            public Answer answer(String method, String body) {
                return Answer.json("{\"versionName\":\"" + APP_VERSION_NAME + "\",\"versionCode\":" + APP_VERSION_CODE + "}");
            }
        });
        route("/payment/version", new Route() {
            @Override
            public Answer answer(String method, String body) {
                return Answer.json("{\"version\":\"" + PAYMENT_API_VERSION + "\"}");
            }
        });
        routeAndroidParts();
        paymentApi.mount(this);
        market.mount(this);
        servePack();
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static GameServer start() {
        try {
            GameServer server = new GameServer();
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("the game server stand-in cannot start", e);
        }
    }

    /** Its base URL, http://127.0.0.1:port, for every host that the code names. */
    public String getUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers requests to this path (the path of the URL, without the query). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The requests served so far, as "METHOD /path". */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        synchronized (requests) {
            requests.add(method + " " + path);
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Route route = routes.get(path);
        PathRoute pathRoute = null;
        for (Map.Entry<String, PathRoute> under : pathRoutes.entrySet()) {
            if (route == null && path.startsWith(under.getKey())) {
                pathRoute = under.getValue();
            }
        }
        Answer answer;
        try {
            answer = route != null ? route.answer(method, body) : pathRoute != null ? pathRoute.answer(path, method, body)
                    : new Answer(404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", answer.contentType);
        exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer.body);
        out.close();
    }

    // ---- [B5] The hosts that the Android parts name as constants: licence server, Slack, video data ----

    /** What the server answers for every path under a prefix; the answer may depend on the path. */
    public interface PathRoute {
        Answer answer(String path, String method, String body) throws IOException;
    }

    private final LicenseServer licenseServer = new LicenseServer();
    private final List<String> slackMessages = new ArrayList<String>();

    private void routeAndroidParts() {
        routeUnder(LicenseServer.PATH, licenseServer);
        // Slack's chat.postMessage: a form with token, channel, text, as_user and pretty
        route("/api/chat.postMessage", new Route() {
            @Override
            public Answer answer(String method, String body) throws IOException {
                // Only a form body is read. Slack also accepts a JSON body with a bearer token,
                // which this stub answers with no_text. The token is never checked here, while
                // Slack answers not_authed when none is given.
                Map<String, String> form = new ConcurrentHashMap<String, String>();
                for (String field : body.split("&")) {
                    String[] pair = field.split("=", 2);
                    if (pair.length == 2) {
                        form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
                    }
                }
                // A missing channel gives no_text here, where Slack answers channel_not_found. A
                // success carries only ok, without the channel, ts and message that Slack returns.
                if (form.get("channel") == null || form.get("text") == null) {
                    return Answer.json("{\"ok\":false,\"error\":\"no_text\"}");
                }
                synchronized (slackMessages) {
                    slackMessages.add(form.get("channel") + ": " + form.get("text"));
                }
                return Answer.json("{\"ok\":true}");
            }
        });
        // the video data (VideoUrlResolver): address templates of the videos' stream lists, ';' between them
        route("/video/v2.1/data/youku-1.1.txt", new Route() {
            @Override
            public Answer answer(String method, String body) {
                String template = getUrl() + "/video/streams/$VID.json?client_ip=$CLIENT_IP&client_ts=$CLIENT_TS";
                return new Answer(200, "text/plain; charset=utf-8", template.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** Answers every path under this prefix (which ends in '/'). */
    public void routeUnder(String prefix, PathRoute pathRoute) {
        pathRoutes.put(prefix, pathRoute);
    }

    /** Adds a video to the video data: its stream list names one mp4 segment. Returns that mp4's address. */
    public String addVideo(String vid) {
        final String mp4 = getUrl() + "/video/mp4/" + vid + ".mp4";
        route("/video/streams/" + vid + ".json", new Route() {
            @Override
            public Answer answer(String method, String body) {
                return Answer.json("{\"data\":{\"stream\":[{\"segs\":[{\"cdn_url\":\"" + mp4 + "\"}]}]}}");
            }
        });
        return mp4;
    }

    public LicenseServer getLicenseServer() {
        return licenseServer;
    }

    /** The Slack messages posted so far, as "channel: text". */
    public List<String> getSlackMessages() {
        synchronized (slackMessages) {
            return new ArrayList<String>(slackMessages);
        }
    }

    // ---- end of [B5] ----

    // ---- [B3] The payment API (users, logins, products, orders, CD-keys, QR tickets) ----

    private final PaymentApi paymentApi = new PaymentApi();

    public PaymentApi getPaymentApi() {
        return paymentApi;
    }

    // ---- end of [B3] ----

    // ---- [B4] The market (lists, pictures, promotion banners) and files served with Range ----

    private final Market market = new Market();
    private final Map<String, ServedFile> files = new ConcurrentHashMap<String, ServedFile>();

    public Market getMarket() {
        return market;
    }

    /**
     * Serves these bytes at this path (replacing what the path served before) with Content-Length,
     * Last-Modified, Range and If-Modified-Since; see ServedFile.
     */
    public synchronized ServedFile serveFile(String path, byte[] content) {
        ServedFile file = files.get(path);
        if (file == null) {
            file = new ServedFile(this);
            files.put(path, file);
            http.createContext(path, file);
        }
        return file.setContent(content);
    }

    /** Where the word pack's zip is: {ossUrl}/enpirate/v1.0/package/bundle-<version>.zip (GameConfig, BundleVersions). */
    public static final String PACK_PATH = "/enpirate/v1.0/package/bundle-1.4.9.zip";

    /** Serves the word pack's zip (WordPack), made when it is first asked for. */
    private void servePack() {
        ServedFile pack = new ServedFile(this).makeWith(new java.util.concurrent.Callable<byte[]>() {
            @Override
            public byte[] call() throws IOException {
                return WordPack.zip();
            }
        });
        files.put(PACK_PATH, pack);
        http.createContext(PACK_PATH, pack);
    }

    /** The port of the last server started in this run. */
    private static int lastPort;

    /**
     * Binds the port of the last server of this run while it is free, else a free one: the code keeps
     * some server addresses in static fields (MarketManager's lists and pictures, taken when the class
     * loads), which stay right from test to test only on the same port.
     */
    private static HttpServer bind() throws IOException {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0);
            lastPort = http.getAddress().getPort();
            return http;
        } catch (java.net.BindException e) {
            return HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
    }

    /** Counts a request that a handler of its own served. */
    void record(String request) {
        synchronized (requests) {
            requests.add(request);
        }
    }

    // ---- end of [B4] ----

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
