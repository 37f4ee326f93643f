/*
 * Lists irregular verbs as rows of base form, past simple and past participle, with a
 * case-insensitive search on the base form. The constructor copies the items into allItems, while
 * displayedItems stays the caller's own list. filter clears that list and refills it from the copy
 * before asking the view to redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldarix.grammarhandbook.R;

import app.grammar.handbook.model.IrregularVerbItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IrregularVerbAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    private List<IrregularVerbItem> displayedItems;
    /**
     * The full set, fixed at construction. Every filter call starts from it, so narrowing twice
     * does not compound.
     */
    ArrayList<IrregularVerbItem> allItems;

    public IrregularVerbAdapter(Context context, List<IrregularVerbItem> items) {
        this.displayedItems = items;
        allItems = new ArrayList<>();
        allItems.addAll(displayedItems);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // Filters the displayed verbs by their base form
    public void filter(String charText) {
        // For example, the query "GO" becomes "go" and keeps any base form containing it, such as
        // "go" and "forgo".
        charText = charText.toLowerCase(Locale.getDefault());
        displayedItems.clear();
        // An empty query brings back every verb in its original order.
        if (charText.length() == 0) {
            displayedItems.addAll(allItems);
        } else {
            for (IrregularVerbItem wp : allItems) {
                if (charText.length() != 0 && wp.getBaseForm().toLowerCase(Locale.getDefault()).contains(charText)) {
                    displayedItems.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedItems.size();
    }

    @Override
    public Object getItem(int arg0) {
        return displayedItems.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Ids are positions, so the same id points to a different verb after filtering.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IrregularViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_irregular, null);

            holder = new IrregularViewHolder();

            holder.keyWordsView = convertView.findViewById(R.id.tvKeyWords);
            holder.pastView = convertView.findViewById(R.id.tvPast);
            holder.participleView = convertView.findViewById(R.id.tvParticiple);

            convertView.setTag(holder);
        } else {
            holder = (IrregularViewHolder) convertView.getTag();
        }

        // Bound on every call, so a recycled row shows the verb at its new position.
        final IrregularVerbItem item = displayedItems.get(position);
        holder.keyWordsView.setText(item.getBaseForm());
        holder.pastView.setText(item.getPastSimple());
        holder.participleView.setText(item.getPastParticiple());

        return convertView;
    }

    static class IrregularViewHolder {
        TextView keyWordsView;
        TextView pastView;
        TextView participleView;
    }

}
