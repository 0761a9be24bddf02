package com.brinevik.android.widget.keyboard.buffer;

/**
 * 金额输入缓冲：只接受数字和一个小数点，小数最多2位，以"."开头时补为"0."，单独的"0"后输入数字时替换该"0"
 */
public class MoneyInputBuffer extends InputBuffer {

    public MoneyInputBuffer(int maxInputLen) {
        super(maxInputLen);
    }

    @Override
    public void append(String input) {
        if (input == null) {
            return;
        }
        for (char c : input.toCharArray()) {
            String current = getText(false);
            if (c == '.' && current.length() == 0) {
                super.append("0.");
            } else if (c >= '0' && c <= '9' && "0".equals(current)) {
                clear();
                super.append(String.valueOf(c));
            } else {
                super.append(String.valueOf(c));
            }
        }
    }

    @Override
    protected boolean accept(String current, char c) {
        int dot = current.indexOf('.');
        if (c == '.') {
            return dot == -1;
        }
        // 小数不足2位时才接受数字
        return c >= '0' && c <= '9' && (dot == -1 || current.length() - dot - 1 < 2);
    }
}
