/*
 * ListView adapter for ContactBean rows grouped by the first character of each sortKey, with
 * multi-select kept in a separate list. getView shows a group header only on the first row of each
 * group, found by scanning for the first row whose upper-cased sortKey starts with the same
 * character. toggleSelection flips a contact in or out of the selection, and getView reflects it
 * in the row's checkbox. setItems swaps the data but leaves the selection in place; membership is
 * decided by ContactBean's equals through List.contains.
 */
package com.brinevik.mbank.psbc.android.activity.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 联系人列表适配器
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * Never null: a null list passed in is replaced by an empty one.
     */
    private List<ContactBean> items; // 数据项
    // 保存被选中项的集合
    private List<ContactBean> selectedItems;

    public ContactAdapter(Context context, List<ContactBean> items) {

        this.context = context;
        this.selectedItems = new ArrayList<>();
        if (items == null) {
            this.items = new ArrayList<ContactBean>();
        } else {
            this.items = items;
        }
    }

    // 选中的时候，调用该方法添加该项的选中数据得到集合中
    private void select(int selectedIndex) {
        // The contains check keeps each contact in the selection at most once.
        if (!selectedItems.contains(items.get(selectedIndex))) {
            selectedItems.add(items.get(selectedIndex));
        }
    }

    private boolean isSelected(ContactBean contact) {
        return selectedItems.contains(contact);
    }

    // 当前项取消选中的时候，在集合中将该项的数据删除
    private void deselect(int selectedIndex) {
        if (selectedItems.contains(items.get(selectedIndex))) {
            selectedItems.remove(items.get(selectedIndex));
        }
    }

    /**
     * position indexes the current items list, so it must lie between 0 and getCount() - 1.
     */
    public void toggleSelection(int position) {
        if (isSelected(items.get(position))) {
            deselect(position);
        } else {
            select(position);
        }
    }

    public void setItems(List<ContactBean> items) {
        if (items == null) {
            this.items = new ArrayList<ContactBean>();
        } else {
            this.items = items;
        }
        // The selection list is not cleared, so contacts still equal to selected ones stay checked
        // after the swap.
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * section is a character code; for example, sortKey "b" upper-cases to 'B' (66) and matches
     * section 66. Returns -1 when no row matches, and an empty sortKey throws at charAt(0).
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).sortKey;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    public int getSectionForPosition(int position) {

        // Returns the first character as stored, without the upper-casing that
        // getPositionForSection applies; the two agree when keys start with an upper-case letter
        // or a symbol such as "#".
        return items.get(position).sortKey.charAt(0);
    }

    public Object[] getSections() {
        // No section array is supplied to the list.
        return null;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        final ContactBean contact = items.get(position);
        // Recycled rows reuse their ViewHolder from the tag, avoiding repeated findViewById calls.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.title);
            viewHolder.numberText = (TextView) convertView.findViewById(R.id.number);
            viewHolder.catalogText = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbChecked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 根据position获取分类的首字母的Char ascii值，分组的第一项显示分类标题
        int section = getSectionForPosition(position);
        // With keys A, A, B, rows 0 and 2 get headers; each call rescans the list from the start.
        if (position == getPositionForSection(section)) {
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            // The header shows the full sortKey, not only its first character.
            viewHolder.catalogText.setText(contact.sortKey);
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
        }

        viewHolder.titleText.setText(items.get(position).name);
        viewHolder.numberText.setText(items.get(position).number);

        // Set on every bind because a recycled row still carries the previous contact's checkbox
        // state.
        viewHolder.checkBox.setChecked(isSelected(contact));
        return convertView;
    }

    public static class ViewHolder {
        public TextView catalogText;
        public TextView titleText;
        public CheckBox checkBox;
        public TextView numberText;
    }
}
