package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.meldarix.grammarhandbook.R;

/**
 * Holds at most one loaded interstitial. Nothing is built or loaded while AppUtils.adsEnabled is
 * false.
 */
public class AdManager {

    private static AdManager instance;
    /**
     * This is static, so the count is shared by every instance. showAd shows only on even values:
     * starting at 1, calls one to four see 1, 2, 3 and 4, and only calls two and four can show.
     */
    public static int showCount = 1;

    private Context context;
    private InterstitialAd interstitialAd;

    public AdManager(Context context) {
        this.context = context;
        if (AppUtils.adsEnabled)
            loadAd();
    }

    /**
     * Returns null if ads are disabled before the first call. The instance takes the context of
     * each caller, so an ad is shown on the screen that asked for it.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null && AppUtils.adsEnabled) {
            instance = new AdManager(context);
        }
        if (instance != null) {
            instance.context = context;
        }
        return instance;
    }

    /**
     * The load is asynchronous, so interstitialAd stays null until onAdLoaded runs.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getResources().getString(R.string.ad_unit_id_full_screen), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interAd) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = interAd;
                        Log.i("ads", "onAdLoaded");

                        // Both the dismissed and the failed-to-show callbacks clear the reference,
                        // so one ad object is shown at most once.
                        interAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                Log.d("ads", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                interstitialAd = null;
                                Log.d("ads", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("ads", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i("ads", loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }

    public void showAd() {
        if (AppUtils.adsEnabled) {
            // The load started here finishes later, so the check below still sees null on this
            // call.
            if (interstitialAd == null)
                loadAd();
            if (interstitialAd != null && showCount % 2 == 0) {
                // The cast requires the context given to getInstance to be an Activity.
                interstitialAd.show((Activity) context);
            }
            // The count advances even when nothing was shown, so a skipped even turn is not
            // retried.
            showCount++;
        }
    }

    /**
     * Ignores the even-count rule, but still advances showCount, which flips the parity that
     * showAd uses next.
     */
    public void forceShowAd() {
        if (AppUtils.adsEnabled) {
            if (interstitialAd == null)
                loadAd();
            if (interstitialAd != null) {
                interstitialAd.show((Activity) context);
            }
            showCount++;
        }
    }
}
