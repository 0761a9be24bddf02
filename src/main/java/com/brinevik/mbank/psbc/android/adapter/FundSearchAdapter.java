/*
 * A list adapter for fund search results, built on ItemListAdapter, which provides the context and
 * items fields. Each row shows the fund's JJMC name, with every case-insensitive match of the
 * current keyword colored red, and a click hands the row's FundQueryVo to the listener. setKeyword
 * only stores the keyword. Rows show the new highlight the next time getView runs for them.
 */
package com.brinevik.mbank.psbc.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinevik.android.adapter.ItemListAdapter;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.FundQueryVo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FundSearchAdapter extends ItemListAdapter {

    private SearchResultClickListener listener;

    /**
     * Starts empty until setKeyword is called.
     */
    private String keyword = "";

    public FundSearchAdapter(Activity context, SearchResultClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Both strings are lowercased for matching, and the target is quoted so it matches as literal
     * text. Spans go on the original text at the offsets where matches were found. Example: "Abc
     * abc" with target "AB" colors offsets 0 to 2 and 4 to 6.
     */
    public static SpannableString highlight(String text, String target) {
        SpannableString spannable = new SpannableString(text);
        SpannableString spanText = new SpannableString(text.toLowerCase());
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(target.toLowerCase()));
        Matcher matcher = pattern.matcher(spanText);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannable.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultHolder holder;
        // Inflates a row and looks up its view only when there is no recycled view. Otherwise it
        // reuses the holder stored in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_search_result_item, null);
            holder = new SearchResultHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvMenuName);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultHolder) convertView.getTag();
        }
        // Assumes every entry in items is a FundQueryVo, or the cast fails.
        final FundQueryVo fund = (FundQueryVo) items.get(position);
        holder.nameText.setText(highlight(fund.getJJMC(), keyword));
        // The listener is replaced on each call, so a recycled view reports the fund it currently
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(fund);
                }
            }
        });
        return convertView;
    }

    public interface SearchResultClickListener {
        void onClick(FundQueryVo fundQueryVo);
    }

    class SearchResultHolder {
        public TextView nameText;
    }

}
