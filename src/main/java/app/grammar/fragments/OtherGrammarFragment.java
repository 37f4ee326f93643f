package app.grammar.fragments;

import com.meldarix.grammarhandbook.R;

/**
 * Numbered list of the other_gram titles. Tapping an entry opens OtherDetail with is_other set.
 */
public class OtherGrammarFragment extends CommonMistakesFragment {

    public OtherGrammarFragment() {
        titlesArray = R.array.other_gram;
        isOther = true;
    }
}
