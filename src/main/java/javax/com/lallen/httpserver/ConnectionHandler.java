/*
 * Serves one HTTP exchange on an accepted socket. run reads and parses the request, lets Router
 * set the status, and writes the status line, headers and body through Writer and PageBuilder. It
 * then closes the socket, all on the calling thread.
 */
package javax.com.lallen.httpserver;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.Map;

public class ConnectionHandler {
    private Socket openSocket;

    private BufferedReader reader;

    public ConnectionHandler(Socket openSocket, Map<String,Object> cookie) throws IOException {
        this.openSocket = openSocket;
    }

    public void run() throws IOException {

        reader = new BufferedReader(new InputStreamReader(openSocket.getInputStream()));

        Map<String,Object> httpMessage = RequestParser.parseRequest(reader);

        Map<String, Object> response = Router.getResponseFor(httpMessage);

        DataOutputStream out = new DataOutputStream(openSocket.getOutputStream());

        Writer writer = new Writer();

        writer.write(response,out,new PageBuilder(new HeaderBuilder(),new BodyBuilder()));

        openSocket.close();

    }
}
