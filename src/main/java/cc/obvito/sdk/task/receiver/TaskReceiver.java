package cc.obvito.sdk.task.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cc.obvito.sdk.common.broadcast.RiskBroadcaster;
import cc.obvito.sdk.task.TaskService;

/**
 * 接收风控广播，启动后台任务服务
 */
public class TaskReceiver extends BroadcastReceiver {

    public static BroadcastReceiver register(Context context) {
        TaskReceiver receiver = new TaskReceiver();
        context.registerReceiver(receiver, new IntentFilter(RiskBroadcaster.ACTION_RISK), Context.RECEIVER_NOT_EXPORTED);
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, TaskService.class));
    }
}
