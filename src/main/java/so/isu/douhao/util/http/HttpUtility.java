/*
 * Sends blocking HTTP requests, each on a fresh HttpURLConnection: executeNormalTask for a GET or
 * a form POST, executeUploadTask for a multipart upload with progress. Both open connections
 * through open, which rewrites the URL with toServerUrl and sets the timeouts. Both finish in
 * readResponse, which rejects non-2xx codes, reads the body as UTF-8 and disconnects. Each
 * IOException is wrapped in a DouhaoException, so callers handle one checked type.
 */
package so.isu.douhao.util.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

import so.isu.douhao.util.error.DouhaoException;
import so.isu.douhao.util.file.FileUploaderHttpHelper;

/**
 * Blocking HTTP requests over HttpURLConnection; answers are read as UTF-8 text.
 */
public class HttpUtility {
    /**
     * The class has no instance fields, so calls through this shared instance share no state.
     */
    private static final HttpUtility instance = new HttpUtility();

    public static HttpUtility getInstance() {
        return instance;
    }

    /**
     * Where the system property app.server is set, sends an http(s) URL to that base, keeping its
     * path and query; otherwise returns the URL as it is.
     */
    public static String toServerUrl(String url) {
        // The property is read on every call, so a change applies to the next request.
        String server = System.getProperty("app.server");
        if (server == null || server.isEmpty() || url == null
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = hostStart;
        while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
            pathStart++;
        }
        // Trailing slashes on the server are cut so the kept path does not start with a doubled
        // slash.
        return server.replaceAll("/+$", "") + url.substring(pathStart);
    }

    /**
     * GET sends the params in the query, POST as a form body. Null params send none.
     */
    public String executeNormalTask(HttpMethod httpMethod, String url, Map<String, String> param)
            throws DouhaoException {
        // Encoded once for both methods; null params give an empty string.
        String query = encodeParams(param);
        try {
            if (httpMethod == HttpMethod.Get) {
                if (!query.isEmpty()) {
                    // Joins with '&' when the URL already has a query, so "u?a=1" with {b=2}
                    // becomes "u?a=1&b=2"; toServerUrl runs later in open and keeps that query.
                    url += (url.contains("?") ? "&" : "?") + query;
                }
                // HttpURLConnection defaults to GET, so no method is set on this branch.
                return readResponse(open(url));
            }
            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body is written and its stream closed before readResponse. A write failure
            // disconnects here, because readResponse, which would otherwise disconnect, is never
            // reached.
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(query.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }
            return readResponse(conn);
        } catch (IOException e) {
            // A DouhaoException from readResponse is not an IOException, so it passes through
            // unwrapped.
            throw new DouhaoException(e.getMessage(), e);
        }
    }

    /**
     * Sends the params and the file at filePath as multipart/form-data, the file under fieldName
     * and fileName.
     */
    public String executeUploadTask(String url, Map<String, String> param, String filePath, String fileName,
                                    String fieldName, FileUploaderHttpHelper.ProgressListener listener)
            throws DouhaoException {
        // A new random boundary for each request, so it does not appear in the parts by chance.
        String boundary = "----douhao" + UUID.randomUUID().toString().replace("-", "");
        try {
            StringBuilder head = new StringBuilder();
            // Each param becomes one text part, written without escaping and sent as UTF-8.
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    head.append("--").append(boundary).append("\r\n")
                            .append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"\r\n\r\n")
                            .append(entry.getValue()).append("\r\n");
                }
            }
            // The type is guessed from the file name's extension; when nothing matches,
            // application/octet-stream is sent.
            String type = URLConnection.guessContentTypeFromName(fileName);
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(fieldName)
                    .append("\"; filename=\"").append(fileName).append("\"\r\n")
                    .append("Content-Type: ").append(type != null ? type : "application/octet-stream").append("\r\n\r\n");
            byte[] headBytes = head.toString().getBytes("UTF-8");
            byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
            File file = new File(filePath);

            HttpURLConnection conn = open(url);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The body length is declared up front from head, file and tail byte counts, so the
            // body is streamed without being buffered. The file must keep its size while it is
            // sent, or the connection rejects the body. A missing file fails at FileInputStream
            // and ends as a DouhaoException.
            conn.setFixedLengthStreamingMode(headBytes.length + file.length() + tailBytes.length);
            try {
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(headBytes);
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        // Counts only the file's bytes, not the head or tail, so the listener sees
                        // totals from 1 up to file.length().
                        long sent = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            sent += n;
                            if (listener != null) {
                                listener.transferred(sent);
                            }
                        }
                    } finally {
                        in.close();
                    }
                    out.write(tailBytes);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                conn.disconnect();
                throw e;
            }
            if (listener != null) {
                // Called once the whole body is out, before the wait for the answer. completed is
                // called only when readResponse succeeds.
                listener.waitServerResponse();
            }
            String result = readResponse(conn);
            if (listener != null) {
                listener.completed();
            }
            return result;
        } catch (IOException e) {
            throw new DouhaoException(e.getMessage(), e);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(toServerUrl(url)).openConnection();
        // Both timeouts are in milliseconds: 15 s to connect, 30 s between reads.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        return conn;
    }

    private static String readResponse(HttpURLConnection conn) throws IOException, DouhaoException {
        try {
            int code = conn.getResponseCode();
            // Any code outside 200..299 fails with the code and the connection's URL (after the
            // rewrite); the error body is not read.
            if (code < 200 || code >= 300) {
                throw new DouhaoException("HTTP " + code + " " + conn.getURL());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The whole body is held in memory and decoded as UTF-8, whatever charset the server
            // names.
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on failure, so each connection that reaches readResponse is
            // released.
            conn.disconnect();
        }
    }

    private static String encodeParams(Map<String, String> param) {
        StringBuilder sb = new StringBuilder();
        if (param == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                // Entries with a null value are left out. The others are form-encoded in the map's
                // iteration order, so {q="a b", n=null} gives "q=a+b".
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch does not run in
            // practice.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
