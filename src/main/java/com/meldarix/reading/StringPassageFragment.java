/*
 * Shows one of the first 15 reading passages as plain text from string resources. onCreateView
 * inflates the shared reading layout and reads the "value_content" argument. It maps indexes 0
 * through 14 to matching title and content resources, from read01 with content01 up to read15 with
 * content15, and passes them to setTitleAndContent.
 */
package com.meldarix.reading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.meldarix.grammarhandbook.R;

public class StringPassageFragment extends Fragment {
    private TextView titleView;
    private TextView contentView;
    /**
     * Stays 0 when no arguments are set, so the fragment then shows the first passage.
     */
    private int contentIndex;

    public StringPassageFragment(){
        contentIndex = 0;
    }

    /**
     * Needs an attached activity to resolve both ids. It leaves alone any view that onCreateView
     * has not yet assigned.
     */
    public void setTitleAndContent(int title, int content){
        if(titleView!=null)titleView.setText(getActivity().getResources().getString(title));
        if(contentView!=null)contentView.setText(getActivity().getResources().getString(content));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View rootView = inflater.inflate(R.layout.fragment_reading, container, false);
        Bundle args = getArguments();
        if(null != args) {
            contentIndex = args.getInt("value_content");
        }
        contentView = rootView.findViewById(R.id.tvContent);
        titleView = rootView.findViewById(R.id.tvTitle);

        // Any index outside 0 to 14 matches no case, which leaves the layout's default text in
        // both views. Unlike HtmlPassageFragment, no database is opened here.
        switch(contentIndex){
            case 0: setTitleAndContent(R.string.read01, R.string.content01);
                break;
            case 1: setTitleAndContent(R.string.read02, R.string.content02);
                break;
            case 2: setTitleAndContent(R.string.read03, R.string.content03);
                break;
            case 3: setTitleAndContent(R.string.read04, R.string.content04);
                break;
            case 4: setTitleAndContent(R.string.read05, R.string.content05);
                break;
            case 5: setTitleAndContent(R.string.read06, R.string.content06);
                break;
            case 6: setTitleAndContent(R.string.read07, R.string.content07);
                break;
            case 7: setTitleAndContent(R.string.read08, R.string.content08);
                break;
            case 8: setTitleAndContent(R.string.read09, R.string.content09);
                break;
            case 9: setTitleAndContent(R.string.read10, R.string.content10);
                break;
            case 10: setTitleAndContent(R.string.read11, R.string.content11);
                break;
            case 11: setTitleAndContent(R.string.read12, R.string.content12);
                break;
            case 12: setTitleAndContent(R.string.read13, R.string.content13);
                break;
            case 13: setTitleAndContent(R.string.read14, R.string.content14);
                break;
            case 14: setTitleAndContent(R.string.read15, R.string.content15);
                break;
        }

        return rootView;
    }


}
