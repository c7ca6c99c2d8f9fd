/*
 * Stand-in for the game's own game server, which can't be had here. A small HTTP server on this
 * machine only (the loopback address), built on the JDK's com.sun.net.httpserver, that answers the
 * endpoints the client's tasks call (see ../shared/map/protocol.txt) from state kept in memory:
 * GameService holds the users, sessions, games, moves, chat messages and coins.
 *
 * Start it alone with
 *   java -cp <classes>:<gson jar> com.meldelix.standin.server.StandInServer [port]
 * Without a port it listens on the port of SERVICE_URL in src/main/res/raw/app.properties
 * (server.properties overriding it, as the client reads them), else 8787. Tests call start(0)
 * for a free port and point the "ServerUrl" setting at http://127.0.0.1:getPort(). New accounts
 * start with the coins of the system property standin.startingCoins (0 when unset). A Facebook
 * log-in (an access token) is the Facebook stand-in's user, read from the data file the system
 * property facebook.standin.file names (see com.facebook.StandInData); without it, 404.
 * What the real server tells the client is set by system properties: standin.minimumClientVersion
 * (the Client-Version header's lowest version, a forced upgrade when above the app's), standin.eulaId
 * (current_eula_id, terms to accept), standin.features (the users' enabled_client_features, comma
 * separated), standin.customDialog ("title|message", one message in the games list), and
 * standin.patchDir (the folder patcher/<asset dir>/<name> is served from: patcher.toc and files).
 */
package com.meldelix.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {

    static final int DEFAULT_PORT = 8787;

    private final HttpServer http;
    private final ExecutorService executor;
    private final GameService service = new GameService();
    /** Every request served, as "METHOD path?query body", in the order they came. */
    private final List<String> requests = new CopyOnWriteArrayList<String>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1 at the given port (0 picks a free one). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    /** The requests served so far (the server's access log). */
    public List<String> getRequests() {
        return requests;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : configuredPort();
        final StandInServer server = start(port);
        final CountDownLatch stopped = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            server.stop();
            stopped.countDown();
        }));
        System.out.println("Stand-in game server listening on " + server.getUrl());
        stopped.await();
    }

    /** The port of SERVICE_URL as the client reads it: app.properties, then server.properties. */
    public static int configuredPort() {
        Properties properties = new Properties();
        for (String name : new String[] {"app.properties", "server.properties"}) {
            File file = new File("src/main/res/raw", name);
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    properties.load(in);
                } catch (IOException e) {
                    // an unreadable file leaves the values read so far
                }
            }
        }
        String url = properties.getProperty("SERVICE_URL");
        if (url != null) {
            int port = URI.create(url.trim()).getPort();
            if (port > 0) {
                return port;
            }
        }
        return DEFAULT_PORT;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            requests.add(request.method + " " + exchange.getRequestURI() + " " + request.body);
            Response response = service.handle(request);
            byte[] body = response.data != null ? response.data
                : response.body == null ? new byte[0] : response.body.getBytes(StandardCharsets.UTF_8);
            if (response.contentType != null) {
                exchange.getResponseHeaders().set("Content-Type", response.contentType);
            }
            if (response.cookie != null) {
                exchange.getResponseHeaders().set("Set-Cookie", response.cookie);
            }
            // The lowest version code the server still serves, as the real server tells it (a forced upgrade).
            String minimumVersion = System.getProperty("standin.minimumClientVersion");
            if (minimumVersion != null && response.status / 100 == 2 && response.contentType != null
                && response.contentType.startsWith("application/json")) {
                exchange.getResponseHeaders().set("Client-Version", minimumVersion.trim() + ", 0, 0, 0");
            }
            exchange.sendResponseHeaders(response.status, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** One request: method, path without the leading slash, query and form parameters, body. */
    static final class Request {
        final String method;
        final String path;
        final Map<String, String> query;
        final Map<String, String> form;
        final String body;
        final String authorization;
        final String cookie;
        final String pollType;
        final String accessToken;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase();
            String rawPath = exchange.getRequestURI().getPath();
            while (rawPath.startsWith("/")) {
                rawPath = rawPath.substring(1);
            }
            while (rawPath.endsWith("/")) {
                rawPath = rawPath.substring(0, rawPath.length() - 1);
            }
            path = rawPath;
            query = parsePairs(exchange.getRequestURI().getRawQuery());
            body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                ? parsePairs(body) : new LinkedHashMap<String, String>();
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            cookie = exchange.getRequestHeaders().getFirst("Cookie");
            pollType = exchange.getRequestHeaders().getFirst("poll_type");
            accessToken = exchange.getRequestHeaders().getFirst("X-Access-Token");
        }

        private static String readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toString(StandardCharsets.UTF_8);
        }

        static Map<String, String> parsePairs(String encoded) {
            Map<String, String> pairs = new LinkedHashMap<String, String>();
            if (encoded == null || encoded.isEmpty()) {
                return pairs;
            }
            for (String pair : encoded.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int equals = pair.indexOf('=');
                String key = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                pairs.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return pairs;
        }
    }

    static final class Response {
        final int status;
        final String body;
        final String contentType;
        String cookie;
        /** A file's bytes, sent instead of body when set. */
        byte[] data;

        Response(int status, String body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Response json(int status, Object json) {
            return new Response(status, json.toString(), "application/json; charset=utf-8");
        }

        static Response html(String html) {
            return new Response(200, html, "text/html; charset=utf-8");
        }

        static Response bytes(byte[] data) {
            Response response = new Response(200, null, "application/octet-stream");
            response.data = data;
            return response;
        }
    }
}
