/*
 * Shows product search results as single-line list rows, colouring in red each case-insensitive
 * occurrence of the current keyword in the product name. The caller sets the keyword with
 * setKeyword and fills the inherited `items` with ManageMoneyQueryVo objects. getView then builds
 * or reuses a row, highlights the name through highlightMatches and sends the clicked record to
 * the listener.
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
import com.brinevik.mbank.psbc.android.entity.ManageMoneyQueryVo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManageMoneySearchAdapter extends ItemListAdapter {

    private String keyword = "";
    private OnResultClickListener listener;

    public ManageMoneySearchAdapter(Activity context, OnResultClickListener listener) {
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
        // The span keeps the original text and its case. Matching runs on a lower-cased copy, so
        // the keyword "FUND" matches "Fund".
        SpannableString span = new SpannableString(text);

        SpannableString lowerCaseSpan = new SpannableString(text.toLowerCase());

        // Pattern.quote makes characters such as "." or "(" in the keyword match literally instead
        // of acting as regex syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        Matcher matcher = pattern.matcher(lowerCaseSpan);

        int startPos, endPos;
        // Each non-overlapping match gets its own red span at the same offsets on the original
        // text. For example, "Fund fund" with the keyword "fund" colours 0–4 and 5–9.
        while (matcher.find()) {
            startPos = matcher.start();
            endPos = matcher.end();
            span.setSpan(new ForegroundColorSpan(Color.RED), startPos, endPos,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return span;
    }

    /**
     * Only stores the keyword and does not redraw, so rows pick it up the next time getView runs.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ResultHolder holder = null;
        // The standard holder pattern: a new row stores its holder as the view tag, and a reused
        // row reads it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_search_result_item, null);
            holder = new ResultHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvMenuName);
            convertView.setTag(holder);
        } else {
            holder = (ResultHolder) convertView.getTag();
        }

        // The cast requires `items` to hold only ManageMoneyQueryVo objects.
        final ManageMoneyQueryVo item = (ManageMoneyQueryVo) items.get(position);
        holder.nameView.setText(highlightMatches(item.getPRODUCT_NAME(), keyword));
        // The listener receives the record itself, captured when the row was built, rather than a
        // position.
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

    public interface OnResultClickListener {
        void onClick(ManageMoneyQueryVo entity);
    }

    class ResultHolder {
        public TextView nameView;
    }
}
