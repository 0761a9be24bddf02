/*
 * Decides whether and how to prompt for an app update from a version record. init stores the
 * activity, callback and version info in the one shared instance and runs checkUpdate, which
 * branches on the update type and shows an optional or a forced dialog. Confirming either dialog
 * passes the version URL to handleUpdateUrl, which downloads an .apk link directly or else opens
 * the store page. The callback gets onChoice with the type first, then onClick with the type and
 * the user's decision; because the dialogs read the shared fields when clicked, a later init
 * changes what an open dialog uses.
 */
package com.brinevik.mbank.psbc.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmCancelDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.ForceUpdateDialog;
import com.brinevik.mbank.psbc.android.entity.VersionInfoVo;
import com.brinevik.mbank.psbc.android.widget.ProgressDialog2;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.download.FileDownloader;

/**
 * 应用版本更新客户端.
 */
public class UpdateChecker {

    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UpdateChecker instance = null;

    private Activity activity;
    private UpdateCallback callback;
    private VersionInfoVo versionInfo;

    private UpdateChecker() {
    }

    /**
     * The outer null check avoids locking on later calls; the inner one stops two threads that
     * both saw null from creating two instances.
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker();
                }
            }
        }
        return instance;
    }

    /**
     * 弹出版本可升级框 - 用户选择是否升级，非强制升级
     */
    private void showOptionalUpdateDialog() {
        //是否是可选更新
        final ConfirmCancelDialog dialog = new ConfirmCancelDialog(activity);
        dialog.setCancelable(true);
        dialog.setTitleText("发现新版本");
        dialog.setStatusText(DeviceInfo.getNetworkTypeWithWap(activity));
        // Normalizes the description: a backslash followed by a newline becomes a newline, every
        // space is removed, then a literal backslash-n becomes a newline; e.g. the text a\nb c
        // ends up as "a", a line break, then "bc".
        dialog.setMessageText(versionInfo.getVER_DESC().replace("\\\n", "\n").replace(" ", "").replace("\\n", "\n"));
        dialog.setButtonLabels("立即更新", "暂不更新");
        dialog.setCallback(new ConfirmCancelDialog.OnButtonClickListener() {
            @Override
            public void onSure() {
                dialog.dismiss();
                //执行更新操作
                handleUpdateUrl(versionInfo.getVER_URL());
                // Type 1 here matches the onChoice(1) sent before this dialog was shown.
                if (callback != null) callback.onClick(1, true);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
                // The decline is reported before the progress dialog appears.
                if (callback != null) callback.onClick(1, false);
                //选择不更新
                ProgressDialog2.show(activity, "正在进入应用...", false, null);
            }
        });
        dialog.show();
    }

    /**
     * 弹出版本可升级框 - 强制升级
     */
    private void showForceUpdateDialog() {
        // 强制升级，对话框不可取消
        final ForceUpdateDialog dialog = new ForceUpdateDialog(activity, true);
        // Not cancelable, so back presses and outside touches leave it open; only the confirm
        // button closes it.
        dialog.setCancelable(false);
        dialog.setTitleText("发现新版本");
        dialog.setStatusText(DeviceInfo.getNetworkTypeWithWap(activity));
        dialog.setMessageText(versionInfo.getVER_DESC().replace("\\\n", "\n").replace(" ", "").replace("\\n", "\n"));
        dialog.setConfirmText("立即更新");
        dialog.setCallback(new ForceUpdateDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                handleUpdateUrl(versionInfo.getVER_URL());
                if (callback != null) callback.onClick(2, true);
            }
        });
        dialog.show();
    }

    /**
     * 跳转到应用市场
     */
    private void openMarket() {
        Uri uri = Uri.parse("market://details?id=com.brinevik.mbank.psbc");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "未找到应用市场，无法完成更新", Toast.LENGTH_LONG).show();
        }
    }

    //更新选择
    public void init(Activity activity, UpdateCallback callback, boolean isOpenNetwork, VersionInfoVo info) {
        this.activity = activity;
        this.callback = callback;
        this.versionInfo = info;

        // The check runs at once, so info must not be null: checkUpdate and both dialogs
        // dereference it.
        checkUpdate();
    }

    public void handleUpdateUrl(String url) {
        // The suffix test is case-sensitive: "x.apk" is downloaded, while "x.APK" or a page link
        // goes to the market.
        if (url.endsWith(".apk")) {
            FileDownloader.getInstance(activity).download(url, "PSBCMbank.apk");
        } else {
            openMarket();
        }
    }

    //检查更新信息
    public void checkUpdate() {
        //升级类型：1，可选更新   2,强制更新  ,0   无更新
        String isNeedUpdate = versionInfo.getIS_NEED_UPD();

        // Comparing from the constant side keeps a null type from throwing; any type other than
        // "1", "2" or "0", including null, shows nothing and reports nothing.
        if ("1".equals(isNeedUpdate)) {
            if (callback != null)
                callback.onChoice(1);
            showOptionalUpdateDialog();
        } else if ("2".equals(isNeedUpdate)) {    // 强制更新
            if (callback != null)
                callback.onChoice(2);
            showForceUpdateDialog();
        } else if ("0".equals(isNeedUpdate)) {
            if (callback != null)
                callback.onChoice(0);
        }
    }

    //更新回调接口
    public interface UpdateCallback {
        /**
         * @param type     更新类型
         * @param isUpdate 是否立即更新
         */
        public void onClick(int type, boolean isUpdate);

        public void onChoice(int type);
    }
}
