/*
 * Runs the app's launch screen. onResume first gates on storage and location permissions, then
 * enterApp posts a message that starts a chain of root, WAP and Wi‑Fi checks, each of which may
 * stop at a dialog before startLoading runs. startLoading moves to a background thread that checks
 * the privacy flag, then downloads and unzips a bundle whose menu, hot-menu, banner and version
 * files are parsed on the UI thread. Each task adds its share to the shared progress counter and
 * sets one of five volatile flags, and each path ends by calling tryFinishLoading. When all five
 * flags are true, the temp folder is deleted, the ring fills, and either a skippable ad countdown
 * or the next page follows.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.log.Logger;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.application.MyApplication;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.entity.MenuList;
import com.brinevik.mbank.psbc.android.entity.VersionControlVo;
import com.brinevik.mbank.psbc.android.entity.VersionInfoVo;
import com.brinevik.mbank.psbc.android.view.CircleProgressView;
import com.brinevik.mbank.psbc.android.widget.ProgressDialog2;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.config.AppConfig;
import com.brinevik.mbank.psbc.utils.BannerCache;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.SplashLoader;
import com.brinevik.mbank.psbc.utils.UpdateChecker;
import com.brinevik.mbank.psbc.utils.imagecache.ImageCacheManager;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.HotMenuVo;
import com.brinevik.mbank.psbc.utils.webcache.WebCacheManager;
import com.brinevik.service.PathConfig;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.brinevik.userlog.UserLog;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class SplashActivity extends YTBaseActivity implements View.OnClickListener {

    /**
     * One dialog is reused for the root, WAP, Wi‑Fi and permission prompts; each prompt resets its
     * texts and replaces the click listener, so only the buttons of the last prompt shown are
     * live.
     */
    private ConfirmDialog tipDialog = null;

    /**
     * These flags are written from the loader thread, from UI-thread runnables and from library
     * callbacks, and read together in tryFinishLoading; loading completes only when all five are
     * true.
     */
    private volatile boolean menuLoaded = false; // 菜单是否加载完毕
    private volatile boolean hotMenuLoaded = false;
    private volatile boolean bankAdvLoaded = false;
    private volatile boolean versionLoaded = false;// 版本是否更新完毕
    /**
     * This flag also gates checkVersion inside downloadAppLoad; if it is false there, the version
     * step waits for the "0" branch of onResume.
     */
    private volatile boolean privacyChecked = false; //隐私是否阅读完成

    private TextView skipTimeView;
    private CircleProgressView progressView;
    private LinearLayout adContainer;
    private CountDownTimer skipCountDown;

    /**
     * The percent drawn on the ring. The shares are initAppData 20, startLoading 15, privacy 10,
     * menus 20, hot menus 10, banners 15 and version 10, which sum to 100. The download failure
     * path adds 55 (20+10+15+10), covering the four download-dependent shares at once.
     */
    private int progress = 0;           // 进度

    /**
     * Filled by parseVersionInfo and handed to UpdateChecker in checkAppUpdate.
     */
    private VersionInfoVo versionInfo = new VersionInfoVo(); // 最新版本信息
    /**
     * Static, so it is evaluated once at class load from the application's private files
     * directory. downloadAppLoad empties it before each attempt, and tryFinishLoading deletes it
     * after loading.
     */
    private static final String appLoadTempPath = MyApplication.getInstance().getFilesDir() + File.separator + "apploadtemp";

    /**
     * Seconds left on the skip timer. It starts at 3 and is rewritten on each tick, so onResume
     * can restart the timer from what remained when onPause cancelled it.
     */
    private int countDownSeconds = 3;
    /**
     * Set by the SplashLoader callback; tryFinishLoading uses it to choose between the ad
     * countdown and leaving at once.
     */
    private volatile boolean hasBannerAd = false;

    /**
     * True while the dialog from onActivityResult is up; onResume dismisses that dialog and clears
     * the flag once storage permission is held.
     */
    private boolean permissionDenied = false;
    /**
     * Makes the first permitted onResume run clearAppCache and enterApp only once; later resumes
     * go to the pending-order branches.
     */
    private boolean initialized = false;

    // 处理消息
    private Handler uiHandler = new Handler() {
        // The no-argument Handler binds to the main looper, because the field is built with the
        // activity. Message 1 starts the check chain, 2 redraws the ring at the current progress
        // without animation so increments made off the UI thread reach the view, and 3 animates
        // the ring to 100.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    checkRoot();
                    break;
                case 2:
                    updateProgress(false);
                    break;
                case 3:
                    progressView.setProgress(100, true);
                    break;
            }
        };
    };

    @Override
    protected void onMessageReceived(String msg) {
        ScreenShotManager.getInstance().handleScreenShot(activity, getCurrentFocus(), msg);
    }

    @Override
    protected void initStatusBar(){
        immersionBar = ImmersionBar.with(this);
        // Hides the status bar so the splash layout fills the screen.
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.splash;
    }

    @Override
    protected void initView() {
        adContainer = (LinearLayout) findViewById(R.id.lLayoutSplash);
        skipTimeView = (TextView) findViewById(R.id.tvSkipTime);
        // The skip label stays hidden until showSkipCountDown; the progress ring shows meanwhile.
        skipTimeView.setVisibility(View.GONE);

        progressView = (CircleProgressView) findViewById(R.id.progressView);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        skipTimeView.setOnClickListener(this);
    }

    @Override
    protected void initListener() {
        // 已有任务栈被带到前台时关闭启动页
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        }
    }

    // 下载最新的AppLoad_A.zip
    private void downloadAppLoad(int tryTimes) {
        // tryTimes counts total attempts. startLoading passes 6, so the first call leaves 5
        // retries, and the catch recurses until leftTimes reaches 0. Each recursion level still
        // runs tryFinishLoading when it returns.
        int leftTimes = tryTimes - 1;

        // 首先删除文件夹
        deleteDirectory(appLoadTempPath);

        // 加时间戳参数避免缓存
        String url = PathConfig.externalPath("appLoad/AppLoad_A.zip");
        url += "?_t=" + System.currentTimeMillis();

        try {
            URL imgUrl = new URL(url);
            URLConnection conn = imgUrl.openConnection();
            // Connect and read each time out after 5000 ms; a timeout throws into the catch below
            // and triggers a retry.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();

            // 解压文件
            InputStream insStream = conn.getInputStream();
            // Unzips straight from the network stream into the temp folder. Any exception while
            // connecting, unzipping or reading the files below falls to the retry catch.
            ZipUtils.unzip(insStream, appLoadTempPath, true);
            insStream.close();

            // 动态菜单
            File menuFile = new File(appLoadTempPath + File.separator + "AppLoad_MenuCHange_A");
            // Each of the three files follows one pattern. If present, its bytes are read into a
            // buffer sized to the file length, decoded with the platform default charset, and
            // passed to a parser that posts to the UI thread and sets the flag later. If absent,
            // the share and flag are set here directly.
            if (menuFile.exists()) {
                InputStream fi = new FileInputStream(menuFile);
                byte[] buffer = new byte[(int) menuFile.length()];
                fi.read(buffer);
                fi.close();
                String json = new String(buffer);
                // parseMenus returns at once; menuLoaded is set later by the loadMenus callback or
                // by the parser's catch.
                parseMenus(json);
            } else {
                progress += 20;
                uiHandler.sendEmptyMessage(2);
                this.menuLoaded = true;
            }

            // 热门服务
            File hotMenuFile = new File(appLoadTempPath + File.separator + "AppLoad_HotMenu_A");
            if (hotMenuFile.exists()) {
                InputStream fi = new FileInputStream(hotMenuFile);
                byte[] buffer = new byte[(int) hotMenuFile.length()];
                fi.read(buffer);
                fi.close();
                String json = new String(buffer);
                parseHotMenus(json);
            }else{
                progress += 10;
                uiHandler.sendEmptyMessage(2);
                this.hotMenuLoaded = true;
            }

            // 广告
            File bankAdvFile = new File(appLoadTempPath + File.separator + "AppLoad_BankAdv");
            if (bankAdvFile.exists()) {
                InputStream fi = new FileInputStream(bankAdvFile);
                byte[] buffer = new byte[(int) bankAdvFile.length()];
                fi.read(buffer);
                fi.close();
                String json = new String(buffer);
                parseBankAdv(json);
            } else {
                progress += 15;
                uiHandler.sendEmptyMessage(2);
                this.bankAdvLoaded = true;
            }

            // 检查版本
            if (this.privacyChecked) {
                checkVersion();
            }
        } catch (Exception e) {
            // 下载失败则重试
            if (leftTimes > 0) {
                downloadAppLoad(leftTimes);
            } else {
                // After the last attempt fails, the menu, hot-menu, banner and version shares
                // (20+10+15+10) are added together and their flags forced true, so startup
                // continues without the bundle.
                progress += 55;
                uiHandler.sendEmptyMessage(2);
                this.menuLoaded = true;
                this.hotMenuLoaded = true;
                this.bankAdvLoaded = true;
                this.versionLoaded = true;
            }
        }

        // Called on the loader thread. It completes loading only if every flag is already set;
        // otherwise the UI-thread callbacks make the final call.
        this.tryFinishLoading();
    }

    // ************************************************* 以下为处理任务方法 *************************************************

    // 检查隐私政策是否已阅读
    private void checkPrivacy() {
        try {
            // The stored privacy version must equal "1.0.0". Any other value, including the empty
            // default, opens PrivacyActivity and leaves privacyChecked false. An exception counts
            // as accepted, so loading is not blocked.
            String privacyVer = SecurePrefs.getPrefString("privacyVer", "");

            // 阅读完成
            if (privacyVer.equals("1.0.0")) {
                progress += 10;
                uiHandler.sendEmptyMessage(2);
                this.privacyChecked = true;
            } else {
                Intent intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            progress += 10;
            uiHandler.sendEmptyMessage(2);
            this.privacyChecked = true;
        }
    }

    // 构建菜单信息
    private void parseMenus(final String json) {
        // Parsing and loadMenus run on the UI thread. On any parse error the menu share is added
        // and the flag set here, so a bad file still lets loading finish.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    List<MenuList> result = gson.fromJson(json,
                            new TypeToken<List<MenuList>>() {
                            }.getType());

                    loadMenus(result);
                } catch (Exception e) {
                    progress += 20;
                    uiHandler.sendEmptyMessage(2);
                    menuLoaded = true;
                    tryFinishLoading();
                }
            }
        });
    }

    // 解析热门服务菜单
    private void parseHotMenus(final String json){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    List<HotMenuVo> result = gson.fromJson(json, new TypeToken<List<HotMenuVo>>(){}.getType());

                    // saveHotMenus sets hotMenuLoaded itself; this catch covers failures in
                    // parsing or saving only.
                    saveHotMenus(result);
                } catch (Exception e) {
                    progress += 10;
                    uiHandler.sendEmptyMessage(2);
                    hotMenuLoaded = true;
                    tryFinishLoading();
                }
            }
        });
    }

    private void saveHotMenus(List<HotMenuVo> list){
        // A null list is stored as "[]", so HOT_MENU_LIST always holds a JSON array.
        if(list == null)
            SecurePrefs.putEncryptedString("HOT_MENU_LIST", "[]");
        else
            SecurePrefs.putEncryptedString("HOT_MENU_LIST", new Gson().toJson(list));

        progress += 10;
        uiHandler.sendEmptyMessage(2);
        hotMenuLoaded = true;

        tryFinishLoading();
    }

    // 构建banner资源
    private void parseBankAdv(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();
                    List<DynamicBannersVo> result = gson.fromJson(json,
                            new TypeToken<List<DynamicBannersVo>>() {
                            }.getType());

                    // The full list goes to BannerCache, and then only the entries that
                    // getValidBanners returns for "22" are prepared. bankAdvLoaded is set by the
                    // SplashLoader callback, not here.
                    BannerCache.getInstance().setBanners(result);

                    List<DynamicBannersVo> bannerVos = BannerCache.getInstance().getValidBanners("22");
                    showBanners(bannerVos);

                    // 将广告信息保存到本地
                    SecurePrefs.putEncryptedString("AD_INFO", json);
                } catch (Exception e) {
                    progress += 15;
                    uiHandler.sendEmptyMessage(2);
                    bankAdvLoaded = true;
                    tryFinishLoading();
                }
            }
        });
    }

    // 解析版本信息
    private void parseVersionInfo(final String json) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 版本信息
                    Gson gson = new Gson();
                    VersionControlVo controlVo = gson.fromJson(json,
                            VersionControlVo.class);

                    // 更新描述
                    versionInfo.setVER_DESC(controlVo.getVER_DESC());
                    // 更新地址
                    versionInfo.setVER_URL(controlVo.getVER_URL());

                    // 最小版本以及最新版本
                    String avcVerMin = controlVo.getAVC_VER_MIN();
                    String avcVerNo = controlVo.getAVC_VER_NO();

                    // 是否需要强制更新
                    if (StringUtils2.isEmpty(avcVerMin)
                            || StringUtils2.isEmpty(avcVerNo))
                        versionInfo.setIS_NEED_UPD("0");
                    else {
                        // Dots are stripped and the digits compared as integers. For example,
                        // minimum "2.1.0" becomes 210, latest "2.2.0" becomes 220, and installed
                        // "2.0.5" becomes 205. Since 205 < 210, the result is "2" (forced).
                        // Installed "2.1.5" (215) gives "1", and "2.2.0" or higher gives "0".
                        avcVerMin = avcVerMin.replace(".", "");
                        avcVerNo = avcVerNo.replace(".", "");
                        String verNo = DeviceInfo.getVersionName(SplashActivity.this).replace(".", "");

                        // 是否需要更新
                        try {
                            // 最小版本
                            int verMinInt = Integer.parseInt(avcVerMin);
                            // 最新版本
                            int verNoInt = Integer.parseInt(avcVerNo);
                            // 当前版本
                            int verInt = Integer.parseInt(verNo);

                            // 需要强制更新
                            if (verInt < verMinInt)
                                versionInfo.setIS_NEED_UPD("2");
                                // 非强制更新
                            else if (verInt < verNoInt)
                                versionInfo.setIS_NEED_UPD("1");
                                // 不需要更新
                            else {
                                versionInfo.setIS_NEED_UPD("0");
                            }
                        } catch (NumberFormatException ex) {
                            // A version that is not numeric after dot removal also falls back to
                            // "0".
                            versionInfo.setIS_NEED_UPD("0");
                        }
                    }
                    // checkAppUpdate adds the version share; after that, versionLoaded is set only
                    // through UpdateChecker callbacks.
                    checkAppUpdate();
                } catch (Exception e) {
                    progress += 10;
                    uiHandler.sendEmptyMessage(2);
                    versionLoaded = true;
                    tryFinishLoading();
                }
            }
        });
    }

    private void loadMenus(List<MenuList> menus) {
        // DynamicMenuManage takes the parsed list, and its onFinish callback adds the 20 menu
        // share and sets menuLoaded.
        DynamicMenuManage ma = DynamicMenuManage.sharedDynamicMenuManage(activity);
        ma.loadMenus(new DynamicMenuManage.LoadMenuCallback() {
            @Override
            public void onFinish() {
                progress += 20;
                uiHandler.sendEmptyMessage(2);
                menuLoaded = true;
                tryFinishLoading();
            }
        }, menus);
    }

    // 展示banner列表
    private void showBanners(List<DynamicBannersVo> bannerVos) {
        // The same SplashLoader instance, keyed by bitmapCache, is later used by showSkipCountDown
        // and enterApp. prepareAd reports through the callback whether an ad is ready.
        SplashLoader loader = SplashLoader.getInstance(bitmapCache);
        loader.prepareAd(this, bannerVos, new SplashLoader.LoadCallback() {
            @Override
            public void onResult(boolean hasBannerAd) {
                progress += 15;
                uiHandler.sendEmptyMessage(2);
                SplashActivity.this.hasBannerAd = hasBannerAd;
                bankAdvLoaded = true;
                tryFinishLoading();
            }
        });
    }

    /**
     * Runs on the loader thread from downloadAppLoad or on the UI thread from onResume. It reads
     * the version file from the temp folder, which is still present because tryFinishLoading
     * deletes it only after versionLoaded is true.
     */
    private void checkVersion() {
        try {
            File versionFile = new File(appLoadTempPath + File.separator + "AppLoad_AppVersion_A");
            if (versionFile.exists()) {
                InputStream fi = new FileInputStream(versionFile);
                byte[] buffer = new byte[(int) versionFile.length()];
                fi.read(buffer);
                fi.close();
                String json = new String(buffer);
                parseVersionInfo(json);
            } else {
                // A missing version file counts as done with its 10 share; a read error does the
                // same in the catch.
                progress += 10;
                uiHandler.sendEmptyMessage(2);
                this.versionLoaded = true;
            }
        } catch (Exception e) {
            progress += 10;
            uiHandler.sendEmptyMessage(2);
            this.versionLoaded = true;
        }

        this.tryFinishLoading();
    }

    // 删除文件
    private void deleteSingleFile(String path) {
        File file = new File(path);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    // 删除目录
    private void deleteDirectory(String sPath) {
        //如果sPath不以文件分隔符结尾，自动添加文件分隔符
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return ;
        }
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Files are deleted one by one and subdirectories recursively, and then the emptied folder
        // itself is deleted.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                deleteSingleFile(files[i].getAbsolutePath());
            } //删除子目录
            else {
                deleteDirectory(files[i].getAbsolutePath());
            }
        }
        //删除当前目录
        dirFile.delete();
    }

    /**
     * 检测手机是否root过
     */
    private void checkRoot() {
        // initAppData runs before the root test, adding its 20 and setting up the caches, whatever
        // the dialog outcome.
        initAppData();
        if (DeviceInfo.isRooted()) {
            // If the activity is already finishing, the process exits rather than showing a
            // dialog; the WAP and Wi‑Fi checks below follow the same rule.
            if (activity.isFinishing()) {
                System.exit(0);
            }else {
                if (tipDialog == null) {
                    tipDialog = new ConfirmDialog(activity);
                }
                tipDialog.setTitleText("温馨提示");
                tipDialog
                        .setMessageText("您的手机已经root，在该手机上运行鑫源客户端可能存在潜在风险,是否继续？");
                tipDialog.setButtonTexts("确 定", "取 消");
                tipDialog.show();
                tipDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onLeftClick() {
                        tipDialog.dismiss();
                        // Continuing past the warning moves on to the WAP check; the right button
                        // exits the process.
                        checkNetworkType();
                    }

                    @Override
                    public void onRightClick() {
                        tipDialog.dismiss();
                        System.exit(0);
                    }
                });
            }
        }else {
            checkNetworkType();
        }
    }

    /**
     * 检测网络是否wap
     */
    private void checkNetworkType() {

        // Only the exact string "WAP" from getNetworkType triggers the prompt; any other value
        // goes straight to the Wi‑Fi check.
        if (!StringUtils2.isEmpty(DeviceInfo.getNetworkType(activity))
                && DeviceInfo.getNetworkType(activity).equals("WAP")) {
            if (activity.isFinishing()) {
                System.exit(0);
            }else {
                if (tipDialog == null) {
                    tipDialog = new ConfirmDialog(activity);
                }
                tipDialog.setTitleText("温馨提示");
                tipDialog
                        .setMessageText("检测到您的手机网络处在WAP模式，为保证手机银行的正常使用，建议您将手机网络切换至NET模式");
                tipDialog.setButtonTexts("继续使用", "前往设置");
                tipDialog.show();
                tipDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onLeftClick() {
                        tipDialog.dismiss();
                        checkWifi();
                    }

                    @Override
                    public void onRightClick() {
                        // Opening APN settings leaves the dialog up; the chain resumes only
                        // through the left button.
                        Intent intent = new Intent(
                                Settings.ACTION_APN_SETTINGS);
                        startActivity(intent);
                    }
                });
            }
        }else {
            checkWifi();
        }
    }

    /**
     * 检测Wifi
     */
    private void checkWifi() {
        // On Wi‑Fi, a reminder is shown. Only the left button continues to startLoading; the right
        // one opens Wi‑Fi settings and leaves the dialog showing.
        if(DeviceInfo.isWifi(activity)){
            if (activity.isFinishing()) {
                System.exit(0);
            }else {
                if (tipDialog == null) {
                    tipDialog = new ConfirmDialog(activity);
                }
                tipDialog.setTitleText("温馨提示");
                tipDialog
                        .setMessageText("您当前处于WIFI网络环境，请确保在安全的网络环境下使用手机银行。");
                tipDialog.setButtonTexts("继续使用", "前往设置");
                tipDialog.show();
                tipDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onLeftClick() {
                        tipDialog.dismiss();
                        startLoading();
                    }

                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }
                });
            }

        }else {
            startLoading();
        }
    }

    /**
     * 启动加载
     */
    private void startLoading() {
        // Network access cannot run on the Android main thread. checkPrivacy runs first, so
        // privacyChecked is known when downloadAppLoad decides whether to check the version.
        new Thread(new Runnable() {
            @Override
            public void run() {
                progress += 15;
                uiHandler.sendEmptyMessage(2);
                // 先检查隐私政策
                checkPrivacy();
                // 再加载AppLoad
                downloadAppLoad(6);
            }
        }).start();
    }

    /**
     * 检查APP客户端更新
     */
    private void checkAppUpdate() {
        // The version share is added before the dialog. Choices 1 and 2 therefore leave progress
        // counted while versionLoaded stays false.
        progress += 10;
        uiHandler.sendEmptyMessage(2);

        UpdateChecker.getInstance().init(activity, new UpdateChecker.UpdateCallback() {
            @Override
            public void onChoice(int choice) {
                // Choices -1 and 0, and a false status in onClick, end the version step through
                // markLoadFailed. Choices 1 and 2, and a true status, only dismiss the progress
                // dialog and do not reach tryFinishLoading.
                if (choice == -1) {
                    markLoadFailed();
                } else if (choice == 0) {
                    markLoadFailed();
                } else if (choice == 1) {
                    ProgressDialog2.dismissProgress();
                } else if (choice == 2) {
                    ProgressDialog2.dismissProgress();
                }
            }

            @Override
            public void onClick(int choice, boolean status) {
                if (status) {
                    ProgressDialog2.dismissProgress();
                } else {
                    markLoadFailed();
                }
            }
        }, false, versionInfo);
    }

    private void createCountDown(int secondsTotal){
        // 跳转时间
        if(skipCountDown != null){
            skipCountDown.cancel();
        }
        // Ticks every 500 ms. The cast binds to millisUntilFinished before the division, so 2600
        // ms left yields 2. onFinish hides the label and leaves the splash.
        skipCountDown = new CountDownTimer(secondsTotal*1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownSeconds = (int) millisUntilFinished / 1000;
                skipTimeView.setText("跳过"+countDownSeconds);
                Logger.log("TIME_COUNT", countDownSeconds+"");
            }

            @Override
            public void onFinish() {
                skipTimeView.setVisibility(View.GONE);
                gotoNextPage();
            }
        };
    }

    private void tryFinishLoading(){
        // Reached from several threads and callbacks; only a call that finds all five flags true
        // proceeds.
        if (privacyChecked && bankAdvLoaded && menuLoaded && hotMenuLoaded && versionLoaded) {
            // 删除缓存文件
            deleteDirectory(appLoadTempPath);

            // 进度条走到100%
            uiHandler.sendEmptyMessage(3);
            // The 100 ms delay lets message 3 fill the ring before the ad or the next page
            // appears.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(hasBannerAd) {
                        showSkipCountDown();
                    }else{
                        gotoNextPage();
                    }
                }
            }, 100);
        }
    }

    private void showSkipCountDown(){
        // Closes the "entering" dialog from enterApp and swaps the splash view for the ad view.
        ProgressDialog2.dismissProgress();
        adContainer.removeAllViews();
        SplashLoader.SplashView splashView = SplashLoader.getInstance(bitmapCache).getSplashAdView(activity);
        adContainer.addView(splashView.getView());

        progressView.setVisibility(View.GONE);
        skipTimeView.setText("跳过3");
        skipTimeView.setVisibility(View.VISIBLE);

        // The timer starts from countDownSeconds, which is 3 on first display.
        createCountDown(countDownSeconds);
        skipCountDown.start();
    }

    // 初始化app的数据
    private void initAppData(){
        // The 20 share is drawn without animation; after cache setup, the ring is redrawn with
        // animation.
        progress += 20;
        updateProgress(false);

        // 初始化缓存管理
        String appVersion = DeviceInfo.getVersionName(activity);

        // 初始化图片管理
        File cacheDir = StorageUtils.getCacheDirectory(activity, true);
        File imagesFolder = new File(cacheDir, "images");
        // If the images subfolder cannot be created, images are cached directly in the cache
        // directory.
        if (!imagesFolder.exists()) {
            if(!imagesFolder.mkdir())
                imagesFolder = cacheDir;
        }
        String imagesCachePath = imagesFolder.getAbsolutePath();
        ImageCacheManager imageManage = ImageCacheManager.getInstance();
        // Both the image and web caches are given the installed version name along with their zip
        // names.
        imageManage.initImages("images.zip", appVersion, imagesCachePath);

        // 初始化web资源管理
        WebCacheManager.getInstance().initResources("webapp.zip", appVersion);
        WebCacheManager.getInstance().start2();

        updateProgress(true);
    }

    private void updateProgress(boolean animate){
        progressView.setProgress(progress, animate);
    }

    // 版本检查结束
    private void markLoadFailed(){
        // Marks the version step done without adding progress, because checkAppUpdate has already
        // added the version share.
        this.versionLoaded = true;
        updateProgress(true);
        tryFinishLoading();
    }

    // 进入应用
    private void enterApp() {
        String mobileNo = SessionManager.getInstance().getMobileNo(activity);

        // Records the launch event with the stored mobile number and uploads pending logs before
        // the splash view is shown.
        UserLog.addLog(activity, 100100, mobileNo, 0 , 0,"" );// 启动APP
        UserLog.uploadLogs(activity);
        SplashLoader loader = SplashLoader.getInstance(bitmapCache);
        SplashLoader.SplashView splashView = loader.getSplashView(activity);
        adContainer.addView(splashView.getView());

        // 设置为离线状态
        SessionManager.getInstance().updateLoginState(false);

        // 提示框
        ProgressDialog2.show(activity, "正在进入应用...", false, null);

        // After 500 ms, message 1 runs checkRoot on the UI thread through uiHandler.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(1);
            }
        }, 500);
    }

    // 进入主页面或者欢迎引导页
    private void gotoNextPage() {
        // Compares the stored version name with the installed one. Empty means first use and leads
        // to the welcome guide. Equal goes straight to MainActivity without rewriting. Different
        // sets is_first_time to false and leads to the guide. The installed version is stored
        // before the guide opens, so the next launch of the same version goes to MainActivity.
        String versionName = DeviceInfo.getVersionName(activity);
        String oldVersion = SecurePrefs.getPrefString("name_app_version","");

        if (oldVersion == null || StringUtils2.isEmpty(oldVersion)) {
            // 首次使用
            SecurePrefs.putEncryptedString("is_first_time","true");
        } else if (oldVersion.equals(versionName)) {
            SecurePrefs.putEncryptedString("is_first_time","false");
            Intent intent = new Intent(activity, MainActivity.class);
            startActivity(intent);
            ProgressDialog2.dismissProgress();
            finish();
            return;
        } else {
            //非首次使用
            if(oldVersion != null && !StringUtils2.isEmpty(oldVersion)) {
                SecurePrefs.putEncryptedString("is_first_time", "false");
            }else{
                SecurePrefs.putEncryptedString("is_first_time", "true");
            }
        }

        SecurePrefs.putEncryptedString("name_app_version",versionName);

        // 首次使用或版本变化时进入欢迎界面
        Intent intent = new Intent(activity, WelcomeGuideActivity.class);
        startActivity(intent);
        ProgressDialog2.dismissProgress();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent d) {
        super.onActivityResult(requestCode, resultCode, d);

        // 权限返回
        if (requestCode == AppConfig.REQUEST_CODE_2048) {
            // RESULT_OK for REQUEST_CODE_2048 shows a dialog offering exit or the app details
            // screen, and sets permissionDenied so onResume closes the dialog once storage
            // permission is granted. Any other result clears permissionRequesting, so onResume may
            // ask again.
            if (resultCode == RESULT_OK) {
               permissionDenied = true;
                if (tipDialog == null) {
                    tipDialog = new ConfirmDialog(activity);
                }
                tipDialog.setTitleText("温馨提示");
                tipDialog.setMessageText(getResString(R.string.string_help_text));
                tipDialog.setButtonTexts("退出", "设置");
                tipDialog.show();
                tipDialog.setOnButtonClickListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onLeftClick() {
                        // 退出
                        System.exit(0);
                    }

                    @Override
                    public void onRightClick() {
                        // 设置
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI opens this app's own details page.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
            } else {
             permissionRequesting = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSkipTime:
                // The timer is cancelled before leaving so that its onFinish cannot call
                // gotoNextPage a second time.
                if(skipCountDown != null)
                    skipCountDown.cancel();
                gotoNextPage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause stops the timer from leaving while in the background; onResume
        // rebuilds it from countDownSeconds.
        if(skipCountDown != null)
            skipCountDown.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(skipCountDown != null){
            createCountDown(countDownSeconds);
            skipCountDown.start();
        }

        // From Android 6.0 onward, storage permissions are granted at runtime; without them, only
        // the request below runs.
        boolean needRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        });
        if (needRequest) {
            // A request already in progress is not repeated.
            if (!permissionRequesting)
                requestDefaultPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            if(permissionDenied){
                permissionDenied = false;
                // tipDialog is non-null here because permissionDenied is set only after
                // onActivityResult creates the dialog.
                tipDialog.dismiss();
            }
            // 初始化app
            ((MyApplication)getApplication()).initApp();

            // A missing location or phone-state permission triggers a request and returns, so
            // enterApp waits for a later resume.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionRequesting) {
                if(!hasPermissions(new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE
                })) {
                    startPermissionRequest(AppConfig.REQUEST_CODE_2049, new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    });

                    return;
                }
            }

            // The first pass clears the app cache and enters. Later resumes act on the pending
            // order number: "0" completes privacy and reruns the version step, "1" ends the
            // activity and the process, and other values do nothing.
            if (!initialized) {
                initialized = true;
                // 清除缓存
                ((MyApplication) getApplication()).clearAppCache();
                // 进入应用
                enterApp();
            }else if(SessionManager.getInstance().getPendingOrderNo().equals("0")){
                progress += 10;
                uiHandler.sendEmptyMessage(2);
                this.privacyChecked = true;
                // If versionLoaded is already true, for example after a failed download, this call
                // completes loading; otherwise checkVersion's closing call does.
                tryFinishLoading();

                SessionManager.getInstance().setPendingOrderNo("");
                // 检查版本
                checkVersion();
            }else if(SessionManager.getInstance().getPendingOrderNo().equals("1")) {
                finish();
                System.exit(0);
            }
        }
    }
}
