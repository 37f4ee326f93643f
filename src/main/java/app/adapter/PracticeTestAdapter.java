/*
 * Shows one row per practice test with its number, title, time, best score and total, and colours
 * the score pair to mark tests that are passed. All the arrays are parallel by row index and are
 * read directly in getView. Callers either pass the passed flags themselves or use the shorter
 * constructor, which works them out from the scores.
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

public class PracticeTestAdapter extends BaseAdapter {
    private Context context;
    private String[] titles;
    private int[] totals;
    private int[] bestScores;
    private String[] times;
    private int[] numbers;
    /**
     * passed[i] selects the accent colour for row i, so this array must be at least as long as
     * numbers.
     */
    private boolean[] passed;

    public PracticeTestAdapter(Context context, String[] titles, int[] totals, int[] bestScores,
                               String[] times, int[] numbers, boolean[] passed) {
        this.context = context;
        this.titles = titles;
        this.totals = totals;
        this.bestScores = bestScores;
        this.times = times;
        this.numbers = numbers;
        this.passed = passed;
    }

    /** The list screens' form: a test counts as passed once its best score reaches its total. */
    public PracticeTestAdapter(Context context, String[] titles, int[] totals, int[] bestScores,
                               String[] times, int[] numbers) {
        // this(...) stores the new array by reference, so the loop below fills the adapter's own
        // passed field.
        this(context, titles, totals, bestScores, times, numbers, new boolean[numbers.length]);
        for (int i = 0; i < numbers.length; i++) {
            // For example, a best score of 8 with a total of 10 gives false, while 10 of 10 or 12
            // of 10 gives true. bestScores and totals must be at least numbers.length long.
            passed[i] = bestScores[i] >= totals[i];
        }
    }

    @Override
    public int getCount() {
        // The row count follows numbers, not titles, so every other array must be at least this
        // long.
        return numbers.length;
    }

    @Override
    public Object getItem(int position) {
        // This always returns null; row data lives only in the arrays.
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
        PracticeViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_practice, viewGroup, false);

            mHolder = new PracticeViewHolder();
            mHolder.testView = convertView.findViewById(R.id.tvTest);
            mHolder.numberView = convertView.findViewById(R.id.tvSTT);
            mHolder.timeView = convertView.findViewById(R.id.tvTimeTest);
            mHolder.totalView = convertView.findViewById(R.id.tvTotal);
            mHolder.bestScoreView = convertView.findViewById(R.id.tvBestScore);
            convertView.setTag(mHolder);
        } else {
            mHolder = (PracticeViewHolder) convertView.getTag();
        }
        mHolder.testView.setText(titles[i]);
        mHolder.timeView.setText(times[i]);
        mHolder.numberView.setText("" + numbers[i]);
        // Both branches set the colour, because a recycled row may still carry the accent from a
        // passed test it showed earlier.
        if (passed[i]) {
            mHolder.bestScoreView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            mHolder.totalView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }
        else {
            mHolder.bestScoreView.setTextColor(context.getResources().getColor(R.color.color_black));
            mHolder.totalView.setTextColor(context.getResources().getColor(R.color.color_black));
        }
        // Concatenation turns the ints into text; setText(int) would look them up as string
        // resources.
        mHolder.bestScoreView.setText("" + bestScores[i]);
        mHolder.totalView.setText("" + totals[i]);
        return convertView;
    }

    static class PracticeViewHolder {
        TextView testView;
        TextView numberView;
        TextView totalView;
        TextView bestScoreView;
        TextView timeView;
    }
}
