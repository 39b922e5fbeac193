/*
 * Resolves and memoizes a cache directory: the app's internal cache, or else the external one when
 * external storage is emulated.
 */
package net.calnovan;

import android.content.Context;
import android.os.Environment;

import app.log.Logger;

import java.io.File;

public class CacheDirectory {

    private static File cacheDir;

    public synchronized static File getCacheDirectory(Context context) {

        // The first non-null result is kept for the life of the process, so later calls ignore
        // their context.
        if (cacheDir != null) {
            return cacheDir;
        }

        // Returns null without caching anything, so a later call that has a context can still
        // resolve a directory.
        if (context == null) {
            return null;
        }

        File dir = context.getCacheDir();

        if (dir == null) {
            try {
                if (Environment.isExternalStorageEmulated()) {
                    dir = context.getExternalCacheDir();
                }
            } catch(Exception e) {
                Logger.write("PWHttp_File", e.toString());
            }
        }

        if (dir != null) {
            cacheDir = dir;
            Logger.write("PWHttp_File", "cache dir: " + dir.getAbsolutePath());
        }
        return dir;
    }
}
