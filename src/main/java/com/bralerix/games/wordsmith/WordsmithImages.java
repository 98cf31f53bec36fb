package com.bralerix.games.wordsmith;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The on-disk cache of player pictures: one file a picture URL, under the app's cache folder.
 */
public final class WordsmithImages {

    private WordsmithImages() {
    }

    /** Downloads the picture at the URL into the cache and returns its file. */
    public static File cacheImages(Context context, String url) throws IOException {
        File file = cacheFile(context, url);
        InputStream in = new URL(url).openStream();
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    public static void deleteCacheImages(Context context, String url) {
        cacheFile(context, url).delete();
    }

    private static File cacheFile(Context context, String url) {
        File dir = new File(context.getCacheDir(), "pictures");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()));
    }
}
