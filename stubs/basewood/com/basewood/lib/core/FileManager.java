/*
 * Stand-in for com.basewood.lib.core.FileManager of the maker's base library, which is served
 * nowhere: the app's cache folders.
 */
package com.basewood.lib.core;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class FileManager {

    private final Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    /** Empties the app's internal and external cache folders; throws when a file stays. */
    public void clearAppCache() throws IOException {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private void clear(File dir) throws IOException {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                clear(file);
            }
            if (!file.delete()) {
                throw new IOException("cannot delete " + file);
            }
        }
    }
}
