/*
 * Turns raw request text into a map keyed "Verb", "Request-URI", "HTTP-VERSION", "Headers",
 * "Range", "Etag" and "Data", which Router and PageBuilder read. parseRequest reads until the
 * request looks complete, and buildRequest then runs each parser over that full text. Range, Etag
 * and Data fall back to NOT_FOUND.
 */
package javax.com.lallen.httpserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestParser {
    public static final String NOT_FOUND = "Not Found";

    public static String parseVerb(String input)
    {
        String verb = input.substring(0,input.indexOf(' '));
        return verb;
    }

    /**
     * A whitespace match removes the rest of its line, and every later line starts after a
     * whitespace line break. So "GET /file1?x=1 HTTP/1.1" yields "/file1?x=1", query kept.
     */
    public static String parseRequestURI(String input)
    {
        String afterBlankSpace = input.substring(input.indexOf(' ')+1);
        String path = afterBlankSpace.replaceAll("\\s(.*)","");

        return path;
    }

    /**
     * The index lands on the "/" after "HTTP", so "HTTP/1.1" yields "1.1".
     */
    public static String parseVersion(String input)
    {
        String afterProtocol = input.substring(input.indexOf("HTTP/")+4);
        return afterProtocol.substring(1,4);
    }

    public String parseResourcePath(String input)
    {
        String afterBlankSpace = input.substring(input.indexOf(' ')+1);
        String path = afterBlankSpace.replaceAll("\\?(.*)","");
        path = path.replaceAll("\\s(.*)","");
        return path;
    }

    /**
     * The result also contains the body, not only the headers.
     */
    public static String parseHeaders(String input)
    {
        String afterFirstLine = input.substring(input.indexOf('\n')+1);
        return afterFirstLine.trim();
    }

   public static Map<String, Object> parseRequest(BufferedReader reader) throws IOException {

       String fullRequest ="";
       int character;
      // Stops once nothing is buffered and either the stream ended or isComplete accepts the text
      // so far.
      do {
          character = reader.read();
          fullRequest += ((char) character);
      }while (reader.ready() || (character != -1 && !isComplete(fullRequest)));

       return buildRequest(fullRequest);

   }

    /**
     * Complete means a blank line (CRLF or bare LF) has arrived and, given a Content-Length, the
     * body holds that many bytes in the default charset. For example, "Content-Length: 11" with
     * body "data=fatcat" is complete.
     */
    private static boolean isComplete(String input)
    {
        String[] headAndBody = input.split("\r?\n\r?\n", 2);
        if (headAndBody.length < 2)
        {
            return false;
        }
        Matcher contentLength = Pattern.compile("(?i)Content-Length:\\s*(\\d+)").matcher(headAndBody[0]);
        return !contentLength.find()
                || headAndBody[1].getBytes(Charset.defaultCharset()).length >= Integer.parseInt(contentLength.group(1));
    }

    /**
     * Only the first header line is checked. "Range: bytes=0-4" loses its whitespace, then
     * everything through the last ":" and the last "=", leaving "0-4".
     */
    public static String parseRange(String input)
    {
        String headers = parseHeaders(input);
        String firstHeaderLine = headers.replaceAll("\\r\n(.*)","");
        if (firstHeaderLine.contains("Range"))
        {
            String firstLine = firstHeaderLine.replaceAll("\\s","");
            String bytes = firstLine.replaceAll(".*:","");
            String range = bytes.replaceAll(".*=", "");
            return range;
        }
        else
        {
            return NOT_FOUND;
        }
    }

    public static String parseEtag(String input)
    {
        String headers = parseHeaders(input);
        String firstHeaderLine = headers.replaceAll("\\r\n(.*)", "");
        if (firstHeaderLine.contains("If-Match"))
        {
            String firstLine = firstHeaderLine.replaceAll("\\s", "");
            String etag = firstLine.replaceAll(".*:", "");
            return etag;
        }
        else
        {
            return NOT_FOUND;
        }

    }

    /**
     * Deleting every CRLF-terminated line leaves the text after the last CRLF, which after
     * parseHeaders' trim is the body, e.g. "data=fatcat".
     */
    public static String parseData(String input)
    {
        String headers = parseHeaders(input);
        String dataCheck = headers.replaceAll(".*\r\n", "");
        if (dataCheck.contains("data"))
        {
            return dataCheck;
        }
        else
        {
            return NOT_FOUND;
        }

    }

    public static Map<String, Object> buildRequest(String input) throws IOException {
        Map<String, Object> httpMessage=new HashMap<String, Object>();
        httpMessage.put("Verb",parseVerb(input));
        httpMessage.put("Request-URI",parseRequestURI(input));
        httpMessage.put("HTTP-VERSION", parseVersion(input));
        httpMessage.put("Headers", parseHeaders(input));
        httpMessage.put("Range", parseRange(input));
        httpMessage.put("Etag", parseEtag(input));
        httpMessage.put("Data", parseData(input));


        return httpMessage;
    }

}
