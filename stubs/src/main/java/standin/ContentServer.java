// Stand-in for the app's content server (ads, configuration, dashboard), which cannot be had here.
//     java -cp stubs/target/phone-stubs-1.0.jar standin.ContentServer <dataDir> [port]     (port 8642 by default)
// Listens on 127.0.0.1 and logs each request to standard output.
//   GET  /clientid?...&tid=<terminal id>  <client-identifier> XML; each terminal id gets its own imsi, imei, cid
//   GET  /<path>                          the file <dataDir>/<path>; the query is ignored
//   POST /<path>                          the body is kept in <dataDir>/posted/<time>-<last path part>.txt
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ContentServer implements HttpHandler {
    private final File data;

    private ContentServer(File data) {
        this.data = data.getAbsoluteFile();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: ContentServer <dataDir> [port]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8642;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new ContentServer(new File(args[0])));
        server.start();
        System.out.println("content server on http://127.0.0.1:" + port + "/ serving "
                + new File(args[0]).getAbsolutePath());
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        int status = 200;
        String note = "";
        byte[] body;
        try {
            if (exchange.getRequestMethod().equals("POST")) {
                byte[] posted = readAll(exchange.getRequestBody());
                File folder = new File(data, "posted");
                folder.mkdirs();
                String name = path.substring(path.lastIndexOf('/') + 1);
                File kept = new File(folder, System.currentTimeMillis() + "-" + name + ".txt");
                Files.write(kept.toPath(), posted);
                note = " kept " + posted.length + " bytes in " + kept;
                body = "OK".getBytes(StandardCharsets.US_ASCII);
            } else if (path.equals("/clientid")) {
                String tid = parameter(query, "tid");
                if (tid == null) {
                    status = 400;
                    body = "no tid".getBytes(StandardCharsets.US_ASCII);
                } else {
                    String md5 = md5(tid);
                    StringBuilder digits = new StringBuilder();
                    for (char c : md5.toCharArray()) {
                        digits.append(Character.digit(c, 16) % 10);
                    }
                    String xml = "<client-identifier><imsi>510" + digits.substring(0, 12) + "</imsi><imei>"
                            + digits.substring(12, 27) + "</imei><cid>" + md5 + "</cid></client-identifier>";
                    body = xml.getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "text/xml");
                }
            } else {
                File file = new File(data, path).getCanonicalFile();
                if (file.isFile() && file.getPath().startsWith(data.getCanonicalPath() + File.separator)) {
                    body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", contentType(file.getName()));
                } else {
                    status = 404;
                    body = "not found".getBytes(StandardCharsets.US_ASCII);
                }
            }
        } catch (IOException | RuntimeException e) {
            status = 500;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " ("
                + body.length + " bytes)" + note);
    }

    private static String parameter(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".xml")) {
            return "text/xml; charset=utf-8";
        } else if (name.endsWith(".zip")) {
            return "application/zip";
        }
        return "text/plain; charset=utf-8";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
