/*
 * Shows one topic from either the Common Mistakes or the Other Grammar list in a WebView. onCreate
 * reads the topic index and a list flag from the launching intent and picks the matching pair of
 * title and detail arrays. The list name becomes the toolbar subtitle and the topic title becomes
 * the toolbar title. The detail entry is loaded as a URL, and a banner and AdManager are set up
 * only when AppUtils.adsEnabled is on.
 */
package com.meldarix.grammarhandbook.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.AdManager;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldarix.grammarhandbook.R;

public class OtherDetail extends AppCompatActivity {

    /**
     * titles and details are parallel arrays: titles[i] names the topic whose page address is
     * details[i], so both are indexed with grammar_position.
     */
    private String titles[];
    private String details[];
    private int grammar_position = 0;
    private boolean is_other=false;

    private AdView adView;
    private AdRequest adRequest;
    private AdManager adManager = null;


    //----- Load Ads
    public void loadAds() {
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();

        // The listener is attached before loadAd so it is in place for the first result; the ad
        // frame is shown and slid in only once an ad has actually loaded.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                FrameLayout layout = findViewById(R.id.frame_adview);
                layout.setVisibility(View.VISIBLE);
                layout.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            }
        });
        if (adView != null) {
            adView.loadAd(adRequest);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the screen leaves with a slide to the right instead of
        // the default transition.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);

        if (adManager != null) {
            adManager.showAd();
        }
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.detail_gram);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        WebView webView = findViewById(R.id.webView1);
        String subtitle = "";

        Bundle bundleGet = getIntent().getExtras();
        if (bundleGet != null) {
            // With no extras both fields keep their defaults, 0 and false, so the first Common
            // Mistakes entry is shown; getInt also yields 0 for a missing key.
            grammar_position = bundleGet.getInt("grammar_position");
            is_other = bundleGet.getBoolean("is_other", false);
        }

        if (!is_other) {
            // Common Mistakes
            titles = getResources().getStringArray(R.array.common_mistakes);
            details = getResources().getStringArray(R.array.common_mistakes_detail);
            subtitle = "Common Mistakes";
        } else {
            // Other Grammar
            titles = getResources().getStringArray(R.array.other_gram);
            details = getResources().getStringArray(R.array.other_gram_detail);
            subtitle = "Other Grammar";
        }

        getSupportActionBar().setSubtitle(subtitle);
        getSupportActionBar().setTitle(titles[grammar_position]);
        // grammar_position must be a valid index into both arrays of the chosen list.
        webView.loadUrl(details[grammar_position]);

        if (AppUtils.adsEnabled) {
            loadAds();
            adManager = new AdManager(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // adView stays null unless loadAds ran, which only happens when ads are enabled, so every
        // lifecycle hook checks it first.
        if (adView != null) {
            adView.destroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The toolbar up arrow goes through onBackPressed so it gets the same transition and
            // ad as the back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
