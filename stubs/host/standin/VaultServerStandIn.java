/*
 * Stand-in for the app's web host vault-mail.example: the passcode recovery mail service (mails
 * are recorded in an outbox file instead of being sent), the theme-app list JSON and the files
 * beside it (the list's icons) under /theme/.
 * Runs in-process (ensureStarted) or alone: java stubs/host/standin/VaultServerStandIn.java
 * It answers over HTTP and HTTPS alike, except that the mail service takes the passcode over
 * HTTPS only; HTTPS uses the self-signed certificate for vault-mail.example in
 * stubs/host/vault-server.p12 (password "standin"; the tests trust it).
 * System properties: vault.server.port (80), vault.server.tlsport (443), vault.outbox
 * (target/outbox.txt), vault.themes (stubs/host/app_theme.json), vault.server.keystore
 * (stubs/host/vault-server.p12).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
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
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VaultServerStandIn {

    static final String MAIL_PATH = "/email/index.php/email/send_email";
    static final String THEME_PATH = "/theme/app_theme.json";
    static final String THEME_FILES = "/theme/";

    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("vault-mail.example stand-in on port " + server.getAddress().getPort()
                + " (HTTPS on " + System.getProperty("vault.server.tlsport", "443") + "), outbox "
                + outbox().getAbsolutePath());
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
        int tlsPort = Integer.parseInt(System.getProperty("vault.server.tlsport", "443"));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpsServer tls = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort), 0);
        tls.setHttpsConfigurator(new HttpsConfigurator(serverTls()));
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String method = exchange.getRequestMethod();
                File themes = new File(System.getProperty("vault.themes", "stubs/host/app_theme.json"));
                if (MAIL_PATH.equals(path) && "POST".equals(method) && !(exchange instanceof HttpsExchange)) {
                    // The passcode is taken over HTTPS only.
                    answer(exchange, 403, "text/plain", "HTTPS required".getBytes(StandardCharsets.UTF_8));
                } else if (MAIL_PATH.equals(path) && "POST".equals(method)) {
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
        };
        s.createContext("/", handler);
        tls.createContext("/", handler);
        s.start();
        tls.start();
        server = s;
    }

    /** TLS with the stand-in's own key and certificate from its keystore. */
    private static SSLContext serverTls() throws IOException {
        char[] password = "standin".toCharArray();
        File file = new File(System.getProperty("vault.server.keystore", "stubs/host/vault-server.p12"));
        try (InputStream in = new FileInputStream(file)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException("unusable keystore " + file, e);
        }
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
