package melsadex;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves a folder of the test resources (src/test/resources/<folder>) on 127.0.0.1, on a free port.
 * "@PORT@" in a served .htm/.html page is replaced by the port. Missing pages give 404.
 */
public class Site {

    public final HttpServer server;
    public final int port;

    public Site(final String folder) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        port = server.getAddress().getPort();
        server.createContext("/", (HttpExchange x) -> {
            String path = x.getRequestURI().getPath();
            InputStream in = Site.class.getResourceAsStream("/" + folder + (path.endsWith("/") ? path + "index.htm" : path));
            byte[] body = in == null ? "<html><body>Not found</body></html>".getBytes() : in.readAllBytes();
            if (in != null && (path.endsWith(".htm") || path.endsWith(".html") || path.endsWith("/"))) {
                body = new String(body, "ISO-8859-1").replace("@PORT@", String.valueOf(port)).getBytes("ISO-8859-1");
            }
            x.getResponseHeaders().set("Content-Type", path.endsWith(".pdf") ? "application/pdf" : "text/html");
            x.sendResponseHeaders(in == null ? 404 : 200, body.length);
            OutputStream out = x.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    public void stop() {
        server.stop(0);
    }
}
