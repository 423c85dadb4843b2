package melsadex.common.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens a socket, waiting at most a given time for the connection.
 */
public class TimedSocket {

    /**
     * @param String host   The remote host
     * @param int port      The remote port
     * @param int delay     Milliseconds to wait for the connection
     * @return Socket       The connected socket
     * @throws InterruptedIOException when the time runs out
     */
    public static Socket getSocket(String host, int port, int delay) throws InterruptedIOException, IOException {
        Socket s = new Socket();
        s.connect(new InetSocketAddress(host, port), delay);
        return s;
    }
}
