/*
 * Declares the socket operations a server loop needs: accepting a connection, checking open or
 * closed state, getting both streams and closing.
 */
package javax.com.lallen.httpserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface HttpServerSocket {


    void accept() throws IOException;

    boolean isOpen() throws IOException;

    InputStream getInputStream() throws IOException;

    OutputStream getOutputStream() throws IOException;

    void close() throws IOException;

    boolean isClosed() throws IOException;
}
