package cn.zenrevik.ui.online.loader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import lib.core.base.http.HttpResponse;

/** The online pages' answers as the server sends them. */
public final class OnlineLoader {
    private OnlineLoader() {
    }

    /** The body of an answer sent compressed (gzip), unpacked. */
    public static byte[] unzipResponse(HttpResponse response) throws IOException {
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(response.getData()))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                out.write(chunk, 0, n);
            }
            return out.toByteArray();
        }
    }
}
