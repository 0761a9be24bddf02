package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.VoiceRecorder;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuDao;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuList;
import com.google.gson.Gson;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Words spoken into the talk button go to the server's speech service, and the home menu it names opens (here: login first). */
public class VoiceSearchActivityTest extends ScreenTests {
    private boolean stored;

    @Test
    public void spokenWordsOpenTheMenuTheServerNames() throws Exception {
        // the server's home menu 1002, as the start's download stores it
        DynamicMenuList list = new Gson().fromJson("{\"MENU_GROUP\":\"109\",\"LIST\":[{\"MENU_ID\":\"1002\",\"MENU_NAME\":\"转账汇款\","
                + "\"PAR_MENU_ID\":\"0\",\"MENU_SORT\":\"2\",\"HAS_CHILD\":\"N\",\"IS_NEED_LOGIN\":\"Y\",\"FUNC_DO_WAY\":\"N\","
                + "\"MENU_IN_GROUPS\":\"109\",\"IS_FAV\":\"Y\",\"VIP_IS_FAV\":\"Y\",\"GROUP_SHOW\":\"12\",\"MENU_URL\":\"\"}]}", DynamicMenuList.class);
        new DynamicMenuDao().addMenuList(list, "109", 1, new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(android.os.Message msg) {
                stored = true;
            }
        });
        AppAtServer.waitFor(() -> stored);

        VoiceSearchActivity page = Robolectric.buildActivity(VoiceSearchActivity.class,
                new Intent().putExtra("recordMaxTime", "10000")).setup().get();
        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRecorder.heard = "我要转账汇款";
        View talk = page.findViewById(R.id.iv_voice_record);
        long now = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Thread.sleep(500);
        talk.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 1, 1, 0));

        final TextView result = (TextView) page.findViewById(R.id.tv_result);
        AppAtServer.waitFor(() -> result.getVisibility() == View.VISIBLE);
        assertEquals("我要转账汇款", result.getText().toString());
        // the menu opens a second after the words are shown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startedWithoutAMaximumRecordingTimeTheScreenOpens() {
        VoiceSearchActivity page = Robolectric.setupActivity(VoiceSearchActivity.class);
        assertFalse(page.isFinishing());
    }
}
