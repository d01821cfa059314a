// Stand-in for VolleyPlus's SimpleMultiPartRequest, which no served package holds: writes a multipart/form-data
// body of string and file parts over the served com.android.volley.toolbox.StringRequest. VolleyPlus declares the
// progress listener as Response.ProgressListener; the served Response has no such type, so it is nested here.
package com.android.volley.request;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SimpleMultiPartRequest extends StringRequest {
    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
    private final Map<String, String> stringParams = new LinkedHashMap<>();
    private final Map<String, String> files = new LinkedHashMap<>();
    private ProgressListener progressListener;

    /** Response.ProgressListener in VolleyPlus: told of the bytes written so far and the body's total size. */
    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalSize);
    }

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    public void addFile(String name, String filePath) {
        files.put(name, filePath);
    }

    public void addStringParam(String name, String value) {
        stringParams.put(name, value);
    }

    /** The served HurlStack sends the body from getBody() with its own settings. */
    public void setFixedStreamingMode(boolean fixedStreamingMode) {
    }

    /** Told on the main thread as the body is written. */
    public void setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    /** String parts, then file parts read from their paths; a part whose value or path is null is left out. */
    @Override
    public byte[] getBody() {
        List<Object> parts = new ArrayList<>();
        for (Map.Entry<String, String> param : stringParams.entrySet()) {
            if (param.getValue() == null) continue;
            parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\n\r\n" + param.getValue() + "\r\n"));
        }
        for (Map.Entry<String, String> file : files.entrySet()) {
            if (file.getValue() == null) continue;
            File f = new File(file.getValue());
            String type = URLConnection.guessContentTypeFromName(f.getName());
            parts.add(bytes("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\n\r\n"));
            parts.add(f);
            parts.add(bytes("\r\n"));
        }
        parts.add(bytes("--" + boundary + "--\r\n"));

        long total = 0;
        for (Object part : parts) total += part instanceof File ? ((File) part).length() : ((byte[]) part).length;
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) total);
        byte[] buffer = new byte[8192];
        try {
            for (Object part : parts) {
                if (part instanceof byte[]) {
                    out.write((byte[]) part);
                    progress(out.size(), total);
                    continue;
                }
                try (InputStream in = new FileInputStream((File) part)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        progress(out.size(), total);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private void progress(long transferred, long total) {
        ProgressListener listener = progressListener;
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onProgress(transferred, total));
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
