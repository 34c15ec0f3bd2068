/*
 * Empty public class with no fields or methods; it holds no header data.
 */
package javax.com.lallen.httpserver;

public class Headers {
}
