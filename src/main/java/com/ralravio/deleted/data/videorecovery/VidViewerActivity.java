/*
 * Plays one video file, whose path comes in the launching intent's "videoUrl" extra, with a seek
 * bar, elapsed and total time labels, three play/pause controls and a delete action that asks for
 * confirmation first. The `playing` flag is shared by the frame, the small play button and the
 * overlay button; each flips it after it has started or paused the view, and the completion
 * listener resets it. `duration` stays 0 until the prepared listener fills it in, and it is the
 * seek bar's maximum. While playing, `progressUpdater` is re-posted on `handler` every 200 ms to
 * move the seek bar and the elapsed label.
 */
package com.ralravio.deleted.data.videorecovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * The activity registers itself as the seek bar listener, so drags arrive in onProgressChanged
 * below.
 */
public class VidViewerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onBackPressed() {
        Intent vid_intent = new Intent(VidViewerActivity.this, RecoveredVidActivity.class);
        startActivity(vid_intent);
        finish();
    }

    public ImageButton deleteButton;
    public FrameLayout frameLayout;
    public ImageButton backButton;
    public VideoView videoView;
    public ImageButton playOverlayButton;
    /**
     * Length of the video in milliseconds, set in onPrepared. Both the seek bar range and the
     * end-of-video check in progressUpdater use it.
     */
    public int duration = 0;
    public Handler handler = new Handler();
    public TextView currentTimeView;
    /**
     * True after a control has started playback and false after pause or completion. Each toggle
     * handler reads it to choose between pause and start.
     */
    public boolean playing = false;
    public TextView durationText;
    public SeekBar seekBar;
    public ImageButton playButton;

    /**
     * A polling loop: each run that finds the view playing copies the position into the seek bar
     * and label, then schedules itself again 200 ms later. The pause paths call removeCallbacks so
     * that no stale run fires.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if(videoView.isPlaying()) {
                int currentPosition = videoView.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                try {
                    currentTimeView.setText("" + formatTime(currentPosition));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Stops polling only when the position equals `duration` exactly. Otherwise it
                // queues the next tick.
                if(currentPosition == duration){
                    seekBar.setProgress(0);
                    currentTimeView.setText("00:00");
                    handler.removeCallbacks(progressUpdater);
                }else {
                    handler.postDelayed(progressUpdater, 200);
                }
            } else {
                // When the view is not playing at the moment of the tick, the bar and label are
                // set to the full duration and polling stops.
                seekBar.setProgress(duration);
                try {
                    currentTimeView.setText("" + formatTime(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(progressUpdater);
            }
        }
    };
    public String videoPath;
    public File videoFile = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vid_viewer);

        playOverlayButton = findViewById(R.id.play5);
        backButton = findViewById(R.id.btnback1);
        videoView = findViewById(R.id.video1);
        frameLayout =findViewById(R.id.frame);
        seekBar =findViewById(R.id.sbVideo);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeView = findViewById(R.id.tvStartVideo);
        durationText=findViewById(R.id.tvEndVideo);
        playButton =findViewById(R.id.btnPlayVideo);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        MediaController mediaController=new MediaController(this);

        // Precondition: the intent must carry extras with a "videoUrl" string, because getExtras()
        // returns null when there are none. The same path is later treated as a local file for
        // deletion.
        videoPath =getIntent().getExtras().getString("videoUrl");
        videoView.setVideoPath(videoPath);
        // Places the view 100 ms in before any playback. Each play path seeks again to the seek
        // bar's progress before starting.
        videoView.seekTo(100);

        // Opens the file's metadata and releases it. A failure is only logged, so the screen still
        // loads for unreadable files.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Throws on a corrupt file or a container the device cannot read.
            retriever.setDataSource(this.videoPath);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        deleteButton = (ImageButton) findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built from the path at click time, so the dialog's Yes handler checks the same
                // file that is showing.
                videoFile = new File(videoPath);
                AlertDialog.Builder builder=new AlertDialog.Builder(VidViewerActivity.this);
                builder.setCancelable(false);
                builder.setMessage("Really want to delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // When the file is already gone, nothing is shown and the dialog is just
                        // dismissed.
                        if (videoFile.exists()) {
                            if (videoFile.delete()){
                                // After a successful delete, the list screen opens and this
                                // activity finishes, because the video it shows no longer exists.
                                startActivity(new Intent(getApplicationContext(), RecoveredVidActivity.class));
                                finish();
                                Toast.makeText(VidViewerActivity.this, "Video Deleted", Toast.LENGTH_SHORT).show();
                                // Let the media scanner know the file is gone
                                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                scanIntent.setData(Uri.fromFile(videoFile));
                                sendBroadcast(scanIntent);
                            } else {
                                Toast.makeText(VidViewerActivity.this, "Video not deleted", Toast.LENGTH_SHORT).show();
                            }
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        // The duration is only known once the player is prepared. Setting the seek bar max in
        // milliseconds keeps progress values in the same units as seekTo. For example, 95000 ms
        // gives a max of 95000 and the label "01:35".
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                duration = videoView.getDuration();
                seekBar.setMax(duration);
                currentTimeView.setText("00:00");
                try {
                    durationText.setText(""+formatTime(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });


        // Tapping anywhere on the video frame toggles playback. Unlike the other two controls,
        // pausing here puts the play icon back on the overlay button.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playing){
                    playOverlayButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                }else {

                    playOverlayButton.setBackground(null);
                    // Resumes from the seek bar rather than from the view's own position, so a
                    // drag made while paused takes effect. The first progress tick comes 200 ms
                    // later.
                    videoView.seekTo(seekBar.getProgress());
                    videoView.start();
                    handler.postDelayed(progressUpdater,200);
                    videoView.setVisibility(VideoView.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);
                }
                playing = !playing;
            }
        });

        // At the end, everything is rewound to 0 and polling stops. `playing` becomes false, so
        // the next tap starts the video again from the beginning.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                playButton.setVisibility(View.VISIBLE);
                playOverlayButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                videoView.seekTo(0);
                seekBar.setProgress(0);
                currentTimeView.setText("00:00");
                handler.removeCallbacks(progressUpdater);
                playing = false;
            }
        });


        // Same toggle as the frame tap. The overlay icon is cleared in both branches, so it stays
        // hidden after this button is used.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("","play status "+playing);
                playOverlayButton.setBackground(null);
                if(playing){
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                } else {
                    videoView.seekTo(seekBar.getProgress());
                    videoView.start();
                    handler.postDelayed(progressUpdater, 200);
                    videoView.setVisibility(VideoView.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);
                }
                playing= !playing;
            }
        });

        // Behaves like the small play button, so either control can start or pause playback.
        playOverlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playOverlayButton.setBackground(null);
                if(playing){
                    videoView.pause();
                    handler.removeCallbacks(progressUpdater);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_play_arrow_24);
                } else {
                    videoView.seekTo(seekBar.getProgress());
                    videoView.start();
                    handler.postDelayed(progressUpdater, 200);
                    videoView.setVisibility(VideoView.VISIBLE);
                    playButton.setVisibility(View.VISIBLE);
                    playButton.setBackgroundResource(R.drawable.ic_baseline_pause_24);
                }
                playing= !playing;
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek the video. The setProgress calls in progressUpdater also reach this
        // method with fromUser false, and they are ignored so they don't loop back into seekTo.
        if(fromUser) {
            videoView.seekTo(progress);
            try {
                currentTimeView.setText("" + formatTime(progress));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Splits the milliseconds into whole minutes and leftover seconds. For example, 125000 ms
     * gives toMinutes 2 and 125 − 120 = 5 seconds, so "02:05". Hours are not split off: 3700000 ms
     * gives "61:40".
     */
    public String formatTime(long millis) {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }
}
