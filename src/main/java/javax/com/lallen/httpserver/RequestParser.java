package javax.com.lallen.httpserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RequestParser {
    public static final String NOT_FOUND = "Not Found";

    public static String parseVerb(String input)
    {
        String verb = input.substring(0,input.indexOf(' '));
        return verb;
    }

    public static String parseRequestURI(String input)
    {
        String afterBlankSpace = input.substring(input.indexOf(' ')+1);
        String path = afterBlankSpace.replaceAll("\\s(.*)","");

        return path;
    }

    public static String parseVersion(String input)
    {
        String afterProtocol = input.substring(input.indexOf('P')+1);
        return afterProtocol.substring(1,4);
    }

    public String parseResourcePath(String input)
    {
        String afterBlankSpace = input.substring(input.indexOf(' ')+1);
        String path = afterBlankSpace.replaceAll("\\?(.*)","");
        path = path.replaceAll("\\s(.*)","");
        return path;
    }

    public static String parseHeaders(String input)
    {
        String afterFirstLine = input.substring(input.indexOf('\n')+1);
        return afterFirstLine.trim();
    }

   public static Map<String, Object> parseRequest(BufferedReader reader) throws IOException {

       String fullRequest ="";
      do {
          fullRequest += ((char) reader.read());
      }while (reader.ready());

       return buildRequest(fullRequest);

   }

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
            String bytes = firstLine.replaceAll(".*:", "");
            return bytes;
        }
        else
        {
            return NOT_FOUND;
        }

    }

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
