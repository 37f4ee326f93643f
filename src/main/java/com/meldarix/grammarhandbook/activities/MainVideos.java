package com.meldarix.grammarhandbook.activities;

import android.os.Bundle;

import app.grammar.fragments.SkillsTabsFragment;

import com.meldarix.grammarhandbook.R;

/**
 * The video lesson tabs of the drawer's video screen, opened from the home screen.
 */
public class MainVideos extends ToolbarScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(R.string.tile_videos, new SkillsTabsFragment());
    }
}
