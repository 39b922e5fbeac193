/*
 * Checks AccountHelper.deleteBindedDevice against a local content server. The call returns true
 * with the shipped stub content and false when the delete endpoint answers with a nonzero code.
 * Each call starts its own server, points ApiClient at it and stops it afterwards.
 */
package app.account.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrerex.tvhome.network.ApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletingABoundDeviceSucceedsOnlyOnCodeZero() throws Exception {
        // The shipped stub folder answers the delete with a success.
        assertTrue(deleteOn(Paths.get("stubs/server/content")));

        // The server reads its certificate beside the content folder.
        Files.copy(Paths.get("stubs/server/server.p12"), folder.getRoot().toPath().resolve("server.p12"));
        // The refusing answer is placed at api/user/device/delete.json under the new content root,
        // so this file is what the server returns for the delete.
        File refused = new File(folder.getRoot(), "content/api/user/device/delete.json");
        refused.getParentFile().mkdirs();
        Files.write(refused.toPath(), "{\"code\":70016,\"description\":\"no such device\"}"
                .getBytes(StandardCharsets.UTF_8));
        assertFalse(deleteOn(folder.getRoot().toPath().resolve("content")));
    }

    private static boolean deleteOn(Path content) throws Exception {
        // Port 0 lets the server take a free port, which server.port() then reports.
        ContentServer server = ContentServer.start(0, content);
        try {
            ApiClient.getInstance().init(RuntimeEnvironment.getApplication(), "127.0.0.1:" + server.port());
            return AccountHelper.deleteBindedDevice("12345", "c12345", "device-1", "token", "c2VjdXJpdHk=");
        } finally {
            // Runs even when init or the delete throws, so no server is left holding its port.
            server.stop();
        }
    }
}
