/*
 * Shows the media found by an earlier scan in a grid and restores the selected items into a public
 * pictures or movies folder. onCreate reads the "flag" extra into the static mediaType, which
 * picks between the image and video scan lists and is read again by every restore step. The
 * restore button starts a restore either at once or after a loaded interstitial ad is dismissed.
 * Below Android Q, FileRestoreTask copies files and asks the media scanner to index them; from Q
 * on, MediaStoreRestoreTask inserts MediaStore records through insertMediaFile. Both tasks set
 * restored on success, clear the selection, open MenuActivity and finish.
 */
package com.ralravio.deleted.data.videorecovery;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.gallery.MediaGridAdapter;
import app.gallery.MediaItem;
import app.util.PathUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.ArrayList;

public class FinalResultActivity extends AppCompatActivity {

    public GridView imageGrid;
    public ImageView backButton,restoreButton;
    /**
     * Starts empty and is replaced in onCreate by the static scan list itself, not a copy, so
     * selection flags changed here are seen wherever that list is used.
     */
    public ArrayList<MediaItem> items;
    /**
     * Static and set in onCreate; "images" in any letter case means images, and every other value
     * is treated as video by each branch in this class that reads it.
     */
    public static String mediaType;
    /**
     * Holds the last path returned by getRestoreDirectory.
     */
    public String directoryPath;
    public InterstitialAd interstitialAd;
    public AdView bannerAd;
    public LinearLayout adFreeLayout;
    /**
     * Starts false and becomes true after any one successful copy or MediaStore insert; the tasks'
     * onPostExecute read it to decide on the success toast.
     */
    public boolean restored;

    public FinalResultActivity() {
        this.items = new ArrayList<MediaItem>();
        this.restored = false;
    }

    /**
     * Resets the selected flag on every item, and a null list is ignored. Because items is a
     * shared static scan list, flags left set would still be set the next time that list is used.
     */
    public void clearSelection() {
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                if (this.items.get(i).selected) {
                    this.items.get(i).selected = false;
                }
            }
        }
    }

    /**
     * Returns a new list of the selected items in grid order, empty when none is selected or items
     * is null; each call walks the whole list again.
     */
    public ArrayList<MediaItem> getSelectedItems() {
        final ArrayList<MediaItem> selectedItems = new ArrayList<MediaItem>();
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                if (this.items.get(i).selected) {
                    selectedItems.add(this.items.get(i));
                }
            }
        }
        return selectedItems;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_final_result);
        this.adFreeLayout = (LinearLayout) this.findViewById(R.id.adFree);
        AudienceNetworkAds.initialize(this);
        // The banner and the first interstitial load only after the Mobile Ads SDK reports that
        // initialization finished, so interstitialAd stays null until then and the restore button
        // restores without an ad.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
                bannerAd = new com.google.android.gms.ads.AdView(FinalResultActivity.this);
                bannerAd.setAdSize(AdSize.BANNER);
                bannerAd.setAdUnitId(FinalResultActivity.this.getString(R.string.bannerad));
                bannerAd = (AdView) FinalResultActivity.this.findViewById(R.id.admain);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                bannerAd.loadAd(adRequest);
                loadInterstitialAd();
            }
        });
        // A missing "flag" extra leaves mediaType null, and the equalsIgnoreCase call on the next
        // line then throws.
        FinalResultActivity.mediaType = this.getIntent().getStringExtra("flag");
        this.imageGrid = (GridView) this.findViewById(R.id.mImages);
        this.items = (FinalResultActivity.mediaType.equalsIgnoreCase("images") ? ScanImgActivity.foundFiles : ScanVidActivity.foundFiles);
        (this.backButton = (ImageView) this.findViewById(R.id.back)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                FinalResultActivity.this.onBackPressed();
            }
        });
        (this.restoreButton = (ImageView) this.findViewById(R.id.restore)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try{
                    // With a loaded interstitial, the restore starts once the ad is dismissed.
                    if(FinalResultActivity.this.interstitialAd!=null){
                        interstitialAd.show(FinalResultActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The API level check picks direct file copying below Q and
                                // MediaStore inserts from Q on, the same split as the no-ad branch
                                // below.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                                    new FileRestoreTask().execute(new Void[0]);
                                else
                                    new MediaStoreRestoreTask().execute(new Void[0]);
                                // The shown ad is dropped and a new one requested, so a later
                                // restore can show one.
                                FinalResultActivity.this.interstitialAd = null;
                                loadInterstitialAd();
                            }
                        });
                    }
                    else {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                            new FileRestoreTask().execute(new Void[0]);
                        else
                            new MediaStoreRestoreTask().execute(new Void[0]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MediaGridAdapter adapter;
        final GridView gridView;
        // Both branches use the same grid; only the scan list given to the adapter differs,
        // matching the list chosen for items above.
        if (FinalResultActivity.mediaType.equalsIgnoreCase("images")) {
            gridView = this.imageGrid;
            adapter = new MediaGridAdapter((Context)this, ScanImgActivity.foundFiles);
        }
        else {
            gridView = this.imageGrid;
            adapter = new MediaGridAdapter((Context)this, ScanVidActivity.foundFiles);
        }
        gridView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed(){
        clearSelection();
        // Back always opens a new MenuActivity and finishes this one rather than returning to the
        // previous screen.
        this.startActivity(new Intent(getApplicationContext(),MenuActivity.class));
        finish();
    }


    /**
     * Pre-Q restore: copies each selected file byte for byte into the folder from
     * getRestoreDirectory on a background thread, then reports on the main thread.
     */
    public class FileRestoreTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(final Void... params) {
            File f;
            File df;
            // The loop bound and each item come from a fresh getSelectedItems call, so the
            // selection must not change while the task runs.
            for (int i = 0; i < FinalResultActivity.this.getSelectedItems().size(); ++i) {
                f = new File(FinalResultActivity.this.getSelectedItems().get(i).path);
                df = new File(FinalResultActivity.this.getRestoreDirectory());
                // Names use the current millisecond and the item's index, so two items copied
                // within the same millisecond still get different names.
                String dest = FinalResultActivity.this.getRestoreDirectory() + File.separator;
                if (FinalResultActivity.mediaType.equalsIgnoreCase("images")) {
                    // Example: for the third selected image at time T, the name is the
                    // namePrefix("IMG") text followed by T, "_2" and ".png".
                    final StringBuilder sb = PathUtils.namePrefix("IMG");
                    sb.append(System.currentTimeMillis());
                    sb.append('_').append(i);
                    sb.append(".png");
                    dest = dest + sb.toString();
                }
                else {
                    final StringBuilder sb2 = PathUtils.namePrefix("VID_");
                    sb2.append(System.currentTimeMillis());
                    sb2.append('_').append(i);
                    sb2.append(".mp4");
                    dest = dest + sb2.toString();
                }
                final File newFile = new File(dest);
                try {
                    if (!newFile.exists()) {
                        // Creates the restore folder and any missing parent before the output
                        // stream opens, since FileOutputStream throws when the folder does not
                        // exist.
                        df.mkdirs();
                    }
                    // Copies the whole source in one transfer; both channels are closed even if
                    // it throws.
                    try (final FileChannel src = new FileInputStream(f).getChannel();
                         final FileChannel dst = new FileOutputStream(newFile).getChannel()) {
                        src.transferTo(0L, src.size(), dst);
                    }
                    // Both this broadcast and the MediaScanConnection below ask the media scanner
                    // to index the copy so it shows up in galleries.
                    if (Build.VERSION.SDK_INT >= 19) {
                        final Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        final Uri contentUri = Uri.fromFile(newFile);
                        mediaScanIntent.setData(contentUri);
                        FinalResultActivity.this.sendBroadcast(mediaScanIntent);
                    }
                    FinalResultActivity.this.new MediaScanConnection((Context)FinalResultActivity.this, newFile);
                    // Set only after the copy finished without an IOException; a failed item is
                    // logged and the loop goes on to the next one.
                    FinalResultActivity.this.restored = true;
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            FinalResultActivity.this.clearSelection();
            FinalResultActivity.this.startActivity(new Intent(FinalResultActivity.this.getApplicationContext(), MenuActivity.class));
            // Shown only when at least one copy succeeded.
            if (FinalResultActivity.this.restored) {
                Toast.makeText(FinalResultActivity.this, "Restore Successfully", Toast.LENGTH_SHORT).show();
            }
            FinalResultActivity.this.finish();
        }
    }


    /**
     * Q and later: writes each selected file through MediaStore instead of a file path, under a
     * pictures or movies relative path.
     */
    public class MediaStoreRestoreTask extends AsyncTask<Void, Void, Void>
    {

        @Override
        protected Void doInBackground(final Void... params) {
            File f;
            for (int i = 0; i < FinalResultActivity.this.getSelectedItems().size(); ++i) {
                f = new File(FinalResultActivity.this.getSelectedItems().get(i).path);
                if (FinalResultActivity.mediaType.equalsIgnoreCase("images")) {
                    // The relative_path value comes from PathUtils.buildPath given the pictures
                    // directory name, a separator and "Image Recovery".
                    final String album = PathUtils.buildPath(new StringBuilder().append(Environment.DIRECTORY_PICTURES), File.separator, "Image Recovery");
                    final ContentValues values = new ContentValues();
                    final StringBuilder sb = PathUtils.namePrefix("IMG");
                    sb.append(System.currentTimeMillis());
                    // Saved with a .jpg name and image/jpeg type whatever the source format, while
                    // the pre-Q path uses .png.
                    sb.append(".jpg");
                    // These keys are the MediaStore column names for display name, MIME type and
                    // the relative path inside shared storage.
                    values.put("_display_name", sb.toString());
                    values.put("mime_type", "image/jpeg");
                    values.put("relative_path", album);
                    try {
                        FinalResultActivity.this.insertMediaFile(values, f);
                    }
                    catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                else {
                    // Same as the image branch, but with the movies directory name, "Video
                    // Recovery", a .mp4 name and the video/mp4 type.
                    final String album2 = PathUtils.buildPath(new StringBuilder().append(Environment.DIRECTORY_MOVIES), File.separator, "Video Recovery");
                    final ContentValues values2 = new ContentValues();
                    final StringBuilder sb2 = PathUtils.namePrefix("VID_");
                    sb2.append(System.currentTimeMillis());
                    sb2.append(".mp4");
                    values2.put("_display_name", sb2.toString());
                    values2.put("mime_type", "video/mp4");
                    values2.put("relative_path", album2);
                    try {
                        FinalResultActivity.this.insertMediaFile(values2, f);
                    }
                    catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            FinalResultActivity.this.clearSelection();
            FinalResultActivity.this.startActivity(new Intent(FinalResultActivity.this.getApplicationContext(), MenuActivity.class));
            // Same finishing steps as FileRestoreTask; here restored is set inside
            // insertMediaFile.
            if (FinalResultActivity.this.restored) {
                Toast.makeText(FinalResultActivity.this, "Restore Successfully", Toast.LENGTH_SHORT).show();
            }
            FinalResultActivity.this.finish();
        }
    }

    /**
     * Connects to the media scanner as soon as it is built, asks it to scan the one file once
     * connected, and disconnects when that scan completes; the callbacks arrive in that order.
     */
    public class MediaScanConnection implements MediaScannerConnection.MediaScannerConnectionClient
    {
        public File file;
        public MediaScannerConnection scanner;

        public MediaScanConnection(final Context context, final File file) {
            this.file = file;
            (this.scanner = new MediaScannerConnection(context, (MediaScannerConnection.MediaScannerConnectionClient)this)).connect();
        }

        @Override
        public void onMediaScannerConnected() {
            this.scanner.scanFile(this.file.getAbsolutePath(), (String)null);
        }

        @Override
        public void onScanCompleted(final String path, final Uri uri) {
            this.scanner.disconnect();
        }
    }

    /**
     * Reads the file into a buffer sized from file.length(). An empty file gives a zero-length
     * array, and on any exception the trace is printed and the buffer is still returned.
     */
    public static byte[] FileToBytes(final File file) {
        final byte[] buffer = new byte[(int)file.length()];
        try (FileInputStream ios = new FileInputStream(file)) {
            ios.read(buffer);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Picks the pictures or movies subfolder from mediaType, resolves it under the external
     * storage public directory and also stores the result in directoryPath; the "" + concatenation
     * turns the File into its path string.
     */
    public String getRestoreDirectory() {
        String dest = "";
        if (FinalResultActivity.mediaType.equalsIgnoreCase("images")) {
            dest = dest + "/Pictures/Image Recovery";
        }
        else {
            dest += "/Movies/Video Recovery";
        }
        this.directoryPath = "" + Environment.getExternalStoragePublicDirectory(dest);
        return this.directoryPath;
    }

    /**
     * Creates a MediaStore record in the image or video collection chosen by mediaType, then
     * copies the source into it. It returns the new content URI and sets restored. On IOException
     * the half-made record is deleted and the exception rethrown, so a caller gets either a
     * complete item or none.
     */
    public final Uri insertMediaFile(final ContentValues values, final File source) throws IOException {
        final ContentResolver resolver = this.getApplication().getContentResolver();
        final Uri ext = (Uri)(FinalResultActivity.mediaType.equalsIgnoreCase("images") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        Uri imageUri = null;
        try {
            imageUri = resolver.insert(ext, values);
            if (imageUri == null) {
                throw new IOException("Failed to create new MediaStore record.");
            }
            try (final OutputStream stream = resolver.openOutputStream(imageUri)) {
                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }
                // Streams the source in chunks, so a large video is never held in memory; a
                // source that cannot be read throws, and the record is removed below.
                Files.copy(source.toPath(), stream);
            }
        }
        catch (IOException e) {
            // imageUri is still null when insert itself failed, so there is nothing to delete.
            if (imageUri != null) {
                resolver.delete(imageUri, (String)null, (String[])null);
            }
            throw e;
        }
        this.restored = true;
        return imageUri;
    }

    /**
     * Requests one interstitial. The field holds the loaded ad on success and null on failure, and
     * the restore button tests it to decide whether to show an ad first.
     */
    public void loadInterstitialAd(){
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        InterstitialAd.load(this, getString(R.string.interestitialad), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd=loadedAd;

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd=null;
            }
        });
    }
}
