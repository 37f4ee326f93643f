/*
 * Feeds an expandable list of numbered handbook groups, each with its own rows of child text.
 * groups, numbers and children are parallel by group position: groups[g] is the header text,
 * numbers[g] its number, and children[g] the rows under it. Header and child views both reuse an
 * ItemViewHolder kept in the view's tag. Headers fill a label and a number; children fill only a
 * label.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.meldarix.grammarhandbook.R;

public class HandbookExpandableAdapter extends BaseExpandableListAdapter {
    private String[] groups;
    /**
     * Inner arrays may differ in length. A group whose inner array is empty shows no child rows.
     */
    private String[][] children;
    private int[] numbers;
    private final LayoutInflater inflater;

    public HandbookExpandableAdapter(int[] numbers, String[] groups,
                                     String[][] children, Context context) {
        super();
        this.numbers = numbers;
        this.groups = groups;
        this.children = children;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children[groupPosition][childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, for example the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        if (convertView == null) {
            //child layout
            convertView = inflater.inflate(R.layout.list_item, parent, false);
            holder = new ItemViewHolder();
            holder.labelView = convertView.findViewById(R.id.lblListItem);
            convertView.setTag(holder);
        }
        else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // getChild indexes children directly, so a position outside children[g] throws here.
        holder.labelView.setText(getChild(groupPosition,childPosition).toString());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups[groupPosition];
    }

    @Override
    public int getGroupCount() {
        // The group count follows groups alone, so numbers and children must be at least as long.
        return groups.length;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_group, parent, false);
            holder = new ItemViewHolder();
            holder.labelView = convertView.findViewById(R.id.lblListHeader);
            // Only header holders set numberView. A holder made in getChildView leaves it null, so
            // a child view's holder cannot serve a header.
            holder.numberView = convertView.findViewById(R.id.tv_item_stt);
            convertView.setTag(holder);
        }
        else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.labelView.setText(getGroup(groupPosition).toString());
        holder.numberView.setText(""  + numbers[groupPosition]);


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holds the label and, for headers only, the number view of one row.
     */
    private class ItemViewHolder {
        TextView labelView;
        TextView numberView;
    }
}
