/*
 * Runs end-to-end checks against a live Server started once for the whole class. Each send opens a
 * new connection, writes raw HTTP text, and reads until the server closes the socket. Helpers
 * split the reply at its first blank line into head and body. Bodies are compared as bytes against
 * files in the public folder. All tests share one server and the map it was given, so the PATCH
 * test depends on its own order of calls.
 */
package javax.com.lallen.httpserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.locks.LockSupport;
import org.junit.BeforeClass;
import org.junit.Test;

// Each test sends raw requests, one after another, to one server started as Main starts it.
public class ServerTest {
    /**
     * Set by startServer before any test runs; every send connects to it.
     */
    private static int port;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, so the tests do not clash with the fixed 5000
        // that Main uses.
        ServerSocket serverSocket = new ServerSocket(0);
        port = serverSocket.getLocalPort();
        Server server = new Server(serverSocket, new HashMap<String, Object>());
        Thread thread = new Thread(() -> {
            try {
                server.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        // A daemon thread that is still inside start does not keep the JVM running once the tests
        // end.
        thread.setDaemon(true);
        thread.start();
    }

    // Each part of the request goes in its own write, a moment after the one before.
    private static byte[] send(String... parts) throws IOException {
        // The socket is closed after the reply is read. The 5 s read timeout turns a server that
        // never closes its side into a SocketTimeoutException rather than a hang.
        try (Socket socket = new Socket("localhost", port)) {
            socket.setSoTimeout(5000);
            for (int index = 0; index < parts.length; index++) {
                // The first part goes out at once, and each later part waits about 300 ms
                // (300_000_000 ns). This lets a head and its body reach the server as separate
                // writes.
                LockSupport.parkNanos(index == 0 ? 0 : 300_000_000L);
                socket.getOutputStream().write(parts[index].getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            InputStream in = socket.getInputStream();
            byte[] buffer = new byte[4096];
            // Reads to end of stream, so the reply is complete only once the server closes the
            // connection.
            for (int read; (read = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, read);
            }
            return response.toByteArray();
        }
    }

    private static String head(byte[] response) {
        // ISO-8859-1 maps each byte to one char, so indexes in this string match offsets in the
        // raw bytes.
        String text = new String(response, StandardCharsets.ISO_8859_1);
        // Keeps the head through the CRLF of its last header line. For "HTTP/1.1 200
        // OK\r\n\r\nhi", the blank line is found at 15, so the head is the first 17 chars.
        return text.substring(0, text.indexOf("\r\n\r\n") + 2);
    }

    private static byte[] body(byte[] response) {
        // Skips the head plus the blank line's CRLF; in that example the body starts at byte 19.
        return Arrays.copyOfRange(response, head(response).length() + 2, response.length);
    }

    private static String bodyText(byte[] response) {
        return new String(body(response), StandardCharsets.UTF_8);
    }

    private static byte[] publicFile(String name) throws IOException {
        // The path resolves against the working directory, so the public folder must sit there.
        return Files.readAllBytes(Paths.get("public", name));
    }

    private static String get(String path, String firstHeader) {
        // The chosen header goes right after the request line, the only place RequestParser reads
        // Range and If-Match from, with Host second.
        return "GET " + path + " HTTP/1.1\r\n" + firstHeader + "\r\nHost: localhost\r\n\r\n";
    }

    @Test
    public void rootAndUnknownPathsGiveThePageOfLinks() throws IOException {
        byte[] root = send(get("/", "Accept: */*"));
        String links = bodyText(root);
        assertTrue(head(root).startsWith("HTTP/1.1 200 OK\r\n"));
        for (String name : new String[] {"file1", "file2", "image.gif", "image.jpeg", "image.png",
                "partial_content.txt", "patch-content.txt", "text-file.txt"}) {
            assertTrue(name, links.contains("<a href=\"/" + name + "\">" + name + "</a>"));
        }
        assertEquals(links, bodyText(send(get("/unknown", "Accept: */*"))));
    }

    @Test
    public void getOfAFileGivesItsBytes() throws IOException {
        assertArrayEquals(publicFile("image.png"), body(send(get("/image.png", "Accept: */*"))));
    }

    @Test
    public void putFile1AndPostTextFileAreNotAllowed() throws IOException {
        String put = "PUT /file1 HTTP/1.1\r\nHost: localhost\r\nContent-Length: 1\r\n\r\nx";
        String post = "POST /text-file.txt HTTP/1.1\r\nHost: localhost\r\nContent-Length: 1\r\n\r\nx";
        // The 405 status line uses HTTP/1.0 while success lines use HTTP/1.1, so each check
        // matches the exact version text.
        assertTrue(head(send(put)).startsWith("HTTP/1.0 405 Method Not Allowed\r\n"));
        assertTrue(head(send(post)).startsWith("HTTP/1.0 405 Method Not Allowed\r\n"));
    }

    @Test
    public void rangeGivesPartialContentWithBothEndsIncluded() throws IOException {
        byte[] file = publicFile("partial_content.txt");
        byte[] response = send(get("/partial_content.txt", "Range: bytes=0-4"));
        assertTrue(head(response).startsWith("HTTP/1.1 206 Partial Content\r\n"));
        // bytes=0-4 returns five bytes because both ends count; bytes=-6 gives the last six, and
        // bytes=4- runs from index 4 to the end.
        assertArrayEquals(Arrays.copyOf(file, 5), body(response));
        assertArrayEquals(Arrays.copyOfRange(file, file.length - 6, file.length),
                body(send(get("/partial_content.txt", "Range: bytes=-6"))));
        assertArrayEquals(Arrays.copyOfRange(file, 4, file.length),
                body(send(get("/partial_content.txt", "Range: bytes=4-"))));
        // An end past the file, such as 1000, gives back the whole file, the same as sending no
        // Range at all.
        assertArrayEquals(file, body(send(get("/partial_content.txt", "Range: bytes=0-1000"))));
        assertArrayEquals(file, body(send(get("/partial_content.txt", "Accept: */*"))));
    }

    @Test
    public void patchThenGetByEtagGivesPatchedElseDefaultContent() throws IOException {
        // Both the PATCH and the later GET carry BodyBuilder.PATCHED_ETAG on their first header
        // line.
        String etag = "If-Match: " + BodyBuilder.PATCHED_ETAG;
        String patch = "PATCH /patch-content.txt HTTP/1.1\r\n" + etag
                + "\r\nHost: localhost\r\nContent-Length: 15\r\n\r\npatched content";
        assertTrue(head(send(patch)).startsWith("HTTP/1.0 204 No Content\r\n"));
        // This GET sees the patched text only because the PATCH above already ran against the same
        // server; a GET without the tag gets the same bytes as the file on disk.
        assertEquals("patched content", bodyText(send(get("/patch-content.txt", etag))));
        assertArrayEquals(publicFile("patch-content.txt"),
                body(send(get("/patch-content.txt", "Accept: */*"))));
    }

    @Test
    public void parametersAreDecodedOneALine() throws IOException {
        // %20, %3C, %26 and %3E decode to space, <, & and >. Each name = value pair goes on its
        // own line, joined by CRLF, with no trailing CRLF.
        byte[] response = send(get("/parameters?variable_1=a%20%3C%26%3E&variable_2=stuff", "Accept: */*"));
        assertEquals("variable_1 = a <&>\r\nvariable_2 = stuff", bodyText(response));
        // The query is split on raw & before decoding, so b%26c stays one value and becomes b&c.
        assertEquals("variable_1 = a\r\nvariable_2 = b&c",
                bodyText(send(get("/parameters?variable_1=a&variable_2=b%26c", "Accept: */*"))));
        assertEquals("variable_1 = stuff", bodyText(send(get("/parameters?variable_1=stuff", "Accept: */*"))));
    }

    @Test
    public void logsRequireAuthentication() throws IOException {
        assertTrue(head(send(get("/logs", "Accept: */*"))).startsWith("HTTP/1.1 401 Unauthorized\r\n"));
    }

    @Test
    public void redirectIsFoundAtTheLocation() throws IOException {
        String head = head(send(get("/redirect", "Accept: */*")));
        assertTrue(head.startsWith("HTTP/1.1 302 Found\r\n"));
        // The Location names port 5000, the port Main uses, not the random port this server
        // listens on.
        assertTrue(head.contains("\r\nLocation: http://localhost:5000/\r\n"));
    }

    @Test
    public void foobarIsNotFound() throws IOException {
        // The 404 line uses HTTP/1.0 and an upper-case reason phrase.
        assertTrue(head(send(get("/foobar", "Accept: */*"))).startsWith("HTTP/1.0 404 NOT FOUND\r\n"));
    }

    @Test
    public void formSendsBackABodyHoldingDataElseThePageOfLinks() throws IOException {
        String post = "POST /form HTTP/1.1\r\nHost: localhost\r\nContent-Length: 11\r\n\r\ndata=fatcat";
        String put = "PUT /form HTTP/1.1\r\nHost: localhost\r\nContent-Length: 9\r\n\r\nsomething";
        assertEquals("data=fatcat", bodyText(send(post)));
        // The same POST, sent with its head and body in two writes, must still echo the body.
        assertEquals("data=fatcat", bodyText(send(post.substring(0, post.indexOf("data")), "data=fatcat")));
        // A PUT whose body holds no data gets BodyBuilder's page of links instead of its own body.
        assertEquals(new String(new BodyBuilder().getBodyLinks(), StandardCharsets.UTF_8), bodyText(send(put)));
    }

    @Test
    public void answersCarryTheAllowHeader() throws IOException {
        String head = head(send("OPTIONS /method_options HTTP/1.1\r\nHost: localhost\r\n\r\n"));
        // The methods are listed in this order, separated by commas with no spaces.
        assertTrue(head.contains("\r\nAllow: GET,HEAD,POST,OPTIONS,PUT\r\n"));
    }
}
