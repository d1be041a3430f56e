package com.ralravio.deleted.data.videorecovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import c.d.b.a.a.k;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;

public class InstructionActivity extends AppCompatActivity {

    public ImageView backButton;
    public AdView bannerAd;
    public c.d.b.a.a.x.a_2 interstitialAd;
    public LinearLayout adFreeLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_instruction);
        this.adFreeLayout = (LinearLayout) this.findViewById(R.id.adFree);
        AudienceNetworkAds.initialize(this);
        b.v.a_2.v(this, new c.d.b.a.a.v.c_2() {
            @Override
            public void a(final c.d.b.a.a.v.b_2 initializationStatus) {
                final int defaultCode = MenuActivity.defaultCode;
                bannerAd = new com.google.android.gms.ads.AdView(InstructionActivity.this);
                bannerAd.setAdSize(c.d.b.a.a.f.a);
                bannerAd.setAdUnitId(InstructionActivity.this.getString(R.string.bannerad));
                // Replaces the AdView built above with the layout's view, so its size and unit id
                // are unused.
                bannerAd = (AdView) InstructionActivity.this.findViewById(R.id.admain);
                c.d.b.a.a.e.a_2 builder = new c.d.b.a.a.e.a_2();
                c.d.b.a.a.e adRequest = new c.d.b.a.a.e(builder);
                bannerAd.a(adRequest);
                loadInterstitialAd();
            }
        });
        (this.backButton = (ImageView)this.findViewById(R.id.onBack)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                InstructionActivity.this.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Any error while showing the ad is swallowed, in which case the back press does nothing.
        try {
            // With a loaded interstitial, the menu opens once the ad is dismissed.
            if(interstitialAd!=null){
                interstitialAd.d(InstructionActivity.this);
                interstitialAd.b(new c.d.b.a.a.j() {
                    @Override
                    public void a() {
                        // The menu is started only after the ad is dismissed, so the user cannot
                        // leave while it is on screen.
                        startActivity(new Intent(getApplicationContext(), (Class) MenuActivity.class));
                        InstructionActivity.this.finish();
                        // The shown ad cannot be reused, so the reference is cleared and another
                        // is requested.
                        interstitialAd = null;
                        loadInterstitialAd();
                    }
                });
            }
            else {
                this.startActivity(new Intent(this.getApplicationContext(), (Class)MenuActivity.class));
                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure the reference is nulled, so back navigation goes straight to the menu.
     */
    public void loadInterstitialAd(){
        c.d.b.a.a.e.a_2 builder = new c.d.b.a.a.e.a_2();
        c.d.b.a.a.e adRequest = new c.d.b.a.a.e(builder);
        c.d.b.a.a.x.a_2.a(this, getString(R.string.interestitialad), adRequest, new c.d.b.a.a.x.b_2() {
            @Override
            public void b(Object o) {
                interstitialAd=(c.d.b.a.a.x.a_2)o;

            }

            @Override
            public void a(k loadAdError) {
                interstitialAd=null;
            }
        });
    }
}
