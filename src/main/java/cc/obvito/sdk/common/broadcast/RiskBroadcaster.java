package cc.obvito.sdk.common.broadcast;

import android.content.Context;
import android.content.Intent;

/**
 * 风控广播：每次取用密钥后通知后台任务检查密钥及参数是否需要更新
 */
public class RiskBroadcaster {
    public static final String ACTION_RISK = "cc.obvito.sdk.action.RISK";

    public static void sendRiskBroadcast(Context context) {
        context.sendBroadcast(new Intent(ACTION_RISK).setPackage(context.getPackageName()));
    }
}
