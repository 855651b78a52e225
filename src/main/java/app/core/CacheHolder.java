package app.core;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small least-recently-used store of intercepted page bodies, keyed by URL. A WebResourceResponse
 * stream can be read only once, so the bytes are kept and each hit gets a fresh stream.
 */
public final class CacheHolder {
    public final int maxEntries;
    private final LinkedHashMap<String, Entry> entries;

    public CacheHolder(int maxEntries) {
        this.maxEntries = maxEntries;
        this.entries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
                return size() > CacheHolder.this.maxEntries;
            }
        };
    }

    /** A cached response for url, or null when none is stored. */
    public synchronized WebResourceResponse get(String url) {
        Entry entry = entries.get(url);
        if (entry == null) {
            return null;
        }
        return new WebResourceResponse(entry.mimeType, entry.encoding, new ByteArrayInputStream(entry.body));
    }

    /**
     * Reads response's body, stores it under url and returns a response with a fresh stream in its
     * place. A response whose body cannot be read is returned as null and nothing is stored.
     */
    public WebResourceResponse put(String url, WebResourceResponse response) {
        if (response == null || response.getData() == null) {
            return response;
        }
        byte[] body;
        try {
            InputStream in = response.getData();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] tmp = new byte[8192];
            int n;
            try {
                while ((n = in.read(tmp)) != -1) {
                    buf.write(tmp, 0, n);
                }
            } finally {
                in.close();
            }
            body = buf.toByteArray();
        } catch (IOException e) {
            return null;
        }
        Entry entry = new Entry(response.getMimeType(), response.getEncoding(), body);
        synchronized (this) {
            entries.put(url, entry);
        }
        return new WebResourceResponse(entry.mimeType, entry.encoding, new ByteArrayInputStream(body));
    }

    public synchronized void clear() {
        entries.clear();
    }

    private static final class Entry {
        final String mimeType;
        final String encoding;
        final byte[] body;

        Entry(String mimeType, String encoding, byte[] body) {
            this.mimeType = mimeType;
            this.encoding = encoding;
            this.body = body;
        }
    }
}
