/*
 * Keeps two subdirectories, "user" and "others", under the app's cache directory and empties both
 * on request. A lazily built singleton holds them, bound to the application context from
 * ContextProxy, and creates both directories the first time getInstance runs.
 */
package com.fenrerex.tvhome.datastore;

import android.content.Context;

import com.fenrerex.tvhome.utils.ContextProxy;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class CacheDirectories {

    private static CacheDirectories instance;
    private Context context;
    // 可清空缓存区目录


    private File userDir;
    private File othersDir;

    private CacheDirectories(Context context) {
        this.context = context;
        userDir = createDir("user");
        othersDir = createDir("others");
    }

    /**
     * Returns null for a null or empty name, and clearDirectory skips null. Otherwise mkdirs
     * builds any missing parents, and the File is returned even if creation failed.
     */
    private File createDir(String dir) {
        if (dir == null || dir.length() == 0) {
            return null;
        }
        File file = new File(context.getCacheDir(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static CacheDirectories getInstance() {
        if (instance == null) {
            instance = new CacheDirectories(ContextProxy.getAppContext());
        }
        return instance;
    }

    public void clearCache() {
        clearDirectory(userDir);
        clearDirectory(othersDir);
    }

    /**
     * cleanDirectory removes the contents but keeps the directory itself. An IOException is only
     * printed, so clearCache still goes on to the second directory.
     */
    private void clearDirectory(File dir) {
        if (dir != null) {
            try {
                FileUtils.cleanDirectory(dir);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
