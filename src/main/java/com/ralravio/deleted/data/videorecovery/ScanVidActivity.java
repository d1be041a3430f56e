/*
 * Finds video files on external storage by their suffix and hands them to a results screen. A
 * background AsyncTask recurses from the storage root through scanDirectory, adding matches to the
 * static foundFiles list and posting the running count to the UI thread. When the walk ends, the
 * result layout with the final total replaces the progress layout. The scan starts in onCreate if
 * both storage permissions are held, or later in onRequestPermissionsResult. The cancelled flag,
 * set by back navigation, stops the walk between entries.
 */
package com.ralravio.deleted.data.videorecovery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.gallery.MediaItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

public class ScanVidActivity extends AppCompatActivity {

    // request code used when asking for permissions
    public int permissionRequestCode = 1;
    public LinearLayout mainLayout;
    public LinearLayout showBtnLayout;
    public LinearLayout mainLayout2;
    public TextView countText;
    public TextView countText2;
    /**
     * Written on the scan thread, shown live in countText and finally in countText2.
     */
    public int foundCount = 0;
    /**
     * Filled by the load callback and cleared on failure or after dismissal; a null value makes
     * the show button skip the ad.
     */
    public InterstitialAd interstitialAd;
    public LinearLayout adFreeLayout;
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public AdView adView;

    // array list to store items
    public static ArrayList<MediaItem> foundFiles = new ArrayList<>();

    /**
     * Despite its name, this task collects videos; a single instance can be executed only once.
     */
    public ImageScanTask scanTask = new ImageScanTask();
    /**
     * Written on the UI thread and read by the scan thread, hence volatile; checked only between
     * entries.
     */
    public volatile boolean cancelled = false;

    @Override
    public void onBackPressed() {

        ScanHelper.handleBackPress();
        // Ends the background walk at its next loop check.
        cancelled = true;
    }




    // scans the given files recursively and collects video files by extension
    public void scanDirectory(File[] dirs) {

        try {
            // When dirs is null, because a listing failed, dirs.length throws. The catch below
            // logs it and that level returns, so the caller continues with its siblings.
            for (int i = 0; i < dirs.length && !cancelled; i++) {

                // check if it is a directory
                if (dirs[i].isDirectory()) {

                    // perform recursive search here also
                    try {
                        File d = new File(dirs[i].getPath());
                        // listFiles gives null for a path it cannot list; the recursive call
                        // handles that through its own catch.
                        File[] tmp = d.isDirectory() ? d.listFiles() : null;
                        scanDirectory(tmp);

                    } catch (NullPointerException ignore) {
                    }

                } else {
                    // bounds are decoded but not used by the filter below
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(dirs[i].getPath(), bounds);

                    // Selection is by suffix alone, in any case, so "clip.MP4" is collected too.
                    String lowerPath = dirs[i].getPath().toLowerCase();
                    // Lowercasing first makes the match case-insensitive. "movie.mkv" is kept,
                    // "song.mp3" is skipped, and so is any file whose name has no suffix in this
                    // list.
                    if (lowerPath.endsWith(".exo") || (lowerPath.endsWith(".mp4"))
                            || (lowerPath.endsWith(".3gp")) || (lowerPath.endsWith(".ts"))
                            || (lowerPath.endsWith(".mkv")) || (lowerPath.endsWith(".acc"))) {
                        // Shared static list, written from the background thread.
                        foundFiles.add(new MediaItem(dirs[i].getPath(), false));
                        foundCount++;
                        // The count label must be set on the UI thread. foundCount is read when
                        // the Runnable runs, so the label may jump past intermediate values.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                countText.setText(String.valueOf(foundCount));
                            }
                        });
                    } else {
                        continue;
                    }
                }
            }
        } catch (NullPointerException e) {
            Log.d("Error", e.getMessage());
        }
    }

    // Loading ads
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The result arrives asynchronously and is kept in interstitialAd for the show button; a
        // failure leaves the field null.
        InterstitialAd.load(this,
                getString(R.string.interestitialad),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        interstitialAd = null;
                    }
                });
    }


    // check permission if given
    public static boolean hasPermissions(Context context, String... permissions) {
        // It returns true below API 23 or when the context or array is null. Otherwise one denied
        // permission makes it false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    // Called with the user's answer to the request made in onCreate.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Neither requestCode nor grantResults is used; both permissions are checked again before
        // the scan is started.
        if (hasPermissions(this, this.permissions)) {
            scanTask.execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_vid);

        adFreeLayout = findViewById(R.id.adFree);

        AudienceNetworkAds.initialize(this);

        //Load Admob Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                BaseAdView newAdView = new AdView(ScanVidActivity.this);
                newAdView.setAdSize(AdSize.BANNER);
                newAdView.setAdUnitId(getString(R.string.bannerad));
                adView = findViewById(R.id.admain);
                final AdRequest adRequest = new AdRequest.Builder().build();
                // The loaded banner is the one found in the layout. The interstitial request waits
                // for SDK initialization.
                adView.loadAd(adRequest);
                loadInterstitialAd();

            }
        });

        findViewById(R.id.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getApplicationContext(),
                                MenuActivity.class);
                        startActivity(intent);
                        // Stops the background walk after this screen finishes.
                        cancelled = true;
                        finish();
                    }
                });

        // Clear the Array list if file is already there
        if (foundFiles != null) {
            // Results from an earlier scan are discarded before this one starts.
            foundFiles.clear();
        }

        // Bound before the scan starts, since the scan thread and onPostExecute both touch these
        // views.
        mainLayout = findViewById(R.id.main);
        mainLayout2 = findViewById(R.id.main2);
        countText = findViewById(R.id.countNum);
        countText2 = findViewById(R.id.countNum2);

        // step 1: Check Permission First
        if (!hasPermissions(ScanVidActivity.this, permissions)) {
            // The grant arrives later through onRequestPermissionsResult, which starts the scan;
            // the check below still fails on first launch.
            ActivityCompat.requestPermissions(ScanVidActivity.this, permissions, permissionRequestCode);
        }
        // Step 2: If Given then Scan, otherwise show a message
        if (hasPermissions(getApplicationContext(), permissions)) {
            // This runs only if access was already granted; otherwise the grant callback starts
            // the scan.
            scanTask.execute();
        } else {
            Toast.makeText(ScanVidActivity.this, "Permission not Given", Toast.LENGTH_SHORT).show();
        }

        showBtnLayout = findViewById(R.id.showBtn);
        // step 3:  on Clicking Show these files
        showBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If an ad is ready, it is shown and results open on dismissal, followed by a
                    // fresh ad request. Without one, results open at once.
                    if (interstitialAd != null) {
                        interstitialAd.show(ScanVidActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Intent intent = new Intent(getApplicationContext(), FinalResultActivity.class);
                                // The image screen sends "images" under the same key.
                                intent.putExtra("flag", "videos");
                                startActivity(intent);
                                interstitialAd = null;
                                loadInterstitialAd();
                            }
                        });
                    } else {
                        Intent intent = new Intent(getApplicationContext(), FinalResultActivity.class);
                        intent.putExtra("flag", "videos");
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any exception here is only logged, leaving the user on this screen.
                    e.printStackTrace();
                }
            }
        });
    }


    // Asynchronously scan to prevent UI Thread blocking
    public class ImageScanTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList<MediaItem> doInBackground(Void[] objects) {

            // get Files here

            String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            try {
                File d = new File(dir);
                File[] tmp = d.isDirectory() ? d.listFiles() : null;
                scanDirectory(tmp);
            } catch (NullPointerException e) {
                Log.d("Exception", e.getMessage());
            }

            return foundFiles;
        }

        /**
         * Runs on the UI thread once the walk returns, including after an early stop on the
         * cancelled flag, and shows the final count.
         */
        @Override
        public void onPostExecute(ArrayList<MediaItem> o) {
            // hide the main layout and show text
            mainLayout.setVisibility(View.GONE);
            mainLayout2.setVisibility(View.VISIBLE);
            countText2.setText(String.valueOf(foundCount));
        }
    }

}
