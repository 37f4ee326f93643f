package com.meldarix.reading;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

// ViewPager adapter — shows a passage + test questions per unit.
// Page 0 = passage screen, page 1 = test/question screen.

public class ListeningPagerAdapter extends FragmentPagerAdapter {

	// Current unit number passed to fragments via Bundle
	private int unit = 0;
	
	int pageCount;

	public ListeningPagerAdapter(FragmentManager fm, int pageCount, int unit) {
		super(fm);
		this.pageCount=pageCount;
		this.unit = unit;  
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Fragment getItem(int position) {

		// Positions other than 0 and 1 return null, so every page gets a fragment only when
		// pageCount is 2 or less.
		switch (position) {
		case 0: { 
			// Passage screen
			HtmlPassageFragment f = new HtmlPassageFragment();
			Bundle b = new Bundle();
			b.putInt("value_content", unit);
			f.setArguments(b);
			return f;
		}
		case 1: { 
			// Test/question screen for this unit
			ReadingTestFragment2 f = new ReadingTestFragment2();
			Bundle b = new Bundle();
			// Same unit as the passage page, under the key "value_test" instead of
			// "value_content".
			b.putInt("value_test", unit);
			f.setArguments(b);
			return f;
		}
		}

		return null;
	}
}
