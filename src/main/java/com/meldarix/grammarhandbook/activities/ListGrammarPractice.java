/*
 * Lists the grammar practice tests, with titles from a string array resource, fixed question
 * counts, durations and ids, and best scores read from SharedPreferences. Tapping a row opens
 * PracticeActivity with the row position as "id_practice". Rows 13 and 19 also force an
 * interstitial. onResume reloads the scores and rebuilds the adapter, so a score saved during a
 * test shows on return, and it scrolls back to the last tapped row.
 */
package com.meldarix.grammarhandbook.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.adapter.PracticeTestAdapter;
import app.util.AdManager;
import app.util.AppConstants;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldarix.grammarhandbook.R;

public class ListGrammarPractice extends AppCompatActivity {

    private ListView listView;
    private String[] titles;
    /**
     * Parallel arrays indexed by list position; scores is refilled in place by loadScores.
     */
    int scores[] = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static int questionCounts[] = {7, 35, 23, 8, 26, 19, 24, 25, 24, 15, 25, 15, 15, 15, 25, 12, 25, 25, 17, 10, 20, 20, 20, 20, 19, 25, 25};
    public static String durations[] = {"5'", "20'", "15'", "8'", "20'", "15'", "15'", "15'", "15'", "15'", "15'", "15'", "10'", "10'", "15'", "10'", "10'", "15'", "10'", "10'", "10'", "10'", "10'", "10'", "10'", "15'", "15'"};
    /**
     * The ids 1 to 27 are one position ahead of the list index passed to PracticeActivity.
     */
    public static int ids[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27};

    private PracticeTestAdapter adapter;

    private AdView adView;
    private AdRequest adRequest;

    private int selectedPosition = 0;

    public void setupList() {

        listView = findViewById(R.id.lvTenses);

        titles = getResources().getStringArray(R.array.test_array);

        loadScores();

        adapter = new PracticeTestAdapter(this, titles,
                        questionCounts, scores, durations, ids);

        listView.setAdapter(adapter);

        // One Intent is reused for every tap; putExtra overwrites "id_practice" each time.
        final Intent intent = new Intent(this, PracticeActivity.class);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Remembered so onResume can scroll back to this row.
                selectedPosition = position;

                intent.putExtra("id_practice", position);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);

                // Positions 13 and 19 (the 14th and 20th rows) force an interstitial right after
                // starting the test.
                if (position == 13 || position == 19) {
                    AdManager.getInstance(ListGrammarPractice.this).forceShowAd();
                }
            }

        });
    }

    //AdMob Implementation Start//

    public void loadBannerAd() {
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();

        // Here the listener is attached only when the view exists, unlike the screens that call
        // setAdView unconditionally.
        if (adView != null) {
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.

                    FrameLayout mFrameLayout = findViewById(R.id.frame_adview);
                    mFrameLayout.setVisibility(View.VISIBLE);
                    mFrameLayout.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView.getContext()));
                }
            });
        }

        if (adView != null) adView.loadAd(adRequest);
    }

    //Load score method

    public void loadScores() {

        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFileGrammarPractice", Context.MODE_PRIVATE);

        if (sharedPreferences != null) {
            // Each key in AppConstants.bestScoreKeys is read at the same index as the row; a key
            // never saved reads as 0.
            for (int i = 0; i < scores.length; i++) {
                scores[i] = sharedPreferences.getInt(AppConstants.bestScoreKeys[i], 0);
            }
            return;
        } else
            return;
    }

    //Finish//

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_speaking);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        setupList();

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

        // Runs before super.onResume, rebuilding the adapter with fresh scores; on the first
        // launch this repeats the load already done in setupList.
        loadScores();

        adapter = new PracticeTestAdapter(this, titles,
                        questionCounts, scores, durations, ids);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.invalidate();
        // selectedPosition is still 0 on the first resume, so the list starts at the top.
        listView.smoothScrollToPosition(selectedPosition);

        super.onResume();

        if (adView != null) adView.resume();
    }
}
