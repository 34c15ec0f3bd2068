/*
 * Writes a response in two steps. buildHeader emits the status line, the Allow and Location
 * headers and the blank line. buildBody then picks a body source from the request URI and writes
 * its bytes, and Writer calls the two in that order. The remaining public methods delegate to the
 * wrapped BodyBuilder.
 */
package javax.com.lallen.httpserver;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

public class PageBuilder {

    private final BodyBuilder bodyBuilder;
    private final HeaderBuilder headBuilder;

    public PageBuilder(HeaderBuilder headBuilder, BodyBuilder bodyBuilder)
    {
        this.bodyBuilder = bodyBuilder;
        this.headBuilder = headBuilder;
    }

    /**
     * The same Allow and Location headers go out with every status, including 404 and 401.
     */
    public void buildHeader(OutputStream out, String status) throws IOException
    {
        out.write(headBuilder.statusLine(status));
        out.write(headBuilder.convertAllow());
        out.write(headBuilder.convertLocation());
        out.write(headBuilder.blankLine());

    }

    public void buildBody(OutputStream out, Map<String, Object> response) throws IOException {

        // String.valueOf turns a missing key into the text "null", so absent entries compare as
        // ordinary strings instead of throwing.
        String range = String.valueOf(response.get("Range"));
        String etag = String.valueOf(response.get("Etag"));
        String data = String.valueOf(response.get("Data"));
        String requestURI = String.valueOf(response.get("Request-URI"));

        // Only the URI decides the body, not the verb or the status. The first matching branch
        // wins, and the URI still includes any query string.
        if (requestURI.equals("/patch-content.txt"))
        {
            byte[] body = bodyBuilder.handlePatch(requestURI,etag);
            out.write(body);
            out.flush();
        }
        else if (requestURI.equals("/form"))

        {
            byte[] body = bodyBuilder.handleForm(data);
            out.write(body);
            out.flush();
            System.out.println("==========");

        }

        else if (Arrays.asList("/file1", "/file2", "/image.jpeg", "/image.png", "/image.gif", "/text-file.txt").contains(requestURI)) {
            byte[] body = BodyBuilder.getBody(requestURI);
            out.write(body);
            out.flush();
        }
        else if (requestURI.equals("/partial_content.txt"))
        {
            byte[] body = bodyBuilder.handleRange(requestURI, range);
            out.write(body);
            out.flush();
        }
        else if (requestURI.equals("/logs"))
        {
            byte[] body = bodyBuilder.getLogs();
            out.write(body);
            out.flush();
        }

        else if(requestURI.contains("/parameters"))
        {

            byte[] body = bodyBuilder.decodeParams(requestURI);
            out.write(body);
            out.flush();
        }


        else
        {
            byte[] body = bodyBuilder.getBodyLinks();
            out.write(body);
            out.flush();
        }
    }

    public byte[] getBodyLinks() throws IOException {
        return bodyBuilder.getBodyLinks();
    }

    public byte[] getBody(String requestURI) throws IOException
    {
        return BodyBuilder.getBody(requestURI);
    }

    public byte[] getLogs() throws IOException
    {
        return bodyBuilder.getLogs();
    }

    public byte[] decodeParams(String requestURI) throws IOException
    {
        return bodyBuilder.decodeParams(requestURI);
    }

    public byte[] handleRange(String requestURI, String range) throws IOException
    {
        return bodyBuilder.handleRange(requestURI, range);
    }

    public byte[] handlePatch(String requestURI, String etag) throws IOException
    {
        return bodyBuilder.handlePatch(requestURI, etag);
    }

    public byte[] handleForm(String data)throws IOException
    {
        return bodyBuilder.handleForm(data);
    }
}
