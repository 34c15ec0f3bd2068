package javax.com.lallen.httpserver;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.Map;
import org.junit.Test;

public class RequestParserTest {

    @Test
    public void rangeAndEtagAreTakenOnlyFromTheFirstHeaderLine() throws IOException {
        Map<String, Object> first = RequestParser.buildRequest(
                "GET /partial_content.txt HTTP/1.1\r\nRange: bytes=0-9\r\nHost: localhost\r\n\r\n");
        Map<String, Object> second = RequestParser.buildRequest(
                "GET /partial_content.txt HTTP/1.1\r\nHost: localhost\r\nRange: bytes=0-9\r\n\r\n");
        assertEquals("9", first.get("Range"));
        assertEquals(RequestParser.NOT_FOUND, second.get("Range"));

        first = RequestParser.buildRequest(
                "GET /patch-content.txt HTTP/1.1\r\nIf-Match: abc123\r\nHost: localhost\r\n\r\n");
        second = RequestParser.buildRequest(
                "GET /patch-content.txt HTTP/1.1\r\nHost: localhost\r\nIf-Match: abc123\r\n\r\n");
        assertEquals("abc123", first.get("Etag"));
        assertEquals(RequestParser.NOT_FOUND, second.get("Etag"));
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
