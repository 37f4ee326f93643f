/*
 * Lists the 27 reading lessons and opens the chosen one in one of two screens. populateList pairs
 * each title with its 1-based number in a GrammarListAdapter. A click sends the list position as
 * the "read_pos" extra: positions below 15 open Read01 and the rest open ReadingNew. onCreate sets
 * up the toolbar with an up button, builds the list, and loads a banner only when
 * AppUtils.adsEnabled is set. The pause, resume and destroy callbacks pass through to the banner
 * only if loadBannerAd has assigned it.
 */
package com.meldarix.reading;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapter.GrammarListAdapter;
import app.util.AdManager;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldarix.grammarhandbook.R;

public class ListReading extends AppCompatActivity {

    private ListView listView;

    private AdView adView;
    private AdRequest adRequest;
    private int lastPosition = 0;
    private AdManager interstitial;
    private GrammarListAdapter adapter;

    public void populateList() {

        String[] titles = new String[]{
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
        // Numbers run from 1 to titles.length, here 1 to 27, and are shown beside the titles at
        // matching indexes.
        int numbers[] = new int[titles.length];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = i + 1;
        }
        listView = findViewById(R.id.lvTenses);
        adapter = new GrammarListAdapter(this,numbers,titles);
        listView.setAdapter(adapter);

        // Both Intents are built once and reused for every click. putExtra overwrites the previous
        // "read_pos", so each launch carries only the latest position.
        final Intent read01 = new Intent(this,Read01.class);
        final Intent reading = new Intent(this,ReadingNew.class);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 14 is the last that opens Read01. Positions 15 to 26 open ReadingNew
                // with the same list position, not an offset one.
                if(position<15) {
                    read01.putExtra("read_pos", position);
                    startActivity(read01);
                }else{
                    reading.putExtra("read_pos", position);
                    startActivity(reading);
                }
                // Follows startActivity so that the slide-in animation applies to this launch.
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

            }
        });
    }

    public void loadBannerAd(){
        // The ad container keeps the layout's visibility until an ad loads. onAdLoaded then makes
        // frame_adview visible and slides it in from the bottom.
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
        super.onBackPressed();
        // Runs after super.onBackPressed so the closing transition slides out to the right.
        this.overridePendingTransition(R.anim.anim_slide_in_right,
                R.anim.anim_slide_out_right);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_speaking);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        interstitial = new AdManager(this);
        populateList();

        // When ads are off, adView stays null. The null checks in onPause, onResume and onDestroy
        // rely on this.
        if(AppUtils.adsEnabled)loadBannerAd();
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
        // The toolbar up arrow is handled as a back press so it gets the same exit animation.
        switch (item.getItemId()) {
            case android.R.id.home:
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
            // Pauses the banner while the activity is not in the foreground; onResume resumes it.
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
