/*
 * Shows one reading passage as formatted HTML, for content indexes 15 through 26. Each time its
 * view is created it creates and opens the reading database through ReadingDataAdapter, stores all
 * passages in the shared static ReadingData.passages, and closes the adapter. Only then does it
 * read the "value_content" argument. That index selects a title string and a passage row, and
 * setTitleAndHtml writes both into the inflated views.
 */
package com.meldarix.reading;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;

public class HtmlPassageFragment extends Fragment {
    private TextView titleView;
    private TextView contentView;
    /**
     * Index of the passage to show. It stays 0 when no arguments are set, and 0 matches no case,
     * so the views keep the layout's own text.
     */
    private int contentIndex;

    public HtmlPassageFragment(){
        contentIndex = 0;
    }

    /**
     * Works only after onCreateView has assigned the two views; before that both null checks skip.
     * The title id is resolved through the host activity's resources.
     */
    public void setTitleAndHtml(int title, String content){
        if(titleView!=null)titleView.setText(getActivity().getResources().getString(title));
        if(contentView!=null)contentView.setText(Html.fromHtml(content));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


    View rootView = inflater.inflate(R.layout.fragment_reading, container, false);
    ReadingDataAdapter adapter = new ReadingDataAdapter(getActivity());
    adapter.createDatabase();
    adapter.open();
    // Overwrites the static list each time a view is created, so it holds the latest load from the
    // database.
    ReadingData.passages = adapter.getPassages();
    adapter.close();

    Bundle args = getArguments();
    if(null != args) {
        contentIndex = args.getInt("value_content");
    }
    contentView = rootView.findViewById(R.id.tvContent);
    titleView = rootView.findViewById(R.id.tvTitle);

    // The row index is (contentIndex - 15) * 3, so case 20 reads row 15 and case 26 reads row 33.
    // The list must hold at least 34 passages or get throws IndexOutOfBoundsException.
    switch(contentIndex){
        case 15:
            setTitleAndHtml(R.string.read16, ReadingData.passages.get(0).htmlText);
            break;
        case 16:
            setTitleAndHtml(R.string.read17, ReadingData.passages.get(3).htmlText);
            break;
        case 17:
            setTitleAndHtml(R.string.read18, ReadingData.passages.get(6).htmlText);
            break;
        case 18:
            setTitleAndHtml(R.string.read19, ReadingData.passages.get(9).htmlText);
            break;
        case 19:
            setTitleAndHtml(R.string.read20, ReadingData.passages.get(12).htmlText);
            break;
        case 20:
            setTitleAndHtml(R.string.read21, ReadingData.passages.get(15).htmlText);
            break;
        case 21:
            setTitleAndHtml(R.string.read22, ReadingData.passages.get(18).htmlText);
            break;
        case 22:
            setTitleAndHtml(R.string.read23, ReadingData.passages.get(21).htmlText);
            break;
        case 23:
            setTitleAndHtml(R.string.read24, ReadingData.passages.get(24).htmlText);
            break;
        case 24:
            setTitleAndHtml(R.string.read25, ReadingData.passages.get(27).htmlText);
            break;
        case 25:
            setTitleAndHtml(R.string.read26, ReadingData.passages.get(30).htmlText);
            break;
        case 26:
            setTitleAndHtml(R.string.read27, ReadingData.passages.get(33).htmlText);
            break;
    }
    return rootView;
}

}
