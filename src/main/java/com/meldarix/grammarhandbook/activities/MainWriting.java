package com.meldarix.grammarhandbook.activities;

import android.os.Bundle;

import app.adapter.WritingPagerAdapter;

import com.meldarix.grammarhandbook.R;

/**
 * Writing tabs: the writing videos, the essay list and the essay practice list.
 */
public class MainWriting extends ToolbarScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] tabs = {"Videos", "Essays", "Practice"};
        showTabs(R.string.tile_writing, new WritingPagerAdapter(getSupportFragmentManager(), tabs.length), tabs);
    }
}
