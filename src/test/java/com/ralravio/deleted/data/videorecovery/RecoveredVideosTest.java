/*
 * Tests the recovered-videos list and the player screen against one file, VID_1.mp4 in
 * Movies/Video Recovery, holding plain text. ShadowVideoView records the path the player loads and
 * lets the test set a duration and fire the prepared listener by hand. Delete asks through a
 * confirmation dialog, and both a confirmed delete and Back end by reopening the list and
 * finishing the player.
 */
package com.ralravio.deleted.data.videorecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecoveredVideosTest {

    private File video;

    @Before
    public void aRecoveredVideo() throws Exception {
        Support.grantStorage();
        video = Support.text("Movies/Video Recovery/VID_1.mp4", "video");
    }

    private VidViewerActivity openPlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VidViewerActivity.class).putExtra("videoUrl", video.getPath());
        return Robolectric.buildActivity(VidViewerActivity.class, intent).setup().get();
    }

    private static String text(VidViewerActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Compares the button's state by the drawable resource its background was created from.
     */
    private static int icon(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void gridListsTheFolderAndATapOpensThePlayerWithThePath() throws Exception {
        RecoveredVidActivity recovered = Robolectric.buildActivity(RecoveredVidActivity.class).setup().get();
        Support.finishTasks();

        RecyclerView grid = recovered.findViewById(R.id.recycler);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check).getVisibility());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent player = shadowOf(recovered).getNextStartedActivity();
        assertEquals(VidViewerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("videoUrl"));
    }

    @Test
    public void eachControlTogglesPlayAndPauseAndTheSeekBarCountsMilliseconds() {
        VidViewerActivity player = openPlayer();
        VideoView videoView = player.findViewById(R.id.video1);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        assertEquals(video.getPath(), shadowVideo.getVideoPath());
        // 3,725,000 ms is 3,725 s, or 62 min 5 s, so the end label reads 62:05; minutes past 59
        // are not turned into hours.
        shadowVideo.setDuration(3725000);
        // Only after the prepared callback must the seek bar's max equal the duration in
        // milliseconds.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        SeekBar seekBar = player.findViewById(R.id.sbVideo);
        assertEquals(3725000, seekBar.getMax());
        assertEquals("62:05", text(player, R.id.tvEndVideo));

        // 125,000 ms is 125 s, or 2 min 5 s, shown as 02:05 with two-digit minutes; a user-driven
        // change also seeks the video there.
        player.onProgressChanged(seekBar, 125000, true);
        assertEquals("02:05", text(player, R.id.tvStartVideo));
        assertEquals(125000, videoView.getCurrentPosition());

        View playButton = player.findViewById(R.id.btnPlayVideo);
        // The play button, the video frame and play5 all toggle one state; starting paused, clicks
        // 0 and 2 play and clicks 1 and 3 pause, so playing matches an even i and the icon
        // follows.
        int[] controls = {R.id.btnPlayVideo, R.id.frame, R.id.play5, R.id.btnPlayVideo};
        assertEquals("Play/Pause", Support.wordOver(playButton));
        assertEquals("Play/Pause", Support.wordOver(player.findViewById(R.id.play5)));
        for (int i = 0; i < controls.length; i++) {
            player.findViewById(controls[i]).performClick();
            boolean playing = i % 2 == 0;
            assertEquals(playing, videoView.isPlaying());
            assertEquals(playing ? R.drawable.ic_baseline_pause_24 : R.drawable.ic_baseline_play_arrow_24, icon(playButton));
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesTheVideoAndReopensTheList() {
        VidViewerActivity player = openPlayer();
        assertEquals("Delete", Support.wordOver(player.findViewById(R.id.delete)));
        player.findViewById(R.id.delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No must leave both the file and the player in place; only the later positive button
        // deletes.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.exists());
        assertFalse(player.isFinishing());

        player.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(RecoveredVidActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void aFileThePlayerCannotReadStillOpensIt() {
        // The metadata retriever now throws for this path, yet the player must still load the path
        // into the VideoView and stay open.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(video.getPath()), new IllegalArgumentException("setDataSource failed"));
        VidViewerActivity player = openPlayer();
        assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.video1)).getVideoPath());
        assertFalse(player.isFinishing());
    }

    @Test
    public void backReopensTheList() {
        VidViewerActivity player = openPlayer();
        assertEquals("Back", Support.wordOver(player.findViewById(R.id.btnback1)));
        // Back relaunches the list screen instead of only finishing.
        player.findViewById(R.id.btnback1).performClick();
        assertEquals(RecoveredVidActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }
}
