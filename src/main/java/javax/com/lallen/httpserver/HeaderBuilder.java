/*
 * Turns the status line and the fixed Allow and Location header lines into UTF-8 bytes for
 * PageBuilder.buildHeader. Each constant already ends in CRLF, so the pieces can be written back
 * to back, with blankLine closing the header block.
 */
package javax.com.lallen.httpserver;

import java.io.IOException;
import java.nio.charset.Charset;

public class HeaderBuilder {
    public static final String LOCATION = "Location: http://localhost:5000/\r\n";
    public static final String ALLOW = "Allow: GET,HEAD,POST,OPTIONS,PUT\r\n";


    public byte[] blankLine() throws IOException
    {
        String blankLine = "\r\n";
        byte[] line = blankLine.getBytes(Charset.forName("utf-8"));
        return line;

    }

    /**
     * The input must carry its own CRLF, as Router's status strings do.
     */
    public byte[] statusLine(String input) throws IOException
    {
        byte[] status = input.getBytes(Charset.forName("utf-8"));
        return status;
    }

    private byte[] constantConverter(String constant)throws IOException
    {
        byte[] convertedConstant = constant.getBytes(Charset.forName("utf-8"));
        return convertedConstant;
    }

    public byte[] convertAllow()throws IOException
    {
        return constantConverter(ALLOW);
    }

    public byte[] convertLocation()throws IOException
    {
        return constantConverter(LOCATION);
    }

}
