package com.brinevik.mbank.psbc.android.widget.scolltextview;

import android.content.Context;
import android.util.AttributeSet;

import com.brinevik.mbank.psbc.android.entity.NotiveVo;

/**
 * The Home notice ticker: shows each notice's title in turn.
 */
public class ScrollTextView extends BaseScollTextView<NotiveVo> {

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected CharSequence getItemText(NotiveVo item) {
        return item.getTitle();
    }
}
