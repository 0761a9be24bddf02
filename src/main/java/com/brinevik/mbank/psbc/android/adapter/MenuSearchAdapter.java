/*
 * Shows menu search results as single-line list rows and colours each case-insensitive match of
 * the keyword in red within the menu name. setKeyword stores the keyword, the inherited `items`
 * must hold DynamicMenuVo entries, and getView builds or reuses a row, highlights it with
 * highlightMatches and forwards clicks with the menu entry to the listener.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.adapter.ItemListAdapter;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MenuSearchAdapter extends ItemListAdapter {

    private String keyword = "";
    private OnMenuClickListener listener;

    public MenuSearchAdapter(Activity context, OnMenuClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 高亮源文字中的关键字
     *
     * @param text    源文字
     * @param keyword 关键字
     * @return 返回带有高亮部分的字符串
     */
    public static SpannableString highlightMatches(final String text, final String keyword) {
        // Spans go on the original text. Only the search runs on the lower-cased copy, so the
        // displayed case is kept.
        SpannableString span = new SpannableString(text);

        SpannableString lowerCaseSpan = new SpannableString(text.toLowerCase());

        // The keyword is lower-cased and quoted, so matching ignores case and treats regex
        // characters as plain text.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        Matcher matcher = pattern.matcher(lowerCaseSpan);

        int startPos, endPos;
        // Every non-overlapping hit is coloured. For example, "Pay pay" with the keyword "PAY"
        // colours positions 0–3 and 4–7.
        while (matcher.find()) {
            startPos = matcher.start();
            endPos = matcher.end();
            span.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return span;
    }

    /**
     * Does not trigger a redraw. The new keyword takes effect on the next getView.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MenuHolder holder = null;
        // Inflates and tags a row only when none is being recycled, and otherwise reuses the
        // tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_search_result_item, null);
            holder = new MenuHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvMenuName);
            convertView.setTag(holder);
        } else {
            holder = (MenuHolder) convertView.getTag();
        }

        // `items` must hold only DynamicMenuVo entries for this cast to succeed.
        final DynamicMenuVo item = (DynamicMenuVo) items.get(position);
        holder.nameView.setText(highlightMatches(item.getMenuName(), keyword));
        // A click hands the listener the captured menu entry, provided a listener was supplied.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });

        return convertView;
    }

    public interface OnMenuClickListener {
        void onClick(DynamicMenuVo moduleVo);
    }

    class MenuHolder {
        public TextView nameView;
    }
}
