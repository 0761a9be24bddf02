package com.brinevik.mbank.psbc.android.application;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;

/**
 * Static helpers that test whether the active network is connected; checkNetworkAndAlert also
 * shows a reusable dialog when it is not. Both methods store the given context and activity in
 * static fields. The dialog runnable reads those fields later on the UI thread, so a call made
 * before the runnable runs changes which activity it uses. The dialog belongs to the activity's
 * parent when it is embedded in one, otherwise to the activity itself.
 */
public abstract class NetworkChecker {
	
	/**
	 * Reused across later calls from the same owning activity; created again when the owner changes.
	 */
	private static MessageDialog2 networkDialog = null;
	private static Activity dialogOwner;
	private static Activity currentActivity;
    private static Context appContext;
	
	/**
	 * 打开无网络时的提示信息
	 */
	public static boolean checkNetworkAndAlert(final Context context, Activity activity) {
        appContext = context;
        currentActivity = activity;
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Online means an active network exists, reports isConnected, and is in the CONNECTED
            // state. A missing ConnectivityManager or no active network counts as offline.
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        // The activity must be non-null. A finishing activity gets no dialog, but the method still
        // returns false.
        if (!currentActivity.isFinishing()) {
            try {
                // The dialog is only queued here. The method returns false right away and the
                // dialog appears later on the UI thread.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Activity owner = currentActivity.getParent() != null ? currentActivity.getParent() : currentActivity;
                        // A first call from activity A creates a dialog for A, and later calls
                        // from A reuse it. A call from activity B replaces it with a new dialog
                        // owned by B.
                        if(networkDialog == null || dialogOwner != owner){
                            networkDialog = new MessageDialog2(owner);
                            dialogOwner = owner;
                        }
                        networkDialog.setTitleText("温馨提示");
                        networkDialog.setMessageText("网络异常，请检查网络连接");
                        networkDialog.setConfirmText("确定");
                        if (!currentActivity.isFinishing()) {
                            networkDialog.show();
                        }
                        networkDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                networkDialog.dismiss();
                            }
                        });

                    }

                });
            } catch (Exception e) {

            }
        }
        return false;
    }

    /**
     * 判断当前是否有网络连接
     *
     * @return true 有网   false 没网
     */
    public static boolean isNetworkConnected(final Context context, Activity activity, boolean showDialog) {
        // This also overwrites the shared static context and activity, so a dialog still queued by
        // checkNetworkAndAlert will run against this activity.
        appContext = context;
        currentActivity = activity;
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }
}
