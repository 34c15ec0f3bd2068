/*
 * Checks how RequestParser.buildRequest turns a raw request string into a map of parts. Range and
 * If-Match values are read only when they sit on the first header line. A body is stored under
 * Data for "data=fatcat" but not for "something".
 */
package javax.com.lallen.httpserver;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Map;
import org.junit.Test;

public class RequestParserTest {

    /**
     * Wraps the header lines between a GET request line and the blank line that ends the head,
     * then reads one key from the parsed map; the first header given becomes the line right after
     * the request line.
     */
    private static Object parsed(String headerLines, String key) throws IOException {
        return RequestParser.buildRequest("GET /partial_content.txt HTTP/1.1\r\n" + headerLines + "\r\n\r\n").get(key);
    }

    @Test
    public void rangeAndEtagAreTakenOnlyFromTheFirstHeaderLine() throws IOException {
        assertEquals("0-9", parsed("Range: bytes=0-9\r\nHost: localhost", "Range"));
        // The same header moved to the second line is no longer seen, so the key maps to
        // NOT_FOUND.
        assertEquals(RequestParser.NOT_FOUND, parsed("Host: localhost\r\nRange: bytes=0-9", "Range"));
        // The If-Match value is stored under the key Etag, not under its header name.
        assertEquals("abc123", parsed("If-Match: abc123\r\nHost: localhost", "Etag"));
        assertEquals(RequestParser.NOT_FOUND, parsed("Host: localhost\r\nIf-Match: abc123", "Etag"));
    }

    @Test
    public void bodyIsKeptAsDataOnlyWhenItHoldsData() throws IOException {
        Map<String, Object> withData = RequestParser.buildRequest(
                "POST /form HTTP/1.1\r\nHost: localhost\r\nContent-Length: 11\r\n\r\ndata=fatcat");
        Map<String, Object> without = RequestParser.buildRequest(
                "POST /form HTTP/1.1\r\nHost: localhost\r\nContent-Length: 9\r\n\r\nsomething");
        assertEquals("data=fatcat", withData.get("Data"));
        assertEquals(RequestParser.NOT_FOUND, without.get("Data"));
    }
}
