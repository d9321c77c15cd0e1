/*
 * Stand-in for the three outside hosts the app talks to, which can't be had here: the company's
 * sync server, its exporter and the public CNPJ service. It listens on 127.0.0.1, port 80 (http)
 * and 443 (https, with the certificate in the key store named by -Dstandin.keystore); the JVM
 * setting -Djdk.net.hosts.file=stubs/hosts maps the app's host names to this machine, so no URL in
 * the code changes.
 *   GET  /android/<ident>/<File>.xml  -> the file <data>/android/<ident>/<File>.xml
 *   GET  /v1/cnpj/<digits>            -> the JSON in <data>/v1/cnpj/<digits>.json, or an error JSON
 *   POST /android/<ident>/<Name>.php  -> appends the form, one line each, to
 *                                        <data>/android/<ident>/<Name>.txt and answers 1; 0 when the
 *                                        request has no form
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer implements HttpHandler {

    private static final char[] PASSWORD = "standin".toCharArray();

    private final File data;
    private HttpServer http;
    private HttpsServer https;

    public StandInServer(File data) {
        this.data = data;
    }

    public StandInServer start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this);
        http.start();

        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(factory.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this);
        https.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        byte[] answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (form.isEmpty()) {
                answer = "0".getBytes(StandardCharsets.UTF_8);
            } else {
                File record = new File(data, path.replaceAll("\\.php$", ".txt"));
                record.getParentFile().mkdirs();
                try (Writer out = new FileWriter(record, true)) {
                    out.write(form + "\n");
                }
                answer = "1".getBytes(StandardCharsets.UTF_8);
            }
        } else {
            File file = new File(data, path.startsWith("/v1/cnpj/") ? path + ".json" : path);
            if (file.isFile()) {
                answer = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                answer = "{\"status\":\"ERROR\",\"message\":\"Não encontrado\"}".getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in on its own: java standin.StandInServer <data folder> */
    public static void main(String[] args) throws Exception {
        new StandInServer(new File(args[0])).start();
    }
}
