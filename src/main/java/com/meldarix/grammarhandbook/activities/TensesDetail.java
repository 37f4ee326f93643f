/*
 * Shows one topic from a two-level list, a group and a child within that group, in a WebView.
 * onCreate reads the group position, child position and a tenses flag from the intent. The flag
 * chooses between a switch over 17 grammar groups and a switch over 3 tense groups, and each case
 * assigns a parallel pair of title and detail arrays. The group name from list_grammar_title or
 * list_tense_title becomes the toolbar subtitle and the child title becomes the toolbar title,
 * then the child's detail entry is loaded as a URL. A banner and an AdManager exist only when
 * AppUtils.adsEnabled is on.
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

public class TensesDetail extends AppCompatActivity {

    /**
     * Filled as a pair by the switch in onCreate and always read at the same index,
     * child_position.
     */
    private String titles[];
    private String details[];
    /**
     * Group-name arrays: tense_titles is indexed by gram_position in tenses mode, grammar_titles
     * otherwise.
     */
    private String tense_titles[];
    private String grammar_titles[];
    private int gram_position = 0;// group (parent) position
   /**
    * Index of the topic within the selected group, used for both titles and details.
    */
   private int child_position = 0;
    private boolean is_tenses=false;

    private AdView adView;
    private AdRequest adRequest;
    private AdManager adManager = null;


    //----- Load Ads
    public void loadAds() {
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();

        // The frame holding the banner becomes visible and slides in only after onAdLoaded fires,
        // not when the request is sent.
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
        // Called after super.onBackPressed so the exit slides to the right instead of using the
        // default transition.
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
        String title = "";
        String topicTitle = "";

        // titles of the grammar groups
        grammar_titles = getResources().getStringArray(R.array.list_grammar_title);
        tense_titles = getResources().getStringArray(R.array.list_tense_title);

        // Missing extras leave group 0, child 0 and grammar mode, which resolves to the first
        // Articles topic; getInt and getBoolean give the same 0 and false for missing keys.
        Bundle bundleGet = getIntent().getExtras();
        if (bundleGet != null) {
            gram_position = bundleGet.getInt("id_group_position");
            child_position = bundleGet.getInt("id_child_position");
            is_tenses = bundleGet.getBoolean("is_tenses", false);
        }

        // In grammar mode gram_position must be 0 to 16 and must follow the order of
        // list_grammar_title; the default case assigns nothing, so titles and details stay null
        // for any other value.
        if (!is_tenses) {

            switch (gram_position) {
                //Articles
                case 0:
                    details = getResources().getStringArray(R.array.articles_detail);
                    titles = getResources().getStringArray(R.array.articles);
                    break;
                case 1:  //Idioms
                    details = getResources().getStringArray(R.array.idioms_detail);
                    titles = getResources().getStringArray(R.array.idioms);
                    break;
                //Phrases
                case 2:
                    details = getResources().getStringArray(R.array.phrases_detail);
                    titles = getResources().getStringArray(R.array.phrases);
                    break;
                //Plural nouns
                case 3:
                    details = getResources().getStringArray(R.array.plural_detail);
                    titles = getResources().getStringArray(R.array.plural);
                    break;
                case 4: //Infinitive
                    details = getResources().getStringArray(R.array.infinitive_detail);
                    titles = getResources().getStringArray(R.array.infinitive);
                    break;
                case 5: //Parts of speech
                    details = getResources().getStringArray(R.array.part_speech_detail);
                    titles = getResources().getStringArray(R.array.part_speech);
                    break;
                case 6://Conditional sentences
                    details = getResources().getStringArray(R.array.conditional_detail);
                    titles = getResources().getStringArray(R.array.conditional);
                    break;
                case 7://Active and Passive voice
                    details = getResources().getStringArray(R.array.active_voice_detail);
                    titles = getResources().getStringArray(R.array.active_voice);
                    break;
                case 8://Auxiliary Verbs
                    details = getResources().getStringArray(R.array.auxiliary_verb_detail);
                    titles = getResources().getStringArray(R.array.auxiliary_verb);
                    break;
                case 9://Distributives
                    details = getResources().getStringArray(R.array.distributives_detail);
                    titles = getResources().getStringArray(R.array.distributives_arr);
                    break;
                case 10://Determiners
                    details = getResources().getStringArray(R.array.determiners_detail);
                    titles = getResources().getStringArray(R.array.determiners_arr);
                    break;
                case 11://Quantifiers
                    details = getResources().getStringArray(R.array.quantifiers_detail);
                    titles = getResources().getStringArray(R.array.quantifiers_arr);
                    break;
                case 12://The Gerund
                    details = getResources().getStringArray(R.array.gerund_detail);
                    titles = getResources().getStringArray(R.array.gerund_arr);
                    break;
                case 13://Question Tags
                    details = getResources().getStringArray(R.array.question_tag_detail);
                    titles = getResources().getStringArray(R.array.question_tag);
                    break;
                case 14://Relative Clauses
                    details = getResources().getStringArray(R.array.relative_clauses_detail);
                    titles = getResources().getStringArray(R.array.relative_clauses);
                    break;
                //Common Mistakes
                case 15:
                    // Groups 15 and 16 load the same Common Mistakes and Other Grammar array pairs
                    // that OtherDetail uses.
                    details = getResources().getStringArray(R.array.common_mistakes_detail);
                    titles = getResources().getStringArray(R.array.common_mistakes);
                    break;
                case 16:
                    details = getResources().getStringArray(R.array.other_gram_detail);
                    titles = getResources().getStringArray(R.array.other_gram);
                    break;
                default:
                    break;

            }

            // The subtitle is the group name, so grammar_titles needs an entry at every
            // gram_position handled above.
            title = grammar_titles[gram_position];

        } else //Tenses
        {
            // In tenses mode only positions 0 to 2 (past, present, future) assign arrays, and
            // there is no default branch.
            switch (gram_position) {
                //Past tense
                case 0:
                    details = getResources().getStringArray(R.array.past_tense_detail);
                    titles = getResources().getStringArray(R.array.past_tense);
                    break;

                //Present tense
                case 1:
                    details = getResources().getStringArray(R.array.present_tense_detail);
                    titles = getResources().getStringArray(R.array.present_tense);
                    break;

                case 2://Future tense
                    details = getResources().getStringArray(R.array.future_tense_detail);
                    titles = getResources().getStringArray(R.array.future_tense);
                    break;
            }

            // tense_titles is indexed by the same gram_position, so its order must follow the
            // cases above for the subtitle to match the content.
            title = tense_titles[gram_position];
        }

        // child_position must be in range for both arrays of the group; for example tenses mode
        // with group 1 and child 2 shows present_tense[2] as the title and loads
        // present_tense_detail[2].
        topicTitle = titles[child_position];

        getSupportActionBar().setSubtitle(title);
        getSupportActionBar().setTitle(topicTitle);
        webView.loadUrl(details[child_position]);


        // When ads are off, adView and adManager stay null, and the back and lifecycle methods
        // check for that.
        if (AppUtils.adsEnabled) {
            loadAds();
            adManager = new AdManager(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            // Releases the banner along with the activity; skipped when no ad was ever set up.
            adView.destroy();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // The up arrow goes through onBackPressed so it gets the same transition and ad as the
            // back key.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            // pause and resume are forwarded so the banner stops and restarts with the activity.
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
