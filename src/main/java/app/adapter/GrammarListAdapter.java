/*
 * Shows numbered grammar topics from two parallel arrays, pairing numbers[i] with titles[i] in
 * each row. Rows are recycled through a GrammarViewHolder kept in each view's tag, so findViewById
 * runs only when a row is first inflated.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meldarix.grammarhandbook.R;

public class GrammarListAdapter extends BaseAdapter {
    private Context context;
    private int[] numbers;
    private String[] titles;

    public GrammarListAdapter(Context context, int[] numbers, String[] titles) {
        this.context = context;
        this.numbers = numbers;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The row count comes from titles alone. numbers must be at least as long, or getView
        // throws on the last rows.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // This always returns null, so callers read row data from their own arrays by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        GrammarViewHolder mHolder;
        if (convertView == null) {
            // Inflating against the parent with attachToRoot set to false applies the item
            // layout's params but leaves attaching the row to the list.
            convertView = inflater.inflate(R.layout.item_list_grammar, viewGroup, false);

            mHolder = new GrammarViewHolder();
            mHolder.titleView = convertView.findViewById(R.id.tvTitle);
            mHolder.numberView = convertView.findViewById(R.id.tvSTT);
            convertView.setTag(mHolder);
        } else {
            mHolder = (GrammarViewHolder) convertView.getTag();
        }

        mHolder.titleView.setText(titles[i]);
        // Concatenation makes the number text; setText(int) would look the value up as a string
        // resource.
        mHolder.numberView.setText("" + numbers[i]);
        return convertView;
    }

    static class GrammarViewHolder {
        TextView titleView;
        TextView numberView;
    }
}
