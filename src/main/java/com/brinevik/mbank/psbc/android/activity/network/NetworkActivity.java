/*
 * Network screen shown with the network layout. chooseCity has the public single-View signature
 * that an XML android:onClick handler needs and delegates to loadCityList. The init hooks are
 * empty.
 */
package com.brinevik.mbank.psbc.android.activity.network;

import android.view.View;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;

public class NetworkActivity extends YTBaseActivity {

    private void loadCityList() {
    }

    /**
     * 选择城市
     */
    public void chooseCity(View view) {
        loadCityList();
    }

    @Override
    protected void onMessageReceived(String callbackName) {
        ScreenShotManager.getInstance().show(activity, getCurrentFocus(), callbackName);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.network;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

}
