/*
 * Shows grammar content as four swipeable tabs backed by GrammarPagerAdapter, starting on the tab
 * index passed in the launching intent under key_grammar. A banner ad loads when ads are enabled.
 * Leaving the screen when it was opened on the first tab asks a per-screen AdManager to show an ad
 * before the activity closes with a slide-out animation.
 */
package com.meldarix.grammarhandbook.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapter.GrammarPagerAdapter;
import app.util.AdManager;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.meldarix.grammarhandbook.R;

public class MainGrammar extends AppCompatActivity {

    private AdView adView = null;
    private AdRequest adRequest = null;
    /**
     * The starting tab index from the intent extras, 0 when no extras are present. It is not
     * updated on swipes.
     */
    private int grammarIndex = 0;
    private AdManager helper = null;

    /** Banner Ads */

    public void loadBannerAd() {
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                FrameLayout frame_adview = findViewById(R.id.frame_adview);
                frame_adview.setVisibility(View.VISIBLE);
                frame_adview.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            }
        });
        if (adView != null) {
            adView.loadAd(adRequest);
        }
    }

    /** LifeCycle Methods */

    @Override
    public void onBackPressed() {
        // The check uses the index the screen was opened with, not the tab currently shown. So the
        // ad is requested only when the launch index was 0, wherever the user has swiped since.
        if (grammarIndex == 0)
            if (helper != null) {
                helper.showAd();
            }

        super.onBackPressed();
        // Runs after super.onBackPressed(), which finishes the activity, so the slide-out-right
        // pair replaces the default exit transition.
        overridePendingTransition(R.anim.anim_slide_in_right,R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_grammar_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar set on the line above, so it is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Get Data
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            grammarIndex = bundle.getInt("key_grammar", 0);
        }

        final TabLayout tabsLayout = findViewById(R.id.tab_layout);
        tabsLayout.addTab(tabsLayout.newTab().setText("Grammar"));
        tabsLayout.addTab(tabsLayout.newTab().setText("Tenses"));
        tabsLayout.addTab(tabsLayout.newTab().setText("Common Mistakes"));
        tabsLayout.addTab(tabsLayout.newTab().setText("Other"));
        tabsLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        if (AppUtils.adsEnabled) {
            loadBannerAd();
        }
        // A new AdManager is made for each screen, rather than the shared instance MainActivity
        // uses.
        helper = new AdManager(this);

        final ViewPager pager = findViewById(R.id.pager);
        // The tab count, 4 here, is passed in so the adapter offers one page per tab.
        GrammarPagerAdapter grammarAdapter = new GrammarPagerAdapter(getSupportFragmentManager(), tabsLayout.getTabCount());
        pager.setAdapter(grammarAdapter);
        tabsLayout.setupWithViewPager(pager);
        // Set after the adapter is attached. ViewPager clamps an out-of-range index, so 7 would
        // open the last page, index 3.
        pager.setCurrentItem(grammarIndex);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabsLayout));
        // Tab clicks move the pager, and the page listener above moves the tab indicator on
        // swipes, which keeps the two in step.
        tabsLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow goes through onBackPressed, so it can also trigger the ad and the exit
        // animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_rate) {
            //Launch app detail on store
            AppUtils.rateApp(this);
            return true;
        }

        if (id == R.id.action_share) {
            AppUtils.shareApp(this);
            return true;
        }

        if (id == R.id.action_feedback) {
            AppUtils.sendFeedbackEmail(this);
            return true;
        }

        if (id == R.id.action_proapp) {
            AppUtils.openHandbookProStore(this);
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
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
