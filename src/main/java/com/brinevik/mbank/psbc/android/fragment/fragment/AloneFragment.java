package com.brinevik.mbank.psbc.android.fragment.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;

/**
 * 独立 Fragment 基类
 */
public abstract class AloneFragment extends YTBaseFragment {

    /**
     * These views are looked up by fixed ids, so subclass layouts are expected to contain them. A
     * view of another type under one of these ids fails the cast.
     */
    protected RelativeLayout titleBar;
    protected View middleBgLayout;
    protected TextView titleView;
    protected ImageView backButton;


    @Override
    public void initViews() {
        titleBar =  (RelativeLayout) findView(R.id.title_bg_rl);
        middleBgLayout = findView(R.id.fragment_favor_middle_bg_ll);
        titleView = (TextView) findView(R.id.title_normal_tv_title);
        backButton = (ImageView) findView(R.id.title_normal_iv_back);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    public void onResume2() {
    }

    /**
     * 刷新皮肤: repaints the page from the current skin; runs after onResume2.
     */
    public void refreshSkinData() {
    }


    /**
     * onResume2 runs after the base onResume on every resume, giving subclasses a single hook
     * to refresh; then refreshSkinData.
     */
    @Override
    public void onResume() {
        super.onResume();
        onResume2();
        refreshSkinData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
