/*
 * Lists 17 generated tense practice tests, each titled "Test n" with 30 questions, a duration of
 * 10', and its best score read from its own SharedPreferences file. Tapping a row opens
 * TensePracticeActivity with the position as "curr_practice_tense". onResume reloads the scores
 * and rebuilds the adapter, then scrolls back to the last tapped row. The optional banner is
 * paused, resumed and destroyed with the activity.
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
import app.util.AppConstants;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.meldarix.grammarhandbook.R;

public class ListTensePractice extends AppCompatActivity {

    private ListView listView;
    private String[] titles;
    private int scores[];
    private int counts[];
    private String durations[];
    private int ids[];

    private PracticeTestAdapter adapter;

    private AdView adView;
    private AdRequest adRequest;

    private int selectedTense = 0;

    public void setupList() {

        // The arrays are allocated before loadScores, which loops over scores.length; calling it
        // before setupList would fail on a null array.
        scores = new int[17];
        titles = new String[17];
        durations = new String[17];
        ids = new int[17];
        counts = new int[17];

        for (int i = 0; i < 17; i++) {
            // Example: position 0 gets id 1 and title "Test 1"; position 16 gets id 17 and "Test
            // 17".
            ids[i] = i + 1;

            titles[i] = "Test " + (i + 1);

            durations[i] = "10'";
            counts[i] = 30;
            // Reset to 0 here, then overwritten by any saved best score in loadScores.
            scores[i] = 0;

        }
        loadScores();

        listView = findViewById(R.id.lvTenses);
        adapter = new PracticeTestAdapter(this, titles,
                counts, scores, durations, ids);

        listView.setAdapter(adapter);

        // One Intent is reused; each tap overwrites the "curr_practice_tense" extra with the
        // zero-based position.
        final Intent intent = new Intent(this, TensePracticeActivity.class);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Remembered so onResume can scroll back to this row.
                selectedTense = position;

                intent.putExtra("curr_practice_tense", position);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }

        });
    }
    //AdMob Implementation Start//

    public void loadBannerAd() {
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();

        // The listener is attached only when the view exists; the ad frame is revealed only after
        // an ad loads.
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

        // A separate preferences file from the grammar list, so the two lists keep independent
        // scores.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsFileTensePractice", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            for (int i = 0; i < scores.length; i++) {
                // The key at index i of AppConstants.bestTenseKeys holds row i's score; absent
                // keys read as 0, so that array needs at least 17 entries.
                scores[i] = sharedPreferences.getInt(AppConstants.bestTenseKeys[i], 0);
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

        // listView and the arrays exist here only because onCreate ran setupList first; the
        // adapter is rebuilt so newly saved scores appear.
        loadScores();

        adapter = new PracticeTestAdapter(this, titles,
                counts, scores, durations, ids);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.invalidate();
        // Scrolls back to the row tapped last, or to the top on the first resume.
        listView.smoothScrollToPosition(selectedTense);

        super.onResume();

        if (adView != null) adView.resume();
    }
}
