/*
 * Runs a network diagnostics screen with four tests: show the network type, ping two hosts in
 * turn, time ten menu requests followed by ten banner-ad requests, and time ten downloads of a
 * resource zip followed by ten downloads of the first startup ad. Each test is a chain in which a
 * method handles one index, does its work on a background thread or in an async HTTP callback,
 * stores a result row in one of the shared ten-row arrays, and posts a Message to the handler. The
 * handler runs on the main thread. It appends the text, then either starts the next index or, at
 * index 9, prints statistics and starts the next stage. The buttons are disabled when a chain
 * starts and re-enabled when its last stage finishes or it stops early.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersList;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuList;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.ServerConfig;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.service.params.RequestParams;
import com.brinevik.utils.FileUtils;
import com.brinevik.utils.DeviceInfo;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;

/**
 * <b>功能描述：</b><br>
 * 客户端通讯检测页面<br>
 */
public class CheckNetworkActivity extends YTBaseActivity implements View.OnClickListener {
    
    private LinearLayout titleLayout; // 标题layout
    private ImageView backButton; // 标题返回按钮
    private TextView titleView; // 标题文字
    private ScrollView scrollView; // 信息ScrollView
    private Button networkEnvironmentButton; // 网络环境测试Button
    private Button networkConnectivityButton; // 网络连接测试Button
    private Button communicationInterfaceButton; // 通讯接口测试Button
    private Button staticResourceButton; // 静态资源加载速度测试Button
    private TextView infoView; // 信息显示textview
    
    /**
     * Held in fields rather than locals so onDestroy can close the readers and destroy the process
     * of the latest ping; each ping overwrites them with its own.
     */
    private Process pingProcess; // ping命令进程
    private BufferedReader stdoutReader; // ping命令结果输出流读取
    private BufferedReader stderrReader; // ping命令错误输出流读取
    
    /**
     * pingHost walks this array by index, and the ping chain ends, posting message 0, after the
     * last entry.
     */
    private String[] pingHosts = new String[] {"www.baidu.com", "phone.bank.example"}; // Ping域名
    
    /**
     * Each chain runs exactly ten steps, indexes 0 to 9, one per row; a step replaces its row with
     * its own result array. Rows a step never filled stay {0, 0} and count as failures in the
     * statistics.
     */
    private long[][] connectivityResults = new long[10][2]; // 菜单请求测试结果，[0]代表是否成功，[1]代表耗时
    private long[][] bannerResults = new long[10][2]; // 启动期广告请求测试结果，[0]代表是否成功，[1]代表耗时
    /**
     * Column 2 holds a byte count; the handler and computeSpeedStats divide it by 1024 to get kB.
     */
    private long[][] staticResourceResults = new long[10][3]; // 静态资源测试结果，[0]代表是否成功，[1]代表耗时，[2]代表资源大小
    private long[][] interfaceDownloadResults = new long[10][3]; // 启动期广告下载测试结果，[0]代表是否成功，[1]代表耗时，[2]代表资源大小
    /**
     * Set by the first banner request that returns a non-empty list, and reused by
     * loadStartupAdUrl so the ad download stage can skip its own request; it is never reset while
     * the activity lives.
     */
    private String startupAdUrl = ""; // 启动期广告访问URL
    
    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        // Hands the title bar layout found in initView to the status bar helper before applying
        // the styling.
        statusBarHelper.setTitleBar(titleLayout)
                .apply();
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_network;
    }
    
    @Override
    protected void initView() {
        // Looks up every view that the handler and the test methods write to; all later methods
        // assume these fields are set.
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        backButton = (ImageView) findViewById(R.id.title_normal_iv_back);
        titleView = (TextView) findViewById(R.id.title_normal_tv_title);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        networkEnvironmentButton = (Button) findViewById(R.id.btnNetworkEnvironment);
        networkConnectivityButton = (Button) findViewById(R.id.btnNetworkConnectivity);
        communicationInterfaceButton = (Button) findViewById(R.id.btnCommunicationInterface);
        staticResourceButton = (Button) findViewById(R.id.btnStaticResourceLoadingSpeed);
        infoView = (TextView) findViewById(R.id.tvInfo);
        
        titleView.setText("客户端通讯检测");
    }
    
    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        networkEnvironmentButton.setOnClickListener(this);
        networkConnectivityButton.setOnClickListener(this);
        communicationInterfaceButton.setOnClickListener(this);
        staticResourceButton.setOnClickListener(this);
    }
    
    @Override
    protected void initData() {
        // The info area starts out showing the current network type.
        showNetworkEnvironment();
    }
    
    @Override
    public void onClick(View v) {
        // Back closes the screen and the environment button only reprints the network type; the
        // other three buttons first ask DeviceInfo for the network type and, when it is empty,
        // show a toast instead of starting a chain.
        switch (v.getId()) {
        case R.id.title_normal_iv_back: // 返回
            finish();
            break;
        case R.id.btnNetworkEnvironment: // 网络环境测试
            showNetworkEnvironment();
            break;
        case R.id.btnNetworkConnectivity: // 网络连接测试
            if (StringUtils2.isEmpty(DeviceInfo.getNetworkType(this))) {
                ToastUtils.showShort(this, "请检查网络！");
            } else {
                // Starts the ping chain at the first host; later hosts are reached from the worker
                // thread.
                pingHost(0);
            }
            break;
        case R.id.btnCommunicationInterface: // 通讯接口测试
            if (StringUtils2.isEmpty(DeviceInfo.getNetworkType(this))) {
                ToastUtils.showShort(this, "请检查网络！");
            } else {
                // Starts ten menu requests; when index 9 reports, the handler chains on to ten
                // banner requests.
                requestMenuInfo(0);
            }
            break;
        case R.id.btnStaticResourceLoadingSpeed: // 静态资源加载速度测试
            if (StringUtils2.isEmpty(DeviceInfo.getNetworkType(this))) {
                ToastUtils.showShort(this, "请检查网络！");
            } else {
                // Starts ten zip downloads; when they end, the handler fetches or reuses the ad
                // URL and runs ten ad downloads.
                downloadStaticResources(0);
            }
            break;
        default:
            break;
        }
    }
    
    /** 
    * <b>功能描述：</b>获取测试文件目录<br>
     */
    private String getTestDirectory(Context context) {
        
        // The result always ends in "/test/": the external cache dir when storage is mounted, else
        // the internal cache dir. Callers append file names to it directly.
        String testDir = null;
        String state = "";
        // If getExternalStorageState throws a NullPointerException, state stays "" and the mounted
        // check below fails, so the internal cache dir is used.
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            // Do nothing
        }
        // 检测SDCard
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            testDir = context.getExternalCacheDir() + "/test/";
        }
        // SDCard不存在则保存到本地缓存
        if (testDir == null) {
            testDir = context.getCacheDir() + "/test/";
        }
        return testDir;
    }
    
    /** 
    * <b>功能描述：</b>依次对域名进行Ping检测<br>
     */
    private void pingHost(final int index) {
        // Only the first call clears the text and disables the buttons. Later calls come from the
        // worker thread, where views must not be touched, and they skip this block.
        if (index == 0) {
            disableButtons();
            infoView.setText("");
        }
        
        // The host heading goes through the handler as what = 1, so the main thread appends it.
        Bundle data = new Bundle();
        data.putString("info", "*****正在 Ping " + pingHosts[index] + "*****\n\n");
        Message msg = new Message();
        msg.what = 1;
        msg.setData(data);
        handler.sendMessage(msg);
        
        // Each host gets its own thread, and the next host's call is made from inside this one, so
        // hosts are pinged one after another, never in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                // Runs ping with four packets and blocks until it exits, then reads all of
                // standard output; each line is rewritten into a display line and collected in sb.
                try {
                    // 域名执行ping命令，发送4个数据包
                    pingProcess = Runtime.getRuntime().exec("ping -c 4 " + pingHosts[index]);
                    // 等待命令结束并获取返回码
                    int status = pingProcess.waitFor();
                    // 命令执行成功的数据读取
                    stdoutReader = new BufferedReader(new InputStreamReader(pingProcess.getInputStream()));
                    String line, info = "";
                    while ((line = stdoutReader.readLine()) != null) {
                        // Ping's own statistics header is replaced with a fixed heading.
                        if (line.startsWith("---")) {
                            info = "--- Ping统计信息 ---\n";
                        } else if (line.contains("transmitted")) { // 4 packets transmitted, 4 received, 0% packet loss, time 3001ms（无重复包）。4 packets transmitted, 4 received, +4 duplicates, 0% packet loss, time 3002ms（有重复包）
                            // Example: for "4 packets transmitted, 4 received, 0% packet loss,
                            // time 3001ms", the sent count is the text before " packets
                            // transmitted" ("4"), received is between "transmitted, " and "
                            // received" ("4"), and time is everything after "time " ("3001ms").
                            int transmittedIndex = line.indexOf(" packets transmitted");
                            int receivedIndexStart = line.indexOf("transmitted, ") + 13;
                            int receivedIndexEnd = line.indexOf(" received");
                            int timeIndexStart = line.indexOf("time ") + 5;
                            // Example with "4 packets transmitted, 4 received, +4 duplicates, 0%
                            // packet loss, time 3002ms": the text from after "received, " through
                            // "duplicates" gives "+4 duplicates", and loss starts after
                            // "duplicates, " giving "0%".
                            if (line.contains("duplicates")) { // 有重复包返回
                                int duplicatesIndexStart = line.indexOf("received, ") + 10;
                                int duplicatesIndexEnd = line.indexOf("duplicates") + 10;
                                int lossIndex = line.indexOf("duplicates, ") + 12;
                                int lossIndexEnd = line.indexOf(" packet loss");
                                info = "已发送 = " + line.substring(0, transmittedIndex) + "，已接收 = " + line.substring(receivedIndexStart, receivedIndexEnd) + "( " + line.substring(duplicatesIndexStart, duplicatesIndexEnd) + " )，丢失 = "
                                        + line.substring(lossIndex, lossIndexEnd) + "，时间 = " + line.substring(timeIndexStart) + "\n";
                            } else {
                                // Without duplicates the loss figure follows straight after
                                // "received, ", e.g. "0%".
                                int lossIndex = line.indexOf("received, ") + 10;
                                int lossIndexEnd = line.indexOf(" packet loss");
                                info = "已发送 = " + line.substring(0, transmittedIndex) + "，已接收 = " + line.substring(receivedIndexStart, receivedIndexEnd) + "，丢失 = " + line.substring(lossIndex, lossIndexEnd) + "，时间 = "
                                        + line.substring(timeIndexStart) + "\n";
                            }
                        } else if (line.startsWith("rtt")) { // rtt min/avg/max/mdev = 77.060/77.312/79.187/0.847 ms
                            // Example: "rtt min/avg/max/mdev = 77.060/77.312/79.187/0.847 ms"
                            // splits into min 77.060, avg 77.312, max 79.187 and mdev 0.847; they
                            // are printed in the order min, max, avg, mdev, hence res[0], res[2],
                            // res[1], res[3].
                            int minIndexStart = line.indexOf("= ") + 2;
                            int minIndexEnd = line.indexOf(" ms");
                            String[] res = line.substring(minIndexStart, minIndexEnd).split("\\/");
                            info = "最短 = " + res[0] + "ms，最长 = " + res[2] + "ms，平均 = " + res[1] + "ms，算数平方差 = " + res[3] + "\n";
                        } else {
                            // Any other line is shown unchanged.
                            info = line + "\n";
                        }
                        sb.append(info);
                    }
                    // 命令执行不成功的数据读取
                    if (status != 0) {
                        stderrReader = new BufferedReader(new InputStreamReader(pingProcess.getErrorStream()));
                        String erroInfo = "\n--- 错误信息 ---\n";
                        while ((line = stderrReader.readLine()) != null) {
                            sb.append(erroInfo + line + "\n");
                            erroInfo = "";
                        }
                    }
                    
                    // The whole report for a host goes to the handler in one what = 1 message,
                    // sent after the process has exited.
                    sb.append("\n*****Ping " + pingHosts[index] + " 结束*****\n\n\n");
                    Bundle data = new Bundle();
                    data.putString("info", sb.toString());
                    Message msg = new Message();
                    msg.what = 1;
                    msg.setData(data);
                    handler.sendMessage(msg);
                    
                    // Readers and process are released before moving on, because the next host
                    // reuses the same fields.
                    if (stdoutReader != null)
                        stdoutReader.close();
                    if (stderrReader != null)
                        stderrReader.close();
                    if (pingProcess != null)
                        pingProcess.destroy();
                    // After the last host, message 0 only re-enables the buttons.
                    if (index < pingHosts.length - 1) {
                        pingHost(index + 1); // 继续ping其他域名
                    } else {
                        handler.sendEmptyMessage(0); // 结束
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (pingProcess != null)
                        pingProcess.destroy();
                    if (index < pingHosts.length - 1) {
                        pingHost(index + 1); // 继续ping其他域名
                    } else {
                        handler.sendEmptyMessage(0); // 结束
                    }
                }
            }
        }).start();
        
    }
    
    /** 
    * <b>功能描述：</b>计算时间统计数据，统计成功个数，最短，最长，平均<br>
    * @param results
    * @return
     */
    private double[] computeTimeStats(long[][] results) {
        // double[0]代表成功个数，double[1]代表最短时间，double[2]代表最长时间，double[3]代表平均时间
        double[] stats = new double[] {0, 0, 0, 0};
        // Example: rows with 120 ms and 80 ms successful and the rest failed give count 2, min 80,
        // max 120, and a sum of 200 that becomes an average of 100.
        for (int i = 0; i < results.length; i++) {
            if (results[i][0] == 1) { // 成功
                stats[0]++;
                // A minimum of 0 means not set yet, so the first success always fills the slot.
                if (stats[1] == 0 || results[i][1] < stats[1]) {
                    stats[1] = results[i][1];
                }
                if (results[i][1] > stats[2]) {
                    stats[2] = results[i][1];
                }
                stats[3] += results[i][1];
            }
        }
        // With no successes the average stays 0 instead of dividing by zero; the handler prints
        // dashes in that case.
        if (stats[0] != 0) {
            stats[3] = stats[3] / stats[0];
        }
        return stats;
    }
    
    /** 
    * <b>功能描述：</b>通讯接口测试，调用请求菜单“menuService/queryMenuInfo”<br>
     */
    private void requestMenuInfo(final int index) {
        // Only index 0 resets the text and disables the buttons; later indexes are chained from
        // onFinish.
        if (index == 0) {
            disableButtons();
            infoView.setText("*****请求菜单*****\n\n");
        }
        
        // result[1] first holds the start time, and the callback turns it into elapsed
        // milliseconds; the array then becomes row index of connectivityResults.
        final long[] result = new long[2]; // [0]代表是否成功，[1]代表耗时
        result[1] = System.currentTimeMillis();
        
        // 请求参数
        RequestParams params = new RequestParams("menuService/queryMenuInfo");
        params.put("APP_TYPE", "005");
        params.put("CLIENT_OS", "A");
        
        // 请求接口
        String SessionId = CryptoUtil.generateKey(); // 获取sessionId
        // Each request uses a freshly generated key, passed both to the response handler and to
        // the request call.
        HttpHelper.requestTagged(ServerConfig.getServiceUrl("channel/http.do"), params, new JsonResponseHandler<DynamicMenuList>(DynamicMenuList.class, SessionId) {
            @Override
            public void onSuccess(DynamicMenuList response) {
                result[1] = System.currentTimeMillis() - result[1];
                result[0] = 1;
                connectivityResults[index] = result;
            }
            
            @Override
            public void onFailure(int i, String s) {
                result[1] = System.currentTimeMillis() - result[1];
                result[0] = 0;
                connectivityResults[index] = result;
            }
            
            @Override
            public void onFinish() {
                // Posts what = 2, arg1 = 1 with the index. The handler reads
                // connectivityResults[index] and, for index 9, prints statistics and starts
                // requestBannerAdv(0).
                super.onFinish();
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = 1;
                msg.arg2 = index;
                handler.sendMessage(msg);
                
                // Starting the next request here makes the ten requests run one after another; the
                // chain stops at index 9, the last row.
                if (index < 9) {
                    requestMenuInfo(index + 1); // 继续发送请求
                }
            }
        }, SessionId);
    }
    
    /** 
    * <b>功能描述：</b>计算下载速度统计数据，统计成功个数，最小速度，最大速度，平均速度<br>
    * @param results
    * @return
     */
    private double[] computeSpeedStats(long[][] results) {
        // double[0]代表成功个数，double[1]代表最小速度，double[2]代表最大速度，double[3]代表平均速度
        double[] stats = new double[] {0, 0, 0, 0};
        // Only successful rows count; failed or unfilled rows are skipped entirely.
        for (int i = 0; i < results.length; i++) {
            if (results[i][0] == 1) { // 成功
                stats[0]++;
                // Speed in kB/s is bytes / 1024 * 1000 / milliseconds. For example, 204800 bytes
                // in 400 ms gives 200 kB * 1000 / 400 = 500 kB/s.
                double speed = (double) results[i][2] / 1024 * 1000 / results[i][1];
                // As in computeTimeStats, a minimum of 0 means not set yet, so the first speed
                // fills it.
                if (stats[1] == 0 || speed < stats[1]) {
                    stats[1] = speed;
                }
                if (speed > stats[2]) {
                    stats[2] = speed;
                }
                stats[3] += speed;
            }
        }
        if (stats[0] != 0) {
            stats[3] = stats[3] / stats[0];
        }
        return stats;
    }
    
    /** 
    * <b>功能描述：</b>通讯接口测试，调用请求启动期广告“systemService/queryBankAdv”<br>
     */
    private void requestBannerAdv(final int index) {
        // Index 0 only appends a heading: the text from the menu stage is kept, and the buttons
        // are still disabled from that stage.
        if (index == 0) {
            infoView.append("\n\n*****请求启动页广告*****\n\n");
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        
        // Same timing scheme as the menu request: start time first, then elapsed time, stored as
        // row index of bannerResults.
        final long[] result = new long[2]; // [0]代表是否成功，[1]代表耗时
        result[1] = System.currentTimeMillis();
        
        // 请求参数
        RequestParams params = new RequestParams("systemService/queryBankAdv");
        // Same parameters as the request in loadStartupAdUrl; both take the first entry's file
        // path as the startup ad address.
        params.put("APP_TYPE", "001");
        params.put("ADV_TYPE", "4");
        params.put("ADAP_FBL", "0");
        
        // 请求接口
        String SessionId = CryptoUtil.generateKey(); // 获取sessionId
        HttpHelper.requestTagged(ServerConfig.getServiceUrl("channel/http.do"), params, new JsonResponseHandler<DynamicBannersList>(DynamicBannersList.class, SessionId) {
            @Override
            public void onSuccess(DynamicBannersList response) {
                result[1] = System.currentTimeMillis() - result[1];
                result[0] = 1;
                bannerResults[index] = result;
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = 2;
                msg.arg2 = index;
                handler.sendMessage(msg);
                
                // Only the first successful response with a non-empty list sets the URL, so the ad
                // download stage uses the first file path found.
                if (StringUtils2.isEmpty(startupAdUrl)) {
                    List<DynamicBannersVo> list = response.getDataList();
                    if (list != null && list.size() > 0) {
                        startupAdUrl = ServerConfig.getFileUrl(list.get(0).getFILE_PATH());
                    }
                }
                
                // The message for index 9 makes the handler print statistics and re-enable the
                // buttons.
                if (index < 9) {
                    requestBannerAdv(index + 1); // 继续发送请求
                }
            }
            
            @Override
            public void onFailure(int i, String s) {
                result[1] = System.currentTimeMillis() - result[1];
                result[0] = 0;
                bannerResults[index] = result;
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = 2;
                msg.arg2 = index;
                handler.sendMessage(msg);
                
                // A failed request still chains on, so all ten rows are always attempted.
                if (index < 9) {
                    requestBannerAdv(index + 1); // 继续发送请求
                }
            }
            
        }, SessionId);
    }
    
    /** 
    * <b>功能描述：</b>下载静态资源R.zip，测试加载速度<br>
     */
    private void downloadStaticResources(final int index) {
        // Index 0 clears the test directory, recreates it and resets the text; each later index is
        // started by the handler after the previous download has reported.
        if (index == 0) {
            disableButtons();
            String testDir = getTestDirectory(this);
            // On an empty directory path the test ends here and the buttons come back.
            if (StringUtils2.isEmpty(testDir)) {
                infoView.setText("静态资源加载失败！\n\n");
                enableButtons();
                return;
            }
            // 删除Test文件夹并重新创建
            FileUtils.deleteDirectory(testDir);
            File unZipFile = new File(testDir);
            if (!unZipFile.exists()) {
                unZipFile.mkdirs();
            }
            
            infoView.setText("**********下载RZip**********\n\n");
        }
        
        // Every index downloads the same resource to its own file, R_0.zip to R_9.zip.
        final String fileUrl = ServerConfig.getResourceUrl("R.zip");
        final String FilePath = getTestDirectory(this) + "R_" + index + ".zip";
        
        // The download runs off the main thread; results go back through the handler as what = 3,
        // arg1 = 1 with the index.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                final long[] result = new long[3]; // [0]代表是否成功，[1]代表耗时，[2]代表文件大小
                result[1] = System.currentTimeMillis();
                
                try {
                    // Any old file with the same name is replaced by an empty one before writing.
                    File file = new File(FilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    
                    URL url = new URL(fileUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // A status code above 400 is recorded as a failure with size 0, and no body is
                    // read.
                    if (conn.getResponseCode() > 400) {
                        result[0] = 0;
                        result[1] = System.currentTimeMillis() - result[1];
                        result[2] = 0;
                        staticResourceResults[index] = result;
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = 1;
                        msg.arg2 = index;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        // The size comes from the Content-Length header, or from the bytes
                        // written when the header is missing. It feeds the size and speed shown.
                        long size = conn.getContentLength(); // 文件大小
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            is = conn.getInputStream();
                            fos = new FileOutputStream(FilePath);
                            // Copies the body in 4 KB chunks. The nested finally blocks close the
                            // output even if closing the input throws.
                            byte[] buf = new byte[1024 * 4];
                            int ch = -1;
                            while ((ch = is.read(buf)) != -1) {
                                fos.write(buf, 0, ch);
                            }
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } finally {
                                if (fos != null) {
                                    fos.close();
                                }
                                conn.disconnect();
                            }
                        }
                        if (size < 0) {
                            size = file.length();
                        }
                        
                        // Elapsed time covers file creation, connecting and the full body copy.
                        result[0] = 1;
                        result[1] = System.currentTimeMillis() - result[1];
                        result[2] = size;
                        staticResourceResults[index] = result;
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = 1;
                        msg.arg2 = index;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    result[0] = 0;
                    result[1] = System.currentTimeMillis() - result[1];
                    result[2] = 0;
                    staticResourceResults[index] = result;
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = 1;
                    msg.arg2 = index;
                    handler.sendMessage(msg);
                }
                Looper.myLooper().quit();
                
                Looper.loop();
            }
        }.start();
    }
    
    /** 
    * <b>功能描述：</b>下载启动期广告<br>
    * @param index 
     */
    private void downloadStartupAd(final int index) {
        // Index 0 appends a heading below the zip statistics; the buttons stay disabled from that
        // stage.
        if (index == 0) {
            infoView.append("\n\n*****下载启动页广告*****\n\n");
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
        }
        
        // The file keeps the URL's extension in lower case; for example, an address ending in
        // "banner.PNG" gives suffix "png" and file temp_3.png for index 3.
        String suffix = startupAdUrl.substring(startupAdUrl.lastIndexOf(".") + 1, startupAdUrl.length()).toLowerCase();
        final String FilePath = getTestDirectory(this) + "temp_" + index + "." + suffix;
        
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                final long[] result = new long[3]; // [0]代表是否成功，[1]代表耗时，[2]代表文件大小
                result[1] = System.currentTimeMillis();
                
                try {
                    File file = new File(FilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    
                    // All ten steps download the same startupAdUrl, which was set before this
                    // stage by the banner stage or by loadStartupAdUrl.
                    URL url = new URL(startupAdUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // As for the zip, a status above 400 is recorded as a failed row with size 0.
                    if (conn.getResponseCode() > 400) {
                        result[0] = 0;
                        result[1] = System.currentTimeMillis() - result[1];
                        result[2] = 0;
                        interfaceDownloadResults[index] = result;
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = 2;
                        msg.arg2 = index;
                        handler.sendMessage(msg);
                        return;
                    } else {
                        // Same size fallback as the zip download: a -1 from getContentLength is
                        // replaced by the length of the written file.
                        long size = conn.getContentLength(); // 文件大小
                        InputStream is = null;
                        FileOutputStream fos = null;
                        try {
                            is = conn.getInputStream();
                            fos = new FileOutputStream(FilePath);
                            byte[] buf = new byte[1024 * 4];
                            int ch = -1;
                            while ((ch = is.read(buf)) != -1) {
                                fos.write(buf, 0, ch);
                            }
                        } finally {
                            try {
                                if (is != null) {
                                    is.close();
                                }
                            } finally {
                                if (fos != null) {
                                    fos.close();
                                }
                                conn.disconnect();
                            }
                        }
                        if (size < 0) {
                            size = file.length();
                        }
                        
                        result[0] = 1;
                        result[1] = System.currentTimeMillis() - result[1];
                        result[2] = size;
                        // Results go to interfaceDownloadResults, and arg1 = 2 makes the handler
                        // take the ad branch.
                        interfaceDownloadResults[index] = result;
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = 2;
                        msg.arg2 = index;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any exception is stored as a failed row and still reported, so the chain
                    // reaches index 9.
                    result[0] = 0;
                    result[1] = System.currentTimeMillis() - result[1];
                    result[2] = 0;
                    interfaceDownloadResults[index] = result;
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = 2;
                    msg.arg2 = index;
                    handler.sendMessage(msg);
                }
                Looper.myLooper().quit();
                
                Looper.loop();
            }
        }.start();
    }
    
    /** 
    * <b>功能描述：</b>显示当前的网络环境<br>
     */
    private void showNetworkEnvironment() {
        // An empty network type from DeviceInfo is shown as no network; the text replaces any
        // earlier test output.
        disableButtons();
        String state = DeviceInfo.getNetworkType(this);
        infoView.setText("当前网络环境：" + (StringUtils2.isEmpty(state) ? "无网络" : state));
        enableButtons();
    }
    
    /** 
    * <b>功能描述：</b>获取启动期广告地址<br>
     */
    private void loadStartupAdUrl() {
        // One message object is sent once per call, with arg1 = 1 when a URL is available and 0
        // otherwise; the handler's case 4 either starts downloadStartupAd(0) or re-enables the
        // buttons.
        final Message msg = new Message();
        msg.what = 4;
        // A URL cached by an earlier banner request skips the network call.
        if (!StringUtils2.isEmpty(startupAdUrl)) {
            msg.arg1 = 1; // 获取广告地址成功
            handler.sendMessage(msg);
        } else {
            // 请求参数
            RequestParams params = new RequestParams("systemService/queryBankAdv");
            params.put("APP_TYPE", "001");
            params.put("ADV_TYPE", "4");
            params.put("ADAP_FBL", "0");
            
            // 请求接口
            String SessionId = CryptoUtil.generateKey(); // 获取sessionId
            HttpHelper.requestTagged(ServerConfig.getServiceUrl("channel/http.do"), params, new JsonResponseHandler<DynamicBannersList>(DynamicBannersList.class, SessionId) {
                @Override
                public void onSuccess(DynamicBannersList response) {
                    // An empty or missing list means there is nothing to download, which is
                    // reported as arg1 = 0.
                    List<DynamicBannersVo> list = response.getDataList();
                    if (list != null && list.size() > 0) {
                        startupAdUrl = ServerConfig.getFileUrl(list.get(0).getFILE_PATH());
                        msg.arg1 = 1; // 获取广告地址成功
                    } else {
                        msg.arg1 = 0;
                    }
                    handler.sendMessage(msg);
                }
                
                @Override
                public void onFailure(int i, String s) {
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                }
            }, SessionId);
        }
        
    }
    
    /** 
    * <b>功能描述：</b>禁用Buttons<br>
     */
    private void disableButtons() {
        // The back button is left enabled, so the user can still leave during a test.
        networkEnvironmentButton.setEnabled(false);
        networkConnectivityButton.setEnabled(false);
        communicationInterfaceButton.setEnabled(false);
        staticResourceButton.setEnabled(false);
    }

    /** 
    * <b>功能描述：</b>恢复Buttons<br>
     */
    private void enableButtons() {
        networkEnvironmentButton.setEnabled(true);
        networkConnectivityButton.setEnabled(true);
        communicationInterfaceButton.setEnabled(true);
        staticResourceButton.setEnabled(true);
    }
    
    @Override
    protected void screenShot(String fileName) {
        // 截屏
        ScreenShotManager.getInstance().takeScreenShot(activity, getCurrentFocus(), fileName);
    }
    
    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, the main thread; every view update from worker threads and HTTP callbacks goes
     * through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Three decimal places for averages, sizes and speeds; for example, 512.5 prints as
            // 512.500.
            DecimalFormat df = new DecimalFormat("0.000");
            switch (msg.what) {
            case 0: // Ping结束，重新启用按钮
                enableButtons();
                break;
            case 1: // 显示信息
                // Text from pingHost. Every append is followed by a scroll to the bottom, posted
                // so it runs after the new text is laid out.
                String info = msg.getData().getString("info");
                infoView.append(info);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            case 2: // 菜单请求测试与启动期广告请求测试
                // arg1 picks the stage (1 menu, 2 banner), and arg2 is the row index whose result
                // is printed.
                int type = msg.arg1;
                int index = msg.arg2;
                if (type == 1) {
                    infoView.append((connectivityResults[index][0] == 1 ? "请求成功" : "请求失败") + "   耗时：" + connectivityResults[index][1] + "ms\n");
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    
                    if (index == 9) { // 计算菜单请求测试统计数据
                        double[] stats = computeTimeStats(connectivityResults);
                        // A zero success count prints dashes, since min, max and average would all
                        // be 0.
                        if (stats[0] == 0) {
                            infoView.append("\n统计数据：\n成功 = 0，最短 = -，最长 = -，平均 = -\n");
                        } else {
                            // Min and max are cast to int, as they come from whole milliseconds;
                            // the average keeps three decimals.
                            infoView.append("\n统计数据：\n成功 = " + (int) stats[0] + "，最短 = " + (int) stats[1] + "ms，最长 = " + (int) stats[2] + "ms，平均 = " + df.format(stats[3]) + "ms\n");
                        }
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                        // The banner stage starts only after the last menu row is shown, so the
                        // two stages never overlap.
                        requestBannerAdv(0); // 继续测试启动期广告
                    }
                } else if (type == 2) { // 启动期广告请求测试
                    infoView.append((bannerResults[index][0] == 1 ? "请求成功" : "请求失败") + "   耗时：" + bannerResults[index][1] + "ms\n");
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    if (index == 9) { // 计算启动期广告请求测试统计数据
                        double[] stats = computeTimeStats(bannerResults);
                        if (stats[0] == 0) {
                            infoView.append("\n统计数据：\n成功 = 0，最短 = -，最长 = -，平均 = -\n");
                        } else {
                            infoView.append("\n统计数据：\n成功 = " + (int) stats[0] + "，最短 = " + (int) stats[1] + "ms，最长 = " + (int) stats[2] + "ms，平均 = " + df.format(stats[3]) + "ms\n");
                        }
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                        // The banner stage ends the interface test, so the buttons return here.
                        enableButtons(); // 恢复按钮
                    }
                }
                break;
            case 3:
                int type2 = msg.arg1;
                int index2 = msg.arg2;
                if (type2 == 1) { // 静态资源下载
                    if (staticResourceResults[index2][0] == 1) {
                        // Size is shown in kB and speed in kB/s; for example, 102400 bytes in 250
                        // ms show as 100.000 kB and 400.000 kB/s.
                        double size = (double) staticResourceResults[index2][2] / 1024; // kB
                        infoView.append("下载成功" + "   耗时：" + staticResourceResults[index2][1] + "ms" + "   文件大小：" + df.format(size) + "kB" + "   下载速度：" + df.format(size * 1000 / staticResourceResults[index2][1])
                                + "kB/s" + "\n\n");
                    } else {
                        infoView.append("下载失败" + "   耗时：-" + "   文件大小：-" + "   下载速度：-" + "\n\n");
                    }
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    // The next download starts here on the main thread, only after the previous
                    // one has reported.
                    if (index2 < 9) {
                        downloadStaticResources(index2 + 1);
                    } else {
                        double[] speeds = computeSpeedStats(staticResourceResults);
                        if (speeds[0] == 0) {
                            infoView.append("\n统计数据：\n成功 = 0，最小下载速度 = -，最大下载速度 = -，平均下载速度 = -\n");
                        } else {
                            infoView.append("\n统计数据：\n成功 = " + (int) speeds[0] + "，最小下载速度 = " + df.format(speeds[1]) + "kB/s，最大下载速度 = " + df.format(speeds[2]) + "kB/s，平均下载速度 = " + df.format(speeds[3])
                                    + "kB/s\n");
                        }
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                        // After the tenth zip the ad stage needs a URL; loadStartupAdUrl answers
                        // with message 4.
                        loadStartupAdUrl();
                    }
                } else if (type2 == 2) { // 启动期广告下载
                    if (interfaceDownloadResults[index2][0] == 1) {
                        double size = (double) interfaceDownloadResults[index2][2] / 1024; // kB
                        infoView.append("下载成功" + "   耗时：" + interfaceDownloadResults[index2][1] + "ms" + "   文件大小：" + df.format(size) + "kB" + "   下载速度：" + df.format(size * 1000 / interfaceDownloadResults[index2][1])
                                + "kB/s" + "\n\n");
                    } else {
                        infoView.append("下载失败" + "   耗时：-" + "   文件大小：-" + "   下载速度：-" + "\n\n");
                    }
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    });
                    // Same chaining for the ad files: the next download starts once this one has
                    // reported.
                    if (index2 < 9) {
                        downloadStartupAd(index2 + 1);
                    } else {
                        double[] speeds = computeSpeedStats(interfaceDownloadResults);
                        if (speeds[0] == 0) {
                            infoView.append("\n统计数据：\n成功 = 0，最小下载速度 = -，最大下载速度 = -，平均下载速度 = -\n");
                        } else {
                            infoView.append("\n统计数据：\n成功 = " + (int) speeds[0] + "，最小下载速度 = " + df.format(speeds[1]) + "kB/s，最大下载速度 = " + df.format(speeds[2]) + "kB/s，平均下载速度 = " + df.format(speeds[3])
                                    + "kB/s\n");
                        }
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                        // The ad stage is the last step of the static resource test, so the
                        // buttons return here.
                        enableButtons();
                        
                        // 清除测试文件夹
                        String testDir = getTestDirectory(CheckNetworkActivity.this);
                        if (!StringUtils2.isEmpty(testDir)) {
                            FileUtils.deleteDirectory(testDir);
                        }
                    }
                }
                break;
            case 4: // 启动期广告地址获取结果
                // arg1 = 1 means startupAdUrl holds an address, so the ad downloads begin;
                // otherwise the test ends without that stage.
                if (msg.arg1 == 1) {
                    downloadStartupAd(0);
                } else {
                    enableButtons();
                }
                break;
            default:
                break;
            }
            
        }
    };
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever ping resources the shared fields still hold from the latest host.
        try {
            if (stdoutReader != null) {
                stdoutReader.close();
            }
            if (stderrReader != null) {
                stderrReader.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (pingProcess != null) {
            pingProcess.destroy();
        }
    }
}
