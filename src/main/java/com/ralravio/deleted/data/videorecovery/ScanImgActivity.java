/*
 * Finds image files on external storage and hands them to a results screen. ImageScanTask walks
 * the storage root on a background thread through the recursive scanDirectory. Each file that
 * decodes as a bitmap and has none of the excluded suffixes is added to the static foundFiles
 * list, and the running count is posted to countText. onPostExecute then swaps the progress layout
 * for the result layout. The scan starts from onCreate when both storage permissions are already
 * held, or from onRequestPermissionsResult after they are granted. The cancelled flag, set by
 * either back action, ends the walk early.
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

public class ScanImgActivity extends AppCompatActivity {

    // request code used when asking for permissions
    public int permissionRequestCode = 1;
    public LinearLayout mainLayout;
    public LinearLayout showBtnLayout;
    public LinearLayout mainLayout2;
    public TextView countText;
    public TextView countText2;
    /**
     * Incremented on the scan thread for each kept file; shown in countText during the walk and in
     * countText2 once it ends.
     */
    public int foundCount = 0;
    /**
     * Null until a load succeeds, after a failed load, and after a shown ad is dismissed; the show
     * button opens results directly whenever it is null.
     */
    public InterstitialAd interstitialAd;
    public LinearLayout adFreeLayout;
    /**
     * hasPermissions requires every entry here to be granted before the scan may start.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public AdView adView;

    // array list to store items
    public static ArrayList<MediaItem> foundFiles = new ArrayList<>();


    /**
     * One task per activity instance; an AsyncTask object can be executed only once.
     */
    public ImageScanTask scanTask = new ImageScanTask();
    /**
     * Set on the UI thread and read by the scan thread, hence volatile; the loop checks it only
     * between entries, so a cancel stops the walk at the next file or directory rather than
     * at once.
     */
    public volatile boolean cancelled = false;

    @Override
    public void onBackPressed() {

        ScanHelper.handleBackPress();
        // The background loop sees this at its next check and stops walking.
        cancelled = true;
    }




    // scans the given files recursively and collects the ones that decode as images
    public void scanDirectory(File[] dirs) {

        // A null array, as listFiles gives for a path it cannot list, throws at dirs.length and is
        // caught below. That call then adds nothing, and the parent's loop goes on with its next
        // entry.
        try {
            for (int i = 0;i < dirs.length && !cancelled;i++) {
                // check if it is a directory
                if (dirs[i].isDirectory()) {

                    // perform recursive search here also
                    try {
                        File d = new File(dirs[i].getPath());
                        // A null listing is passed on as is and is absorbed by the recursive
                        // call's own catch.
                        File[] tmp = d.isDirectory() ? d.listFiles() : null;
                        scanDirectory(tmp);

                    }catch (NullPointerException ignore){
                    }

                } else {
                    // first scan file with Bitmap options to reject more junks
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // Only the header is read, so no pixel memory is allocated. A file
                    // BitmapFactory cannot decode leaves outWidth and outHeight at -1.
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(dirs[i].getPath(), bounds);

                    // A file is kept only if it decodes and its path ends in none of these
                    // suffixes; the suffix test is case-sensitive. A non-image "notes.txt" fails
                    // both tests. A decodable file named "cache.dat" passes the bounds test but is
                    // still skipped for its suffix.
                    if((bounds.outWidth == -1) || (bounds.outHeight == -1)
                            || (dirs[i].getPath().endsWith(".exo"))||(dirs[i].getPath().endsWith(".mp3"))
                            || (dirs[i].getPath().endsWith(".mp4")) ||(dirs[i].getPath().endsWith(".pdf"))
                            || (dirs[i].getPath().endsWith(".apk")) ||(dirs[i].getPath().endsWith(".txt"))
                            || (dirs[i].getPath().endsWith(".doc")) ||(dirs[i].getPath().endsWith(".exi"))
                            || (dirs[i].getPath().endsWith(".dat")) || (dirs[i].getPath().endsWith(".m4a"))
                            || (dirs[i].getPath().endsWith(".json")) ||(dirs[i].getPath().endsWith(".chck"))){

                        continue;
                    }
                    else {
                        // foundFiles is static and is written here from the background thread.
                        foundFiles.add(new MediaItem(dirs[i].getPath(), false));
                        foundCount++;
                        // Views may only be changed on the UI thread. The Runnable reads
                        // foundCount when it runs, so several quick finds can show only the latest
                        // total.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                countText.setText(String.valueOf(foundCount));
                            }
                        });
                    }


                }
            }
        } catch (NullPointerException ignore){
        }
    }


    // Loading ads
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous: the callbacks store the ad in interstitialAd or clear it, and
        // the show button reads that field.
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
        // Below API 23 permissions are granted at install, so the method returns true; it also
        // returns true for a null context or array. Otherwise it stops at the first missing
        // permission, so read granted but write denied gives false.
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
        // The request code and grantResults are not consulted. The grant state of both permissions
        // is read again, so a partial grant does not start the scan.
        if (hasPermissions(this, this.permissions)) {
            scanTask.execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_img);

        adFreeLayout=findViewById(R.id.adFree);

        AudienceNetworkAds.initialize(this);

        //Load Admob Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                BaseAdView newAdView = new AdView(ScanImgActivity.this);
                newAdView.setAdSize(AdSize.BANNER);
                newAdView.setAdUnitId(getString(R.string.bannerad));
                // The banner loaded is the view declared in the layout. The interstitial is
                // requested only after SDK initialization completes.
                adView = findViewById(R.id.admain);
                final AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                loadInterstitialAd();
            }
        });

        findViewById(R.id.back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(getApplicationContext(),
                                MenuActivity.class);
                        startActivity(intent);
                        // Set so the background walk stops once this screen is gone.
                        cancelled = true;
                        finish();
                    }
                });

        // Clear the Array list if file is already there
        if (foundFiles != null) {
            // The list is static and persists across instances of this activity, so entries from
            // an earlier scan are dropped before a new one begins.
            foundFiles.clear();
        }

        // These must be bound before the scan starts, because scanDirectory updates countText and
        // onPostExecute changes both layouts.
        mainLayout=findViewById(R.id.main);
        mainLayout2=findViewById(R.id.main2);
        countText=findViewById(R.id.countNum);
        countText2=findViewById(R.id.countNum2);

        // step 1: Check Permission First
        if (!hasPermissions(ScanImgActivity.this,permissions)) {
            // The request dialog is asynchronous, so the check below still sees the old state on
            // first launch; onRequestPermissionsResult starts the scan once access is granted.
            ActivityCompat.requestPermissions(ScanImgActivity.this,permissions, permissionRequestCode);
        }
        // Step 2: If Given then Scan, otherwise show a message
        if (hasPermissions(getApplicationContext(),permissions)) {
            // Runs only when access was already held; on first launch the scan starts from
            // onRequestPermissionsResult instead.
            scanTask.execute();
        }else {
            Toast.makeText(ScanImgActivity.this,"Permission not Given", Toast.LENGTH_SHORT).show();
        }

        showBtnLayout=findViewById(R.id.showBtn);
        // step 3:  on Clicking Show these files
         showBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // With an ad loaded, results open only after it is dismissed; the ad is then
                    // cleared and a new one requested for the next click.
                    if (interstitialAd != null) {
                        interstitialAd.show(ScanImgActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Intent intent=new Intent(
                                        getApplicationContext(),
                                        FinalResultActivity.class);
                                intent.putExtra("flag","images");
                                startActivity(intent);
                                interstitialAd = null;
                                loadInterstitialAd();
                            }
                        });
                    } else {
                        Intent intent=new Intent(
                                getApplicationContext(),
                                FinalResultActivity.class);
                        intent.putExtra("flag","images");
                        startActivity(intent);
                    }
                }catch (Exception e){
                    // A failure while showing the ad or starting the activity is only logged; the
                    // click then has no other effect.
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
            }catch (NullPointerException ignore){

            }

            return foundFiles;
        }

        /**
         * Runs on the UI thread after the walk ends, whether it finished or stopped on the
         * cancelled flag. The flag does not cancel the AsyncTask itself, so this step still runs.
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
