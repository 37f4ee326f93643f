/*
 * Hosts the app's main screen: a navigation drawer that swaps content fragments into one
 * container, a toolbar menu, a banner ad, and a chain of dialogs shown on back press. On creation
 * it starts a background thread that loads bundled content and practice questions into static
 * fields on WritingData and AppUtils. It then shows the home fragment, wires the drawer, and
 * starts a network check that can put up a non-cancellable update dialog. Back presses are counted
 * in a shared static counter mirrored into preferences. Two preference flags set by dialog buttons
 * decide whether the more-apps, rating or exit dialog appears.
 */
package com.meldarix.grammarhandbook.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.grammar.core.data.DataLoader;
import app.grammar.handbook.data.WritingData;
import app.grammar.fragments.HomeFragment;
import app.grammar.fragments.GrammarTabsFragment;
import app.grammar.fragments.IrregularVerbsFragment;
import app.grammar.fragments.PartsTabsFragment;
import app.grammar.fragments.PracticeTabsFragment;
import app.grammar.core.fragments.PrivacyPolicyFragment;
import app.grammar.fragments.SkillsTabsFragment;
import app.grammar.handbook.model.PracticeEntry;
import app.util.AdManager;
import app.util.AppConstants;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.meldarix.grammarhandbook.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /** Initialization */

    private AdView adView = null;
    /**
     * Assigned in onCreate and registered with this activity as the listener for drawer item
     * clicks.
     */
    private NavigationView navigationView = null;
    private Toolbar toolbar = null;
    /**
     * Built fresh in loadBannerAd each time it runs.
     */
    private AdRequest adRequest = null;
    /**
     * Shared ad helper from AdManager.getInstance in onCreate; onDestroy resets its showCount to
     * zero.
     */
    private AdManager helper = null;

    // Shows the update dialog when the remote state marks the app as suspended
    private void checkAppState(){

        final OkHttpClient client = new OkHttpClient();

        final Request request = new Request.Builder()
                .url("https://config.example/demo/master/app_state.json")
                .build();

        // The blocking OkHttp execute() call runs on a new thread because Android forbids network
        // access on the main thread; the dialog is posted back with runOnUiThread because views
        // may only be touched from the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    // execute() blocks this worker thread until the response arrives, then the
                    // whole body is read into one string.
                    String okHttpResponseOutput = client.newCall(request).execute().body().string();

                    JSONObject jsonObject = new JSONObject(okHttpResponseOutput);

                    // Both keys must be present: JSONObject.getString throws JSONException on a
                    // missing key, which lands in the catch below and shows nothing.
                    final String state = jsonObject.getString("app_state");
                    final String newPackage = jsonObject.getString("app_new");

                    // The comparison ignores case, so "Suspended" or "SUSPENDED" also triggers the
                    // dialog; any other value leaves the app running normally.
                    if (state.equalsIgnoreCase("suspended"))
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(state.equalsIgnoreCase("suspended"))
                                {
                                    MainActivity.this.showUpdateDialog(newPackage);
                                }
                            }
                        });
                    }
                }
                catch(Exception e)
                {
                    // Any failure, such as no network, malformed JSON or a missing key, is only
                    // logged, and the app carries on as if not suspended.
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Runs on the background thread started in onCreate, and nothing in this class waits for it to
     * finish. It fills the static WritingData fields from DataLoader and then parses the practice
     * questions.
     */
    public void initConfig() {
        final DataLoader loader = new DataLoader(this);
        loader.init();
        loader.load();
        // Items are read from the loader after load() and before release(); the loader is used in
        // the order init, load, read, release.
        WritingData.essays = loader.getItems();
        WritingData.irregularVerbs = loader.getIrregularVerbs();
        loader.release();

        loadPracticeData();    //Load practice data
    }

    /**
     * Load Practice Data
     */
    public void loadPracticeData() {
        // Exactly 1925 lines are read from the asset. The array size and both loop bounds must
        // change together if the file's line count changes.
        String[] practiceLines = new String[1925];

        BufferedReader reader = null;
        try {
            // The path is relative to the APK's assets folder and is opened through the
            // AssetManager.
            reader = new BufferedReader(new InputStreamReader(getAssets().open("Practice/data.txt")));

            for (int i = 0; i < 1925; i++) {
                practiceLines[i] = reader.readLine();
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Each load replaces the shared list's entries, so a recreated screen does not add a
        // second copy. Each line holds five fields separated by '|'
        AppUtils.practiceItems.clear();
        // One array is shared across all lines; each line overwrites only the slots for the
        // separators it actually contains. Each line is expected to hold at least four '|'
        // characters.
        int[] separatorPositions = new int[5];
        for(int lineIndex = 0; lineIndex < 1925; lineIndex++)
        {
            PracticeEntry entry = new PracticeEntry();
            int countIndex = 0;

            // Only the first four separators are recorded. A fifth '|' later in the line is not
            // tracked, so it stays inside option C, which runs to the end of the line.
            for(int charIndex = 0; charIndex < practiceLines[lineIndex].length(); charIndex++)
            {
                if(practiceLines[lineIndex].charAt(charIndex) == '|')
                {
                    countIndex++;
                    if(countIndex == 1) separatorPositions[0] = charIndex;
                    if(countIndex == 2) separatorPositions[1] = charIndex;
                    if(countIndex == 3) separatorPositions[2] = charIndex;
                    if(countIndex == 4) separatorPositions[3] = charIndex;
                }
            }

            // For "T|Q|A|B|C" the separators sit at 1, 3, 5 and 7. That yields answer "T", question
            // "Q" and options "A", "B" and "C".
            entry.setAnswer(practiceLines[lineIndex].substring(0, separatorPositions[0]));
            entry.setQuestion(practiceLines[lineIndex].substring(separatorPositions[0] + 1, separatorPositions[1]));
            entry.setOptionA(practiceLines[lineIndex].substring(separatorPositions[1] + 1, separatorPositions[2]));
            entry.setOptionB(practiceLines[lineIndex].substring(separatorPositions[2] + 1, separatorPositions[3]));
            entry.setOptionC(practiceLines[lineIndex].substring(separatorPositions[3] + 1, practiceLines[lineIndex].length()));

            // Entries are appended in file order, so a list index matches the line number in the
            // asset file.
            AppUtils.practiceItems.add(entry);
        }
    }

    /** Banner Ads */

    public void loadBannerAd() {
        // Looks the banner up in the current layout, so this must run after setContentView;
        // onCreate calls it only when AppUtils.adsEnabled is true.
        adView = findViewById(R.id.adView_mainActivity);
        adRequest = new AdRequest.Builder().build();
        // The frame holding the ad is made visible and slid in from the bottom only in onAdLoaded,
        // that is, after an ad has actually arrived.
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

    /** Shared Preference Handler */

    public Boolean getPrefBoolean(String prefName) {
        // All four preference helpers use the same private file, so keys written by the setPref
        // methods are read back by the getPref methods. A missing key reads as false or 0.
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsAniatoExitBook", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getBoolean(prefName, false);
        }
        return false;
    }

    public int getPrefInt(String prefName)
    {
        SharedPreferences sharedPreferences = getSharedPreferences("MyPrefsAniatoExitBook", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getInt(prefName, 0);
        }
        return 0;
    }

    public void setPrefBoolean(String prefName, Boolean value) {
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefsAniatoExitBook", Context.MODE_PRIVATE).edit();
        editor.putBoolean(prefName, value);
        // apply() writes to disk asynchronously but updates the in-memory copy at once, so an
        // immediate getPref call, as in onBackPressed, already sees the new value.
        editor.apply();
    }

    public void setPrefInt(String prefName, int value) {
        SharedPreferences.Editor editor = getSharedPreferences("MyPrefsAniatoExitBook", Context.MODE_PRIVATE).edit();
        editor.putInt(prefName, value);
        editor.apply();
    }

    /** Dialog Handler */

    public void showExitDialog() {
        // The Yes button finishes the activity; No only closes the dialog and leaves the user on
        // the current screen.
        String message = getResources().getString(R.string.exit_confirmation);
        final Dialog exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog);
        TextView tv_des = exitDialog.findViewById(R.id.tvDescription);
        tv_des.setText(message);
        TextView bt_yes = exitDialog.findViewById(R.id.bt_yes);
        TextView bt_no = exitDialog.findViewById(R.id.bt_no);
        bt_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitDialog != null) {
                    exitDialog.cancel();
                    exitDialog.dismiss();
                }
            }
        });
        // The dialog is shown only while the activity is not finishing, so no dialog window is
        // attached to an activity that is going away.
        if (!isFinishing()) {
            exitDialog.show();
        }
    }

    /**
     * Exit finishes the activity. OK and Install both set moreapp_dialog to true, close the dialog
     * and open the store page, so after either one onBackPressed treats this dialog as already
     * seen.
     */
    public void showMoreAppDialog() {
        final Dialog moreAppDialog = new Dialog(this);
        moreAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        moreAppDialog.setContentView(R.layout.more_app_exit_dialog);
        TextView bt_exit = moreAppDialog.findViewById(R.id.bt_exit);
        TextView bt_ok = moreAppDialog.findViewById(R.id.bt_ok);
        Button btnInstall = moreAppDialog.findViewById(R.id.btnInstall);
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrefBoolean("moreapp_dialog", true);
                if (moreAppDialog != null) {
                    moreAppDialog.cancel();
                    moreAppDialog.dismiss();
                }
                AppUtils.openWorkoutStore(MainActivity.this);
            }
        });
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrefBoolean("moreapp_dialog", true);
                if (moreAppDialog != null) {
                    moreAppDialog.cancel();
                    moreAppDialog.dismiss();
                }
                AppUtils.openWorkoutStore(MainActivity.this);
            }
        });
        if (!isFinishing()) {
            moreAppDialog.show();
        }
    }

    /**
     * Rate sets rating_dialog to true, closes the dialog and opens the rating page, so later back
     * presses treat the rating step as done. Exit finishes the activity without setting the flag.
     */
    public void showRatingDialog() {
        String message = getResources().getString(R.string.rating_confirmation);
        final Dialog ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.rating_dialog);
        TextView tv_des = ratingDialog.findViewById(R.id.tvDescription);
        tv_des.setText(message);
        TextView bt_rate = ratingDialog.findViewById(R.id.bt_rate);
        TextView bt_exit = ratingDialog.findViewById(R.id.bt_exit);
        bt_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrefBoolean("rating_dialog", true);
                if (ratingDialog != null) {
                    ratingDialog.cancel();
                    ratingDialog.dismiss();
                }
                AppUtils.rateApp(MainActivity.this);
            }
        });
        bt_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (!isFinishing()) {
            ratingDialog.show();
        }
    }

    /**
     * Called from checkAppState on the UI thread. The dialog cannot be dismissed by back press or
     * an outside touch, so the user can leave it only through Update or Quit, and both finish the
     * activity.
     */
    public void showUpdateDialog(final String packageName){

        final Dialog updateDialog = new Dialog(this);
        updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);

        updateDialog.setContentView(R.layout.update_dialog);

        TextView btUpdate = updateDialog.findViewById(R.id.btUpdate);
        TextView btQuit = updateDialog.findViewById(R.id.btQuit);

        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                MainActivity.this.startActivity(intent);
                MainActivity.this.finish();
            }
        });

        btQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.finish();
            }
        });

        if (!isFinishing()){
            updateDialog.show();
        }
    }

    /** Replace Fragment Method */

    public void replaceFragment(FragmentTransaction transaction, Fragment fragment) {
        // Does nothing if either argument is null. A transaction can be committed only once, so
        // each caller passes a freshly begun one.
        if (transaction != null && fragment != null) {
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }

    /** Navigation Drawer Handler */

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        //Handle Action
        int id = item.getItemId();
        Fragment fragment = null;
        // A transaction is begun for every selection but committed only in branches that replace a
        // fragment. The store, rating and feedback items launch an outside action and leave the
        // current fragment in place.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if(id == R.id.drawer_home) {
            fragment = new HomeFragment();
            replaceFragment(transaction, fragment);
            setTitle(getResources().getString(R.string.english_grammar));
        } else if (id == R.id.drawer_grammar) {
            fragment = new GrammarTabsFragment();
            replaceFragment(transaction, fragment);
            setTitle(getResources().getString(R.string.grammar_in_use_small));
        } else if (id == R.id.drawer_practice) {
            fragment = new PracticeTabsFragment();
            replaceFragment(transaction, fragment);
            setTitle(getResources().getString(R.string.grammar_test_small_new));
        } else if (id == R.id.drawer_videos_lesson) {
            fragment = new SkillsTabsFragment();
            replaceFragment(transaction, fragment);
            setTitle(getResources().getString(R.string.grammar_video_small));
        } else if (id == R.id.drawer_irregular) {
            fragment = new IrregularVerbsFragment();
            replaceFragment(transaction, fragment);
            setTitle(getResources().getString(R.string.irregular_verbs));
        } else if (id == R.id.drawer_grammar_practice) {
            fragment = new PartsTabsFragment();
            replaceFragment(transaction, fragment);
            setTitle(getResources().getString(R.string.grammar_practice));
        } else if (id == R.id.go_pro_version) {
            //Launch app detail on store
            AppUtils.openHandbookProStore(this);
        }
        else if (id == R.id.drawer_rate_us) {
            //Launch app detail on store
            AppUtils.rateApp(this);
            // The thank-you toast appears right after the rating page is launched, whether or not
            // a review is actually left.
            Toast.makeText(this, getResources().getString(R.string.thank_for_your_review), Toast.LENGTH_SHORT).show();
        }
        else if (id == R.id.drawer_feedback) {
            AppUtils.sendFeedbackEmail(this);
        }
        else if (id == R.id.drawer_moreapp) {
            AppUtils.openIeltsStore(this);
        }
        else if (id == R.id.drawer_priate_policy) {
            fragment = new PrivacyPolicyFragment();
            replaceFragment(transaction, fragment);
            setTitle(getResources().getString(R.string.privacy_policy));
        }
        // The drawer is closed for every item, including ids that match no branch, and returning
        // true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /** LifeCycle Methods */

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press for itself. Otherwise the press is counted, and the
        // two preference flags and the count's parity choose which dialog appears.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The counter is written to prefs and read straight back, so count equals
            // AppConstants.backPressCount.
            AppConstants.backPressCount++;
            setPrefInt("back_press", AppConstants.backPressCount);
            int count = getPrefInt("back_press");
            Boolean ratingDialog = getPrefBoolean("rating_dialog");
            Boolean moreAppDialog = getPrefBoolean("moreapp_dialog");
            // Neither flag is set, so the count's parity alternates the dialogs. For example, a
            // count of 3 gives 3 % 2 = 1 and the rating dialog; the next press gives 4, then 0,
            // and the more-apps dialog.
            if (!moreAppDialog && !ratingDialog) {
                switch (count % 2) {
                    case 0:
                        showMoreAppDialog();
                        break;
                    case 1:
                        showRatingDialog();
                        break;
                    default:
                        break;
                }
            } else if (moreAppDialog && !ratingDialog) {
                // The more-apps step is done but rating is not, so every back press offers the
                // rating dialog.
                showRatingDialog();
            } else if (!moreAppDialog && ratingDialog) {
                // Rating is done but more-apps is not, so even counts show the more-apps dialog
                // and odd counts show the exit dialog.
                switch (count % 2) {
                    case 0:
                        showMoreAppDialog();
                        break;
                    case 1:
                        showExitDialog();
                        break;
                    default:
                        break;
                }
            } else {
                // Both flags are set, so only the plain exit dialog remains.
                showExitDialog();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_drawer);

        // Asset and content parsing runs on a plain background thread so it does not hold up the
        // first frame on the main thread.
        new Thread() {
            @Override
            public void run() {
                initConfig();
            }
        }.start();

        //Show Fragment Home
        Fragment fragment = new HomeFragment();
        // The home fragment is committed directly here rather than through replaceFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();

        // Initialize the Toolbar.
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // The toggle links the drawer to the toolbar's navigation button; syncState then sets the
        // indicator to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The initialization result is ignored; the listener body is empty.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // A null tint list keeps the drawer menu icons in their own colors instead of the default
        // theme tint.
        navigationView.setItemIconTintList(null);

        // The app-state check runs on every creation, including when the activity is recreated.
        checkAppState();

        helper = AdManager.getInstance(this);
        if (AppUtils.adsEnabled) {
            loadBannerAd();
        }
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
        // The helper's showCount is reset to zero when this activity is destroyed.
        helper.showCount = 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up or home arrow goes through onBackPressed, so it follows the same drawer and
        // dialog logic as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_rate) {
            //Launch app detail on store
            AppUtils.rateApp(this);
            return true;
        }

        //share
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
        // The banner is paused while the screen is not in the foreground and resumed again in
        // onResume.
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
