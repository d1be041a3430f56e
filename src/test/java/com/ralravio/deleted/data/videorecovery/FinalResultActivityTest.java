/*
 * Exercises the results screen that restores selected scan hits. Items come either from a real
 * image scan or from the scan screens' static foundFiles lists, and they are selected by a tap or
 * by the MediaItem constructor flag. Restore runs as a task that Support.finishTasks drains, after
 * which the recorded MediaStore insert, the copied bytes and the toast are checked. Every path
 * must end back at the menu with all selections cleared.
 */
package com.ralravio.deleted.data.videorecovery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import app.gallery.MediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FinalResultActivityTest {

    /**
     * The flag extra picks which scan list the screen shows; idling the main looper lets posted
     * work such as grid layout finish before the test reads views.
     */
    private static FinalResultActivity open(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FinalResultActivity.class).putExtra("flag", flag);
        FinalResultActivity results = Robolectric.buildActivity(FinalResultActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return results;
    }

    private static ShadowContentResolver resolver() {
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
    }

    /** The one file restored into the public folder, holding the source's bytes. */
    private static File restoredCopyOf(File source, String folder) throws Exception {
        // Exactly one file is expected in the folder, and the byte comparison shows the source was
        // copied unchanged, even when the restored name has a different extension.
        File[] restored = Environment.getExternalStoragePublicDirectory(folder).listFiles();
        assertEquals(1, restored.length);
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(restored[0].toPath()));
        return restored[0];
    }

    private static void assertBackAtTheMenu(FinalResultActivity results) {
        // getNextStartedActivity removes the intent it returns, so a test that already read the
        // menu launch would fail here.
        assertEquals(MenuActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isFinishing());
        // Every item must be deselected after leaving, whether it was tapped or created already
        // selected.
        for (MediaItem item : results.items) {
            assertFalse(item.selected);
        }
    }

    @Test
    public void tappedScanResultsAreRestoredThroughTheMediaStore() throws Exception {
        Support.grantStorage();
        Support.png("DCIM/a.png", Color.RED);
        Support.png("DCIM/b.png", Color.GREEN);
        // A real scan over two PNGs, then the show button's own intent is replayed into the
        // results screen, so the flag travels as it does in the app.
        ScanImgActivity scan = Robolectric.buildActivity(ScanImgActivity.class).setup().get();
        Support.finishTasks();
        scan.findViewById(R.id.showBtn).performClick();
        FinalResultActivity results = Robolectric.buildActivity(FinalResultActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = results.findViewById(R.id.mImages);
        assertEquals(2, grid.getChildCount());
        // Tapping the second cell's image selects only that item: its check mark shows while the
        // first cell's stays gone.
        grid.getChildAt(1).findViewById(R.id.img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.check).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.check).getVisibility());

        // The selected source is captured before restoring so its bytes can be compared with the
        // copy.
        File selected = new File(results.items.get(1).path);
        assertEquals("Back", Support.wordOver(results.findViewById(R.id.back)));
        assertEquals("Restore", Support.wordOver(results.findViewById(R.id.restore)));
        results.findViewById(R.id.restore).performClick();
        Support.finishTasks();

        // One selected item gives exactly one insert into the images collection; the display name
        // is IMG plus digits ending in .jpg, even though the source is a PNG.
        List<ShadowContentResolver.InsertStatement> inserts = resolver().getInsertStatements();
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        assertTrue(values.getAsString("_display_name").matches("IMG\\d+\\.jpg"));
        assertEquals("image/jpeg", values.getAsString("mime_type"));
        // The relative path names the same folder restoredCopyOf lists next.
        assertEquals("Pictures/Image Recovery", values.getAsString("relative_path"));
        restoredCopyOf(selected, "Pictures/Image Recovery");
        assertEquals("Restore Successfully", ShadowToast.getTextOfLatestToast());
        assertBackAtTheMenu(results);
    }

    @Test
    public void videosAreRestoredIntoTheMoviesFolderRecord() throws Exception {
        ScanVidActivity.foundFiles.clear();
        File clip = Support.text("Movies/clip.mp4", "video");
        // The true argument creates the clip already selected, so restore has one item to write
        // without any tap.
        ScanVidActivity.foundFiles.add(new MediaItem(clip.getPath(), true));
        FinalResultActivity results = open("videos");
        results.findViewById(R.id.restore).performClick();
        Support.finishTasks();

        ShadowContentResolver.InsertStatement insert = resolver().getInsertStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // Video names use the VID_ prefix with an underscore and keep the .mp4 extension.
        assertTrue(insert.getContentValues().getAsString("_display_name").matches("VID_\\d+\\.mp4"));
        assertEquals("video/mp4", insert.getContentValues().getAsString("mime_type"));
        assertEquals("Movies/Video Recovery", insert.getContentValues().getAsString("relative_path"));
        restoredCopyOf(clip, "Movies/Video Recovery");
    }

    @Test
    public void fileCopyWritesTheSelectedFilesIntoThePublicFolder() throws Exception {
        ScanImgActivity.foundFiles.clear();
        // Only the red image is created selected, so the blue one must not be copied.
        ScanImgActivity.foundFiles.add(new MediaItem(Support.png("DCIM/a.png", Color.RED).getPath(), true));
        ScanImgActivity.foundFiles.add(new MediaItem(Support.png("DCIM/b.png", Color.BLUE).getPath(), false));
        FinalResultActivity results = open("images");
        // FileRestoreTask is an inner class, so it is created through this activity instance and
        // started directly, not through the restore button.
        results.new FileRestoreTask().execute();
        Support.finishTasks();

        File copy = restoredCopyOf(new File(ScanImgActivity.foundFiles.get(0).path), "Pictures/Image Recovery");
        // This copy keeps the .png extension and has an _0 suffix after the digits.
        assertTrue(copy.getName().matches("IMG\\d+_0\\.png"));
        assertEquals("Restore Successfully", ShadowToast.getTextOfLatestToast());
        assertBackAtTheMenu(results);
    }

    @Test
    public void backClearsTheSelection() throws Exception {
        ScanImgActivity.foundFiles.clear();
        ScanImgActivity.foundFiles.add(new MediaItem(Support.png("DCIM/a.png", Color.RED).getPath(), true));
        FinalResultActivity results = open("images");
        // Back alone, with no restore, must still clear the preselected item and reopen the menu.
        results.onBackPressed();
        assertBackAtTheMenu(results);
    }
}
