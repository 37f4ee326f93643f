/*
 * Backs a list of essays with one row per PracticeItem showing its id and title, and narrows that
 * list with a case-insensitive title search. The constructor snapshots the given items into
 * allEssays, while displayedEssays stays the caller's own list. filter rebuilds displayedEssays
 * from the snapshot and then tells the view to redraw. Tapping a row opens EssayDetail with the
 * essay's id, title and content passed as extras.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldarix.grammarhandbook.R;
import com.meldarix.grammarhandbook.activities.EssayDetail;

import app.grammar.handbook.model.PracticeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EssayAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * This is the caller's list itself, not a copy, so the caller sees every clear and refill that
     * filter makes.
     */
    private List<PracticeItem> displayedEssays;
    ArrayList<PracticeItem> allEssays;

    public EssayAdapter(Context context, List<PracticeItem> essays) {
        this.displayedEssays = essays;
        allEssays = new ArrayList<>();
        // The snapshot is taken once. Later changes made to the caller's list outside filter are
        // not seen here, and each filter call starts again from this copy.
        allEssays.addAll(displayedEssays);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // Filters the displayed essays by title
    public void filter(String charText) {
        // Both the query and each title are lowercased with the default locale. For example,
        // "HOME" matches the title "My Home Town".
        charText = charText.toLowerCase(Locale.getDefault());
        displayedEssays.clear();
        // An empty query brings back every essay in its original order.
        if (charText.length() == 0) {
            displayedEssays.addAll(allEssays);
        } else {
            for (PracticeItem wp : allEssays) {
                if (charText.length() != 0 && wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    displayedEssays.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return displayedEssays.size();
    }

    @Override
    public Object getItem(int arg0) {
        return displayedEssays.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so ids shift whenever filter changes the list.
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EssayViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_essay, null);

            holder = new EssayViewHolder();
            holder.titleView = convertView.findViewById(R.id.tvTitle);
            holder.numberView = convertView.findViewById(R.id.tvStt);
            convertView.setTag(holder);
        } else {
            holder = (EssayViewHolder) convertView.getTag();
        }

        final PracticeItem essay = displayedEssays.get(position);
        holder.titleView.setText(essay.getTitle());
        // Prefixing with "" turns the int into text. TextView.setText(int) would instead treat the
        // int as a string resource id.
        holder.numberView.setText("" + essay.getId());

        // A new listener is attached on every bind, so a recycled row opens the essay it shows
        // now, not the one it first held.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EssayDetail.class);
                intent.putExtra("idPosition", essay.getId());
                intent.putExtra("essayTitle", essay.getTitle());
                intent.putExtra("essayContent", essay.getContent());
                // The next statement casts context to Activity. A context that is not an Activity
                // throws ClassCastException there, after the detail screen has already been
                // started.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.anim_slide_in_left,
                        R.anim.anim_slide_out_left);
            }
        });

        return convertView;
    }

    static class EssayViewHolder {
        TextView titleView;
        TextView numberView;
    }

}
