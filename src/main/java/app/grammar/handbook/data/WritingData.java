package app.grammar.handbook.data;

import java.util.ArrayList;

import app.grammar.handbook.model.IrregularVerbItem;
import app.grammar.handbook.model.PracticeItem;

/**
 * The essays and irregular verbs that DataLoader reads at start, shared by the writing screens and
 * the irregular verbs list.
 */
public class WritingData {
    public static ArrayList<PracticeItem> essays = new ArrayList<>();
    public static ArrayList<IrregularVerbItem> irregularVerbs = new ArrayList<>();
}
