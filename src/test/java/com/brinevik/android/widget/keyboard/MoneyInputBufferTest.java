package com.brinevik.android.widget.keyboard;

import static org.junit.Assert.assertEquals;

import com.brinevik.android.widget.keyboard.buffer.InputBuffer;
import com.brinevik.android.widget.keyboard.buffer.MoneyInputBuffer;

import org.junit.Test;

public class MoneyInputBufferTest {

    private static String type(InputBuffer buffer, String... keys) {
        for (String key : keys) {
            buffer.append(key);
        }
        return buffer.getText(false);
    }

    @Test
    public void keepsOnePointTwoDecimalsAndNoLeadingZero() {
        assertEquals("0.5", type(new MoneyInputBuffer(10), ".", "5"));
        assertEquals("12.34", type(new MoneyInputBuffer(10), "1", "2", ".", "3", ".", "4", "5"));
        assertEquals("7", type(new MoneyInputBuffer(10), "0", "0", "7"));
        assertEquals("0.07", type(new MoneyInputBuffer(10), "0", ".", "0", "7"));
        assertEquals("12", type(new MoneyInputBuffer(10), "1", "a", "2"));
    }

    @Test
    public void theLengthLimitAndAPresetFollowTheSameRules() {
        MoneyInputBuffer buffer = new MoneyInputBuffer(4);
        assertEquals("123.", type(buffer, "1", "2", "3", ".", "4"));
        buffer.deleteLast();
        assertEquals("123", buffer.getText(false));
        assertEquals("\u2022\u2022\u2022", buffer.getText(true));

        buffer.setText("9.876", 5);
        assertEquals("9.87", buffer.getText(false));
        buffer.setText("9.876", 2);
        assertEquals("9.", buffer.getText(false));
    }
}
