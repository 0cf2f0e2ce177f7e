/*
 * load stores the request text, clears result and starts a new thread that runs run once. run
 * posts the text as a UTF-8 body to the URL in the property and assigns result only as its very
 * last step, after the streams and the connection are closed. A poller that sees a non-null result
 * therefore also knows the worker is done with the connection.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Uploads one score record (name|score|0|packedLook|phone) to the score server on its own thread.
 * The rankings screen polls result: null while waiting, "~" on any failure, else the reply body.
 * The server address is the system property score.url.
 */
public class MapLoader implements Runnable {

    /**
     * Volatile, so the value written by the worker thread is visible to the thread that polls it.
     */
    public volatile String result;

    private String query;

    public void load(String query) {
        this.query = query;
        // Cleared before the thread starts, so a poller can't mistake the previous reply for this
        // one.
        this.result = null;
        new Thread(this).start();
    }

    public void run() {
        String reply = "~";
        HttpConnection conn = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            String url = System.getProperty("score.url");
            if (url != null) {
                byte[] body = query.getBytes("UTF-8");
                conn = (HttpConnection) Connector.open(url);
                conn.setRequestMethod(HttpConnection.POST);
                conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                // This is the byte count of the UTF-8 body, which differs from the character count
                // for accented names.
                conn.setRequestProperty("Content-Length", String.valueOf(body.length));
                out = conn.openOutputStream();
                out.write(body);
                out.flush();
                // The body must be complete before getResponseCode is called. Setting out to null
                // keeps the finally block from closing it twice.
                out.close();
                out = null;
                if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
                    in = conn.openInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] chunk = new byte[256];
                    int n;
                    while ((n = in.read(chunk)) != -1) {
                        buf.write(chunk, 0, n);
                    }
                    // Decoded only once all chunks are joined, so a multi-byte character split
                    // between two reads stays whole.
                    reply = new String(buf.toByteArray(), "UTF-8");
                }
            }
        } catch (Throwable e) {
            reply = "~";
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
            }
        }
        result = reply;
    }
}
