/*
 * Each run call serves exactly one client, fetching the listening socket and handler from the
 * stored server at call time.
 */
package main.javax.com.lallen.httpserver;

import java.io.IOException;
import java.net.Socket;

// Accepts a single connection and hands it to the server's connection handler
class SocketServerClosure implements Runnable {

    final SocketServer socketServer;

    SocketServerClosure(SocketServer server) {
        this.socketServer = server;
    }

    public void run() {

        try {
            // Blocks the running thread until a client connects.
            Socket serviceSocket = SocketServer.getServerSocket(socketServer).accept();
            System.out.println("Accepted Connection");

            // The handler receives the accepted socket.
            SocketServer.getConnectionHandler(socketServer).serve(serviceSocket);

        } catch (IOException e) {
            // Failures from accepting or serving are printed, not rethrown, so run returns
            // normally.
            e.printStackTrace();
        }
    }
}
