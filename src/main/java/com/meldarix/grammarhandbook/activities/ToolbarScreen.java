package com.meldarix.grammarhandbook.activities;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meldarix.grammarhandbook.R;

/**
 * A screen of its own under a toolbar with its title and the back arrow, holding one fragment or
 * tabs over a pager.
 */
public abstract class ToolbarScreen extends AppCompatActivity {

    private void setScreen(int layout, int title) {
        setContentView(layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void showFragment(int title, Fragment fragment) {
        setScreen(R.layout.main_videos, title);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
    }

    /** The adapter's pages have no titles of their own, so the tabs take these labels. */
    protected void showTabs(int title, PagerAdapter adapter, String... tabs) {
        setScreen(R.layout.main_writing, title);
        TabLayout tabsLayout = findViewById(R.id.tab_layout);
        for (String tab : tabs) {
            tabsLayout.addTab(tabsLayout.newTab().setText(tab));
        }

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabsLayout));
        tabsLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
