package com.brinevik.mbank.psbc.android.activity.drawer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.AppAtServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.BankServer;

/**
 * The payment picker, started by its intent as Android would (nothing in the app starts it): the
 * page's choices as radio buttons, and the one tapped handed back with the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
public class PaymentActivityTest {

    @After
    public void stop() {
        BankServer.stop();
    }

    @Test
    public void theChoiceTappedGoesBackWithTheCallback() throws Exception {
        AppAtServer.start();
        Intent intent = new Intent().putExtra("title", "选择缴费项目").putExtra("callback", "onPay")
                .putExtra("dataJson", "[{\"content\":\"水费\",\"code\":\"01\"},{\"content\":\"电费\",\"code\":\"02\"}]");
        PaymentActivity picker = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        assertEquals("选择缴费项目", ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        RadioGroup choices = (RadioGroup) picker.findViewById(R.id.rg_pay_list);
        assertEquals("电费", ((TextView) choices.findViewById(1)).getText().toString());

        choices.findViewById(1).performClick();
        assertEquals(273, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        JSONObject chosen = new JSONObject(result.getStringExtra("content"));
        assertEquals("电费", chosen.getString("content"));
        assertEquals("02", chosen.getString("code"));
        assertEquals("onPay", result.getStringExtra("callback"));
    }
}
