/*
 * Base activity that the app's screens extend. onCreate sets the layout, binds a service, wires an
 * event notifier and the default event bus, and then runs the overridable init hooks in a fixed
 * order: views, status bar, data, listeners. Most hooks are chains of methods under older and
 * newer names, each calling the next, so a screen can override any name in a chain. The lifecycle
 * pairs these pieces: onResume and onPause start and stop the notifier, and onPause posts a check
 * that warns when the app has left the front. onRestart and onDestroy cancel the notification that
 * warning posts, and onDestroy also releases what onCreate set up.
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
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.gyf.barlibrary.ImmersionBar;
import com.brinevik.android.config.AppConstants;
import com.brinevik.android.widget.EventNotifier;
import com.brinevik.basic.R;
import com.brinevik.service.KillNotificationsService;
import com.brinevik.service.ScreenShotService;
import com.brinevik.utils.BitmapManager;
import com.brinevik.utils.ForegroundChecker;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ToastUtils;
import com.brinevik.utils.permissions.PermissionChecker2;
import com.brinevik.utils.permissions.PermissionsActivity;

import de.greenrobot.event.EventBus;

/**
 * Fields such as eventNotifier, bitmapCache and permissionChecker are assigned only in onCreate,
 * so the other lifecycle methods here rely on it having run first.
 */
public abstract class YTBaseActivity extends Activity {

    /**
     * 界面布局ID
     *
     * @return
     */
    protected int getLayoutResId() {
        // Returning 0 here and from getLayoutId makes onCreate skip setContentView, leaving the
        // screen to set its own content.
        return getLayoutId();
    }

    /**
     * 界面布局ID（旧写法的子类覆写此方法）
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Receives each message from the event notifier wired in onCreate and passes it to
     * onDataReceived, so a screen can override either one.
     */
    protected void onMessageReceived(String str) {
        onDataReceived(str);
    }

    protected void onDataReceived(String data) {
    }

    /**
     * Activity是否使用沉浸式，子类可以覆写该方法，来决定是否使用沉浸式
     *
     * @return true:使用沉浸式 false:不使用沉浸式
     */
    protected boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * Set to this in onCreate and null before it; methods below use activity to build intents and
     * look up resources.
     */
    protected Activity activity;
    // The same activity, under the name the older screens use.
    protected Activity context;
    /**
     * Created in onCreate, then recycled and set to null in onDestroy; drawableHelper and
     * drawableLoader are assigned this same instance in onCreate.
     */
    protected BitmapManager bitmapCache;
    /** The same bitmap loader, under the names the older screens use. */
    protected BitmapManager drawableHelper;
    protected BitmapManager drawableLoader;
    /**
     * Fetched lazily by hideSoftInput on first use.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Looked up again by each showNotification and onDestroy call rather than reused.
     */
    private NotificationManager nm;
    private EventNotifier eventNotifier;

    /**
     * 初始化控件
     */
    protected void initView() {
        // Views are set up before the top bar, so an initTopBar override can use views that
        // initViews or initGui found.
        initViews();
        initTopBar();
    }

    protected void initViews() {
        initGui();
    }

    protected void initGui() {
    }

    /**
     * 初始化标题栏（旧写法的子类覆写此方法）
     */
    protected void initTopBar() {
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    /**
     * 初始化监听
     */
    protected void initListener() {
        // Runs initListeners, then initAction, then bindListeners; an override of a middle link
        // that does not call super cuts off the later ones.
        initListeners();
    }

    protected void initListeners() {
        initAction();
    }

    protected void initAction() {
        bindListeners();
    }

    protected void bindListeners() {
    }
    /**
     * Each of the three permission request methods sets this to true before starting
     * PermissionsActivity; no code in this class sets it back.
     */
    protected  boolean permissionRequesting=false;

    // 使用默认配置，忽略系统字体大小设置
    @Override
    public Resources getResources() {
        // This runs on every getResources call, including those from getResString and the
        // notification code, so each lookup resets the configuration before resources are read.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    // 防止短时间多次点击
    private long lastClickTime;

    /**
     * Returns true, leaving lastClickTime unchanged, when less than a second has passed since the
     * last accepted call. Example: accepted at 5000 ms, a call at 5600 gives 600 and is rejected,
     * while one at 6000 gives 1000 and is accepted. The first call sees lastClickTime 0 and a huge
     * gap, so it passes; a zero or negative gap also passes.
     */
    public boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the activity is being recreated; the app is then relaunched
        // from its launch intent in a fresh task. finish() only schedules the close, so the setup
        // below still runs for this instance.
        if (savedInstanceState != null) {
            Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
        // Window features have to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        // Registration finds the onEvent method below, which takes Object.
        EventBus.getDefault().register(this);
        // The two older names are assigned this same object, not copies.
        bitmapCache = new BitmapManager(this);
        drawableHelper = bitmapCache;
        drawableLoader = bitmapCache;
        activity = this;
        context = this;
        // 启动服务
        bindService(new Intent(activity, KillNotificationsService.class), killNotificationsConnection, BIND_AUTO_CREATE);
        // The listener sends each notifier message to onMessageReceived; onResume starts the
        // notifier and onPause stops it.
        eventNotifier=EventNotifier.create(this);
        eventNotifier.setListener(new EventNotifier.MessageListener() {
            @Override
            public void onMessage(String msg) {
                onMessageReceived(msg);
            }
        });
        // Layout first, then views, status bar, data and listeners; permissionChecker is only
        // assigned after these hooks, which is why hasPermissions creates it when null.
        initView();
        if (isStatusBarEnabled()) {
            initTitleBar();
        }
        initData();
        initListener();
        permissionChecker = new PermissionChecker2(this);

    }

    /**
     * 请求权限检查..
     *
     * @param reCode 请求码
     * @param reason 申请原因
     * @param perms 权限数组
     */
    public void startPermissionRequestWithReason(int reCode, String reason, String... perms) {
        // The result comes back through onActivityResult with reCode, and reason travels as
        // EXTRA_DATA for PermissionsActivity to read.
        permissionRequesting = true;
        Intent it = new Intent(activity, PermissionsActivity.class);
        it.putExtra("com.brinevik.utils.permissions.extra_permission", perms);
        it.putExtra("EXTRA_DATA", reason);
        startActivityForResult(it, reCode);
    }

    /**
     * 请求权限检查..
     *
     * @param reCode 请求码
     * @param perms 权限数组
     */
    public void startPermissionRequest(final int reCode, final String... perms) {
        // Same as startPermissionRequestWithReason but without the EXTRA_DATA extra.
        permissionRequesting = true;
        Intent it = new Intent(activity, PermissionsActivity.class);
        it.putExtra("com.brinevik.utils.permissions.extra_permission", perms);
        startActivityForResult(it, reCode);
    }

    private ServiceConnection screenShotConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ScreenShotService.LocalBinder binder = (ScreenShotService.LocalBinder) service;
            ScreenShotService bService = binder.getService();
            // 监听截屏事件
            bService.setListener(new ScreenShotService.ScreenShotListener() {
           });
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    private ServiceConnection killNotificationsConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            // Starting the service through its own binder makes it started as well as bound.
            KillNotificationsService srv = ((KillNotificationsService.ServiceBinder) arg1).service;
            srv.startService(new Intent(activity, KillNotificationsService.class));
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    };

    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onMessageReceived(msg.obj.toString());
        }
    };


    /**
     * 判断是否授权过
     *
     * @return true: 全部授权   false: 没有全部授权
     */
    public boolean hasPermissions(String... permissions) {
        // A call from the init hooks in onCreate runs before permissionChecker is assigned there,
        // so it would be null without this.
        if (permissionChecker == null) {
            permissionChecker = new PermissionChecker2(this);
        }
        // True below Android M, or when the denied list comes back null or empty; any denied entry
        // gives false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionChecker.getDeniedPermissions(permissions) == null ||
                permissionChecker.getDeniedPermissions(permissions).length <= 0 ? true : false;
    }

    private PermissionChecker2 permissionChecker;

    public BitmapDrawable getBitmapDrawable(String src) {
        // Returns null once onDestroy has cleared bitmapCache.
        return bitmapCache != null ? bitmapCache.decodeFile(src) : null;
    }

    public BitmapDrawable loadDrawable(String src) {
        return getBitmapDrawable(src);
    }

    protected String getResString(int id) {
        return activity.getResources().getString(id);
    }

    /**
     * Set by initStatusBar, which onCreate reaches only when isStatusBarEnabled returns true;
     * onDestroy releases it when non-null.
     */
    protected ImmersionBar immersionBar;
    /** The same status bar, under the name the older screens use. */
    protected ImmersionBar statusBarHelper;

    /**
     * The status bar hook under the names the screens override; each runs the next through super.
     */
    protected void initTitleBar() {
        // initTitleBar runs initSystemBar, which runs initStatusBar; overriding any of them
        // without super skips the setup below.
        initSystemBar();
    }

    protected void initSystemBar() {
        initStatusBar();
    }

    /**
     * 初始化状态栏
     */
    protected void initStatusBar() {
        // The two branches differ only in that the else branch passes R.color.default_status_bar;
        // statusBarHelper is given this same instance.
        immersionBar = ImmersionBar.a(this);
        statusBarHelper = immersionBar;
        if (ImmersionBar.d()) {
            immersionBar.b(false).a().a(true).d(false).b();

        } else {
            immersionBar.b(false).a(R.color.default_status_bar).d(false)
                    .b();
        }
    }

    protected void overrideTransition(int in, int out) {
        // Skipped while activity is still null, that is, before onCreate has assigned it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR && activity != null) {
            activity.overridePendingTransition(in, out);
        }
    }

    protected void setTransitionAnimation(int in, int out) {
        overrideTransition(in, out);
    }

    protected void setPageTitle(String title) {
        setTitleText(title);
    }

    protected void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * A screen that can take a picture of itself saves it under fileName.
     */
    protected void screenShot(String fileName) {
    }

    /**
     * 请求默认的权限数组
     */
    public void requestRuntimePermissions(String[] permissions) {
        // The request code is fixed to AppConstants.PERMISSION_REQUEST_CODE, so onActivityResult
        // cannot tell these requests apart by code.
        requestDefaultPermissions(permissions);
    }

    public void requestDefaultPermissions(String... permissions) {
        permissionRequesting = true;
        Intent it = new Intent(activity, PermissionsActivity.class);
        it.putExtra("com.brinevik.utils.permissions.extra_permission", permissions);
        startActivityForResult(it, AppConstants.PERMISSION_REQUEST_CODE);
    }

    /**
     * 隐藏键盘
     */
    public void hideSoftInput() {
        // Nothing is hidden when no view has focus, since the window token comes from the focused
        // view.
        View currentFocus = getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (currentFocus != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown follows onCreate in reverse: unbind the service, leave the event bus, clear the
        // notification and send the dismissed broadcast, then free bitmaps and the status bar
        // before super.
        unbindService(killNotificationsConnection);
        EventBus.getDefault().unregister(this);
        try {
            // Exceptions here are swallowed so the rest of the teardown still runs; cancelAll
            // already covers id 0, which showNotification posts under.
            nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancelAll();
            nm.cancel(0);
        } catch (final Exception e) {
        }
        sendBroadcast(new Intent("com.psbc.android.notify.dismissed"));
        // From here on getBitmapDrawable returns null.
        bitmapCache.recycleAll();
        bitmapCache = null;
        if (immersionBar != null) {
            immersionBar.c();
            immersionBar = null;
        }
        super.onDestroy();

    }

    /**
     * Takes Object, so it matches every event posted to the default bus; screens override it to
     * react.
     */
    public void onEvent(Object object){

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stopped here and started again in onResume, so notifier messages are not handled while
        // the screen is paused.
        eventNotifier.stop();
        hideSoftInput();
        // The check runs 50 ms after the pause instead of at once, so it sees whichever activity
        // has come to the front by then; while the app is still on top, nothing happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!ForegroundChecker.isAppOnTop(YTBaseActivity.this)) {
                        	ToastUtils.showLong(YTBaseActivity.this,
									R.string.HijackingTip);
                            String content;
                            // Exactly "true" picks the HijackingTipNotificationLogin text; any
                            // other value, including empty or missing, picks
                            // HijackingTipNotification.
                            String status = SecurePrefs.getPrefString("notificate_status", "");
                            if (StringUtils2.isEmpty(status) || !status.equals("true")) {
                                content = activity.getResources().getText(R.string.HijackingTipNotification)
                                        .toString();
                            } else {
                                content = activity.getResources()
                                        .getText(R.string.HijackingTipNotificationLogin).toString();
                            }
                            showNotification(content);
                        }
                    }
                });
            }
        }, 50);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Same clearing as in onDestroy, done when the screen comes back, so a warning posted
        // during the last pause goes away.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancelAll();
            nm.cancel(0);
        } catch (final Exception e) {
        }
        sendBroadcast(new Intent("com.psbc.android.notify.dismissed"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventNotifier.start();
    }

    @SuppressLint("NewApi")
    /**
     * 发送安全提醒通知
     * @param message 消息内容
     */
    public void showNotification(String message) {
        // Posts an auto-cancelling notification under id 0, so a later call replaces the earlier
        // one and the cancel calls in onRestart and onDestroy clear it.
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Points the tap intent back at this activity: with package a.b and local class name
        // ui.Home the component is a.b.ui.Home.
        ComponentName cn = new ComponentName(getPackageName(), getPackageName() + "." + getLocalClassName());
        notificationIntent.setComponent(cn);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Dismissing the notification fires the same dismissed broadcast that onRestart and
        // onDestroy send.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        Intent dismissedIntent = new Intent("com.psbc.android.notify.dismissed");
        PendingIntent dismissedPI = PendingIntent.getBroadcast(activity, 0, dismissedIntent, 0);
        Notification.Builder builder;
        // Below Honeycomb nothing is posted; below Jelly Bean the notification comes from
        // getNotification, from Jelly Bean on from build().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            Notification noti;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                builder = new Notification.Builder(activity).setAutoCancel(true)
                        .setContentTitle("示例应用").setContentText(message)
                        .setSmallIcon(R.drawable.notice_icon)
                        .setWhen(System.currentTimeMillis()).setContentIntent(intent)
                        .setDeleteIntent(dismissedPI);
                noti = builder.getNotification();
                if (noti != null) {
                    nm.notify(0, noti);
                }
            } else {
                builder = new Notification.Builder(activity).setAutoCancel(true)
                        .setContentTitle("示例应用").setContentText(message)
                        .setSmallIcon(R.drawable.notice_icon)
                        .setWhen(System.currentTimeMillis()).setContentIntent(intent)
                        .setDeleteIntent(dismissedPI);
                noti = builder.build();
                if (noti != null) {
                    nm.notify(0, noti);
                }
            }
        }
    }

    // 防止短时间多次启动界面
    private long lastStartTime;

    @Override
    public void startActivity(Intent intent) {
        // Starts within one second of the last accepted start are dropped. This keeps its own
        // lastStartTime, apart from isFastClick. startActivityForResult, used by the permission
        // requests, bypasses this override.
        long time = System.currentTimeMillis();
        long timeD = time - lastStartTime;
        // Example: with lastStartTime 10000, a start at 10400 gives 400 and is dropped without
        // notice, while one at 11000 gives 1000 and goes through.
        if (!(0 < timeD && timeD < 1000)) {
            lastStartTime = time;
            super.startActivity(intent);
        }
    }

}
