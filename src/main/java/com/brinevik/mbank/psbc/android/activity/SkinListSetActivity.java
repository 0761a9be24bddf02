/*
 * Shows the skin selection grid. The first cell is a locally built default entry, and the rest are
 * fetched from the server on a background thread. The worker thread sends a request and hands the
 * result to the main-thread handler as an arg1 1 message, which fills the grid. Choosing a cell
 * resets or changes the skin through SkinManager and posts arg1 2, which repaints the title and
 * body backgrounds from the current skin directory. skinList is the one list shared by the
 * adapter, the fetch callback and item clicks, so grid positions index it directly.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.mbank.psbc.android.adapter.skin.SkinGridAdapter;
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.LoadingDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog;
import com.brinevik.mbank.psbc.android.entity.skin.SkinThumbnailListVo;
import com.brinevik.mbank.psbc.android.entity.skin.SkinThumbnailVo;
import com.brinevik.mbank.psbc.android.view.ResultCodes;
import com.brinevik.mbank.psbc.utils.RequestBuilder;
import com.brinevik.mbank.psbc.utils.theme.skin.SkinChangeCallback;
import com.brinevik.mbank.psbc.utils.theme.skin.SkinManager;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.HttpClient;
import com.brinevik.service.ResponseCallback;
import com.brinevik.service.RequestParams;
import com.brinevik.service.ServerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Description: 主题设置页</p>
 */
public class SkinListSetActivity extends YTBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private TextView titleView;
    private ImageView backButton;
    private GridView gridView;
    private SkinGridAdapter skinAdapter;
    private SkinThumbnailVo defaultSkin;
    private LoadingDialog loadingDialog = null;
    private ConfirmDialog warningDialog = null;
    private MessageDialog messageDialog = null;
    private RelativeLayout titleLayout;
    private LinearLayout bodyLayout;
    private SkinListener callback = null;
    private List<SkinThumbnailVo> skinList = null;

    /**
     * Created on the thread that builds the activity, so handleMessage runs on the UI thread.
     * Messages are told apart by arg1 rather than what: 1 for a loaded list and 2 for an applied
     * skin.
     */
    Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:
                    if (msg.obj != null) {
                        // msg.obj is the same skinList the adapter already holds, so this re-sets
                        // the shared list after the fetch has appended to it.
                        skinAdapter.setItems((List<SkinThumbnailVo>) msg.obj);
                        skinAdapter.notifyDataSetChanged();
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 2:
                    // Backgrounds are reloaded from files inside the current skin directory, so
                    // after a reset or change they show the new skin's images.
                    titleLayout.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity) + "/main_title_bg.png"));
                    bodyLayout.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity) + "/main_bg.png"));

                    skinAdapter.notifyDataSetChanged();

                    // The listener is told only after the repaint is done.
                    if (callback != null) {
                        callback.onSkinChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Lets a host hear about leaving the page from the back button (onCancel) and about each
     * applied skin (onSkinChanged, after the arg1 2 repaint).
     */
    public interface SkinListener {
        public void onCancel();

        public void onSkinChanged();
    }

    /**
     * 装载皮肤
     */
    private class SkinLoadTask implements Runnable {
        @Override
        public void run() {
            // The worker thread needs its own Looper so that loop() can block until a request
            // callback calls quit(). After that, run() returns and the thread ends.
            Looper.prepare();
            float density = getDensity();
            loadSkinList(density);
            Looper.loop();
        }
    }

    /**
     * 构造默认皮肤项
     */
    private void initDefaultSkin() {
        // onItemClick checks only the name to tell this entry from downloaded skins, so the two
        // strings must stay equal.
        defaultSkin = new SkinThumbnailVo();
        defaultSkin.setSKIN_NAME("默认皮肤");
    }

    /**
     * 加载皮肤列表
     */
    private void loadSkinList(float density) {
        // 加载图片尺寸按密度确定
        String adapType = "1";
        // Maps screen density to the ADAP_TYPE sent: for example, 1.5 gives "1", exactly 2.0 gives
        // "2" and 3.0 gives "3".
        if (density < 2.0f) {
            adapType = "1";
        } else if (density == 2.0f) {
            adapType = "2";
        } else if (density > 2.0f) {
            adapType = "3";
        }

        // Builds the request to themeService/getSkin with the common header and two body fields,
        // APP_TYPE and ADAP_TYPE.
        RequestParams params = RequestBuilder.setService(new RequestParams(0), "themeService/getSkin",
                RequestBuilder.buildHeader());
        HashMap<String, String> bodyParams = new HashMap<String, String>();
        RequestParams httpParams = RequestBuilder.putParam(params, bodyParams, "APP_TYPE", "001");
        RequestParams httpParamsFinal = RequestBuilder.putParam(httpParams, bodyParams, "ADAP_TYPE",
                adapType);
        // reqID is generated once and passed both to the callback and to sendRequest, pairing the
        // reply with this request.
        final String reqID = CryptoUtil.generateKey();
        // Captured on the worker thread running SkinLoadTask, so either callback can stop its
        // loop.
        final Looper looper = Looper.myLooper();
        final String url = ServerConfig.getFullUrl("channel/http.do");
        final ResponseCallback skinCallback = new ResponseCallback(SkinThumbnailListVo.class, reqID) {
            private void handleSkinList(SkinThumbnailListVo skinList) {
                // Only a non-null list reaches the grid. Otherwise the loading dialog is closed
                // and the grid keeps just the default entry.
                if (null != skinList && null != skinList.getLIST()) {
                    Message msg = handler.obtainMessage();
                    msg.arg1 = 1;
                    // Appending keeps the default skin at index 0, so downloaded skins start at
                    // position 1.
                    SkinListSetActivity.this.skinList.addAll(skinList.getLIST());
                    msg.obj = SkinListSetActivity.this.skinList;
                    handler.sendMessage(msg);
                } else {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // Quitting first ends the worker thread's loop whatever happens next.
                looper.quit();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                // The dialog is shown only while the activity is alive. Confirm closes the page;
                // cancel only closes the dialog and leaves the default entry on screen.
                if (!activity.isFinishing()) {
                    if (warningDialog == null) {
                        warningDialog = new ConfirmDialog(activity);
                    }
                    warningDialog.setTitleText("温馨提示");
                    warningDialog.setMessageText("皮肤列表加载失败，请稍后重试");
                    warningDialog.setButtonTexts("确 定", "取消");
                    warningDialog.show();

                    warningDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            warningDialog.dismiss();
                            SkinListSetActivity.this.finish();
                        }

                        @Override
                        public void onCancel() {
                            warningDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object data) {
                // Quits the loop before passing the result on; handleSkinList then posts to the
                // main handler.
                looper.quit();
                SkinThumbnailListVo skinList = (SkinThumbnailListVo) data;
                this.handleSkinList(skinList);
            }
        };

        HttpClient.sendRequest(url, httpParamsFinal, skinCallback, reqID);
    }

    /**
     * 获得屏幕密度
     */
    private float getDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        // Density is the scale factor of the default display, for example 2.0 on a screen with
        // twice the baseline pixel density.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skin_list_set;
    }

    @Override
    protected void initViews() {
        gridView = (GridView) this.findViewById(R.id.skin_gridview);

        titleView = (TextView) findViewById(R.id.title_normal_tv_title);
        backButton = (ImageView) findViewById(R.id.title_normal_iv_back);
        titleView.setText("主题设置");
        // 初始化界面
        skinAdapter = new SkinGridAdapter(activity);
        initDefaultSkin();
        skinList = new ArrayList<SkinThumbnailVo>();
        skinList.add(0, defaultSkin);
        skinAdapter.setItems(skinList);
        gridView.setAdapter(skinAdapter);
        // Created here so that initData finds the dialog non-null and shows a fresh one.
        loadingDialog = LoadingDialog.create(activity);
        //画面换肤
        titleLayout = (RelativeLayout) this.findViewById(R.id.titleLay);
        bodyLayout = (LinearLayout) this.findViewById(R.id.fragment_favor_middle_bg_ll);
        //标题背景
        titleLayout.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity) + "/main_title_bg.png"));
        //body背图
        bodyLayout.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity) + "/main_bg.png"));
    }

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Shows the loading dialog, then starts the fetch thread. The dialog is dismissed on arg1
        // 1, on an empty reply or on failure.
        if (null != loadingDialog) {
            // 创建loading框
            this.loadingDialog = LoadingDialog.create(activity);
            loadingDialog.show();
        }
        new Thread(new SkinLoadTask()).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_normal_iv_back:
                if (callback != null) {
                    callback.onCancel();
                }
                // RESULT_SKIN_BACK lets the caller tell that the page was closed from the back
                // button.
                setResult(ResultCodes.RESULT_SKIN_BACK);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        //启动背景遮罩层
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog = LoadingDialog.create(activity);
                loadingDialog.show();
            }
        });

        // arg2 is the grid position, which indexes skinList because the adapter holds that same
        // list.
        SkinThumbnailVo skinInfo = skinList.get(arg2);
        if (null != skinInfo) {
            //切换默认皮肤
            if ("默认皮肤".equals(skinInfo.getSKIN_NAME())) {
                SkinManager.getInstance(activity).resetDefaultSkin();
                Message msg = handler.obtainMessage();
                msg.arg1 = 2;
                handler.sendMessage(msg);

                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            } else {
                //切换皮肤包
                SkinManager.getInstance(activity).changeSkin(skinInfo, new SkinChangeCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResult(int resultCode) {
                        //换肤成功
                        if (1 == resultCode) {
                            Message msg = handler.obtainMessage();
                            msg.arg1 = 2;
                            handler.sendMessage(msg);
                        }
                        //换肤失败时的弹出框
                        else if (!activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (messageDialog == null) {
                                        messageDialog = new MessageDialog(activity);
                                    }
                                    messageDialog.setTitleText("温馨提示");
                                    if (resultCode == 2) {
                                        messageDialog.setMessageText("换肤包下载过程中受损，请稍候重试");
                                    } else {
                                        messageDialog.setMessageText("换肤失败");
                                    }
                                    messageDialog.setButtonText("确 定");
                                    messageDialog.show();

                                    messageDialog.setConfirmListener(new MessageDialog.OnConfirmListener() {
                                        @Override
                                        public void onConfirm() {
                                            messageDialog.dismiss();
                                        }
                                    });
                                }
                            });
                        }
                        // The loading dialog is closed for every result code.
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                    }
                });
            }

        }

    }

}
