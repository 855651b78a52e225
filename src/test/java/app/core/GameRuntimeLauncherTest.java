/*
 * Lays out an installed game on disk under filesDir/games/2001, runs GameRuntimeLauncher.prepare
 * on it, and checks that the ready mark is kept per game id and version. The mark appears after
 * prepare and does not match another version of the same id. Clearing the id removes it again.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.mivivia.android.game.runtime.GameRuntimeReadyStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameRuntimeLauncherTest {

    @Test
    public void prepareStagesTheInstalledGameAndMarksItsVersionReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameCatalogEntry game = new GameCatalogEntry("2001", "Snake", "", "5", null, null, 0, 1, false);
        File gameDir = new File(new File(app.getFilesDir(), "games"), "2001");
        File data = new File(gameDir, "5/assets/bin/Data");
        new File(data, "Managed/Metadata").mkdirs();
        Files.write(new File(data, "boot.config").toPath(), "a=1".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(data, "Managed/Metadata/global-metadata.dat").toPath(), new byte[16]);
        File abiDir = new File(gameDir, "5/lib/" + Build.SUPPORTED_ABIS[0]);
        abiDir.mkdirs();
        // One file per name in NativeLibCleaner.NAMES goes under the first ABI the device reports,
        // each 12000 zero bytes; only presence and size are set here.
        for (String name : NativeLibCleaner.NAMES) {
            Files.write(new File(abiDir, name).toPath(), new byte[12000]);
        }
        Files.write(new File(gameDir, ".version").toPath(), "5".getBytes(StandardCharsets.UTF_8));
        // Checked before prepare, so the true that follows comes from prepare and not from a mark
        // left over.
        assertFalse(GameRuntimeReadyStore.isReady(app, game));

        GameRuntimeLauncher.prepare(app, game, null, null);

        assertTrue(GameRuntimeReadyStore.isReady(app, game));
        assertFalse(GameRuntimeReadyStore.isReady(app, new GameCatalogEntry("2001", "Snake", "", "6", null, null, 0, 1, false)));
        GameRuntimeReadyStore.clear(app, "2001");
        assertFalse(GameRuntimeReadyStore.isReady(app, game));
    }
}
