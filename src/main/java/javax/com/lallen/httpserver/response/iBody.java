package javax.com.lallen.httpserver.response;

import java.io.IOException;

// Responsible for conforming to the body of the http response
public interface iBody {

    /**
     * Takes no arguments, so the body depends only on implementation state.
     */
    byte[] buildResponseBody() throws IOException;

}
