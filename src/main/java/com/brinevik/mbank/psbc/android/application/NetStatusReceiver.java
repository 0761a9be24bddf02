/*
 * Reacts to connectivity broadcasts by alerting the user when neither mobile nor Wi-Fi is
 * connected. The persisted "NET_STATUS" preference and the static alertEnabled flag form a switch.
 * An alert clears both, and the next broadcast of any kind takes the else branch and re-arms them.
 * For example, three disconnected broadcasts in a row give an alert, then a re-arm, then a second
 * alert.
 */
package com.brinevik.mbank.psbc.android.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.mbank.psbc.android.activity.MainActivity;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.ToastUtils;

public class NetStatusReceiver extends BroadcastReceiver {
    public static String currentNetStatus;
    public static boolean alertEnabled = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// The value defaults to "true" when nothing has been stored yet, so the first disconnected
		// broadcast can alert.
		NetStatusReceiver.currentNetStatus = SecurePrefs.getPrefString("NET_STATUS", "true");
		// 设备不支持某种网络时 getNetworkInfo 返回 null, 视为未连接
		boolean gprsConnected = gprs != null && gprs.isConnected();
		boolean wifiConnected = wifi != null && wifi.isConnected();
		if (!gprsConnected && !wifiConnected
				&& NetStatusReceiver.currentNetStatus.equals("true") && NetStatusReceiver.alertEnabled) {
			SecurePrefs.putEncryptedString("NET_STATUS", "false");
			NetStatusReceiver.alertEnabled = false;
			try {
                // If the receiver was registered with a non-Activity context, this cast throws,
                // and the catch shows a toast instead of the dialog.
                Activity activity = (Activity) context;
                // Only these two activities get a dialog. Any other activity gets no alert,
                // although the flags were already cleared above.
                if(activity instanceof MainActivity || activity instanceof WebViewActivity){
                    final MessageDialog2 dialog = new MessageDialog2(context);
                    dialog.setTitleText("温馨提示");
                    dialog.setMessageText("当前无网络连接请稍候重试");
                    dialog.setConfirmText("确定");
                    dialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }
                    });
                    dialog.dismiss();
                    dialog.show();
                }
			} catch (Exception e) {
                ToastUtils.showLong(context, "当前无网络连接请稍候重试");
			}
		} else {
			NetStatusReceiver.alertEnabled = true;
			SecurePrefs.putEncryptedString("NET_STATUS", "true");
		}
	}
}
