package com.meldarix.reading;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

// ViewPager adapter for the reading module — shows reading passage + test questions per unit.
// Page 0 = passage screen, page 1 = test/question screen.

public class ReadingPagerAdapter extends FragmentPagerAdapter {
    // Current unit number passed to fragments via Bundle
    private int unit=0;

    int pageCount;

    public ReadingPagerAdapter(FragmentManager fm, int pageCount, int unit)
    {
        super(fm);
        this.pageCount=pageCount;
        this.unit=unit;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0 and 1 build a fragment. Every other position returns null, so with
        // pageCount above 2 the extra pages have no fragment.
        switch(position)
        {
            case 0: { // Reading passage screen
                StringPassageFragment f=new StringPassageFragment();
                Bundle b=new Bundle();
                // Both pages get the same unit, under "value_content" for the passage and
                // "value_test" for the test.
                b.putInt("value_content",unit);
                f.setArguments(b);
                return f;
            }
            case 1: { // Test/question screen for this unit
                ReadingTestFragment f=new ReadingTestFragment();
                Bundle b=new Bundle();
                b.putInt("value_test",unit);
                f.setArguments(b);
                return f;
            }
        }

        return null;
    }
}
