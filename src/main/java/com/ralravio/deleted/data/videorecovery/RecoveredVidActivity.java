/*
 * Shows the files kept in the Movies/Video Recovery public folder as a three-column grid through
 * VideoAdapter. onCreate loads a banner ad and requests storage permissions if they are missing.
 * If the permissions are already granted, it starts LoadVideosTask; otherwise
 * onRequestPermissionsResult starts the task after they are granted. The task lists the folder on
 * a worker thread, wraps each file's URI in a MediaItem on the activity's videos list, then
 * attaches the adapter on the UI thread. Back returns to MenuActivity.
 */
package com.ralravio.deleted.data.videorecovery;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.gallery.MediaItem;
import app.gallery.VideoAdapter;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class RecoveredVidActivity extends AppCompatActivity {

    public ImageView backButton;
    public RecyclerView recyclerView;
    public LinearLayout adFreeLayout;
    public AdView adView;
    public static final int defaultCode=0;
    /**
     * Shared with each LoadVideosTask, which appends to it in the background and passes it to the
     * adapter.
     */
    public ArrayList<MediaItem> videos;
    public int requestCode = 1;

    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public RecoveredVidActivity()
    {
        videos = new ArrayList< MediaItem >();
    }


    /**
     * Returns true below API 23 or for a null array. Otherwise it returns false at the first
     * permission whose check is not defaultCode (PERMISSION_GRANTED).
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != defaultCode) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {

        // Back always starts a MenuActivity and finishes this screen, instead of popping back to
        // the previous one.
        Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
        startActivity(intent);
        finish();

    }

    // Called with the user's answer to the request made in onCreate.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the activity's own permission array rather than grantResults, so the task starts
        // only once both permissions are held.
        if (hasPermissions(this, this.permissions)) {
            new LoadVideosTask().execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovered_vid);

        adFreeLayout=(LinearLayout)findViewById(R.id.adFree);

        AudienceNetworkAds.initialize(this);

        // the banner is loaded once the ads SDK is initialized
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                AdView adView = new AdView(RecoveredVidActivity.this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getString(R.string.bannerad));
                RecoveredVidActivity.this.adView=findViewById(R.id.admain);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adv=builder.build();
                RecoveredVidActivity.this.adView.loadAd(adv);
            }
        });

        // The request is asynchronous, so on a first launch the check below still fails and shows
        // the toast. The list is then loaded from onRequestPermissionsResult.
        if (!hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }

        backButton =(ImageView)findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        if (hasPermissions(this, permissions)) {
            new LoadVideosTask().execute();
        }
        else{
            Toast.makeText(this, "Permission not Given.", Toast.LENGTH_SHORT).show();
        }
    }

    public class LoadVideosTask extends AsyncTask< String, Void, String >
    {
        /**
         * Set to the activity's list when doInBackground ends; the constructor's empty list is not
         * used afterwards.
         */
        public ArrayList<MediaItem> videos;

        public LoadVideosTask()
        {
            videos = new ArrayList<MediaItem>();
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings)
        {

            // The folder is looked up under the public external storage root. If it is absent, no
            // items are added.
            File targetDirector=Environment.getExternalStoragePublicDirectory("/Movies/Video Recovery");

            if (targetDirector.exists())
            {
                File[] fileList = targetDirector.listFiles();

                File localFile;
                // walk the folder's files in reverse order
                for (int j=fileList == null ? defaultCode : fileList.length; --j>=defaultCode; )
                {
                    // j begins at the file count and is decremented before each test, so four
                    // files give indexes 3, 2, 1, 0. A null listing starts j at 0 and skips the
                    // loop.
                    localFile = fileList[j];

                    MediaItem localItem = new MediaItem();

                    localItem.uri = Uri.fromFile(localFile);

                    RecoveredVidActivity.this.videos.add(localItem);
                }
            }
            videos = RecoveredVidActivity.this.videos;
            return null;
        }

        @Override
        public void onPostExecute(String s)
        {
            // Runs on the UI thread once the background listing finishes, so the views are built
            // here. The grid has 3 columns and a fixed size.
            recyclerView = findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            recyclerView.setHasFixedSize(true);
            VideoAdapter adapter = new VideoAdapter(RecoveredVidActivity.this, videos);
            recyclerView.setAdapter(adapter);
        }
    }

}
