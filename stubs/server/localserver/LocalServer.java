// Stand-in for the bank's servers (not to be had here): a small HTTP server on this machine that the
// tests and the start command run. The program is pointed at it by the JVM's proxy setting
// (http(s).proxyHost/Port, set by start()): every request for a named host comes here, plain or
// through a CONNECT tunnel answered with TLS under the stand-in's certificate (stubs/server/standin.p12,
// signed by the CA in stubs/server/standin-trust.p12, which the build writes into assets/trustedcas.bks). Each part
// registers the requests it serves in Routes; the data the routes keep lives in `store`.
package localserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class LocalServer implements Closeable {

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** A request as the server received it. */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final Map<String, String> headers;
        public final String body;
        public final List<String> groups = new ArrayList<>();

        Request(String method, String host, String path, Map<String, String> query, Map<String, String> form,
                Map<String, String> headers, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.form = form;
            this.headers = headers;
            this.body = body;
        }

        /** A parameter from the form body, else from the query string. */
        public String param(String name) {
            String value = form.get(name);
            return value != null ? value : query.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final String body;

        public Response(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String body) {
            return json(200, body);
        }

        public static Response json(int status, String body) {
            return new Response(status, "application/json; charset=utf-8", body);
        }

        public static Response text(int status, String body) {
            return new Response(status, "text/plain; charset=utf-8", body);
        }
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private static final String PASSWORD = "standin";

    /** The data the routes keep between requests. */
    public final Map<String, Object> store = new ConcurrentHashMap<>();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final List<Request> received = new CopyOnWriteArrayList<>();
    private final ServerSocket socket;
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "local-server");
        t.setDaemon(true);
        return t;
    });
    private final SSLContext tls;

    private LocalServer() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        try (InputStream in = LocalServer.class.getResourceAsStream("/standin.p12")) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IOException("stand-in certificate", e);
        }
    }

    /**
     * Starts a server on a free port of this machine with every part's routes, and points the JVM's
     * HTTP and HTTPS proxy setting at it.
     */
    public static LocalServer start() throws IOException {
        LocalServer local = new LocalServer();
        Thread acceptor = new Thread(local::accept, "local-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(local.port()));
        }
        Routes.registerAll(local);
        return local;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** Serves requests whose method matches (null: any) and whose whole path matches pathRegex. */
    public LocalServer route(String method, String pathRegex, Handler handler) {
        routes.add(0, new Route(method, Pattern.compile(pathRegex), handler));
        return this;
    }

    /** The requests received so far, oldest first. */
    public List<Request> requests() {
        return Collections.unmodifiableList(new ArrayList<>(received));
    }

    @Override
    public void close() {
        for (String scheme : new String[] {"http", "https"}) {
            System.clearProperty(scheme + ".proxyHost");
            System.clearProperty(scheme + ".proxyPort");
        }
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing
        }
        workers.shutdownNow();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                workers.execute(() -> connection(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void connection(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = readHeaders(in);
            if ("CONNECT".equalsIgnoreCase(line[0])) {
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = line[1].split(":")[0];
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), false);
                secure.setUseClientMode(false);
                secure.startHandshake();
                try (SSLSocket t = secure) {
                    InputStream tin = new BufferedInputStream(t.getInputStream());
                    String[] inner = readLine(tin).split(" ");
                    exchange(inner, readHeaders(tin), tin, t.getOutputStream());
                }
            } else {
                exchange(line, headers, in, s.getOutputStream());
            }
        } catch (Exception ignored) {
            // the client went away
        }
    }

    private void exchange(String[] line, Map<String, String> headers, InputStream in, OutputStream out)
            throws IOException {
        byte[] raw = readBody(in, headers);
        if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
            raw = readAll(new GZIPInputStream(new java.io.ByteArrayInputStream(raw)));
        }
        String body = new String(raw, StandardCharsets.UTF_8);
        URI uri = URI.create(line[1].replaceFirst("^//+", "/")); // a path may start with "//" (base URL ending in "/")
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(headers.get("host")).split(":")[0];
        String path = uri.getRawPath();
        String contentType = headers.getOrDefault("content-type", "");
        Map<String, String> form = contentType.startsWith("application/x-www-form-urlencoded")
                ? decode(body) : new LinkedHashMap<>();
        Request request = new Request(line[0], host, path, decode(uri.getRawQuery()), form, headers, body);
        received.add(request);
        Response response = Response.text(404, "no route for " + line[0] + " " + host + path);
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if ((route.method == null || route.method.equalsIgnoreCase(line[0])) && m.matches()) {
                for (int i = 1; i <= m.groupCount(); i++) {
                    request.groups.add(m.group(i));
                }
                try {
                    response = route.handler.handle(request);
                } catch (Exception e) {
                    response = Response.json(500, "{\"erroServico\":{\"mensagem\":\"" + e.getMessage() + "\"}}");
                }
                break;
            }
        }
        byte[] bytes = response.body == null ? new byte[0] : response.body.getBytes(StandardCharsets.UTF_8);
        String head = "HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\n"
                + "Content-Type: " + response.contentType + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') {
                line.write(c);
            }
        }
        return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
            int colon = h.indexOf(':');
            if (colon > 0) {
                headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size = Integer.parseInt(readLine(in).trim().split(";")[0], 16); size > 0;
                    size = Integer.parseInt(readLine(in).trim().split(";")[0], 16)) {
                body.write(readExactly(in, size));
                readLine(in);
            }
            readLine(in);
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : readExactly(in, Integer.parseInt(length));
    }

    private static byte[] readExactly(InputStream in, int size) throws IOException {
        byte[] data = new byte[size];
        int read = 0;
        while (read < size) {
            int n = in.read(data, read, size - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return data;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static Map<String, String> decode(String encoded) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            values.put(key, value);
        }
        return values;
    }
}
