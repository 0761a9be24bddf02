package com.brinevik.utils.download;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.brinevik.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    private Activity activity;
    private static FileDownloader instance;
    private DownloadDialog progressDialog;

    public FileDownloader(Activity context) {
        this.activity = context;
    }


    public static FileDownloader getInstance(Activity context) {
        if (instance == null) {
            instance = new FileDownloader(context);
        }
        return instance;
    }

    //保存路径
    private String filePath;

    public interface ProgressListener{
        void onProgress(int progress);
    }

    public interface DownloadCallback{
        void onDownloadComplete();
        void onDownloadFailed();
        void onInstallStarted();
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show();
                    progressDialog.updateTitle("下载成功");
                case 4:
                    if(progressDialog != null && !activity.isFinishing()){
                        progressDialog.updateProgress(100);
                        if (activity instanceof DownloadCallback) {
                            ((DownloadCallback)activity).onDownloadComplete();
                        }
                    }
                    //下载完成后设置闹钟，五分钟后向DownloadReceiver发送广播
                    setAlarm(5*60*1000L);

                    try {
                        //安装
                        Intent intent = ApkInstaller.getInstallIntent(activity, filePath);
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showShort(activity, "未安装应用程序");
                    }
                    if(activity instanceof DownloadCallback){
                        ((DownloadCallback)activity).onInstallStarted();
                    }
                    break;

                case 1:
                    if(progressDialog != null && !activity.isFinishing()){
                        progressDialog.updateProgress(msg.arg1);
                    }
                    if(activity instanceof ProgressListener){
                        ((ProgressListener)activity).onProgress(msg.arg1);
                    }

                    break;
                case 2:
                    //下载失败，删除已下载到本地的部分
                    File file = new File(filePath);
                    if(file.exists()){
                        file.delete();
                    }
                    if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                        progressDialog.updateTitle("下载失败");
                    }
                    if(activity instanceof DownloadCallback){
                        ((DownloadCallback)activity).onDownloadFailed();
                    }
                    break;
                case 3:
                    if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                        progressDialog.updateTitle("下载失败");
                    }
                    if(activity instanceof DownloadCallback){
                        ((DownloadCallback)activity).onDownloadFailed();
                    }
                    break;
            }
        }
    };

    private void setAlarm(long delay){
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);

        Intent i = new Intent(activity, DownloadReceiver.class);
        i.putExtra("file",filePath);
        PendingIntent pi = PendingIntent.getBroadcast(activity, 0, i, 0);

        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, pi);
    }

    public void download(String url, String fileName){

        progressDialog = DownloadDialog.createDialog(activity, url);
        progressDialog.show();

        new Thread(){
            @Override
            public void run() {

                Looper.prepare();
                try {

                    filePath = Environment.getExternalStorageDirectory() + File.separator + fileName;
                    File file = new File(filePath);
                    if(file.exists()){
                        file.delete();
                    }
                    file.createNewFile();

                    URL urlObj=new URL(url);
                    //获取URL对象连接
                    HttpURLConnection conn=(HttpURLConnection)urlObj.openConnection();

                    if (conn.getResponseCode() > 400) {
                        Message msg = new Message();
                        msg.what = 3;      //代表下载错误
                        handler.sendMessage(msg);
                        return;
                    }

                    //获取文件大小
                    int fileLength = conn.getContentLength();

                    //分配读取缓冲区大小
                    byte[] buf=new byte[1024*4];

                    InputStream is=conn.getInputStream();

                    int oldDownSize = 0;
                    int downSize = 0;
                    OutputStream os=new FileOutputStream(filePath);
                    while (downSize<fileLength) {
                        int len = is.read(buf);
                        downSize = downSize + len;
                        os.write(buf, 0, len);
                        int progress = (int) (((float) downSize / fileLength) * 100);
                        if( progress == oldDownSize ){
                            continue;
                        } else {
                            //下载过程中更新ui
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg1 = progress;
                            handler.sendMessage(msg);
                        }
                        oldDownSize = progress;
                    }

                    //下载完成
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);

                    is.close();
                    os.close();
                } catch (Exception e){

                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);

                }

                Looper.loop();
            }
        }.start();
    }
}
