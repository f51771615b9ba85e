/*
 * Builds a multipart POST body by hand for Volley. getBody writes the text parts from getParams,
 * then one part per existing file copied in 8 KB chunks, then the closing boundary, all into one
 * in-memory byte array. getBodyContentType carries the same per-instance boundary so the server
 * can split the parts. The reply bytes are parsed as JSON by parseNetworkResponse and passed to
 * the listener through deliverResponse.
 */
package com.cyvemex.luban.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cyvemex.luban.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * POST multipart/form-data upload. Each getParams() entry goes as a text part, and each files entry
 * key -> {filePath, fileName} as a file part when the file exists (missing photos are skipped).
 * The reply is read as a UTF-8 JSON object.
 */
public class MultipartFileRequest extends Request<JSONObject> {
    private static final String CRLF = "\r\n";
    /**
     * Fixed when the request is built; the content type and every delimiter in the body must use
     * this same value.
     */
    private final String boundary = "----FormBoundary" + System.currentTimeMillis();
    /**
     * Each value is {filePath, fileName}: index 0 locates the file on disk, index 1 is the
     * filename sent to the server.
     */
    private final Map<String, String[]> files;
    private final Response.Listener<JSONObject> listener;
    // Taken when the request is built, like the headers of VolleyManager's requests.
    private final HashMap<String, String> headers = AppUtils.getHeaderMap();

    public MultipartFileRequest(String url, Map<String, String[]> files,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.files = files;
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Volley's Request.getParams returns null unless a subclass overrides it, hence the
            // null check.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Example for param a=1 and boundary B: "--B", the disposition line naming a,
                    // the text content type, a blank line, then 1, with each line ended by CRLF.
                    write(out, "--" + boundary + CRLF
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + CRLF
                            + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF
                            + entry.getValue() + CRLF);
                }
            }
            // Parts are written in the map's own iteration order.
            for (Map.Entry<String, String[]> entry : files.entrySet()) {
                File file = new File(entry.getValue()[0]);
                if (!file.exists()) {
                    continue;
                }
                write(out, "--" + boundary + CRLF
                        + "Content-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + entry.getValue()[1] + "\"" + CRLF
                        + "Content-Type: application/octet-stream" + CRLF + CRLF);
                // The file is copied whole into the in-memory body, so a large file costs its full
                // size in heap.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // Closed in finally so an IO error mid-copy still releases the file.
                    in.close();
                }
                // Ends the file content; without it the next boundary would not start on its own
                // line.
                write(out, CRLF);
            }
            // The trailing "--" marks this as the last boundary.
            write(out, "--" + boundary + "--" + CRLF);
        } catch (IOException e) {
            // Volley's dispatcher turns this into a VolleyError for the error listener.
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    /**
     * Every header and text value is encoded as UTF-8, matching the charset declared for text
     * parts.
     */
    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes("UTF-8"));
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The reply's own charset header is not consulted; the body is always decoded as UTF-8
            // and must be one JSON object, else a ParseError goes to the error listener.
            return Response.success(new JSONObject(new String(response.data, "UTF-8")),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley delivers this on the main thread by default.
        listener.onResponse(response);
    }
}
