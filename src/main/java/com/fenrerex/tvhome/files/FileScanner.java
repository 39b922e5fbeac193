/*
 * Walks a directory tree on a background thread and reports every regular file at or above a
 * minimum size to one listener. startScan stamps the scan with the current time, clears the
 * results and submits a ScanTask to a shared cached pool. The task lists all files under the path,
 * builds BigFile entries keyed by absolute path and passes them to finishScan. finishScan delivers
 * only if the task's stamp still equals scanStartTime, so a newer startScan or a reset makes an
 * older task's result stale. The listener is held weakly, so a listener that is garbage-collected
 * before completion gets no callback.
 */
package com.fenrerex.tvhome.files;

import android.os.Process;
import android.util.Log;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class FileScanner {

    /**
     * Eager singleton; all scans share this one instance and its state.
     */
    private static FileScanner instance = new FileScanner();
    private static final ExecutorService executor = Executors
            .newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    return new Thread(r);
                }
            });

    /**
     * Handed to the listener as the type argument; the shown code only ever assigns -1.
     */
    private int scanType = -1;
    /**
     * Millisecond stamp of the current scan, with 0 meaning no scan is active; volatile because
     * ScanTask.run compares against it on the pool thread outside the lock.
     */
    private volatile long scanStartTime = 0;
    private WeakReference<ScanListener> listener = null;
    /**
     * The listener receives this very map, and reset clears it as soon as onScanComplete returns,
     * so a listener must copy the entries during the callback.
     */
    private Map<String, BigFile> results = new ConcurrentHashMap<String, BigFile>();

    static {
        // Orders files by size, largest first
        new Comparator<BigFile>() {

            @Override
            public int compare(BigFile arg0, BigFile arg1) {
                long temp = arg0.size;
                long temp2 = arg1.size;
                if (temp > temp2) {
                    return -1;
                } else if (temp < temp2) {
                    return 1;
                } else {
                    return 0;
                }
            }

        };
    }

    public static FileScanner getInstance() {
        return instance;
    }

    private FileScanner() {
    }

    /**
     * Zeroing the stamp makes any running task stale: its startTime is non-zero, so finishScan
     * will neither deliver nor reset again.
     */
    public synchronized void reset() {
        listener = null;
        scanStartTime = 0;
        scanType = -1;
        results.clear();
    }

    /**
     * Replacing the stamp supersedes any task still running, and clearing results here means
     * callers see an empty map until this scan finishes.
     */
    public synchronized void startScan(String searchPath, int minSize, ScanListener aListener) {
        scanStartTime = System.currentTimeMillis();
        results.clear();
        listener = new WeakReference<ScanListener>(aListener);
        executor.execute(new ScanTask(searchPath, minSize, scanStartTime));
    }

    /**
     * Removes removePrefix only when text starts with it, e.g. ("/mnt/usb/a.mp4", "/mnt/usb")
     * gives "/a.mp4"; a null text gives null, and a null or non-matching prefix returns text
     * unchanged.
     */
    public static String stripPrefix(String text, String removePrefix) {
        if(text == null) {
            return null;
        }else if(removePrefix == null) {
            return text;
        }else if(!text.startsWith(removePrefix)) {
            return text;
        }
        try{
            return text.substring(removePrefix.length());
        }catch(Exception x) {
            x.printStackTrace();
        }
        return text;
    }

    /**
     * Runs on the pool thread while holding the scanner's lock, so the listener callback also runs
     * under that lock.
     */
    private synchronized void finishScan(String path, boolean result, long startTime,
                            Map<String, BigFile> scaned) {
        WeakReference<ScanListener> ref = listener;
        if (ref != null) {
            ScanListener l = ref.get();
            // Delivery needs a live listener, an active scan, a matching stamp and a successful
            // task; a failed or superseded task falls through without any callback.
            if (l != null && scanStartTime != 0 && scanStartTime == startTime && result) {
                results.clear();
                if (scaned != null) {
                    // A null map, from a listing that threw, still counts as success and delivers
                    // an empty result.
                    results.putAll(scaned);
                }
                l.onScanComplete(path, scanType, results);
            }
        }
        // A stale task leaves the state of a newer scan alone.
        if (scanStartTime == startTime) {
            reset();
        }
    }

    /**
     * onScanComplete is called on the executor thread, not the main thread.
     */
    public interface ScanListener {

        public void onScanComplete(String path, int type, Map<String, BigFile> results);

    }

    /**
     * Inner class, so each task can read the scanner's current scanStartTime and call its
     * finishScan.
     */
    public class ScanTask implements Runnable {

        private String searchPath;
        private int minSize = -1;
        private long startTime = 0;

        public ScanTask(String path, int aMinSize, long aStartTime) {
            searchPath = path;
            minSize = aMinSize;
            startTime = aStartTime;
        }

        @Override
        public void run() {
            // Lowers the priority of the pool thread for this walk; the cached pool may reuse the
            // thread for later tasks.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Collection<File> files = null;

            try {
                // Both filters accept everything, so the listing descends into every subdirectory
                // and keeps every file it finds.
                files = FileUtils.listFiles(new File(searchPath), new IOFileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return true;
                    }

                    @Override
                    public boolean accept(File f, String subName) {
                        return true;
                    }
                }, new IOFileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return true;
                    }

                    @Override
                    public boolean accept(File f, String subName) {
                        return true;
                    }
                });
            } catch (Exception e) {
                // On failure files stays null; the task still reports success below, with no
                // entries.
                e.printStackTrace();
            }
            // Logs -1 when the listing threw.
            Log.i("TvMgr-FileScanner", "files.size() = " + ((files == null) ? -1 : files.size()));
            // Interrupted or superseded tasks report failure, so nothing is delivered; finishScan
            // resets only if this task's stamp is still the current one.
            if (Thread.currentThread().isInterrupted() || startTime != scanStartTime) {
                finishScan(searchPath, false, startTime, null);
                return;
            }
            Map<String, BigFile> scaned = null;
            if (files != null) {
                scaned = new ConcurrentHashMap<String, BigFile>();
                for (File file : files) {
                    // canonicalPath is the absolute path minus searchPath, e.g. root "/mnt/usb"
                    // and file "/mnt/usb/v/a.mkv" give "/v/a.mkv".
                    BigFile newFile = new BigFile(file.length(), file.getName(),
                            file.getAbsolutePath(), FileScanner.stripPrefix(file.getAbsolutePath(), searchPath));
                    // type 1 marks a directory, 0 a regular file
                    if (file.isDirectory()) {
                        newFile.setType(1);
                    } else {
                        newFile.setType(0);
                        // Threshold is inclusive: with minSize 1048576 a file of exactly 1048576
                        // bytes is kept; directories are never added.
                        if (newFile.size >= minSize) {
                            Log.i("TvMgr-FileScanner", "get big: " + newFile.toString());
                            // Keyed by absolute path, so each file appears once.
                            scaned.put(file.getAbsolutePath(), newFile);
                        }
                    }
                }
            }
            finishScan(searchPath, true, startTime, scaned);
        }
    }
}
