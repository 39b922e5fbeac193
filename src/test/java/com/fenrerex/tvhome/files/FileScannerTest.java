/*
 * Tests FileScanner, a singleton that scans a folder off the test thread and hands its listener a
 * map of files at or above a size threshold, keyed by absolute path. Each test builds files of
 * exact sizes in a temporary folder and waits on a latch that the listener counts down. It then
 * checks what was delivered. The second test starts a new scan from inside the first scan's
 * listener, so both scans go through the same singleton one after the other.
 */
package com.fenrerex.tvhome.files;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileScannerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Setting the length makes a file of exactly size bytes without writing any content, so sizes
     * around the threshold are exact.
     */
    private void file(File dir, String name, int size) throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, name), "rw")) {
            file.setLength(size);
        }
    }

    @Test
    public void scanReportsTheLargeFilesOfTheFolder() throws Exception {
        File root = folder.getRoot();
        File movies = folder.newFolder("movies");
        file(movies, "big.mkv", 2048);
        file(root, "small.txt", 100);
        // With the 1024 threshold used below, the expected 2 entries are big.mkv (2048) and
        // edge.bin (1024), so a file equal to the threshold counts and small.txt (100) does not.
        file(root, "edge.bin", 1024);

        Map<String, BigFile> found = new HashMap<>();
        CountDownLatch done = new CountDownLatch(1);
        // The latch orders the listener's writes to found before the reads after await, since the
        // listener may run on another thread.
        FileScanner.ScanListener listener = (path, type, results) -> {
            found.putAll(results);
            done.countDown();
        };
        FileScanner.getInstance().startScan(root.getAbsolutePath(), 1024, listener);
        assertEquals(true, done.await(10, TimeUnit.SECONDS));

        assertEquals(2, found.size());
        BigFile big = found.get(new File(movies, "big.mkv").getAbsolutePath());
        assertEquals(2048, big.size);
        // canonicalPath is relative to the scanned root: root/movies/big.mkv is reported as
        // "/movies/big.mkv".
        assertEquals("/movies/big.mkv", big.canonicalPath);
        assertEquals(0, big.type);
    }

    @Test
    public void aScanStartedAsTheLastOneFinishesIsDelivered() throws Exception {
        File movies = folder.newFolder("movies");
        file(movies, "big.mkv", 2048);

        CountDownLatch done = new CountDownLatch(1);
        FileScanner.ScanListener second = (path, type, results) -> done.countDown();
        // Only the second listener counts the latch down, so await succeeds only if the scan
        // started inside the first delivery is itself delivered and not dropped as out of date.
        FileScanner.ScanListener first = (path, type, results) -> {
            try {
                // The scan's token is its start time, so the next one starts a millisecond later.
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            FileScanner.getInstance().startScan(movies.getAbsolutePath(), 1024, second);
        };
        FileScanner.getInstance().startScan(folder.getRoot().getAbsolutePath(), 1024, first);
        assertEquals(true, done.await(10, TimeUnit.SECONDS));
    }
}
