package melsadex;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

/**
 * Serves a folder of the test resources (src/test/resources/<folder>) on 127.0.0.1, on a free port.
 * "@PORT@" in a served .htm/.html page is replaced by the port. Missing pages give 404; a page
 * with a file <page>.302 beside it redirects to the address that file holds.
 * Every answer carries the header "Server: TestSite/1.0" and closes the connection; the paths asked
 * for are kept in hits. Request lines may end in LF alone, as web servers accept (the crawler sends
 * HTTP/1.0 with bare LF, which the JDK's HttpServer does not read).
 */
public class Site {

    public final ServerSocket server;
    public final int port;
    public final Vector hits = new Vector();

    public Site(final String folder) throws Exception {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        port = server.getLocalPort();
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    answer(folder, s);
                } catch (Exception e) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    private void answer(String folder, Socket s) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
        String[] req = in.readLine().split(" ");
        for (String h = in.readLine(); h != null && !h.equals(""); h = in.readLine());
        String path = req[1].replaceAll("[?#].*", "");
        hits.add(path);
        InputStream moved = Site.class.getResourceAsStream("/" + folder + path + ".302");
        if (moved != null) {
            s.getOutputStream().write(("HTTP/1.0 302 Found\r\nServer: TestSite/1.0\r\nLocation: " + new String(moved.readAllBytes()).trim()
                    + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            return;
        }
        InputStream page = Site.class.getResourceAsStream("/" + folder + (path.endsWith("/") ? path + "index.htm" : path));
        byte[] body = page == null ? "<html><body>Not found</body></html>".getBytes() : page.readAllBytes();
        if (page != null && (path.endsWith(".htm") || path.endsWith(".html") || path.endsWith("/"))) {
            body = new String(body, "ISO-8859-1").replace("@PORT@", String.valueOf(port)).getBytes("ISO-8859-1");
        }
        String head = "HTTP/1.0 " + (page == null ? "404 Not Found" : "200 OK") + "\r\nServer: TestSite/1.0\r\n"
                + "Content-Type: " + (path.endsWith(".pdf") ? "application/pdf" : "text/html") + "\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n";
        OutputStream out = s.getOutputStream();
        out.write(head.getBytes("ISO-8859-1"));
        if (!req[0].equals("HEAD")) out.write(body);
        out.flush();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port + path;
    }

    public void stop() {
        try {
            server.close();
        } catch (Exception e) {
        }
    }
}
