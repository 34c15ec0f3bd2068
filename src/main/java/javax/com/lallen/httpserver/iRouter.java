/*
 * Declares a match test and a response lookup, both keyed by raw request text.
 */
package javax.com.lallen.httpserver;

public interface iRouter {

    Boolean matchRequest(String httpRequest);

    String matchResponse(String httpRequest);

}
