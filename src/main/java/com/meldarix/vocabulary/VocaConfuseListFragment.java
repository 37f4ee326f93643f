package com.meldarix.vocabulary;

import com.meldarix.grammarhandbook.R;

/**
 * The same numbered list over the easily confused words of R.array.voca_confuse.
 */
public class VocaConfuseListFragment extends VocaListFragment {

    @Override
    int getEntries() {
        return R.array.voca_confuse;
    }
}
