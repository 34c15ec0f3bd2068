/*
 * Builds HTTP response bodies as UTF-8 byte arrays. Sources are files read from ../cob_spec/public
 * relative to the working directory, a fixed HTML link index, decoded query parameters, a byte
 * range of a file, fixed patch and authentication texts, and echoed form data.
 * PageBuilder.buildBody picks the method from the request URI and passes in values from
 * RequestParser. Those values arrive as RequestParser.NOT_FOUND when a header or body is absent.
 */
package javax.com.lallen.httpserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class BodyBuilder {
    public static final String PATCHED_ETAG = "60bb224c68b1ed765a0f84d910de58d0beea91c4";
    public static final String PATCHED_RESPONSE = "patched content";
    public static final String AUTHENTICATION_REQUIRED = "Authentication required";

    /**
     * Used as the fallback body for unmatched URIs and for forms without data.
     */
    public byte[] getBodyLinks() throws IOException
    {
        String bodyLinks = "<html>" + "<head>" + "<title>" + "</title>" + "</head>" + "<body>";
        bodyLinks += "<a href=\"/file1\">file1</a></br>";
        bodyLinks += "<a href=\"/file2\">file2</a></br>";
        bodyLinks += "<a href=\"/image.gif\">image.gif</a></br>";
        bodyLinks += "<a href=\"/image.jpeg\">image.jpeg</a></br>";
        bodyLinks += "<a href=\"/image.png\">image.png</a></br>";
        bodyLinks += "<a href=\"/partial_content.txt\">partial_content.txt</a></br>";
        bodyLinks += "<a href=\"/patch-content.txt\">patch-content.txt</a></br>";
        bodyLinks += "<a href=\"/text-file.txt\">text-file.txt</a></br>";
        bodyLinks += "</body>" + "</html>";


        return convert(bodyLinks);
    }

    /**
     * The URI is appended as is, so "/file1" reads ../cob_spec/public/file1; a missing file
     * surfaces as an IOException from Files.readAllBytes.
     */
    public static byte[] getBody(String requestURI)throws IOException
    {
        String fileName ="../cob_spec/public" + requestURI;
        Path filePath = Paths.get(fileName);
        byte[] body=Files.readAllBytes(filePath);

        return body;
    }

    private byte[] convert(String bodyLinks)throws IOException
    {
        return bodyLinks.getBytes(Charset.forName("utf-8"));
    }

    public byte[] getLogs() throws IOException
    {

        return convert(AUTHENTICATION_REQUIRED);
    }

    /**
     * Splitting happens before URL-decoding, so an encoded %26 or %3D inside a value is not taken
     * for a separator.
     */
    public byte[] decodeParams(String requestURI) throws IOException
    {

        String params = buildLine(requestURI);

        String decodedParams = URLDecoder.decode(params, "utf-8");

        byte[] body = decodedParams.getBytes(Charset.forName("utf-8"));

        return body;
    }

    public byte[] handleRange(String requestURI, String range) throws IOException
    {
        String fileName ="../cob_spec/public" + requestURI;
        Path filePath = Paths.get(fileName);
        byte[] body=Files.readAllBytes(filePath);

        if (range.equals(RequestParser.NOT_FOUND))
        {
            return body;
        }
        // Limit -1 keeps a trailing empty piece, so "4-" splits into "4" and "". For a 77-byte
        // file, "0-4" gives start 0 and end 4 (5 bytes), and "-6" gives start 71 and end 76 (the
        // last 6 bytes).
        String[] ends = range.split("-", -1);
        int end = ends[0].isEmpty() || ends[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(ends[1]), body.length - 1);
        int start = ends[0].isEmpty() ? Math.max(0, body.length - Integer.parseInt(ends[1])) : Integer.parseInt(ends[0]);
        // Math.min stops the start from passing end + 1, so a start beyond the file yields an
        // empty array.
        return Arrays.copyOfRange(body, Math.min(start, end + 1), end + 1);
    }

    /**
     * With no "?", indexOf returns -1 and the whole URI becomes the query. Only the last "&"
     * splits, so "a=1&b=2&c=3" gives "a=1&b=2" and "c=3". Each part has its first "=" spaced out,
     * and the parts are joined by CRLF.
     */
    private String buildLine(String requestURI)throws IOException
    {
        String query = requestURI.substring(requestURI.indexOf("?")+1);
        if (!query.contains("&"))
        {
            return replace(query);
        }
        String firstVariable = query.substring(0,query.lastIndexOf("&"));
        String secondVariable = query.replaceAll(".*&","");
        String params = constructLine(firstVariable,secondVariable);

        return params;
    }

    private String constructLine(String firstVariable, String secondVariable)throws IOException
    {
        String lineOne = replace(firstVariable);
        String lineTwo = replace(secondVariable);
        String params = lineOne + "\r\n" + lineTwo;

        return params;
    }

    private String replace(String string) throws IOException
    {
        String line = string.replaceFirst("="," = ");
        return line;
    }

    /**
     * An If-Match value equal to PATCHED_ETAG yields the fixed patched text; any other value,
     * NOT_FOUND included, returns the file bytes.
     */
    public byte[] handlePatch(String requestURI, String etag) throws IOException
    {
        if (etag.equals(PATCHED_ETAG))
        {
            return patchContent();
        }
        else
        {
            return defaultContent(requestURI);
        }
    }

    private byte[] patchContent() throws IOException
    {
        byte[] body = PATCHED_RESPONSE.getBytes(Charset.forName("utf-8"));
        return body;
    }

    private byte[] defaultContent(String requestURI) throws IOException
    {

        String fileName ="../cob_spec/public" + requestURI;
        Path filePath = Paths.get(fileName);
        byte[] body=Files.readAllBytes(filePath);

        return body;
    }

    /**
     * The NOT_FOUND marker does not contain "data", so requests without a form body get the link
     * index.
     */
    public byte[] handleForm(String data)throws IOException
    {
        if (data.contains("data"))
        {
        byte[] body = data.getBytes(Charset.forName("utf-8"));

        return body;
        }
        else
        {
            System.out.println("it gets here noooooo");
            return getBodyLinks();

        }
    }

}
