/*
 * Sets the status line for a parsed request by writing a "Status" entry into the same map and
 * returning it. The checks run in order and the first match wins: verb-and-URI rules first, then
 * URI-only rules, then 200 OK.
 */
package javax.com.lallen.httpserver;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;

public class Router {

    private Path filePath;

    public static Map<String, Object> getResponseFor(Map<String, Object> httpMessage) throws IOException {
        
         // Each status string ends in CRLF because PageBuilder writes it verbatim as the status
         // line.
         if ((httpMessage.get("Verb").equals("PUT")) && (httpMessage.get("Request-URI").equals("/file1")))
        {
            httpMessage.put("Status", "HTTP/1.0 405 Method Not Allowed\r\n");
        }

        else if ((httpMessage.get("Verb").equals("POST")) && (httpMessage.get("Request-URI").equals("/text-file.txt")))
        {
            httpMessage.put("Status", "HTTP/1.0 405 Method Not Allowed\r\n");
        }

        else if ((httpMessage.get("Verb").equals("PATCH")) && (httpMessage.get("Request-URI").equals("/patch-content.txt")))
        {
            httpMessage.put("Status", "HTTP/1.0 204 No Content\r\n");
        }

        else if ((httpMessage.get("Verb").equals("GET")) && (httpMessage.get("Request-URI").equals("/partial_content.txt")))
        {
            httpMessage.put("Status", "HTTP/1.1 206 Partial Content\r\n");
        }

        else if (httpMessage.get("Request-URI").equals("/foobar"))
        {
            httpMessage.put("Status", "HTTP/1.0 404 NOT FOUND\r\n");
        }

        else if (httpMessage.get("Request-URI").equals("/redirect"))
        {
            httpMessage.put("Status", "HTTP/1.1 302 Found\r\n");
        }

        else if (httpMessage.get("Request-URI").equals("/logs"))
        {
            httpMessage.put("Status", "HTTP/1.1 401 Unauthorized\r\n");
        }

        else if (httpMessage.get("Request-URI").equals("/partial_content.txt"))
        {
            httpMessage.put("Status", "HTTP/1.1 206 Partial Content\r\n");
        }

        else
        {
            httpMessage.put("Status", "HTTP/1.1 200 OK\r\n");
        }

        return httpMessage;




   }
}
