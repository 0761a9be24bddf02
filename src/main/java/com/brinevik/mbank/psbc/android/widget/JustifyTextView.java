/*
 * Draws a TextView's text itself, splitting it into lines by measured width and at '\n', with each
 * line starting at the left edge. onDraw passes the view's width to autoSplit and then moves down
 * one line height for each line.
 */
package com.brinevik.mbank.psbc.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class JustifyTextView extends TextView {

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按宽度和换行符把文本拆成多行
     */
    private String[] autoSplit(String text, Paint paint, float width) {
        int length = text.length();
        String[] lineTexts;
        // If the whole text fits and contains no '\n', it is returned as one line.
        if (paint.measureText(text) <= width && text.indexOf('\n') < 0) {
            lineTexts = new String[] { text };
        } else {
            List<String> lines = new ArrayList<>();
            int start = 0;
            // A character that would push the current line past width starts the next line.
            // Example with room for three characters: "abcdefg" becomes "abc", "def", "g". A '\n'
            // ends the line and is dropped, so "ab\n" gives "ab" and then an empty line, because
            // the last index always adds whatever remains.
            for (int end = 0; end < length; end++) {
                if (text.charAt(end) != '\n') {
                    if (paint.measureText(text, start, end + 1) > width) {
                        lines.add(text.substring(start, end));
                        start = end;
                    }
                } else { // 如果\n换行
                    lines.add(text.substring(start, end));
                    start = end + 1;
                }
                if (end == length - 1) {
                    lines.add(text.substring(start, length));
                }
            }
            lineTexts = new String[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                lineTexts[i] = lines.get(i);
            }
        }
        return lineTexts;
    }

    /**
     * 逐行绘制文本内容
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so this drawing replaces TextView's own.
        TextPaint paint = getPaint();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // The first baseline sits one font height (descent minus ascent) below the top. Each
        // following line moves down by that height plus the leading.
        float startY = fontHeight;
        String text = getText().toString();
        String[] lineTexts = autoSplit(text, paint, getWidth());
        int size = lineTexts.length;
        for (int i = 0; i < size; i++) {
            canvas.drawText(lineTexts[i], 0, startY, paint);
            startY += fontHeight + fontMetrics.leading;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
