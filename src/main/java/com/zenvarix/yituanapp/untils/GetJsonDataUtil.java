/*
 * Reads a whole asset file into a String, decoding it as UTF-8 only after every byte is read.
 */
package com.zenvarix.yituanapp.untils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GetJsonDataUtil {

    /** the text of an asset file */
    public String getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the asset in 4096-byte chunks until read returns -1, writing only the n bytes
            // each read filled.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, so callers need no try
            // block.
            throw new IllegalStateException("asset " + fileName, e);
        }
    }
}
