/*
 * Shows an instructions screen with a banner ad and leaves it for MenuActivity. The on-screen back
 * icon and the system back key both go through onBackPressed. When an interstitial has loaded, it
 * is shown first and the menu opens once it is dismissed; otherwise the menu opens at once. The
 * interstitial is requested only after the Mobile Ads SDK finishes initializing, and again after
 * each showing.
 */
package com.ralravio.deleted.data.videorecovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class InstructionActivity extends AppCompatActivity {

    public ImageView backButton;
    public AdView bannerAd;
    public InterstitialAd interstitialAd;
    public LinearLayout adFreeLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_instruction);
        this.adFreeLayout = (LinearLayout) this.findViewById(R.id.adFree);
        AudienceNetworkAds.initialize(this);
        // Until this callback runs no interstitial is requested, so backing out early goes
        // straight to the menu.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(final InitializationStatus initializationStatus) {
                bannerAd = new com.google.android.gms.ads.AdView(InstructionActivity.this);
                bannerAd.setAdSize(AdSize.BANNER);
                bannerAd.setAdUnitId(InstructionActivity.this.getString(R.string.bannerad));
                bannerAd = (AdView) InstructionActivity.this.findViewById(R.id.admain);
                AdRequest.Builder builder = new AdRequest.Builder();
                AdRequest adRequest = builder.build();
                bannerAd.loadAd(adRequest);
                loadInterstitialAd();
            }
        });
        (this.backButton = (ImageView)this.findViewById(R.id.onBack)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Sends the icon through the same ad-then-menu path as the system back key.
                InstructionActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            // With a loaded interstitial, the menu opens once the ad is dismissed.
            if(interstitialAd!=null){
                interstitialAd.show(InstructionActivity.this);
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // The menu opens and this screen finishes only here, so the screen stays
                        // in place while the ad is up.
                        startActivity(new Intent(getApplicationContext(), MenuActivity.class));
                        InstructionActivity.this.finish();
                        // The used ad is dropped and a new one requested for a later back press.
                        interstitialAd = null;
                        loadInterstitialAd();
                    }
                });
            }
            else {
                this.startActivity(new Intent(this.getApplicationContext(), MenuActivity.class));
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the loaded ad in interstitialAd, or null on failure; onBackPressed tests that field
     * to choose its path.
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
