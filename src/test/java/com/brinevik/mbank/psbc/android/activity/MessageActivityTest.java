package com.brinevik.mbank.psbc.android.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.entity.UserInfoVo;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.MessageList;
import com.brinevik.mbank.psbc.android.entity.MessageVo;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.request.ServiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Messages fetched from the server (messageListService/queryMessageList) are listed, and one read stays read. */
public class MessageActivityTest extends ScreenTests {
    private static final String MOBILE = "13800000000";
    private final DynamicMenuManage store = DynamicMenuManage.sharedDynamicMenuManage(RuntimeEnvironment.getApplication());
    private boolean fetched;

    @Before
    public void saveUser() throws Exception {
        UserInfoVo user = new UserInfoVo();
        user.setMOBILENO(MOBILE);
        SessionManager.getInstance().saveUserInfo(user);
    }

    @After
    public void clearUser() throws Exception {
        SessionManager.getInstance().saveUserInfo(null);
    }

    /** The request MainActivity sends: only the messages newer than the stored ones come back. */
    private void fetchMessages() throws Exception {
        fetched = false;
        String nonce = CryptoUtil.generateKey();
        ServiceRequest request = new ServiceRequest("messageListService/queryMessageList");
        request.put("queryIndex", store.getMSGID(MOBILE));
        HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"), request,
                new JsonResponseHandler<MessageList>(MessageList.class, nonce) {
                    @Override
                    public void onFailure(int statusCode, String errMessage) {
                        fetched = true;
                    }

                    @Override
                    public void onSuccess(MessageList list) {
                        if (list.getLIST() != null && list.getLIST().size() > 0) {
                            store.addMessage(list.getLIST(), MOBILE);
                        }
                        fetched = true;
                    }
                }, nonce);
        AppAtServer.waitFor(() -> fetched);
        Thread.sleep(200); // addMessage stores on a thread of its own
    }

    private static View row(MessageActivity page, int index) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rvMessage);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getLayoutManager().findViewByPosition(index);
    }

    @Test
    public void aMessageReadIsKeptReadAndNotFetchedAgain() throws Exception {
        fetchMessages();
        MessageActivity page = Robolectric.setupActivity(MessageActivity.class);
        assertEquals(View.GONE, page.findViewById(R.id.llNoData).getVisibility());
        View first = row(page, 0);
        assertEquals("理财产品上新", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivRedDot).getVisibility());

        first.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2001", ((MessageVo) detail.getSerializableExtra("message")).getMSGID());
        Thread.sleep(200); // the read state is stored on a thread of its own

        fetchMessages();
        List<MessageVo> stored = store.getMessage(MOBILE);
        assertEquals(3, stored.size());
        assertEquals("1", stored.get(0).getStatus());
        assertEquals("0", stored.get(1).getStatus());
        MessageActivity again = Robolectric.setupActivity(MessageActivity.class);
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.ivRedDot).getVisibility());
        assertEquals(View.VISIBLE, row(again, 1).findViewById(R.id.ivRedDot).getVisibility());
    }

    @Test
    public void withNoMessagesTheEmptyStateShows() {
        MessageActivity page = Robolectric.setupActivity(MessageActivity.class);
        assertEquals(View.VISIBLE, page.findViewById(R.id.llNoData).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rvMessage).getVisibility());
    }
}
