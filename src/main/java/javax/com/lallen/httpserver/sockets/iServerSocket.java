/*
 * Abstracts a listening socket: accepting connections, reporting bound and closed state, and
 * closing.
 */
package javax.com.lallen.httpserver.sockets;

import java.io.IOException;
import java.net.Socket;

public interface iServerSocket {
    Socket accept() throws IOException;
    boolean isBound();
    void close() throws IOException;
    boolean isClosed();
}
