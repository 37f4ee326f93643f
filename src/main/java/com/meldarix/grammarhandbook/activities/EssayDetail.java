/*
 * Shows one essay passed through intent extras, with the title as the toolbar subtitle and the
 * body in a TextView. When ads are enabled it loads a banner and forwards pause, resume and
 * destroy to it. Essays at even positions also get an interstitial manager, which is shown when
 * the user leaves through back or the toolbar home button.
 */
package com.meldarix.grammarhandbook.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AdManager;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldarix.grammarhandbook.R;

public class EssayDetail extends AppCompatActivity {

    /**
     * These defaults stay in place when the activity starts without extras.
     */
    private int position = 0;
    private String essayContent = "";
    private String essayTitle = "";

    private TextView contentText;

    //AdMob Implementation Start//

    private AdView adView;
    private AdRequest adRequest;
    /**
     * Non-null only for even positions, as set in onCreate.
     */
    private AdManager interstitialAd = null;

    public void loadBannerAd() {
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.

                FrameLayout mFrameLayout = findViewById(R.id.frame_adview);
                // The ad frame is made visible and animated in only after an ad has loaded.
                mFrameLayout.setVisibility(View.VISIBLE);
                mFrameLayout.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            }
        });
        if (adView != null) adView.loadAd(adRequest);
    }

    //Finish//

    @Override
    public void onBackPressed() {
        // Order on leaving: finish through super, apply the slide-out transition, then force the
        // interstitial if one exists.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

        if (interstitialAd != null) {
            interstitialAd.forceShowAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.essay_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        contentText = findViewById(R.id.tvContent);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("idPosition", 0);
            essayContent = extras.getString("essayContent");
            essayTitle = extras.getString("essayTitle");

        }

        getSupportActionBar().setSubtitle(essayTitle);
        contentText.setText(essayContent);

        // Example: positions 0 and 2 create an interstitial manager; positions 1 and 3 leave it
        // null, so going back shows nothing.
        if (position % 2 == 0 && interstitialAd == null) {
            interstitialAd = new AdManager(this);
        }

        // When ads are off, adView stays null, and the null checks in the lifecycle methods skip
        // it.
        if (AppUtils.adsEnabled)
            loadBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adView != null) adView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Home is routed through onBackPressed, so both exits share the transition and the
            // interstitial.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
    }
}
