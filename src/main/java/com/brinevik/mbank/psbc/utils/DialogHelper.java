/*
 * Shows a single-button warning dialog on an activity's UI thread. It also tells whether a menu
 * URI appears in the signed-in user's blacklist by comparing MD5 hex digests.
 */
package com.brinevik.mbank.psbc.utils;

import android.app.Activity;
import android.content.Context;

import com.brinevik.android.entity.BlackUrl;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.utils.Md5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的对话框，向用户提示一些必要的信息
 *
 */
public class DialogHelper {

    private static MessageDialog2 dialog = null;

    public static void showWarning(final Context context, final String message) {
        // The context must be an Activity; any other kind fails the cast, the outer catch swallows
        // it and no dialog appears.
        try {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (dialog == null) {
                        dialog = new MessageDialog2(context);
                    }
                    // Every call builds a new dialog in the shared field, and the earlier one is
                    // left open. The confirm listener dismisses the dialog it was attached to
                    // when it is clicked.
                    dialog = new MessageDialog2(context);
                    dialog.setTitleText("温馨提示");
                    dialog.setMessageText(message);
                    dialog.setConfirmText("确定");
                    // A failing show is ignored, and the confirm listener is still attached
                    // afterwards.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                    }
                    final MessageDialog2 shown = dialog;
                    dialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            shown.dismiss();
                        }
                    });
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Returns false when there is no user info, no blacklist or no matching entry, and so for an
     * empty list too. menuURI must not be null once a list exists, because its bytes are hashed in
     * the default charset. The digest is compared by exact string equality, so the stored digests
     * must use the same letter case as Md5Utils.
     */
    public static boolean isBlacklisted(String menuURI) {
        if (SessionManager.getInstance().getUserInfo() == null) {
            return false;
        }
        if (SessionManager.getInstance().getUserInfo().getBLACK_LIST() == null) {
            return false;
        }
        List<BlackUrl> blackList = new ArrayList<BlackUrl>();
        blackList = SessionManager.getInstance().getUserInfo().getBLACK_LIST();
        for (int i = 0; i < blackList.size(); i++) {
            String md5 = Md5Utils.md5Hex(menuURI.getBytes());
            if (md5.equals(blackList.get(i).getMENU_URL_MD5())) {
                return true;
            }
        }
        return false;
    }
}
