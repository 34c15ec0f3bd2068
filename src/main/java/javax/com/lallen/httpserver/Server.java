/*
 * Runs a single-threaded accept loop, handing each connection to a ConnectionHandler with the
 * shared cookie map. Each connection is fully served before the next accept. The loop ends only
 * when the server socket has been closed elsewhere.
 */
package javax.com.lallen.httpserver;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

public class Server {

    private final ServerSocket serverSocket;
    private final Map<String, Object> cookie;
    public Server(ServerSocket serverSocket,Map<String,Object> cookie) throws IOException {
        this.serverSocket = serverSocket;
        this.cookie =cookie;
    }

    // Gives ServerClosure access to the private server socket.
    static ServerSocket getServerSocket(Server server) {
        return server.serverSocket;
    }

    public void start() throws IOException{

        System.out.println("Starting the server");
        while(!serverSocket.isClosed()) {
            Socket openSocket = serverSocket.accept();

            ConnectionHandler connectionHandler = new ConnectionHandler(openSocket,cookie);

            connectionHandler.run();

        }

        serverSocket.close();

        System.out.println("Closed connection");
    }

}
