/*
 * Stand-in for the app's web host vault-mail.example: the passcode recovery mail service (mails
 * are recorded in an outbox file instead of being sent), the theme-app list JSON and the files
 * beside it (the list's icons) under /theme/.
 * Runs in-process (ensureStarted) or alone: java stubs/host/standin/VaultServerStandIn.java
 * System properties: vault.server.port (80), vault.outbox (target/outbox.txt),
 * vault.themes (stubs/host/app_theme.json).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class VaultServerStandIn {

    static final String MAIL_PATH = "/email/index.php/email/send_email";
    static final String THEME_PATH = "/theme/app_theme.json";
    static final String THEME_FILES = "/theme/";

    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("vault-mail.example stand-in on port " + server.getAddress().getPort()
                + ", outbox " + outbox().getAbsolutePath());
    }

    /**
     * Starts the server once per JVM. It serves from a daemon thread, so it never keeps the
     * JVM of a test or the start runner alive.
     */
    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        final IOException[] failure = new IOException[1];
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    start();
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new UncheckedIOException(failure[0]);
        }
    }

    public static File outbox() {
        return new File(System.getProperty("vault.outbox", "target/outbox.txt"));
    }

    private static void start() throws IOException {
        int port = Integer.parseInt(System.getProperty("vault.server.port", "80"));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String method = exchange.getRequestMethod();
                File themes = new File(System.getProperty("vault.themes", "stubs/host/app_theme.json"));
                if (MAIL_PATH.equals(path) && "POST".equals(method)) {
                    sendMail(exchange);
                } else if (THEME_PATH.equals(path) && "GET".equals(method)) {
                    answer(exchange, 200, "application/json", Files.readAllBytes(themes.toPath()));
                } else if (path.startsWith(THEME_FILES) && "GET".equals(method)
                        && themeFile(themes, path).isFile()) {
                    File file = themeFile(themes, path);
                    answer(exchange, 200, URLConnection.guessContentTypeFromName(file.getName()),
                            Files.readAllBytes(file.toPath()));
                } else {
                    answer(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        s.start();
        server = s;
    }

    /** A file named under /theme/, from the folder that holds the theme list (no subfolders). */
    private static File themeFile(File themes, String path) {
        String name = path.substring(THEME_FILES.length());
        return new File(themes.getAbsoluteFile().getParentFile(), name.contains("/") ? "" : name);
    }

    /** Records the recovery mail (recipient and passcode) in the outbox file. */
    private static void sendMail(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(readBody(exchange.getRequestBody()));
        String email = form.get("email");
        if (email == null || email.isEmpty()) {
            answer(exchange, 400, "text/plain", "Missing email".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String password = form.containsKey("password") ? form.get("password") : "";
        synchronized (VaultServerStandIn.class) {
            File file = outbox();
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                out.write("To: " + email + "\nSubject: Your passcode\nYour passcode is " + password + "\n----\n");
            }
        }
        answer(exchange, 200, "text/plain", "Mail sent".getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseForm(String body) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
