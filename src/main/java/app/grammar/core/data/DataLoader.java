/*
 * Reads two asset sources into lists that callers then take with getItems and getIrregularVerbs.
 * The calls must come in order: init makes the arrays and empty lists, load fills them, and
 * release drops the context and raw arrays while the two lists stay reachable through the getters.
 * Essays come from AppUtils.loadEssays writing into titles and notes; verbs are parsed here line
 * by line.
 */
package app.grammar.core.data;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;

import app.grammar.handbook.model.IrregularVerbItem;
import app.grammar.handbook.model.PracticeItem;
import app.util.AppUtils;

/**
 * Reads the essays of Writing/essays.txt (through AppUtils.loadEssays) and the irregular verbs of
 * Writing/irregular_verbs.txt ("base,past,participle" on each line) from the assets.
 */
public class DataLoader {
    private static final int ESSAY_BLOCKS = 449;

    private Context context;
    private String[] titles;
    private String[] notes;
    private ArrayList<PracticeItem> items;
    private ArrayList<IrregularVerbItem> verbs;

    public DataLoader(Context context) {
        this.context = context;
    }

    public void init() {
        titles = new String[ESSAY_BLOCKS];
        // notes has one more slot than titles because each essay's text sits one block after its
        // title; filling with "" means any slot loadEssays leaves unset gives empty content rather
        // than null.
        notes = new String[ESSAY_BLOCKS + 1];
        Arrays.fill(notes, "");
        items = new ArrayList<>();
        verbs = new ArrayList<>();
    }

    public void load() {
        AppUtils.loadEssays(context, ESSAY_BLOCKS, titles, notes);
        // The text of an essay follows its "##" title line, so essay i reads notes[i + 1].
        for (int i = 0; i < ESSAY_BLOCKS - 1; i++) {
            // The loop stops at ESSAY_BLOCKS - 1, giving 448 items with ids 0 to 447; the last
            // reads titles[447] and notes[448].
            PracticeItem item = new PracticeItem();
            item.setTitle(titles[i]);
            item.setId(i);
            item.setContent(notes[i + 1]);
            items.add(item);
        }

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("Writing/irregular_verbs.txt")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line needs at least three comma fields or forms[2] throws; any fields after
                // the third are ignored.
                String[] forms = line.split(",");
                IrregularVerbItem verb = new IrregularVerbItem();
                verb.setBaseForm(forms[0]);
                verb.setPastSimple(forms[1]);
                verb.setPastParticiple(forms[2]);
                verbs.add(verb);
            }
        } catch (IOException e) {
            // On a read error the verbs read so far stay in the list and load returns normally.
            e.printStackTrace();
        }
    }

    public ArrayList<PracticeItem> getItems() {
        return items;
    }

    public ArrayList<IrregularVerbItem> getIrregularVerbs() {
        return verbs;
    }

    public void release() {
        context = null;
        titles = null;
        notes = null;
    }
}
