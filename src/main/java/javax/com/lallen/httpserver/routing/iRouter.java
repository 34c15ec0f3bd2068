/*
 * Builds response head bytes from a status code, and response body bytes separately.
 */
package javax.com.lallen.httpserver.routing;

import java.io.IOException;

public interface iRouter {

    byte[] buildResponseHead(int responseStatus) throws IOException;

    byte[] buildResponseBody() throws IOException;

}
