package com.brinevik.android.widget.keyboard.buffer;

/**
 * 普通输入缓冲，接受所有字符
 */
public class PlainInputBuffer extends InputBuffer {

    public PlainInputBuffer(int maxInputLen) {
        super(maxInputLen);
    }

    @Override
    protected boolean accept(String current, char c) {
        return true;
    }
}
