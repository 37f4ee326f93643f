/*
 * Binds two parallel string arrays to list rows: the label and title at the same position go into
 * the two TextViews of the intervideos layout. Titles are passed to ArrayAdapter, so they fix the
 * row count, and numbers must be at least as long.
 */
package app.videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldarix.grammarhandbook.R;

public class VideoAdapter extends ArrayAdapter<String> {

    private Context context;
    private int layout;
    private String[] numbers;
    private String[] titles;

    public VideoAdapter(Context context, int resource, String[] numbers, String[] titles) {
        super(context, resource, titles);
        this.context = context;
        this.layout = resource;
        this.numbers = numbers;
        this.titles = titles;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder ;
        // Inflates and caches the two TextViews only for new rows; a recycled convertView carries
        // its ViewHolder in its tag, which skips findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.intervideos, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.titleView = convertView.findViewById(R.id.tv1);
            viewHolder.numberView = convertView.findViewById(R.id.tvStt);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }

        viewHolder.numberView.setText(numbers[position]);
        viewHolder.titleView.setText(titles[position]);

        return convertView;


    }

    /**
     * Per-row cache of the views found once at inflation.
     */
    static class ViewHolder {
        TextView titleView;
        TextView numberView;
    }
}
