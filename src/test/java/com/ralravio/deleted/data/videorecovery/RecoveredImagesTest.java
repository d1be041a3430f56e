/*
 * Checks the recovered-images grid and its paging viewer against three PNGs, red, green and blue,
 * written into Pictures/Image Recovery before each test. Index i means the same file in listed, in
 * the grid and in the viewer's pos extra. Deleting goes through an AlertDialog whose positive
 * button removes only the file of the page being shown, after which the list screen is reopened.
 */
package com.ralravio.deleted.data.videorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class RecoveredImagesTest {

    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /** The folder's files as the screens list them: newest listing last-first. */
    private File[] listed;

    @Before
    public void threeRecoveredImages() throws Exception {
        Support.grantStorage();
        for (int i = 0; i < COLORS.length; i++) {
            Support.png("Pictures/Image Recovery/IMG" + i + ".png", COLORS[i]);
        }
        File[] files = Environment.getExternalStoragePublicDirectory("Pictures/Image Recovery").listFiles();
        listed = new File[files.length];
        for (int i = 0; i < files.length; i++) {
            // Reverses the listing: files [x, y, z] give listed [z, y, x].
            listed[i] = files[files.length - 1 - i];
        }
    }

    private static ImgViewerActivity openViewer(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgViewerActivity.class).putExtra("pos", position);
        // The start page goes in the pos extra, the same key the grid's tap writes.
        return Robolectric.buildActivity(ImgViewerActivity.class, intent).setup().get();
    }

    private static AlertDialog confirmDelete(ImgViewerActivity viewer) {
        assertEquals("Delete", Support.wordOver(viewer.findViewById(R.id.delete)));
        viewer.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Really want to delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    private static int shownColor(ImageView page) {
        // Reads the top-left pixel of a bitmap page, or 0 when no bitmap is shown yet; none of the
        // three colours is 0, so 0 means a page not yet loaded.
        return page.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) page.getDrawable()).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void gridListsTheFolderAndATapOpensTheViewerAtThatPosition() throws Exception {
        RecoveredImgActivity recovered = Robolectric.buildActivity(RecoveredImgActivity.class).setup().get();
        Support.finishTasks();

        RecyclerView grid = recovered.findViewById(R.id.recycler);
        for (int i = 0; i < listed.length; i++) {
            assertEquals(Uri.fromFile(listed[i]), recovered.images.get(i).uri);
            assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.check).getVisibility());
        }
        assertEquals(3, grid.getAdapter().getItemCount());
        // Tapping position 2 must open the viewer with pos 2, the third entry of listed.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent viewer = shadowOf(recovered).getNextStartedActivity();
        assertEquals(ImgViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("pos", -1));
    }

    @Test
    public void eachPageShowsItsImageAndDeleteRemovesTheShownOneOnly() throws Exception {
        ImgViewerActivity viewer = openViewer(0);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // On page 1 the pager keeps one page on each side, so all three pages exist as children.
        pager.setCurrentItem(1);
        Set<Integer> shown = new HashSet<>();
        // The looper is idled until three distinct non-zero colours are on screen; a set is used,
        // so which page holds which colour is not checked.
        Support.idleUntil(() -> {
            shown.clear();
            for (int i = 0; i < pager.getChildCount(); i++) {
                shown.add(shownColor((ImageView) pager.getChildAt(i)));
            }
            return shown.size() == 3 && !shown.contains(0);
        });
        assertEquals(new HashSet<>(java.util.Arrays.asList(Color.RED, Color.GREEN, Color.BLUE)), shown);

        // Delete acts on the current page, 1, so only listed[1] disappears while its neighbours
        // stay.
        confirmDelete(viewer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(listed[0].exists());
        assertFalse(listed[1].exists());
        assertTrue(listed[2].exists());
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(RecoveredImgActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void noKeepsTheImageAndBackFinishes() {
        ImgViewerActivity viewer = openViewer(1);
        AlertDialog dialog = confirmDelete(viewer);
        // The negative button only dismisses: the file stays, and the viewer stays open until Back
        // finishes it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(listed[1].exists());
        assertFalse(viewer.isFinishing());

        assertEquals("Back", Support.wordOver(viewer.findViewById(R.id.back)));
        viewer.findViewById(R.id.back).performClick();
        assertTrue(viewer.isFinishing());
    }
}
