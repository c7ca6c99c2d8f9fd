/*
 * Checks that a file listed in a patch table of contents is downloaded and then read instead of
 * the copy bundled with the app. The test writes a JSON file and a table of contents into a
 * temporary folder and points the server at it through a system property. It lets the patch run
 * begun at start-up finish, then starts a run against the server with a PatchObserver attached.
 * Finally it reads the same asset again and expects the patched id.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Asset patching from the patch server (the stand-in game server's patcher folder): a file the
 * table of contents lists is downloaded, and the program reads it instead of its bundled copy.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetPatchTest {

    /**
     * Clears the process-wide singletons after the test.
     */
    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    /**
     * Holds the patch files and is deleted after the test.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @After
    public void forgetPatchFolder() {
        // Clears the system property, because it lives for the whole JVM and would otherwise reach
        // later tests.
        System.clearProperty("standin.patchDir");
    }

    @Test
    public void aPatchedFileIsDownloadedAndReadInsteadOfTheBundledOne() throws Exception {
        byte[] patched = "{\"products\":[{\"id\":\"AVT_PATCHED\"}]}".getBytes(StandardCharsets.UTF_8);
        Path dir = folder.getRoot().toPath();
        Files.write(dir.resolve("products.json"), patched);
        // Each table-of-contents line is the MD5 hex of the file's bytes, a tab, the file name, a
        // tab, the byte length and a newline; here the length is the UTF-8 byte count of the JSON
        // above.
        Files.write(dir.resolve("patcher.toc"), (CryptoUtils.md5Hex(patched) + "\tproducts.json\t" + patched.length + "\n")
                .getBytes(StandardCharsets.UTF_8));
        // Set only after both files are written, so the server never reads a half-written folder.
        System.setProperty("standin.patchDir", dir.toString());
        AssetStore assets = ServiceLocator.getAssetStore();
        // Before any patch, the bundled products.json gives AVT_BOB as the first id.
        assertEquals("AVT_BOB", assets.loadJson("products.json").getJSONArray("products").getJSONObject(0).getString("id"));
        // The start-up began a run (on PATCH_SERVER of app.properties); it ends first, then a run on this server.
        assertFalse(assets.isReady());
        // Starting a second run before the first one ends would mix the two, so the test waits for
        // isReady first.
        PlayRoundTest.waitFor("the start-up's patch run", assets::isReady);
        // Slot 0 records that the run finished and slot 1 whether it succeeded; an array is used
        // because the anonymous class cannot assign local variables.
        boolean[] finished = new boolean[2];
        assets.addObserver(new PatchObserver() {
            @Override
            public void onPatchStarted() {
            }

            @Override
            public void onPatchStep(int foundFiles) {
            }

            @Override
            public void onFileProgress(int numPending, long bytesDownloaded) {
            }

            @Override
            public void onPatchFinished(boolean success) {
                finished[0] = true;
                finished[1] = success;
            }
        });
        // Points the asset store at the server's patcher path; the trailing slash comes before the
        // file names the table of contents lists.
        assets.initialize(server.getUrl() + "/patcher/", null);
        PlayRoundTest.waitFor("the patch", () -> finished[0]);
        assertTrue(finished[1]);
        assertEquals("AVT_PATCHED", assets.loadJson("products.json").getJSONArray("products").getJSONObject(0).getString("id"));
    }
}
