/*
 * Lets the user switch two modules, manage-money and fund, on or off, and keeps each choice in
 * SecurePrefs under its own boolean key. The stored values are read into two flags and shown on
 * the check boxes. A tap on a row's layout flips that row's flag, updates its box and writes the
 * new value back at once. The view fields are filled by initView and used by the later setup
 * methods, so those need it to have run first; tapping the back row finishes the screen, and
 * incoming messages go to the screenshot manager.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.utils.SecurePrefs;

public class AddModuleActivity extends YTBaseActivity implements View.OnClickListener {

    private LinearLayout titleLayout;
    private RelativeLayout backLayout;
    private RelativeLayout manageMoneyLayout;
    private RelativeLayout fundLayout;
    private CheckBox manageMoneyCheckBox;
    private CheckBox fundCheckBox;

    /**
     * Working copies of the two stored settings; each accepted tap flips the flag and then saves
     * it, so flag, box and store agree afterwards.
     */
    private boolean manageMoneyEnabled;
    private boolean fundEnabled;

    /**
     * Starting at 0 lets the first tap on each row pass the 800 ms check, since the current time
     * in milliseconds is far beyond 800.
     */
    private long lastManageMoneyClickTime = 0;
    private long lastFundClickTime = 0;

    @Override
    protected void onMessageReceived(String message) {
        // Passes the message along with whichever view has focus, which may be null when nothing
        // is focused.
        ScreenShotManager.getInstance().handle(activity, getCurrentFocus(), message);
    }

    /**
     * 设置状态栏
     */
    @Override
    protected void initStatusBar() {
        // titleLayout is assigned in initView; if this runs before it, immersionBar receives null.
        super.initStatusBar();

        // 设置标题栏
        immersionBar.a(titleLayout).b();
    }

    /**
     * 设置页面布局
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_module;
    }

    /**
     * 初始化页面控件
     */
    @Override
    protected void initView() {
        // 标题
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        // 返回按钮
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        // 理财模块
        manageMoneyLayout = (RelativeLayout) findViewById(R.id.rlManageMoney);
        // 基金模块
        fundLayout = (RelativeLayout) findViewById(R.id.rlFund);

        // 理财模块check box
        manageMoneyCheckBox = (CheckBox) findViewById(R.id.cbManageMoney);
        // 基金模块check box
        fundCheckBox = (CheckBox) findViewById(R.id.cbFund);
    }

    /**
     * 设置点击监听
     */
    @Override
    protected void initData() {
        // 监听返回按钮
        backLayout.setOnClickListener(this);
        // 监听理财模块
        manageMoneyLayout.setOnClickListener(this);
        // 监听基金模块
        fundLayout.setOnClickListener(this);
    }

    /**
     * 读取模块首选项配置
     */
    @Override
    protected void initListener() {
        // 获取理财模块首选项配置
        manageMoneyEnabled = SecurePrefs.getBoolean("HOME_ADD_MODULE_MANAGE_MONEY", true);
        // 获取基金模块首选项配置
        fundEnabled = SecurePrefs.getBoolean("HOME_ADD_MODULE_FUND", true);

        // A key never saved reads as true, so on first use both boxes start checked.
        manageMoneyCheckBox.setChecked(manageMoneyEnabled);
        fundCheckBox.setChecked(fundEnabled);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Any other view id matches no case and the click is ignored.
        switch (view.getId()) {
            // 返回按钮
            case R.id.rlBack:
                finish();
                break;

            // 理财模块
            case R.id.rlManageMoney:
                // This row checks and updates lastManageMoneyClickTime, its own 800 ms window. A
                // toggle at 1000 ms blocks this row at 1500 ms and allows it again at 1800 ms.
                long manageMoneyClickTime = System.currentTimeMillis();
                // 防止800毫秒内重复点击
                if (manageMoneyClickTime - lastManageMoneyClickTime >= 800) {
                    // The time is recorded only when a tap is accepted, so rejected taps don't
                    // extend the wait: taps at 1000, 1500 and 1900 ms toggle at 1000 and 1900,
                    // since 1500 is only 500 ms after the last accepted tap.
                    lastManageMoneyClickTime = manageMoneyClickTime;
                    // 切换理财模块状态
                    manageMoneyEnabled = !manageMoneyEnabled;
                    // 更新理财模块check box
                    manageMoneyCheckBox.setChecked(manageMoneyEnabled);
                    // 保存理财模块首选项配置
                    SecurePrefs.putBoolean("HOME_ADD_MODULE_MANAGE_MONEY", manageMoneyEnabled);
                }
                break;

            // 基金模块
            case R.id.rlFund:
                // This row uses its own 800 ms window in lastFundClickTime, separate from the
                // manage-money row.
                long fundClickTime = System.currentTimeMillis();
                // 防止800毫秒内重复点击
                if (fundClickTime - lastFundClickTime >= 800) {
                    // The flag is flipped before it is written, so the stored value is the one now
                    // shown on fundCheckBox.
                    lastFundClickTime = fundClickTime;
                    // 切换基金模块状态
                    fundEnabled = !fundEnabled;
                    // 更新基金模块check box
                    fundCheckBox.setChecked(fundEnabled);
                    // 保存基金模块首选项配置
                    SecurePrefs.putBoolean("HOME_ADD_MODULE_FUND", fundEnabled);
                }
                break;
        }
    }

}
