/*
 * Base activity for screens that show one YTBaseFragment at a time in R.id.fragments_contain and
 * share setup and teardown. onCreate runs a fixed order: EventBus registration, an optional
 * content view, a back stack listener, binding KillNotificationsService, then the initViews,
 * status bar, initData and initListeners hooks that subclasses fill in. Fragment swaps go through
 * changeFragment, and pops go through popFragment or onBackPressed; these set or clear the shared
 * popRequested flag, which decides whether the back stack listener posts a BackStackChangedEvent.
 * Permission requests launch PermissionsActivity for a result. onPause posts a notification with
 * id 0, and onRestart and onDestroy cancel it.
 */
package com.brinevik.android.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.gyf.barlibrary.e;
import com.brinevik.android.config.AppConstants;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.android.widget.EventNotifier;
import com.brinevik.basic.R;
import com.brinevik.log.Logger;
import com.brinevik.service.KillNotificationsService;
import com.brinevik.utils.BitmapManager;
import com.brinevik.utils.ForegroundChecker;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ToastUtils;
import com.brinevik.utils.UserSession;
import com.brinevik.utils.permissions.PermissionChecker2;
import com.brinevik.utils.permissions.PermissionsActivity;

import de.greenrobot.event.EventBus;

public abstract class YTFragmentActivity extends FragmentActivity {

    /**
     * Set to this in onCreate and used as the context for intents, the service callback, the skin
     * check and the delayed check in onPause.
     */
    protected Activity currentActivity;
    /**
     * Built only in setupStatusBar, so it stays null when isStatusBarEnabled returns false;
     * onDestroy checks for null before using it.
     */
    protected e statusBar;
    /**
     * Created in onCreate; onDestroy calls recycleAll on it and then sets it to null.
     */
    protected BitmapManager tracker;
    /**
     * Set only through setCurrentFragment; onKeyDown offers key events to it first.
     */
    protected YTBaseFragment currentFragment = null;
    /**
     * Set to true by each of the three askPermissions methods just before PermissionsActivity is
     * launched.
     */
    protected boolean permissionRequesting = false;
    private NotificationManager notificationManager;
    /**
     * Set to true by a pop from popFragment or onBackPressed and cleared only by the next
     * changeFragment; while it is true, every back stack change posts BackStackChangedEvent.
     */
    private boolean popRequested;
    /**
     * Created in onCreate, or earlier and lazily by checkPermissions if that runs first.
     */
    private PermissionChecker2 permissionChecker;
    private InputMethodManager inputMethodManager;
    /**
     * Fetched at the end of onCreate; onPause and onResume call pause and resume on it, and its
     * messages go to onNoticeMessage.
     */
    private EventNotifier noticeBar;
    /**
     * Bound in onCreate and unbound in onDestroy; once connected, the service is also started, so
     * its life is no longer tied to the binding alone.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Called when the connection with the service is established
            KillNotificationsService.ServiceBinder binder = (KillNotificationsService.ServiceBinder) service;
            // The cast above assumes the binder is a KillNotificationsService.ServiceBinder, which
            // holds only when the service runs in this process.
            KillNotificationsService serviceInstance = binder.service;
            serviceInstance.startService(new Intent(currentActivity, KillNotificationsService.class));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the connection with the service disconnects
        }
    };

    /**
     * Does nothing until onCreate has set currentActivity; both arguments are animation resource
     * ids passed on to overridePendingTransition.
     */
    protected void overrideTransition(int antiClockwise, int clockwise) {
        if (Build.VERSION.SDK_INT >= 5) {
            if (currentActivity != null) {
                currentActivity.overridePendingTransition(antiClockwise, clockwise);
            }
        }
    }

    /**
     * 是否启用沉浸式状态栏
     *
     * @return
     */
    public boolean isStatusBarEnabled() {
        // A subclass returns false to skip setupStatusBar in onCreate, which leaves statusBar
        // null.
        return true;
    }

    /**
     * 是否包含某些权限
     *
     * @param permissions 要验证的权限可以是多个
     * @return false 没有某些权限 true 有某些权限
     */
    public boolean checkPermissions(String... permissions) {
        // Created lazily in case this runs before onCreate creates the checker.
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker2(this);

        }

        // Below API 23 the result is true without asking the checker. Otherwise a null or empty
        // denied list also counts as granted; e.g. two permissions with one denied give a list of
        // length 1, so the result is false.
        if (Build.VERSION.SDK_INT >= 23 && permissionChecker.getDeniedPermissions(permissions) != null
                && permissionChecker.getDeniedPermissions(permissions).length > 0) {

            return false;
        }

        return true;

    }

    /**
     * The names that the fragments call, as YTBaseActivity has them.
     */
    public boolean hasPermissions(String... permissions) {
        // Delegates to checkPermissions, as hasPermission below does.
        return checkPermissions(permissions);
    }

    public boolean hasPermission(String... permissions) {
        return checkPermissions(permissions);
    }

    /**
     * Delegates to askPermissionsDefault, so the result comes back with
     * AppConstants.PERMISSION_REQUEST_CODE.
     */
    public void requestDefaultPermissions(String... permissions) {
        askPermissionsDefault(permissions);
    }

    public void startPermissionRequest(int requestCode, String... permissions) {
        askPermissionsWithCode(requestCode, permissions);
    }

    protected void setupStatusBar() {

        // One of three call chains runs on statusBar: the first branch if the UserSession skin
        // check on currentActivity passes, then the second if e.d() is true, otherwise the one
        // with R.color.default_status_bar.
        statusBar = e.a(this);
        if (UserSession.getInstance().isSkinTypeTwo(currentActivity)) {
            statusBar.b(false).a().a(false).d(false).b();

        } else if (e.d()) {
            statusBar.b(false).a().a(true).d(false).b();
        } else {
            statusBar.b(false).a(R.color.default_status_bar).d(false).b();
        }
    }

    /**
     * 改变fragment
     *
     * @param id
     * @param newFragment
     * @param addToBackStack
     * @param animate
     * @param customBackStack
     */
    public void changeFragment(final int id, final YTBaseFragment newFragment, boolean addToBackStack,
                               final boolean animate, final boolean customBackStack) {
        Logger.log("MORE_FRAGMENT", "changeFragmentStart");
        // Cleared so that the back stack listener posts no BackStackChangedEvent for this
        // replacement.
        popRequested = false;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            // The four resources are the enter and exit animations for this change, then the enter
            // and exit animations used when it is popped.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left,
                    R.anim.slide_out_right);
        }
        // Replaces whatever the container id holds; the fragment tag is also used as the name of
        // the back stack entry.
        transaction.replace(id, newFragment, newFragment.getFragmentTag());
        if (addToBackStack) {
            transaction.addToBackStack(newFragment.getFragmentTag());
        } else if (customBackStack) {
            clearBackStack();
        }

        // Unlike commit, this does not throw after the state has been saved, though the change may
        // be lost if the activity is recreated; the transaction runs later on the main thread, not
        // here.
        transaction.commitAllowingStateLoss();

        // Runs before the queued transaction is applied; the back stack listener calls the hook
        // again when the stack itself changes.
        onFragmentChanged();
        Logger.log("MORE_FRAGMENT", "changeFragmentFinish");
    }

    public void askPermissionsWithExtra(int requestCode, String EXTRA_DATA, String... permissions) {
        // The result returns to onActivityResult with requestCode, and the extra string travels
        // under the key "EXTRA_DATA" next to the permission array.
        permissionRequesting = true;

        Intent intent = new Intent(currentActivity, PermissionsActivity.class);
        intent.putExtra("com.brinevik.utils.permissions.extra_permission", permissions);
        intent.putExtra("EXTRA_DATA", EXTRA_DATA);
        startActivityForResult(intent, requestCode);
    }

    public void askPermissionsWithCode(int requestCode, String... permissions) {
        // Same as askPermissionsWithExtra but without the extra string.
        permissionRequesting = true;

        Intent intent = new Intent(currentActivity, PermissionsActivity.class);
        intent.putExtra("com.brinevik.utils.permissions.extra_permission", permissions);
        startActivityForResult(intent, requestCode);
    }

    public void setCurrentFragment(YTBaseFragment fragment) {
        this.currentFragment = fragment;

    }

    public void showFragment(YTBaseFragment fragment, boolean addToBackStack) {
        // Never animates, and the call below it passes customBackStack as true, so a false
        // addToBackStack clears the back stack.
        showFragmentInContainer(fragment, addToBackStack, false);

    }

    public void addFragment(YTBaseFragment fragment, boolean addToBackStack) {
        // Replaces rather than adds: this goes through showFragment to the replace in
        // changeFragment.
        showFragment(fragment, addToBackStack);
    }

    public void showFragmentInContainer(YTBaseFragment fragment, boolean addToBackStack, boolean animate) {
        // Every show method ends here, always in R.id.fragments_contain and always with
        // customBackStack true.
        changeFragment(R.id.fragments_contain, fragment, addToBackStack, animate, true);

    }

    protected void onNoticeMessage(String message) {
        // Runs for each noticeBar message and forwards it to the empty onMessageReceived hook.
        onMessageReceived(message);
    }

    protected void onMessageReceived(String message) {
    }

    /**
     * 显示通知栏
     */

    @SuppressLint("NewApi")
    public void showNotification(String text) {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        // Targets this activity's own class, since getLocalClassName drops the package prefix;
        // e.g. package a.b and local name ui.Main give a.b.ui.Main.
        i.setComponent(new ComponentName(getPackageName(), getPackageName() + "." + getLocalClassName()));
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent intent = PendingIntent.getActivity(this, 0, i, 0);

        // 通知移除的事件
        Intent intentDismissed = new Intent("com.psbc.android.notify.dismissed");
        // This broadcast is sent when the user dismisses the notification; onDestroy and onRestart
        // send the same action themselves.
        PendingIntent pendingintentdismiss = PendingIntent.getBroadcast(currentActivity, 0, intentDismissed, 0);// 生成动作
        // Below API 11 nothing is posted. API 11 to 15 use getNotification and API 16 and up use
        // build; both post under id 0, so each call replaces the previous notification.
        if (Build.VERSION.SDK_INT >= 11) {
            if (Build.VERSION.SDK_INT < 16) {
                Notification notification = new Notification.Builder(currentActivity).setAutoCancel(true)
                        .setContentTitle("示例应用").setContentText(text).setSmallIcon(R.drawable.notice_icon)
                        .setWhen(System.currentTimeMillis()).setContentIntent(intent).setDeleteIntent(pendingintentdismiss)
                        .getNotification();
                if (notification != null) {
                    notificationManager.notify(0, notification);
                }
            } else {
                Notification notification = new Notification.Builder(currentActivity).setAutoCancel(true)
                        .setContentTitle("示例应用").setContentText(text).setSmallIcon(R.drawable.notice_icon)
                        .setWhen(System.currentTimeMillis()).setContentIntent(intent).setDeleteIntent(pendingintentdismiss)
                        .build();
                if (notification != null) {
                    notificationManager.notify(0, notification);
                }
            }
        }
    }

    /**
     * Results of these requests are told apart by AppConstants.PERMISSION_REQUEST_CODE.
     */
    public void askPermissionsDefault(String... permissions) {
        permissionRequesting = true;
        Intent intent = new Intent(currentActivity, PermissionsActivity.class);
        intent.putExtra("com.brinevik.utils.permissions.extra_permission", permissions);
        startActivityForResult(intent, AppConstants.PERMISSION_REQUEST_CODE);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // With no focused view there is no window token, so nothing is hidden.
        View v = getCurrentFocus();

        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (v != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 加载布局资源文件
     *
     * @return Id
     */
    protected int getLayoutId() {
        // onCreate calls setContentView only when this is not 0; subclasses override
        // getLayoutResId, whose default of 0 means no layout.
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected void initViews() {
        // onCreate calls this before the status bar setup, initData and initListeners.
        initView();
    }

    protected void initView() {
    }

    /**
     * Empty hook that onCreate runs last of the init hooks, after initData.
     */
    protected void initListeners() {
    }

    protected void initData() {
    }

    public int getBackStackCount() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    @Override
    public Resources getResources() {
        // Runs on every resource lookup and resets the configuration each time; setToDefaults sets
        // the font scale to 1, so the system font size setting does not scale this activity's
        // text.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults(); // 默认100%的系统默认大小
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 弹出回退栈顶部的fragment
     */
    public void popFragment() {
        // With an empty stack nothing is popped and popRequested is left unchanged, but
        // onFragmentChanged still runs.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            popRequested = true;
            // The pop is queued; when it runs, the listener sees popRequested, posts
            // BackStackChangedEvent and calls onFragmentChanged a second time.
            getSupportFragmentManager().popBackStack();
        }
        onFragmentChanged();
    }

    /**
     * A screen's back button: the fragment under this one, or, with none under it, the screen closes.
     */
    public void goBack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // Goes through popFragment, so onFragmentChanged runs at once as well as from the
            // listener.
            popFragment();
        } else {
            finish();
        }
    }

    /**
     * 清空fragment回退栈
     */

    public void clearBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; the pop is queued rather
        // than done at once.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

    }

    /**
     * fragment切换或回退栈变化后调用，子类可重写
     */
    protected void onFragmentChanged() {
    }

    public Fragment getCurrentFragment() {
        // May return null, since the field is set only through setCurrentFragment.
        return currentFragment != null ? currentFragment : null;
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack the screen closes, as goBack does.
        if (getBackStackCount() > 0) {
            // Marks the pop so that the listener posts BackStackChangedEvent; super then pops the
            // top entry.
            popRequested = true;
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being restored; the app is then relaunched from
        // its launcher intent in a new task, and this instance finishes.
        if (savedInstanceState != null) {

            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(
                    getBaseContext().getPackageName());
            // CLEAR_TASK together with NEW_TASK removes the activities of the existing task before
            // the launch activity starts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // Window features must be requested before setContentView, which runs below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 注册EventBus
        EventBus.getDefault().register(this);
        tracker = new BitmapManager(this);

        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }

        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

            @Override
            public void onBackStackChanged() {
                // Posts only while popRequested is set, but onFragmentChanged runs for every
                // change.
                if (popRequested) {
                    EventBus.getDefault().post(new BackStackChangedEvent());
                }
                onFragmentChanged();
            }
        });
        // Set before bindService and the init hooks, which use currentActivity as their context.
        currentActivity = this;

        Intent handlerIntent = new Intent(currentActivity, KillNotificationsService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; serviceConnection then starts
        // it.
        bindService(handlerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        initViews();
        if (isStatusBarEnabled()) {
            setupStatusBar();
        }
        initData();

        initListeners();
        // Replaces any checker that checkPermissions made lazily during the init hooks.
        permissionChecker = new PermissionChecker2(this);

        // Set up last; onPause and onResume depend on it.
        noticeBar = EventNotifier.getInstance(this);
        noticeBar.setMessageListener(new EventNotifier.MessageListener() {
            @Override
            public void onMessage(String message) {
                onNoticeMessage(message);
            }
        });
    }

    /**
     * EventBus的通知事件
     */
    public class BackStackChangedEvent {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with bindService in onCreate.
        unbindService(serviceConnection);
        // 移除EventBus
        EventBus.getDefault().unregister(this);
        // 清除通知栏
        try {
            // Any exception is swallowed so that the rest of teardown still runs.
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            notificationManager.cancel(0);
        } catch (Exception e) {
        }
        if (statusBar != null) {
            // statusBar exists only if setupStatusBar ran.
            statusBar.c();
        }

        Intent intentDismissed = new Intent("com.psbc.android.notify.dismissed");
        // Sends the same action as a dismissed notification, since the notification was just
        // cancelled.
        sendBroadcast(intentDismissed);

        // Released last and then set to null.
        tracker.recycleAll();
        tracker = null;

    }

    /**
     * EventBus register needs at least one public onEvent method on the subscriber; with type
     * Object this one receives every event posted on the default bus, BackStackChangedEvent
     * included, and does nothing unless a subclass overrides it.
     */
    public void onEvent(Object event) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The current fragment sees the key first, and a true from it consumes the event;
        // otherwise normal handling, such as back, goes on.
        if (currentFragment != null) {
            if (currentFragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with resume in onResume.
        noticeBar.pause();
        hideKeyboard();
        // The foreground check runs 50 ms after onPause rather than inside it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The Handler was created on the main thread in onPause, so this work runs on the
                // main thread.
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the app is no longer on top, the user gets a long toast and a
                        // notification.
                        if (!ForegroundChecker.isAppOnTop(YTFragmentActivity.this)) {
                            ToastUtils.showLong(YTFragmentActivity.this, R.string.HijackingTip);
                            String isLogined = SecurePrefs.getPrefString("notificate_status", "");
                            String tipString = "";
                            // Only the exact stored string "true" under "notificate_status"
                            // selects the logged-in text; an empty or any other value selects the
                            // default text.
                            if (!StringUtils2.isEmpty(isLogined) && isLogined.equals("true")) {
                                tipString = currentActivity.getResources().getText(R.string.HijackingTipNotificationLogin).toString();
                            } else {
                                tipString = currentActivity.getResources().getText(R.string.HijackingTipNotification).toString();
                            }
                            showNotification(tipString);
                        }
                    }
                });
            }
        }, 50L);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // Cancels the notification posted from onPause once this activity comes back; errors
            // are ignored.
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            nm.cancel(0);
        } catch (Exception e) {
        }
        // 通知移除的事件
        Intent intentDismissed = new Intent("com.psbc.android.notify.dismissed");
        // Same dismissed broadcast as in onDestroy.
        sendBroadcast(intentDismissed);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pause in onPause.
        noticeBar.resume();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
