/*
 * Shows the files kept in the Pictures/Image Recovery public folder as a three-column grid through
 * ImageAdapter. onCreate loads a banner ad and requests storage permissions if they are missing.
 * If the permissions are already granted, it starts LoadImagesTask; otherwise
 * onRequestPermissionsResult starts the task once the user grants them. The task lists the folder
 * on a worker thread, adds one MediaItem per file to the activity's images list, and builds the
 * RecyclerView on the UI thread. Back returns to MenuActivity.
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


import app.gallery.ImageAdapter;
import app.gallery.MediaItem;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class RecoveredImgActivity extends AppCompatActivity {

    public ImageView backButton;
    public RecyclerView recyclerView;
    public LinearLayout adFreeLayout;
    public AdView adView;
    public static final int defaultCode=0;
    /**
     * Shared with each LoadImagesTask, which appends to it from the background thread and then
     * hands it to the adapter.
     */
    public ArrayList<MediaItem> images;
    public int requestCode = 1;

    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    public RecoveredImgActivity()
    {
        images = new ArrayList< MediaItem >();
    }


    /**
     * Returns true below API 23, where these permissions are granted at install, and for a null
     * array. Otherwise it returns false as soon as one permission's check differs from defaultCode
     * (PERMISSION_GRANTED).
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

        // Back always starts a MenuActivity and finishes this one, rather than returning to
        // whatever was below it.
        Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
        startActivity(intent);
        finish();

    }

    // Called with the user's answer to the request made in onCreate.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the activity's own permission array instead of reading grantResults, so the
        // list loads only when both permissions are granted.
        if (hasPermissions(this, this.permissions)) {
            new LoadImagesTask().execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovered_img);

        adFreeLayout=(LinearLayout)findViewById(R.id.adFree);

        AudienceNetworkAds.initialize(this);

        // the banner is loaded once the ads SDK is initialized
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

                AdView adView = new AdView(RecoveredImgActivity.this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getString(R.string.bannerad));
                RecoveredImgActivity.this.adView=findViewById(R.id.admain);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adv=builder.build();
                RecoveredImgActivity.this.adView.loadAd(adv);
            }
        });

        // The request is asynchronous, so the second check below still sees the old state on first
        // launch; onRequestPermissionsResult loads the list once access is granted.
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
            new LoadImagesTask().execute();
        }
        else{
            Toast.makeText(this, "Permission not Given.", Toast.LENGTH_SHORT).show();
        }
    }

    public class LoadImagesTask extends AsyncTask< String, Void, String >
    {
        /**
         * Replaced by the activity's list at the end of doInBackground, so the list made in the
         * constructor is never filled.
         */
        public ArrayList<MediaItem> images;

        public LoadImagesTask()
        {
            images = new ArrayList< MediaItem >();
        }

        @Override
        public void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings)
        {

            // The path is resolved under the public external storage root. If the folder does not
            // exist, nothing is added and the grid is built from the list as it stands.
            File targetDirector=Environment.getExternalStoragePublicDirectory("/Pictures/Image Recovery");

            if (targetDirector.exists())
            {
                File[] fileList = targetDirector.listFiles();

                File localFile;

                // walk the folder's files in reverse order
                for (int j=fileList == null ? defaultCode : fileList.length; --j>=defaultCode; )
                {
                    // j starts at the file count and is decremented before each test, so three
                    // files give indexes 2, 1, 0. A null listing, returned when the folder can't
                    // be read as a directory, starts j at 0 and runs no iteration.
                    localFile = fileList[j];

                    MediaItem localFilee = new MediaItem();

                    localFilee.uri = Uri.fromFile(localFile);

                    RecoveredImgActivity.this.images.add(localFilee);
                }
            }
            images = RecoveredImgActivity.this.images;
            return null;
        }

        @Override
        public void onPostExecute(String s)
        {
            // onPostExecute runs on the UI thread after doInBackground returns, so the view setup
            // happens here. The grid uses 3 columns and declares a fixed size.
            recyclerView = findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            recyclerView.setHasFixedSize(true);
            ImageAdapter adapter = new ImageAdapter(RecoveredImgActivity.this, images);
            recyclerView.setAdapter(adapter);
        }
    }

}
