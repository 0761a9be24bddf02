/*
 * The favorites home screen. It combines an auto-scrolling banner strip, loaded from the server,
 * with a grid of the user's favorite menus. onResume reloads the favorites and appends a synthetic
 * add entry with id 999999, which opens AddFavorMenuFragment. A long press enters edit mode: the
 * device vibrates and the adapter switches to mode 1. In that mode, tapping a non-default item
 * removes it from the grid and from storage, while the back key or a touch on empty grid space
 * leaves the mode. Pulling down opens a menu search, and the scan icon opens a code scanner. Both
 * results come back through onActivityResult under request codes 1 and 291.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.favor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brinevik.android.widget.viewflow.CircleFlowIndicator;
import com.brinevik.android.widget.viewflow.ViewFlow;
import com.brinevik.common.zxing.CaptureActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.adapter.AdBannerAdapter;
import com.brinevik.mbank.psbc.android.activity.MenuSearchActivity;
import com.brinevik.mbank.psbc.android.activity.SetIpActivity;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersList;
import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.mbank.psbc.android.fragment.fragment.GridMenuFragment;
import com.brinevik.mbank.psbc.android.widget.PullToSearchLinearLayout;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.mbank.psbc.utils.menu.DynamicMenuManage;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.mbank.psbc.utils.webview.WebViewFragment;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.ResponseCallback;
import com.brinevik.service.HttpClient;
import com.brinevik.service.ServerConfig;
import com.brinevik.service.RequestParams;
import com.brinevik.utils.ToastUtils;

import java.util.List;

public class FavorFragment extends GridMenuFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    private ViewFlow viewFlow;
    private CircleFlowIndicator flowIndicator;
    private ImageView dimensionCodeView;
    private ImageView userImageView;
    private PullToSearchLinearLayout pullToSearchLayout;


    /**
     * Shared by the click, long-click, touch and key handlers; only enterMenuEditMode and
     * exitMenuEditMode change it.
     */
    private boolean editMode = false;

    /**
     * Ends the refresh at once so the pull layout snaps back, then uses the pull only to open the
     * search screen; the menu chosen there comes back as request code 1.
     */
    private PullToRefreshBase.OnRefreshListener<LinearLayout> refreshListener = new PullToRefreshBase.OnRefreshListener<LinearLayout>() {

        @Override
        public void onRefresh(PullToRefreshBase<LinearLayout> refreshView) {
            pullToSearchLayout.onRefreshComplete();
            Intent intent = new Intent(activity, MenuSearchActivity.class);
            startActivityForResult(intent, 1);
        }
    };

    /**
     * With a null list the banner strip is left as it was; otherwise a new adapter replaces the
     * old one and auto-scrolling is turned on.
     */
    private void showBanners(List<DynamicBannersVo> dataList) {
        if (dataList != null) {
            AdBannerAdapter baa = new AdBannerAdapter(activity);
            baa.setItems(dataList);
            viewFlow.setAdapter(baa);
            viewFlow.setFlowIndicator(flowIndicator);
            viewFlow.setAutoFlow(true);
        }
    }

    private void loadBanners() {
        // One generated key serves as the request id, passed both to the callback and to
        // sendRequest so the response is matched to this call.
        RequestParams params = new RequestParams(0);
        params.put("APP_TYPE", "001");
        params.put("ADV_TYPE", "0");
        String reqId = CryptoUtil.generateKey();
        HttpClient.sendRequest(ServerConfig.getServerUrl("channel/http.do"), params,
                new ResponseCallback(DynamicBannersList.class, reqId) {

                    public void onBannersLoaded(DynamicBannersList e) {
                        showBanners(e.getDataList());
                    }

                    // Each failure schedules a fresh call of loadBanners, so retries continue
                    // every five seconds until a request succeeds.
                    @Override
                    public void onFailure(String statusCode, String msg) {
                        // 加载失败后 5 秒重试
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadBanners();
                            }
                        }, 5000);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The response object is cast to DynamicBannersList, the class this
                        // callback was built with.
                        onBannersLoaded((DynamicBannersList) o);
                    }
                }, reqId);
    }
    /**
     * 进入常用变更模式
     */
    private void enterMenuEditMode() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // A 40 millisecond vibration confirms the long press.
        vibrator.vibrate(40);

        // Mode 1 is what the adapter receives for editing, and exitMenuEditMode restores mode 0.
        menuAdapter.setMenuMode(1);
        editMode = true;
    }

    /**
     * 退出常用更变模式
     */
    private void exitMenuEditMode() {
        // The guard makes repeated exits harmless: the adapter is only reset when edit mode is
        // actually on.
        if (editMode) {
            menuAdapter.setMenuMode(0);
            editMode = false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // While editing, back only leaves edit mode and is reported as handled; in any other case
        // the key goes to the parent class.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            exitMenuEditMode();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favor;
    }

    @SuppressLint("NewApi")
    @Override
    public void initGui() {
        // menuGrid and menuAdapter are inherited from GridMenuFragment and set up by this super
        // call, so it must come first.
        super.initGui();

        // 初始化标题栏
        RelativeLayout titleLay = (RelativeLayout) findViewById(R.id.titleLay);
        titleLay.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity) + "/main_title_bg.png"));

        userImageView = (ImageView) findViewById(R.id.title_main_img_user);
        userImageView.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity) + "/user_info_normal_bg.png"));

        dimensionCodeView = (ImageView) findViewById(R.id.title_main_iv_dimension_code);
        dimensionCodeView.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity) + "/dimensional_code_scanning_normal_bg.png"));
        dimensionCodeView.setVisibility(View.VISIBLE);

        LinearLayout contentLay = (LinearLayout) findViewById(R.id.contentLay);
        contentLay.setBackgroundDrawable(loadDrawable(SkinConfig.getSkinDirectory(activity) + "/main_bg.png"));

        pullToSearchLayout = (PullToSearchLinearLayout) findViewById(R.id.ptrlContent);
        pullToSearchLayout.getLoadingLayoutProxy().setPullLabel("向下滑动进入搜索");
        pullToSearchLayout.getLoadingLayoutProxy().setReleaseLabel("松开立即进入搜索");
        pullToSearchLayout.setOnRefreshListener(refreshListener);

        viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
        flowIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewFlowIndic);

        // Long presses are handled here and not in the parent class, because they start edit mode.
        menuGrid.setOnItemLongClickListener(this);
        // In edit mode, a touch that pointToPosition maps to no cell, such as empty space below
        // the last icon, leaves edit mode and is consumed. Touches on cells return false, so the
        // item click and long-click listeners still receive them.
        menuGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editMode) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int pos = menuGrid.pointToPosition(x, y);
                    if (pos == GridView.INVALID_POSITION) {
                        exitMenuEditMode();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void initAction() {
        super.initAction();

        dimensionCodeView.setOnClickListener(this);

        ImageView iv_setting = (ImageView) findViewById(R.id.title_main_img_setting);
        iv_setting.setVisibility(View.VISIBLE);
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SetIpActivity.class));
            }
        });

        userImageView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // The banner request starts once the parent class has loaded its data.
        loadBanners();
    }

    /**
     * Builds the trailing add tile. Id 999999 is the marker that onItemClick and onItemLongClick
     * look for, and the "Y" default flag keeps edit-mode taps from deleting it.
     */
    public DynamicMenuVo createAddMenuEntry() {
        DynamicMenuVo mv = new DynamicMenuVo();
        mv.setMenuId("999999");
        mv.setMenuImgRes(R.drawable.main_icon_addmenu);
        mv.setMenuName("添加功能");
        mv.setIsFavDefault("Y");
        mv.setCanShake(false);
        return mv;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 291:{
                    String scanResult = intent.getStringExtra("scan_result");
                    if (scanResult.matches("MOBILE" + '\u001d' + "[0-1]{1}"
                            + '\u001d' + ".{12}")) {
                        Integer.parseInt(scanResult.split('\u001d' + "")[1]);
                        // 反扫码成功，跳二维码页面
                        String erCode = scanResult.split('\u001d' + "")[2];// 二维码
                        String url = ServerConfig.getPageUrl("page/erCode/erCodeGetMoney.html") + "?QRCODE_MSG=" + erCode;
                        WebViewFragment frag = new WebViewFragment();
                        Bundle args = new Bundle();
                        args.putString("URL", url);
                        frag.setArguments(args);
                        // The web page is shown as a fragment inside the host activity.
                        activity.showFragment(frag, true);
                    } else {
                        ToastUtils.showShort(activity, "二维码格式不合法");
                    }
                    break;}

                case 1:{
                    // The search screen returns the picked menu under the "MenuVo" key, and it is
                    // opened as if tapped in the grid.
                    DynamicMenuVo menuVo = (DynamicMenuVo) intent.getExtras().get("MenuVo");
                    handleMenuItem(menuVo);
                    break;}
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.title_main_iv_dimension_code:{
                Intent it = new Intent(activity, CaptureActivity.class);
                startActivityForResult(it, 291);
                break;
            }

            case R.id.title_main_img_user:{
                // The user center is opened by the host, not by this fragment.
                host.openUserCenter();
                break;
            }

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            DynamicMenuVo mv = menuItems.get(position);

        // The add tile is checked first, so it opens the add screen in any mode and also ends
        // editing.
        if (mv.getMenuId().equals("999999")) {
            exitMenuEditMode();
            startFragment(AddFavorMenuFragment.class, null);
        } else if (editMode) {
            // Items whose default flag is "Y" cannot be removed in edit mode, and taps on them do
            // nothing.
            if (!mv.getIsFavDefault().equals("Y")) {

                menuItems.remove(position);        // 删除指定位置菜单

                // 删除已保存的常用菜单数据
                DynamicMenuManage.sharedDynamicMenuManage(activity).deleteCustomFavorMenu(mv);

                // 多于一个菜单时才刷新
                if (menuItems.size() == 1) {
                    // Once a single entry remains, edit mode is left instead of refreshing the
                    // grid here.
                    exitMenuEditMode();
                } else {
                    // 刷新常用菜单
                    menuAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Outside edit mode, taps go to GridMenuFragment's normal menu handling.
            super.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DynamicMenuVo menuVo = menuItems.get(position);
        // A long press on the add tile does not start editing, but returning true still consumes
        // it, so no item click follows.
        if (!"999999".equals(menuVo.getMenuId())) {
            enterMenuEditMode();
        }
        return true;
    }

    @Override
    public void onResume() {

        // 获取已添加菜单列表
        menuItems = DynamicMenuManage.sharedDynamicMenuManage(activity).getFavorMenuList();
        DynamicMenuVo addMenuVo = createAddMenuEntry();
        menuItems.add(addMenuVo);

        menuAdapter.setItems(menuItems);
        menuGrid.setAdapter(menuAdapter);

        super.onResume();
    }

}
