/*
 * Drives the install screen under Robolectric and checks what it leaves on emulated external
 * storage and what it shows next. Every test starts through tapInstall, so each scenario begins
 * with a fresh activity whose install button has just been clicked. The tests compare extracted
 * files with the bundled zip asset, follow the rating dialog's buttons to started intents and
 * toasts, and force failures by blocking folder creation or handing unzipFile an archive whose
 * entry escapes its target. All paths hang off the worlds field.
 */
package com.mirorel.mod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.firstminigames.cobblestoneisland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InstallationActivityTest {

    /**
     * Where the tests expect the map to land; tapInstall asserts mkdirs returns true, so this
     * folder must not exist yet when a test begins.
     */
    private final File worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");

    /** Taps install on a new install screen; the game's worlds folder is made first when asked. */
    private InstallationActivity tapInstall(boolean gameInstalled) {
        if (gameInstalled) assertTrue(worlds.mkdirs());
        InstallationActivity activity = Robolectric.buildActivity(InstallationActivity.class).setup().get();
        activity.findViewById(R.id.buttonInstall).performClick();
        return activity;
    }

    private static AlertDialog rateDialog() {
        // If no dialog was ever shown this is null and the next line throws; if the last one was
        // dismissed the assertion fails.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void installExtractsEveryEntryOfTheBundledMapThenAsksForARating() throws IOException {
        InstallationActivity activity = tapInstall(true);

        String map = activity.getString(R.string.map_name);
        int entries = 0;
        // The asset is read again and each entry compared with its file under worlds/<map>/, so a
        // missing or differing file fails with the entry's name.
        try (ZipInputStream zip = new ZipInputStream(activity.getAssets().open(map + ".zip"))) {
            // entries grows in the loop's update clause, once after each compared entry.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; entries++) {
                File file = new File(worlds, map + "/" + entry.getName());
                assertArrayEquals(entry.getName(), zip.readAllBytes(), Files.readAllBytes(file.toPath()));
            }
        }
        // More than one entry keeps the test from passing on an empty or single-file asset.
        assertTrue(entries > 1);
        // A leftover copy of the archive inside worlds would fail here.
        assertFalse(new File(worlds, map + ".zip").exists());
        rateDialog();
    }

    @Test
    public void rateOpensTheStoreAppOrElseItsWebPage() {
        InstallationActivity activity = tapInstall(true);
        // Both links share this tail, e.g. details?id=com.example for a package named com.example.
        String page = "details?id=" + activity.getPackageName();

        // Robolectric by default records any started intent without resolving it, so this first
        // click yields the market link.
        activity.click(rateDialog().findViewById(R.id.rateBtn));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://" + page), store.getData());

        // Only a browser is installed now: the market: link finds no app.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + page));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // From here startActivity throws ActivityNotFoundException for intents nothing resolves,
        // so only the https page registered above can start.
        shadowOf(activity.getApplication()).checkActivities(true);

        // The dialog is fetched again, so the first rate click must have left it showing.
        activity.click(rateDialog().findViewById(R.id.rateBtn));
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void laterSaysByeAndClosesTheDialog() {
        InstallationActivity activity = tapInstall(true);
        AlertDialog dialog = rateDialog();

        activity.click(dialog.findViewById(R.id.cancelBtn));

        assertEquals(activity.getString(R.string.bye), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutWorldsFolderTheFolderIsMadeAndTheMapInstalled() {
        InstallationActivity activity = tapInstall(false);

        // The worlds folder was not made beforehand, so the install has to create it as well as
        // the map folder.
        assertTrue(new File(worlds, activity.getString(R.string.map_name)).isDirectory());
    }

    @Test
    public void whenTheWorldsFolderCannotBeMadeNothingIsWrittenAndTheRatingIsStillAsked() throws IOException {
        // A plain file sits where the game's folder should be, so no directory can be made beneath
        // it.
        File game = worlds.getParentFile();
        assertTrue(game.getParentFile().mkdirs());
        assertTrue(game.createNewFile());

        // False skips tapInstall's mkdirs, which would fail against the blocking file.
        tapInstall(false);

        assertFalse(worlds.exists());
        rateDialog();
    }

    @Test
    public void entryOutsideTheTargetIsRefusedAndTheArchiveDeletedAllTheSame() throws IOException {
        InstallationActivity activity = tapInstall(true);
        File archive = new File(worlds, "slip.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // Resolved against the target worlds/slip, this names worlds/outside.txt.
            zip.putNextEntry(new ZipEntry("../outside.txt"));
            zip.write(1);
        }

        try {
            // Called directly, so unzipFile must stay reachable from this package and throw
            // IOException on the escaping entry.
            activity.unzipFile(archive, new File(worlds, "slip"));
            fail("the entry outside the target was accepted");
        } catch (IOException expected) {
        }
        // Refusal must leave no escaped file and no half-made target folder.
        assertFalse(new File(worlds, "outside.txt").exists());
        assertFalse(new File(worlds, "slip").exists());
        assertFalse(archive.exists());
    }
}
