package com.brinevik.mbank.psbc.android.widget.scolltextview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line ticker that shows its items in turn, moving up to the next one every few seconds.
 * A tap reports the position of the item shown and its text view.
 */
public abstract class BaseScollTextView<T> extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }

    private static final long INTERVAL = 3000;

    private List<T> items = new ArrayList<T>();
    private int position = 0;
    private OnItemClickListener itemClickListener;

    private final Runnable showNext = new Runnable() {
        @Override
        public void run() {
            position = (position + 1) % items.size();
            setText(getItemText(items.get(position)));
            postDelayed(this, INTERVAL);
        }
    };

    public BaseScollTextView(Context context) {
        this(context, null);
    }

    public BaseScollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(this);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && !items.isEmpty()) {
                    itemClickListener.onItemClick(position, (TextView) getCurrentView());
                }
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * Shows the first item at once; with more than one item the ticker starts moving.
     */
    public void setData(List<T> data) {
        removeCallbacks(showNext);
        items = data == null ? new ArrayList<T>() : data;
        position = 0;
        if (!items.isEmpty()) {
            setCurrentText(getItemText(items.get(0)));
            if (items.size() > 1) {
                postDelayed(showNext, INTERVAL);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    protected abstract CharSequence getItemText(T item);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(showNext);
        if (items.size() > 1) {
            postDelayed(showNext, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(showNext);
        super.onDetachedFromWindow();
    }
}
