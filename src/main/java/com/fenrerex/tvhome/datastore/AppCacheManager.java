/*
 * Lazily created singleton that owns two subdirectories, user and others, under the app context's
 * cache directory. It creates them when it is first built and empties their contents on request.
 * getInstance builds it from ContextProxy's app context, so that context must be available before
 * the first call.
 */
package com.fenrerex.tvhome.datastore;

import android.content.Context;

import com.fenrerex.tvhome.utils.ContextProxy;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class AppCacheManager {
    private static AppCacheManager instance;
    private Context context;
    private File userCacheDir;
    private File othersCacheDir;

    private AppCacheManager(Context context) {
        this.context = context;
        userCacheDir = ensureDirectory("user");
        othersCacheDir = ensureDirectory("others");
    }

    /**
     * Returns null for a null or empty name, and deleteDirectoryContents skips null. The result of
     * mkdirs is ignored.
     */
    private File ensureDirectory(String dirName) {
        if (dirName == null || dirName.length() == 0) {
            return null;
        }
        File dir = new File(context.getCacheDir(), dirName);
        if(!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static AppCacheManager getInstance() {
        if (instance == null) {
            instance = new AppCacheManager(ContextProxy.getAppContext());
        }
        return instance;
    }

    public void clearCache() {
        deleteDirectoryContents(userCacheDir);
        deleteDirectoryContents(othersCacheDir);
    }

    /**
     * Removes everything inside dir but keeps dir itself; an IOException is printed, so clearCache
     * still goes on to the second directory.
     */
    private void deleteDirectoryContents(File dir) {
        if (dir != null) {
            try {
                FileUtils.cleanDirectory(dir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
