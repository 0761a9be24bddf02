/*
 * Supplies the cells of a pattern grid, one cell per entry of an int array. Cells whose entry is 1
 * are drawn with the selected shape and all others with the normal shape. The adapter starts with
 * nine zeroed cells. setPattern swaps in the caller's array, clear zeroes the current array in
 * place, and both trigger a redraw.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brinevik.android.adapter.ItemListAdapter;
import com.brinevik.mbank.psbc.R;

public class PatternAdapter extends ItemListAdapter {

    private Context context;
    /**
     * The cell count always equals this array's length. After setPattern it is the caller's own
     * array, not a copy.
     */
    private int[] pattern = new int[9];

    public PatternAdapter(Context context) {
        this.context = context;
        resetPattern();
    }

    /**
     * Zeroes the current array in place. If setPattern installed an array of a different length,
     * clear keeps that length instead of returning to nine.
     */
    private void resetPattern() {
        if (pattern == null) {
            pattern = new int[9];
        }

        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = 0;
        }
    }

    public void clear() {
        resetPattern();
        notifyDataSetChanged();
    }

    public void setPattern(int[] pattern) {
        this.pattern = pattern;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, a 16-entry array passed to setPattern makes the grid show 16 cells.
        return pattern.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the cell's int value, boxed as an Integer.
        return pattern[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PatternHolder holder = null;
        // Standard holder reuse: a new cell stores its holder as the tag, and a recycled cell
        // reads it back.
        if (convertView == null) {
            holder = new PatternHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pattern, null, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivPayment);
            convertView.setTag(holder);
        } else {
            holder = (PatternHolder) convertView.getTag();
        }

        // Only the exact value 1 counts as selected. For example, 0 or 2 both draw the normal
        // shape.
        if (pattern[position] == 1) {
            holder.iconView.setBackground(context.getResources().getDrawable(R.drawable.shape_pattern_selected));
        } else {
            holder.iconView.setBackground(context.getResources().getDrawable(R.drawable.shape_pattern_normal));
        }

        return convertView;
    }

    class PatternHolder {
        public ImageView iconView;
    }
}
