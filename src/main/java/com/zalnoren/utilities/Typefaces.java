package com.zalnoren.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Fonts kept as raw resources. Each is copied to a cache file and loaded once, then reused by
 * resource id.
 */
public class Typefaces {
    private static final Map<Integer, Typeface> cache = new HashMap<>();

    /**
     * Returns null when the font cannot be copied, which leaves views on the default typeface.
     */
    public static Typeface get(Context context, int resourceId) {
        // One lock covers the check, the copy and the put, so two callers never write the same
        // cache file at once.
        synchronized (cache) {
            Typeface typeface = cache.get(resourceId);
            if (typeface == null) {
                // Naming the file by resource id keeps fonts from overwriting one another.
                File file = new File(context.getCacheDir(), "font_" + resourceId);
                try (InputStream in = context.getResources().openRawResource(resourceId);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    // Nothing is cached on failure, so the next call tries the copy again.
                    return null;
                }
                // createFromFile needs a real file, which is why the raw resource is copied out
                // first.
                typeface = Typeface.createFromFile(file);
                cache.put(resourceId, typeface);
            }
            return typeface;
        }
    }
}
