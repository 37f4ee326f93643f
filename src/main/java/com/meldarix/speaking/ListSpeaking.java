package com.meldarix.speaking;

import android.os.Bundle;

import app.videolist.SpeakingFragment;

import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.ToolbarScreen;

/**
 * The speaking video list in a screen of its own.
 */
public class ListSpeaking extends ToolbarScreen {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(R.string.tile_speaking, new SpeakingFragment());
    }
}
