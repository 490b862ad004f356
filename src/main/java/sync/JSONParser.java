/*
 * Performs one blocking HTTP request and returns the whole body as a UTF-8 string, or null when
 * any exception is thrown. Every entry in params is form-encoded first, but the body is written
 * only when the method is "POST". Timeouts, connection failures and error statuses all end in the
 * catch, so callers see only a body or null.
 */
package sync;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to the store and hands back the response body.
 */
public class JSONParser {

    /**
     * POST sends params form-encoded in the body. Returns the response body, or null when the
     * request fails or the server answers with an error status.
     */
    public String makeHttpRequest(String url, String method, HashMap<String, String> params) {
        HttpURLConnection connection = null;
        try {
            // Each key and value is URL-encoded as UTF-8, and the pairs are joined with '&'. For
            // example, {q: "a b", n: "2"} becomes "q=a+b&n=2" in the map's iteration order. A null
            // map or a null value throws here, so the method returns null.
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 30 seconds to connect and 30 seconds for each read. Exceeding either throws,
            // and the method returns null.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            if (method.equals("POST")) {
                // setDoOutput must precede getOutputStream, or HttpURLConnection refuses to open a
                // request body.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = connection.getOutputStream();
                os.write(form.toString().getBytes("UTF-8"));
                os.close();
            }

            // For a status of 400 or above, HttpURLConnection throws here, which turns an error
            // response into a null result.
            InputStream is = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies the body in chunks of up to 4096 bytes until read returns -1 at end of
            // stream.
            while ((count = is.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            is.close();
            // Decodes as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // connection is still null only if the failure came before openConnection, for
            // instance while encoding params.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
