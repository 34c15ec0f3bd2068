/*
 * Blocks on one accept of the server's socket, reached through Server.getServerSocket, then prints
 * a message or the IOException's stack trace.
 */
package javax.com.lallen.httpserver;

import java.io.IOException;

class ServerClosure implements Runnable {
    final Server server;

    ServerClosure(Server server) {
        this.server = server;
    }

    @Override
    public void run() {
        try {
            Server.getServerSocket(server).accept();
            System.out.println("Accepted Connection");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
