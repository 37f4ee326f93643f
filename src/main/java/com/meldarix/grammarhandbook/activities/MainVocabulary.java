/*
 * Opens a toolbar screen with two vocabulary tabs whose labels come from the local array.
 */
package com.meldarix.grammarhandbook.activities;

import android.os.Bundle;

import app.adapter.VocabularyPagerAdapter;

import com.meldarix.grammarhandbook.R;

/**
 * Vocabulary tabs: words with their meaning and easily confused words.
 */
public class MainVocabulary extends ToolbarScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] tabs = {"Words", "Confusing words"};
        // tabs.length is passed as the page count so pages and tab labels stay equal in number.
        showTabs(R.string.tile_vocabulary, new VocabularyPagerAdapter(getSupportFragmentManager(), tabs.length), tabs);
    }
}
