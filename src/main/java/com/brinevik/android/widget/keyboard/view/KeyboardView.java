package com.brinevik.android.widget.keyboard.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 安全键盘的按键面板：按布局模式生成按键，按键事件交给KeyListener
 */
public class KeyboardView {

    public enum KeyboardLayoutMode {
        ABC_ALL, ABC_NUMBER, NUMBER_ABC, SIGN_ABC, NUMBER, MONEY, IDCARD
    }

    public enum KeyAction {
        DELETE, CLEAN, OK
    }

    public enum SwitchKeyAction {
        CHANGE_ABC, CHANGE_SIGN, CHANGE_NUMBER
    }

    public interface KeyListener {
        void onTextInput(String input);

        void onSwitchKey(SwitchKeyAction action);

        void onKeyAction(KeyAction action);
    }

    /* 功能键的显示文字 */
    public static final String KEY_DELETE = "删除";
    public static final String KEY_CLEAN = "清空";
    public static final String KEY_OK = "完成";
    public static final String KEY_SHIFT = "大小写";
    public static final String KEY_ABC = "ABC";
    public static final String KEY_NUMBER = "123";
    public static final String KEY_SIGN = "#+=";

    private static final String[] LETTER_ROWS = { "qwertyuiop", "asdfghjkl", "zxcvbnm" };
    private static final String[] SIGN_ROWS = { "!@#$%^&*()", "-_=+[]{}\\|", ";:'\",.<>/?", "`~" };

    private final Context context;
    private final LinearLayout panel;
    private final List<Button> letterKeys = new ArrayList<Button>();
    private boolean upperCase = false;
    private KeyListener keyListener;

    /**
     * randomKeys shuffles the ten digit keys of the number pads.
     */
    public KeyboardView(Context context, KeyboardLayoutMode mode, boolean randomKeys) {
        this.context = context;
        this.panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);

        List<String> digits = new ArrayList<String>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0"));
        if (randomKeys) {
            Collections.shuffle(digits);
        }
        switch (mode) {
        case NUMBER:
        case MONEY:
        case IDCARD:
        case NUMBER_ABC:
            String corner = mode == KeyboardLayoutMode.MONEY ? "." : mode == KeyboardLayoutMode.IDCARD ? "X"
                    : mode == KeyboardLayoutMode.NUMBER_ABC ? KEY_ABC : KEY_CLEAN;
            for (int row = 0; row < 3; row++) {
                addRow(digits.subList(row * 3, row * 3 + 3).toArray(new String[0]));
            }
            addRow(corner, digits.get(9), KEY_DELETE);
            break;
        case SIGN_ABC:
            for (String row : SIGN_ROWS) {
                addRow(split(row));
            }
            addRow(KEY_ABC, KEY_NUMBER, KEY_DELETE, KEY_OK);
            break;
        default: // ABC_ALL, ABC_NUMBER
            for (String row : LETTER_ROWS) {
                addRow(split(row));
            }
            if (mode == KeyboardLayoutMode.ABC_ALL) {
                addRow(KEY_SHIFT, KEY_NUMBER, KEY_SIGN, KEY_DELETE, KEY_OK);
            } else {
                addRow(KEY_SHIFT, KEY_NUMBER, KEY_DELETE, KEY_OK);
            }
            break;
        }
    }

    private static String[] split(String keys) {
        String[] result = new String[keys.length()];
        for (int i = 0; i < keys.length(); i++) {
            result[i] = String.valueOf(keys.charAt(i));
        }
        return result;
    }

    private void addRow(String... keys) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // keys line up by their tops, not their labels' baselines, so each stays inside the panel
        row.setBaselineAligned(false);
        for (final String key : keys) {
            final Button button = new Button(context);
            button.setText(key);
            button.setAllCaps(false);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(button.getText().toString());
                }
            });
            if (key.length() == 1 && Character.isLetter(key.charAt(0)) && !"X".equals(key)) {
                letterKeys.add(button);
            }
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    private void onKey(String key) {
        if (KEY_SHIFT.equals(key)) {
            // 大小写切换只改变字母键，不通知监听
            upperCase = !upperCase;
            for (Button letter : letterKeys) {
                String text = letter.getText().toString();
                letter.setText(upperCase ? text.toUpperCase() : text.toLowerCase());
            }
            return;
        }
        if (keyListener == null) {
            return;
        }
        if (KEY_DELETE.equals(key)) {
            keyListener.onKeyAction(KeyAction.DELETE);
        } else if (KEY_CLEAN.equals(key)) {
            keyListener.onKeyAction(KeyAction.CLEAN);
        } else if (KEY_OK.equals(key)) {
            keyListener.onKeyAction(KeyAction.OK);
        } else if (KEY_ABC.equals(key)) {
            keyListener.onSwitchKey(SwitchKeyAction.CHANGE_ABC);
        } else if (KEY_NUMBER.equals(key)) {
            keyListener.onSwitchKey(SwitchKeyAction.CHANGE_NUMBER);
        } else if (KEY_SIGN.equals(key)) {
            keyListener.onSwitchKey(SwitchKeyAction.CHANGE_SIGN);
        } else {
            keyListener.onTextInput(key);
        }
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public View getView() {
        return panel;
    }
}
