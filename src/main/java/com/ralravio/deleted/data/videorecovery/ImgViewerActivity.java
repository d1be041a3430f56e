/*
 * Shows the images in the pictures "Image Recovery" folder one per page and lets the user delete
 * the image on screen. The static currentPosition starts from the "pos" extra and follows the
 * selected page. The delete button uses it to index images, a list built from the same folder
 * listing as the pager's own. A confirmed delete removes the file, opens RecoveredImgActivity,
 * finishes this screen and broadcasts a media scan of the deleted path.
 */
package com.ralravio.deleted.data.videorecovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.gallery.MediaItem;
import app.gallery.MediaPagerAdapter;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

public class ImgViewerActivity extends AppCompatActivity {

    public ImageView deleteButton, backButton;
    public static int currentPosition;
    /**
     * Built by loadImages; its indexes must match the pager's pages for delete to hit the image
     * shown.
     */
    public ArrayList<MediaItem> images;
    public String filePath;
    public File currentFile=null;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_img_viewer);
        // Static so the position survives across instances; the page listener keeps it on the
        // page shown.
        ImgViewerActivity.currentPosition = this.getIntent().getIntExtra("pos", 0);
        this.images = this.loadImages();
        final ViewPager mViewPager = (ViewPager)this.findViewById(R.id.viewPager);
        // The adapter gets its own list from a second loadImages call, which lines up with images
        // only while the folder's contents stay the same between the two calls.
        mViewPager.setAdapter(new MediaPagerAdapter(this, this.loadImages()));
        // Moves to the page named in the intent; with no "pos" extra this is the first page.
        mViewPager.setCurrentItem(ImgViewerActivity.currentPosition, true);
        final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
            }

            @Override
            public void onPageSelected(final int position) {
                ImgViewerActivity.currentPosition = position;
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        (this.deleteButton = (ImageView)this.findViewById(R.id.delete)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Uses the position of the page currently shown.
                ImgViewerActivity.this.filePath = String.valueOf(ImgViewerActivity.this.images.get(ImgViewerActivity.currentPosition).uri);
                try {
                    // String.valueOf gives the Uri's "file:" string, which java.net.URI parses so
                    // File can take the absolute path back out of it.
                    ImgViewerActivity.this.currentFile = new File(new URI(ImgViewerActivity.this.filePath));
                }
                catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder(ImgViewerActivity.this);
                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setCancelable(false);
                builder.setMessage("Really want to delete?");
                final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // If the file is already gone, Yes just closes the dialog with no message.
                        if (ImgViewerActivity.this.currentFile.exists()) {
                            if (ImgViewerActivity.this.currentFile.delete()) {
                                ImgViewerActivity.this.startActivity(new Intent(ImgViewerActivity.this.getApplicationContext(), RecoveredImgActivity.class));
                                ImgViewerActivity.this.finish();
                                Toast.makeText(ImgViewerActivity.this, "Image Deleted", Toast.LENGTH_SHORT).show();
                                // Let the media scanner drop the deleted file.
                                final Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                                scanIntent.setData(Uri.fromFile(ImgViewerActivity.this.currentFile));
                                ImgViewerActivity.this.sendBroadcast(scanIntent);
                            }
                            else {
                                Toast.makeText(ImgViewerActivity.this, "Image not deleted", Toast.LENGTH_SHORT).show();
                            }
                        }
                        dialog.dismiss();
                    }
                };
                builder.setPositiveButton("Yes", dialogClickListener);
                final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                };
                builder.setNegativeButton("No", dismissListener);
                builder.create().show();
            }
        });
        (this.backButton = (ImageView)this.findViewById(R.id.back)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ImgViewerActivity.this.finish();
            }
        });
    }

    /**
     * Lists the folder the pre-Q restore writes images into as MediaItems holding only a file Uri,
     * in reverse of the order listFiles returns; a missing folder gives an empty list. The doubled
     * slash names the same folder, since File drops repeated separators.
     */
    public final ArrayList<MediaItem> loadImages() {
        final ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        final File folder = Environment.getExternalStoragePublicDirectory("/Pictures//Image Recovery");
        if (folder.exists()) {
            final File[] files = folder.listFiles();
            // Newest files first.
            for (int i = files.length - 1; i >= 0; --i) {
                final MediaItem item = new MediaItem();
                item.uri = Uri.fromFile(files[i]);
                items.add(item);
            }
        }
        return items;
    }
}
