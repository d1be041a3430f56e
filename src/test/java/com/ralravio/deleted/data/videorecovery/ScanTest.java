/*
 * Drives the two scan screens and the two recovered-list screens against files written under
 * external storage. Support.finishTasks drains background work before the static foundFiles lists
 * and the done view are checked. assertDoneAndShows links a finished scan to the results screen
 * through the flag extra. Other tests cover a repeated scan, cancelling with Back, starting from a
 * permission result, a recovery path that is a file, and every screen without storage access.
 */
package com.ralravio.deleted.data.videorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /**
     * Turns items into their paths, in list order, so whole lists compare with assertEquals.
     */
    private static List<String> paths(List<MediaItem> items) {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : items) {
            paths.add(item.path);
        }
        return paths;
    }

    /** Shows the done view with the total, and "show" opens the results with the given flag. */
    private static void assertDoneAndShows(Activity scan, int total, String flag) {
        // Done means the scanning view main is gone, main2 is visible and countNum2 holds the
        // total as plain digits.
        assertEquals(View.GONE, scan.findViewById(R.id.main).getVisibility());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.main2).getVisibility());
        assertEquals(String.valueOf(total), ((TextView) scan.findViewById(R.id.countNum2)).getText().toString());
        scan.findViewById(R.id.showBtn).performClick();
        Intent results = shadowOf(scan).getNextStartedActivity();
        assertEquals(FinalResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(flag, results.getStringExtra("flag"));
    }

    @Test
    public void imageScanKeepsFilesThatDecodeAndLackTheListedSuffixes() throws Exception {
        Support.grantStorage();
        File image = Support.png("DCIM/photo.png", Color.RED);
        Support.text("notes.txt", "not an image");
        Support.text("Download/page.html", "not an image either");
        // A real PNG named .json must be dropped, so the listed suffixes exclude a file even when
        // it decodes; the .txt and .html files do not decode.
        Support.png("cache/thumb.json", Color.BLUE);

        ScanImgActivity scan = Robolectric.buildActivity(ScanImgActivity.class).setup().get();
        Support.finishTasks();

        assertEquals(Arrays.asList(image.getPath()), paths(ScanImgActivity.foundFiles));
        assertDoneAndShows(scan, 1, "images");
    }

    @Test
    public void aSecondImageScanListsEachImageOnce() throws Exception {
        Support.grantStorage();
        File image = Support.png("DCIM/photo.png", Color.RED);
        // Two full scans over the same storage must leave one entry, not two, in the static list.
        Robolectric.buildActivity(ScanImgActivity.class).setup();
        Support.finishTasks();
        Robolectric.buildActivity(ScanImgActivity.class).setup();
        Support.finishTasks();

        assertEquals(Arrays.asList(image.getPath()), paths(ScanImgActivity.foundFiles));
    }

    @Test
    public void videoScanKeepsVideoSuffixesInAnyCase() throws Exception {
        Support.grantStorage();
        File clip = Support.text("Movies/clip.mp4", "video");
        // The upper-case .MP4 is kept like .mp4 and the PNG is left out; sets make the order the
        // two folders are walked in irrelevant.
        File camera = Support.text("DCIM/MVI_0001.MP4", "video");
        Support.png("DCIM/photo.png", Color.RED);

        ScanVidActivity scan = Robolectric.buildActivity(ScanVidActivity.class).setup().get();
        Support.finishTasks();

        assertEquals(new HashSet<>(Arrays.asList(clip.getPath(), camera.getPath())), new HashSet<>(paths(ScanVidActivity.foundFiles)));
        assertDoneAndShows(scan, 2, "videos");
    }

    @Test
    public void backCancelsTheWalkAndTheBackButtonOpensTheMenu() throws Exception {
        Support.grantStorage();
        Support.png("DCIM/photo.png", Color.RED);
        ScanImgActivity scan = Robolectric.buildActivity(ScanImgActivity.class).setup().get();
        Support.finishTasks();

        // After Back, a second walk over all of storage adds nothing, so the count stays at the
        // first scan's 1.
        scan.onBackPressed();
        scan.scanDirectory(Environment.getExternalStorageDirectory().listFiles());
        assertEquals(1, ScanImgActivity.foundFiles.size());

        scan.findViewById(R.id.back).performClick();
        assertEquals(MenuActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertTrue(scan.isFinishing());
    }

    @Test
    public void grantingStorageFromTheRequestStartsTheScan() throws Exception {
        Support.png("DCIM/photo.png", Color.RED);
        Support.text("Movies/clip.mp4", "video");
        // Both screens are built before storage is granted; the grant and a result for request
        // code 1 with both permissions granted must then start the scan.
        for (Activity scan : Arrays.asList(Robolectric.buildActivity(ScanImgActivity.class).setup().get(),
                Robolectric.buildActivity(ScanVidActivity.class).setup().get())) {
            Support.grantStorage();
            scan.onRequestPermissionsResult(1, Support.STORAGE, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            Support.finishTasks();
            // Each total is 1: the PNG for images, clip.mp4 for videos.
            assertDoneAndShows(scan, 1, scan instanceof ScanImgActivity ? "images" : "videos");
        }
    }

    @Test
    public void aRecoveryFolderThatCannotBeListedShowsAnEmptyGrid() throws Exception {
        Support.grantStorage();
        // Plain files sit where the recovery folders would be, so listing them with File.listFiles
        // returns null, yet each list screen gets an adapter with zero items.
        Support.text("Pictures/Image Recovery", "not a folder");
        Support.text("Movies/Video Recovery", "not a folder");
        for (Class<? extends Activity> screen : Arrays.asList(RecoveredImgActivity.class, RecoveredVidActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            Support.finishTasks();
            assertEquals(0, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
        }
    }

    @Test
    public void withoutStorageEachScreenSaysSoAndNeitherScansNorLists() throws Exception {
        Support.png("DCIM/photo.png", Color.RED);
        Support.text("Movies/clip.mp4", "video");
        Support.png("Pictures/Image Recovery/IMG1.png", Color.RED);
        Support.text("Movies/Video Recovery/VID_1.mp4", "video");

        // Without a grant each scan screen toasts, never shows the done view, and both static
        // lists stay empty.
        for (Class<? extends Activity> screen : Arrays.asList(ScanImgActivity.class, ScanVidActivity.class)) {
            Activity scan = Robolectric.buildActivity(screen).setup().get();
            assertEquals("Back", Support.wordOver(scan.findViewById(R.id.back)));
            assertEquals("Permission not Given", ShadowToast.getTextOfLatestToast());
            Support.finishTasks();
            assertEquals(View.GONE, scan.findViewById(R.id.main2).getVisibility());
        }
        assertTrue(ScanImgActivity.foundFiles.isEmpty());
        assertTrue(ScanVidActivity.foundFiles.isEmpty());

        // The list screens' toast ends with a period, and they set no adapter at all, unlike the
        // empty adapter for an unlistable folder.
        for (Class<? extends Activity> screen : Arrays.asList(RecoveredImgActivity.class, RecoveredVidActivity.class)) {
            Activity list = Robolectric.buildActivity(screen).setup().get();
            assertEquals("Back", Support.wordOver(list.findViewById(R.id.back)));
            assertEquals("Permission not Given.", ShadowToast.getTextOfLatestToast());
            Support.finishTasks();
            assertNull(((RecyclerView) list.findViewById(R.id.recycler)).getAdapter());
        }
    }
}
