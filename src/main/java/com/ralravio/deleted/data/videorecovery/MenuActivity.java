/*
 * Acts as the app's main menu. Four tiles open the image and video scan screens and the
 * recovered-file screens, and a popup menu passes item clicks to MenuClickListener. Back opens an
 * exit dialog with quit, stay and rate choices. On creation it initializes both ad SDKs and loads
 * a banner; once MobileAds is ready, it preloads one interstitial into the shared interstitialAd
 * field. A tile click either shows that interstitial and starts its screen when the ad is
 * dismissed, or starts the screen at once when no ad is loaded. Storage permissions are requested
 * at startup if any is missing.
 */
package com.ralravio.deleted.data.videorecovery;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;


import app.gallery.MenuClickListener;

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

public class MenuActivity extends AppCompatActivity {

    public LinearLayout scanImgLayout,scanVidLayout,recoveredImgLayout,recoveredVidLayout;
    public ImageView   menuButton;
    public int permissionRequestCode = 1;
    /**
     * Holds at most one loaded interstitial. It is null until a load succeeds, after a load fails,
     * and after a shown ad is dismissed; while it is null, each tile click opens its screen
     * directly.
     */
    public InterstitialAd interstitialAd;

    public AdView adView;
    /**
     * Equal to PackageManager.PERMISSION_GRANTED (0), so comparing a check result against it
     * separates granted from denied. In onCreate it also serves as the "must request" value of
     * result.
     */
    public final static int defaultCode=0;

    /**
     * Both storage permissions are checked and requested together under permissionRequestCode.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Replaces the default back action with a custom exit dialog. The activity is left only when
     * the user taps yes, which calls finishAffinity to finish this activity and every activity
     * below it in the same task.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder myExitDialog=new AlertDialog.Builder(this);
        View customExitDialog = getLayoutInflater().inflate(R.layout.exit_dialog, null, false);
        // custom content view of the exit dialog
        myExitDialog.setView(customExitDialog);
        AlertDialog dialog = myExitDialog.create();
        // A transparent window background lets the inflated layout show without the default dialog
        // frame behind it.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        Button yes=customExitDialog.findViewById(R.id.yes);
        Button no=customExitDialog.findViewById(R.id.no);
        Button rate=customExitDialog.findViewById(R.id.rate);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog2=new Dialog(MenuActivity.this);
                dialog2.setContentView(R.layout.custom_ratingbar);

                RatingBar ratingBar=dialog2.findViewById(R.id.ratingBar);
                // The preset 3.5 is applied before the listener is attached, so setting it does
                // not trigger a rating callback.
                ratingBar.setRating(3.5F);
                dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog2.show();

                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                        // Ratings up to 3.5 only show a thank-you toast. Anything above, for
                        // example 4.0, opens this package's Play Store page. In both cases the
                        // rating dialog and the exit dialog under it are then closed.
                        if (v<=3.5) {
                            Toast.makeText(MenuActivity.this, "Thank you for your feedback", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())
                            );
                            startActivity(intent);
                        }
                        dialog2.dismiss();
                        dialog.dismiss();
                    }
                });

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        LinearLayout adFreeLayout=(LinearLayout)findViewById(R.id.adFree);

        // Audience Network is initialized separately; the banner and interstitial below come from
        // MobileAds.
        AudienceNetworkAds.initialize(this);

        // banner and interstitial are loaded once the ads SDK is initialized
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdView adView = new AdView(MenuActivity.this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getString(R.string.bannerad));
                MenuActivity.this.adView=findViewById(R.id.admain);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adv=builder.build();
                MenuActivity.this.adView.loadAd(adv);

                // The interstitial is preloaded only after initialization completes. Until then
                // interstitialAd stays null, and tiles open their screens without an ad.
                loadInterstitialAd();
            }
        });

        // request permissions only when one of them is not granted
        int result = 1;
        // result starts at 1 and drops to defaultCode at the first permission that is not granted.
        // Below API 23 the loop is skipped, result stays 1 and no request is made.
        if (Build.VERSION.SDK_INT>=23 && permissions!=null){
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != defaultCode) {
                    result = defaultCode;
                    break;
                }
            }
        }
        if(result==defaultCode){
            // The user's answer arrives asynchronously after this call returns; onCreate goes on
            // wiring the menu regardless of the outcome.
            ActivityCompat.requestPermissions(this,permissions,permissionRequestCode);
        }

        menuButton =(ImageView) findViewById(R.id.menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(MenuActivity.this, view);
                popup.getMenuInflater().inflate(R.menu.side_menu, popup.getMenu());
                popup.show();

                // A new MenuClickListener bound to this activity is created each time the popup is
                // opened.
                MenuClickListener listener=new MenuClickListener(MenuActivity.this);
                popup.setOnMenuItemClickListener(listener);
            }
        });

        scanImgLayout=(LinearLayout)findViewById(R.id.scanImg);
        scanImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 try{
                     // With an ad loaded, the screen starts only from the dismiss callback, so the
                     // user sees the ad first. Without an ad, the screen opens immediately. The
                     // other three tiles repeat this pattern with their own target activity.
                     if(interstitialAd!=null){
                         interstitialAd.show(MenuActivity.this);
                         interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                             @Override
                             public void onAdDismissedFullScreenContent() {

                                 Intent intent = new Intent(getApplicationContext(), ScanImgActivity.class);
                                 startActivity(intent);
                                 // The field is cleared before the reload, so a click made while
                                 // the next ad is still loading goes straight to its screen.
                                 interstitialAd = null;
                                 loadInterstitialAd();
                             }
                         });
                     }
                     else{
                         Intent intent = new Intent(getApplicationContext(), ScanImgActivity.class);
                         startActivity(intent);
                }
                 }
                 catch(Exception e){
                     // Any exception thrown while showing the ad or starting the screen is printed
                     // and swallowed, so that click opens nothing.
                     e.printStackTrace();
                 }
            }
        });

        scanVidLayout=(LinearLayout)findViewById(R.id.scanVid);
        scanVidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Same ad-then-open flow as the image scan tile, targeting ScanVidActivity.
                    if(interstitialAd!=null){
                        interstitialAd.show(MenuActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                Intent intent = new Intent(getApplicationContext(), ScanVidActivity.class);
                                startActivity(intent);
                                interstitialAd = null;
                                loadInterstitialAd();
                            }
                        });
                    }
                    else{
                        Intent intent = new Intent(getApplicationContext(), ScanVidActivity.class);
                        startActivity(intent);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        recoveredImgLayout=(LinearLayout)findViewById(R.id.recoveredImg);
        recoveredImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Same ad-then-open flow, targeting RecoveredImgActivity.
                    if(interstitialAd!=null){
                        interstitialAd.show(MenuActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                Intent intent = new Intent(getApplicationContext(), RecoveredImgActivity.class);
                                startActivity(intent);
                                interstitialAd = null;
                                loadInterstitialAd();
                            }
                        });
                    }
                    else{
                        Intent intent = new Intent(getApplicationContext(), RecoveredImgActivity.class);
                        startActivity(intent);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        recoveredVidLayout=(LinearLayout)findViewById(R.id.recoveredVid);
        recoveredVidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // Same ad-then-open flow, targeting RecoveredVidActivity.
                    if(interstitialAd!=null){
                        interstitialAd.show(MenuActivity.this);
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                Intent intent = new Intent(getApplicationContext(), RecoveredVidActivity.class);
                                startActivity(intent);
                                interstitialAd = null;
                                loadInterstitialAd();
                            }
                        });
                    }
                    else{
                        Intent intent = new Intent(getApplicationContext(), RecoveredVidActivity.class);
                        startActivity(intent);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Requests one interstitial asynchronously and stores the result in interstitialAd from the
     * callback. On failure it logs the error message and sets the field to null, so callers must
     * null-check before showing. It is called after MobileAds initialization and again after each
     * dismissed ad.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.interestitialad), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd loadedAd) {
                        interstitialAd = loadedAd;
                    }
                });
    }
}
