package com.meldarix.essays;

import android.os.Bundle;
import android.support.v7.a.f;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.ads.AdListenerAdapter;
import com.meldarix.grammarhandbook.ads.AdManager;

public class EssayDetail extends f {
  private TextView titleView;
  private TextView contentView;
  private String titles[];
  private String contents[];
  private InterstitialAd interstitialAd;
  
  private int essayIndex = 0;
  
  AdView adView;
  AdRequest adRequest;

  public void loadAds() {
	adView = (AdView) findViewById(R.id.adView_mainActivity);
	adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
			.build();
	adView.setAdListener(new AdListenerAdapter(this) {
		@Override
		public void onAdFailedToLoad(int i) {
			// Each failure reloads with the same request.
			adView.loadAd(adRequest);
		}

		@Override
		public void onAdLoaded() {
			// The ad frame only becomes visible and slides in once an ad has loaded.
			FrameLayout frame =  (FrameLayout) findViewById(R.id.frame_adview);
			frame.setVisibility(View.VISIBLE);
			frame.startAnimation(AnimationUtils.makeInChildBottomAnimation(adView
					.getContext()));
		}
	});
	adView.loadAd(adRequest);
}
  
  @Override
  public void onBackPressed() {
	// these essays show an interstitial ad when leaving
	if (essayIndex == 32 || essayIndex == 55
			|| essayIndex == 75 || essayIndex == 125) {
		// If the interstitial has not loaded yet, leaving proceeds normally instead of waiting for
		// it.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
			// The listener is attached after show(), and the activity only finishes and slides out
			// once the interstitial is closed.
			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					super.onAdClosed();
					finish();
					overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);;
				}
			});
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
		}
	} else {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
	}
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.essay_detail);
    Toolbar toolbar = (Toolbar) findViewById(com.google.android.gms.R.id.toolbar);
    a(toolbar);
    f().b(true);
    f().a(true);
    
    titleView = (TextView) findViewById(R.id.tvTitle);
    contentView = (TextView) findViewById(R.id.tvContent);
    
    EssayDatabase db = new EssayDatabase(this);
	db.open();
	db.createTables();
	EssayStore.essays = db.getEssays();
	db.close();
	
	// ADMOB
	interstitialAd = AdManager.createInterstitialAd(this);
	// Must follow setContentView, since loadAds looks up views in this layout.
	loadAds();
	
    titles = new String[157];
    contents = new String[157];
    for (int i = 0; i < 157; i++) {
    	titles[i] = EssayStore.essays.get(i).title;
    	contents[i] = EssayStore.essays.get(i).content;
    }
    
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // Without extras, essayIndex stays 0 and the first essay is shown.
      essayIndex = bundle.getInt("value_essay");
    }
    
    titleView.setText(titles[essayIndex]);
    contentView.setText(contents[essayIndex]);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean result;
    int id = item.getItemId();
    if (id == android.R.id.home) {
      // The toolbar Up button goes through onBackPressed, so it gets the same interstitial and
      // transition handling as the back key.
      onBackPressed();
      result = true;
    } else {
      result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override
  protected void onPause() {
    super.onPause();
	// adView is assigned in loadAds, so these lifecycle calls depend on onCreate having run it.
	adView.pause();
  }
  
  @Override
 public void onDestroy() {
	super.onDestroy();
	adView.destroy();
 }
  
  @Override
  protected void onResume() {
    super.onResume();
	adView.resume();
  }
  
  @Override
  protected void onRestart() {
	 super.onRestart();
  }
}
