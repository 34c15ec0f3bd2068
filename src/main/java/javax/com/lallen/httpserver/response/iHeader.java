package javax.com.lallen.httpserver.response;

import java.io.IOException;

// Takes a response status code
// Responsible for conforming to the http response format
public interface iHeader {

    /**
     * The status is a plain int; this signature places no range on it.
     */
    byte[] buildResponseHead(int responseStatus) throws IOException;

}
