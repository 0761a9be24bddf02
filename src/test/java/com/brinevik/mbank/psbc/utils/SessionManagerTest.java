package com.brinevik.mbank.psbc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.android.entity.UserInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
public class SessionManagerTest {

    private final SessionManager session = SessionManager.getInstance();
    private final Context context = RuntimeEnvironment.getApplication();

    /** The device-binding switch (activeUser / DeleteBindUser) keeps the accounts the login screens send as activated. */
    @Test
    public void boundAccountsAreListedOnceAndUnbindingDropsOnlyThatOne() {
        session.addActiveName(context, "13800000001");
        session.addActiveName(context, "13800000002");
        session.addActiveName(context, "13800000001");
        assertEquals(Arrays.asList("13800000002", "13800000001"), session.getActiveNameList(context));

        session.removeActiveName(context, "13800000002");
        assertEquals(Arrays.asList("13800000001"), session.getActiveNameList(context));
    }

    /** The phone number keys every per-user preference: the logged-in user's, else the remembered login name. */
    @Test
    public void mobileFollowsTheLoginAndTheLoginNameIsKeptOnlyWhenAsked() {
        session.saveLoginName(context, "13800000003", true);
        assertEquals("13800000003", session.getMobileNo(context));

        UserInfoVo user = new UserInfoVo();
        user.setMOBILENO("13800000004");
        session.saveUserInfo(user);
        session.updateLoginState(true);
        assertEquals("13800000004", session.getMobileNo(context));

        session.updateLoginState(false);
        assertNull(session.getUserInfo());
        assertEquals("13800000003", session.getMobileNo(context));

        session.saveLoginName(context, "13800000003", false);
        assertEquals("", session.getMobileNo(context));
    }
}
