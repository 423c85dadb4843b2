/*
 * Stand-in for the outside whois servers that WhoisParser asks: whois.internic.net:43 and the
 * registrar's server named on its answer's "Whois Server:" line. Runs map both names to
 * 127.0.0.1 in the hosts file given with -Djdk.net.hosts.file, and this server answers for both.
 * Whois protocol over TCP: reads the query line, writes the record kept under that query in its
 * records file (records.txt beside this file), or "No match for ...", then closes.
 * Start: java whois.WhoisServer <records file> [port, 43 by default], or in-process
 * new WhoisServer(file, 43).start() ... close().
 */
package whois;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;

public class WhoisServer extends Thread {

    private ServerSocket server;
    /** query (lower case) -> answer text */
    private Hashtable records = new Hashtable();

    /**
     * Reads the records file: a line "[query]" starts the answer to that query (the registry is
     * asked "=domain", the registrar "domain"); lines starting with '#' are comments.
     */
    public WhoisServer(File file, int port) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(file));
        String line, query = null;
        StringBuffer text = new StringBuffer();
        while ((line = in.readLine()) != null) {
            if (line.startsWith("#"))
                continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                if (query != null)
                    records.put(query, text.toString());
                query = line.substring(1, line.length() - 1).trim().toLowerCase();
                text = new StringBuffer();
            } else
                text.append(line + "\r\n");
        }
        if (query != null)
            records.put(query, text.toString());
        in.close();
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        setDaemon(true);
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                String query = new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
                query = query == null ? "" : query.trim();
                String answer = (String) records.get(query.toLowerCase());
                if (answer == null)
                    answer = "No match for \"" + query.substring(query.startsWith("=") ? 1 : 0).toUpperCase() + "\".\r\n";
                PrintStream out = new PrintStream(s.getOutputStream());
                out.print(answer);
                out.flush();
                s.close();
            } catch (IOException e) {
            }
        }
    }

    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws IOException {
        new WhoisServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 43).run();
    }
}
