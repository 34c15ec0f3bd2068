/*
 * Starts the Server listening on port 5000, handing it a new, empty map to use.
 */
package javax.com.lallen.httpserver;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;

public class Main {

    public static void main(String[] args) throws IOException {
        new Server(new ServerSocket(5000), new HashMap<String, Object>()).start();
    }
}
