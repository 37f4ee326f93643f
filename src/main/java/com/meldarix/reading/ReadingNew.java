/*
 * Shows one of the later reading lessons, reached from list positions 15 to 26, as Passage and
 * Test tabs in a ViewPager. It follows the same steps as Read01: the "read_pos" extra picks the
 * toolbar title, tabs and pager are synced both ways, a banner loads when ads are enabled, and an
 * interstitial may show on exit. It differs in two ways: it hands the position to
 * ListeningPagerAdapter, and it creates the interstitial for every even position instead of every
 * third.
 */
package com.meldarix.reading;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.util.AdManager;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.meldarix.grammarhandbook.R;

public class ReadingNew extends AppCompatActivity {

    private String[] tabTitles = new String[]{"Passage","Test"};


    /**
     * Defaults to 0 without extras, which would title the screen with the first lesson.
     */
    private int position = 0;
    private AdView adView;
    private AdRequest adRequest;
    /**
     * Stays null for odd positions, so leaving those lessons shows no interstitial.
     */
    private AdManager interstitial = null;

    public void loadBannerAd(){
        // The banner frame appears only from onAdLoaded, once an ad actually arrives.
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                FrameLayout frame_adview = findViewById(R.id.frame_adview);
                frame_adview.setVisibility(View.VISIBLE);
                frame_adview.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
            }
        });
        if(adView!=null) {
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // The order matters: the activity begins finishing, the slide-right transition is set, and
        // then the interstitial is requested if one was created.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);
        if(interstitial!=null){
            interstitial.forceShowAd();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        String reading[] = new String[] {
                getResources().getString(R.string.read01),
                getResources().getString(R.string.read02),
                getResources().getString(R.string.read03),
                getResources().getString(R.string.read04),
                getResources().getString(R.string.read05),
                getResources().getString(R.string.read06),
                getResources().getString(R.string.read07),
                getResources().getString(R.string.read08),
                getResources().getString(R.string.read09),
                getResources().getString(R.string.read10),
                getResources().getString(R.string.read11),
                getResources().getString(R.string.read12),
                getResources().getString(R.string.read13),
                getResources().getString(R.string.read14),
                getResources().getString(R.string.read15),
                getResources().getString(R.string.read16),
                getResources().getString(R.string.read17),
                getResources().getString(R.string.read18),
                getResources().getString(R.string.read19),
                getResources().getString(R.string.read20),
                getResources().getString(R.string.read21),
                getResources().getString(R.string.read22),
                getResources().getString(R.string.read23),
                getResources().getString(R.string.read24),
                getResources().getString(R.string.read25),
                getResources().getString(R.string.read26),
                getResources().getString(R.string.read27)
        };

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("read_pos");
        }

        // Positions outside 0 to 26 throw ArrayIndexOutOfBoundsException before the tabs exist.
        getSupportActionBar().setTitle(reading[position]);

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0])); // Passage
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1])); // Test

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        if(AppUtils.adsEnabled)loadBannerAd();

        // Only even positions get an interstitial: from the list that is 16, 18, 20, 22, 24 and
        // 26. Position 15 or 17 gets none.
        if(position%2==0 && interstitial==null) {
            interstitial = new AdManager(this);
        }

        final ViewPager viewPager = findViewById(R.id.pager);
        // Gets the list position itself, not an index relative to 15, together with the tab count
        // of 2, so it must follow both addTab calls.
        final ListeningPagerAdapter adapter = new ListeningPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),position);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Tab taps move the pager, and the page listener added above moves the tab on a swipe, so
        // either input keeps both on the same page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adView!=null){
            adView.destroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it shares the animation and the
                // interstitial.
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            // adView is non-null only after loadBannerAd, so with ads off these callbacks do
            // nothing extra.
            adView.pause();
        }
    }
    @Override
    protected void onRestart(){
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
