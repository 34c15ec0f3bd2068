/*
 * Writes one response. The "Status" entry goes to buildHeader first, because its closing blank
 * line must precede the body that buildBody writes.
 */
package javax.com.lallen.httpserver;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class Writer {
    public static final String PATCHED_ETAG = "60bb224c68b1ed765a0f84d910de58d0beea91c4";
    public static final String PATCHED_RESPONSE = "patched content";
    public static final String DEFAULT_RESPONSE = "default content";
    public static final boolean APPEND = true;

    public void write(Map<String, Object> response, OutputStream out, PageBuilder pageBuilder) throws IOException {
        String status = String.valueOf(response.get("Status"));

        pageBuilder.buildHeader(out,status);
        pageBuilder.buildBody(out, response);
    }
}
