package com.brinevik.mbank.psbc.android.activity.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.DialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void messageDialogShowsItsTextsAndHandsTheButtonToItsListener() {
        final MessageDialog2 dialog = new MessageDialog2(activity);
        dialog.setTitleText("温馨提示");
        dialog.setMessage("网络异常，请检查网络连接");
        dialog.setButtonText("确 定");
        dialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm " + dialog.isShowing());
                dialog.dismiss();
            }
        });
        dialog.show();
        assertEquals("温馨提示", text(dialog, R.id.dialog_message_tv_title));
        assertEquals("网络异常，请检查网络连接", text(dialog, R.id.dialog_message_tv_msg));
        assertEquals("确 定", text(dialog, R.id.dialog_message_tv_confirm));

        dialog.findViewById(R.id.dialog_message_tv_confirm).performClick();
        assertEquals("[confirm true]", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAListenerTheButtonClosesTheDialog() {
        MessageDialog2 dialog = new MessageDialog2(activity);
        dialog.show();
        dialog.findViewById(R.id.dialog_message_tv_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void buttonListenerIsCalledByItsOwnName() {
        MessageDialog2 dialog = new MessageDialog2(activity);
        dialog.setListener(new MessageDialog2.ButtonListener() {
            @Override
            public void onButtonClick() {
                calls.add("button");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialog_message_tv_confirm).performClick();
        assertEquals("[button]", calls.toString());
    }

    @Test
    public void eachWarningIsClosedByItsOwnButton() {
        DialogHelper.showWarning(activity, "您没有访问权限！");
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        DialogHelper.showWarning(activity, "您没有访问权限！");
        android.app.Dialog second = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.dialog_message_tv_confirm).performClick();
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
    }

    @Test
    public void confirmDialogCallsConfirmOnTheLeftButtonAndCancelOnTheRight() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle("温馨提示");
        dialog.setMessage("您确定要退出登录吗？");
        dialog.setButtons("确定", "取消");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        assertEquals("温馨提示", text(dialog, R.id.dialog_confirm_tv_title));
        assertEquals("您确定要退出登录吗？", text(dialog, R.id.dialog_confirm_tv_msg));
        assertEquals("确定", text(dialog, R.id.dialog_confirm_tv_left));
        assertEquals("取消", text(dialog, R.id.dialog_confirm_tv_right));

        dialog.findViewById(R.id.dialog_confirm_tv_left).performClick();
        dialog.findViewById(R.id.dialog_confirm_tv_right).performClick();
        assertEquals("[confirm, cancel]", calls.toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void leftAndRightClickListenersGetTheSameButtons() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setButtonTexts("继续使用", "前往设置");
        dialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onLeftClick() {
                calls.add("left");
            }

            @Override
            public void onRightClick() {
                calls.add("right");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialog_confirm_tv_right).performClick();
        dialog.findViewById(R.id.dialog_confirm_tv_left).performClick();
        assertEquals("[right, left]", calls.toString());
    }

    @Test
    public void messageDialogReportsItsRemindBox() {
        MessageDialog dialog = new MessageDialog(activity);
        dialog.show();
        assertFalse(dialog.isChecked());
        dialog.findViewById(R.id.dialog_message_cb_remind).performClick();
        assertTrue(dialog.isChecked());
    }
}
