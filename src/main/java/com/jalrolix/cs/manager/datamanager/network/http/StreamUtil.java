/*
 * Copies an input stream fully into a byte array through a fixed 4096-byte buffer.
 */
package com.jalrolix.cs.manager.datamanager.network.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    /**
     * Reads the stream to its end and returns all bytes read.
     */
    public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Each write uses only the n bytes just read. The caller still owns the stream and must
        // close it.
        while ((n = is.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
