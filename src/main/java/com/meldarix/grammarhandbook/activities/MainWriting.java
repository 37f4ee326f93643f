package com.meldarix.grammarhandbook.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapter.WritingPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.meldarix.grammarhandbook.R;

/**
 * Writing tabs: the writing videos, the essay list and the essay practice list.
 */
public class MainWriting extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_writing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.tile_writing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TabLayout tabsLayout = (TabLayout) findViewById(R.id.tab_layout);
        tabsLayout.addTab(tabsLayout.newTab().setText("Videos"));
        tabsLayout.addTab(tabsLayout.newTab().setText("Essays"));
        tabsLayout.addTab(tabsLayout.newTab().setText("Practice"));

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new WritingPagerAdapter(getSupportFragmentManager(), tabsLayout.getTabCount()));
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
