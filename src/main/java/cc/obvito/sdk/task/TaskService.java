/*
 * Android service that, on each start, checks whether the device may run tasks, sets the server
 * base URL from the TaskParam in the start intent, and refreshes TaskManager. It then runs any due
 * maintenance tasks through TaskRunner on the calling thread. onCreate moves the service to the
 * foreground on Android O and later, records whether NFC HCE is supported and registers
 * TaskReceiver; onDestroy unregisters the receiver. buildTaskList turns TaskManager's state into
 * TaskItems: a key cleanup when keys are loaded, a card removal for each entry whose expiry has
 * passed, and a parameter update for each pending card task.
 */
package cc.obvito.sdk.task;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import cc.obvito.sdk.util.DeviceInfo;
import cc.obvito.sdk.constants.AppConfig;
import cc.obvito.sdk.task.model.TaskItem;
import cc.obvito.sdk.task.model.TaskManager;
import cc.obvito.sdk.task.model.TaskParam;
import cc.obvito.sdk.task.receiver.TaskReceiver;

import java.util.ArrayList;
import java.util.List;

public class TaskService extends Service {
    private BroadcastReceiver receiver;
    private boolean notAllowed;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // On Android O and later a started service must post a foreground notification, which
        // needs a channel. This channel uses minimum importance.
        if (!(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)) {
            NotificationChannel channel = new NotificationChannel("task", "云卡", NotificationManager.IMPORTANCE_MIN);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            startForeground(Integer.MAX_VALUE, new Notification.Builder(this, channel.getId()).build());
        }

        // Computed once per service instance, so while HCE is unsupported every start stops the
        // service at once.
        notAllowed = !DeviceInfo.isNfcHceSupported(this);

        receiver = TaskReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops without running any task and returns START_NOT_STICKY, so the system does not
        // restart the service.
        if (notAllowed || DeviceInfo.isRootedOrAdbEnabled(this)) {
            stopSelf();

            return START_NOT_STICKY;
        }

        TaskParam param = null;

        if (intent != null && intent.getExtras() != null) {
            Object object = intent.getExtras().getSerializable("KEY_PARAM");

            if (object instanceof TaskParam) {
                param = (TaskParam) object;
            }
        }

        // A missing or wrongly typed extra falls back to a default TaskParam, whose name is null,
        // so the base URL is then set to null.
        if (param == null) {
            param = new TaskParam();
        }

        String baseUrl = param.getName();

        AppConfig.setBaseUrl(baseUrl);

        TaskManager manager = TaskManager.getInstance(this);

        manager.refreshIfDue();

        List<TaskItem> tasks = new ArrayList<>();

        // When TaskManager is ready nothing is due, and the runner gets an empty list.
        if (!manager.isReady()) {
            tasks.addAll(buildTaskList(manager));
        }

        TaskRunner runner = TaskRunner.getInstance(this);

        runner.addTasks(tasks);
        runner.run();

        // START_REDELIVER_INTENT asks the system to deliver the last intent again, and so the base
        // URL again, if the process is killed.
        return START_REDELIVER_INTENT;
    }

    public List<TaskItem> buildTaskList(TaskManager manager) {
        List<TaskItem> tasks = new ArrayList<>();

        if (manager.isLoaded()) {
            tasks.add(TaskItem.createCleanupTask());
        }

        List<TaskManager.PendingCardEntry> entries = manager.getCardEntries();

        for (TaskManager.PendingCardEntry entry : entries) {
            // An entry is due once its expire time is at or before now. For example, a card
            // applied at 08:00 becomes due at 20:00 the following day.
            if (entry.getExpireTime() <= System.currentTimeMillis()) {
                tasks.add(TaskItem.createRemoveCardTask(entry.getCardParam()));
            }
        }

        List<TaskManager.CardTask> pendingTasks = manager.getPendingTasks();

        for (TaskManager.CardTask pendingTask : pendingTasks) {
            tasks.add(TaskItem.createUpdateTask(pendingTask.getCardParam()));
        }

        return tasks;
    }
}
