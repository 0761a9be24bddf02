package com.brinevik.android.widget.keyboard.buffer;

/**
 * 安全键盘的输入缓冲，保存键盘输入的真实内容
 */
public abstract class InputBuffer {

    private final StringBuilder text = new StringBuilder();

    /* 最大输入长度，0及以下不限长度 */
    private final int maxInputLen;

    protected InputBuffer(int maxInputLen) {
        this.maxInputLen = maxInputLen;
    }

    /**
     * Whether c may follow current; a buffer type narrows what it takes.
     */
    protected abstract boolean accept(String current, char c);

    /**
     * Appends the input one character at a time, dropping what is over the length or refused by accept.
     */
    public void append(String input) {
        if (input == null) {
            return;
        }
        for (char c : input.toCharArray()) {
            if ((maxInputLen <= 0 || text.length() < maxInputLen) && accept(text.toString(), c)) {
                text.append(c);
            }
        }
    }

    public void deleteLast() {
        if (text.length() > 0) {
            text.deleteCharAt(text.length() - 1);
        }
    }

    public void clear() {
        text.setLength(0);
    }

    /**
     * 预置内容：取text的前currentContentLength个字符，按append的规则写入
     */
    public void setText(String input, int currentContentLength) {
        clear();
        if (input != null) {
            append(input.substring(0, Math.max(0, Math.min(currentContentLength, input.length()))));
        }
    }

    /**
     * encrypt为true时返回与真实长度相同的掩码，否则返回真实内容
     */
    public String getText(boolean encrypt) {
        if (!encrypt) {
            return text.toString();
        }
        StringBuilder mask = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            mask.append('\u2022');
        }
        return mask.toString();
    }

    public int getLength() {
        return text.length();
    }
}
