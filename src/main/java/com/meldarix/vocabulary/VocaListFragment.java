/*
 * Shows a string array as a numbered list; subclasses pick the array by overriding getEntries, and
 * the rows are built each time onCreateView runs.
 */
package com.meldarix.vocabulary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;

import app.videolist.VideoAdapter;

/**
 * A numbered list of words with their meaning, one entry of R.array.voca_words per row.
 */
public class VocaListFragment extends Fragment {

    /**
     * Package-private hook, read once each time the view is created.
     */
    int getEntries() {
        return R.array.voca_words;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_grammar, container, false);
        String[] entries = getResources().getStringArray(getEntries());
        String[] numbers = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Numbers start at 1, so row 0 shows "1".
            numbers[i] = String.valueOf(i + 1);
        }
        ListView listView = view.findViewById(R.id.lvGrammar);
        // Both arrays have the same length, one number per entry.
        listView.setAdapter(new VideoAdapter(getActivity(), R.layout.intervideos, numbers, entries));
        return view;
    }
}
