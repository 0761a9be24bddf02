package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.service.KillNotificationsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXShareActivityTest {

    @Test
    public void theTransferReceiptGoesToTheWeChatSdkWhichFindsNoWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, KillNotificationsService.class),
                Robolectric.buildService(KillNotificationsService.class).create().get().onBind(null));
        Intent intent = new Intent().putExtra("data", "{\"PAYEE_NAME\":\"Li Si\",\"TRANS_AMT\":\"100.00\"}");
        WXShareActivity activity = Robolectric.buildActivity(WXShareActivity.class, intent).setup().get();
        assertEquals("Li Si", ((TextView) activity.findViewById(R.id.tvPayeeName)).getText().toString());
        assertEquals("100.00", ((TextView) activity.findViewById(R.id.tvTranAmt)).getText().toString());

        activity.findViewById(R.id.btnWXShare).performClick();

        // The receipt image reached the SDK, which refuses: no WeChat here to take it.
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10")) {
            refused |= item.msg.startsWith("sendReq failed");
        }
        assertTrue(refused);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
