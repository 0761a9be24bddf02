/*
 * Shows the personal-settings screen. Each button opens one server page in WebViewActivity,
 * through openUrl, under the URL extra, and the back arrow returns through the host activity.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.webview.WebViewActivity;
import com.brinevik.service.ServerConfig;

public class PersonalSetFragment extends YTBaseFragment implements View.OnClickListener {

	private TextView titleText;


	private void openUrl(String url) {
		// The resolved URL is printed to standard output before the page opens.
		System.out.println(url);
		Bundle bundle=new Bundle();
		bundle.putString("URL",url);
		Intent intent = new Intent(hostActivity, WebViewActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_personal_set;
	}

	@Override
	protected void initViews() {
		((LinearLayout)findView(R.id.fragmentPersonalSetLay)).setBackgroundDrawable(resourceHelper.getDrawable(R.drawable.main_bg));
		// Click listeners are registered here as the views are found, which is why initListeners
		// is empty.
		findView(R.id.title_normal_iv_back).setOnClickListener(this);
		titleText = (TextView) findView(R.id.title_normal_tv_title);
		findView(R.id.personal_set_btn_login_pw_modify).setOnClickListener(this);
        findView(R.id.personal_set_btn_leave_msg_set).setOnClickListener(this);
        findView(R.id.personal_set_btn_personal_info_query).setOnClickListener(this);
		findView(R.id.personal_set_btn_bannerset).setOnClickListener(this);
		findView(R.id.personal_set_btn_losepwd).setOnClickListener(this);
		findView(R.id.personal_set_btn_lmtmanage).setOnClickListener(this);
		findView(R.id.personal_set_btn_reportlose).setOnClickListener(this);
		findView(R.id.personal_set_btn_unregist).setOnClickListener(this);

    }

	/**
	 * Left empty because initViews already registers every listener.
	 */
	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		// Needs titleText, so it must run after initViews.
		titleText.setText(R.string.login_txt_personal_setting);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Every case passes a page path relative to ServerConfig.getPageUrl, which builds the
			// full URL that openUrl loads.
			case R.id.personal_set_btn_login_pw_modify:
				// 登录密码修改
				openUrl(ServerConfig.getPageUrl("page/person_set/login_pwd_upd_app.html"));
				break;
			case R.id.personal_set_btn_losepwd:
                // 忘记密码
                openUrl(ServerConfig.getPageUrl("page/direct_selling_bank/directBankForgetPasswd/forgetPasswd.html"));
                break;
			case R.id.personal_set_btn_leave_msg_set:
				// 预留信息管理
                openUrl(ServerConfig.getPageUrl("page/myAccount/resInfoManage.html"));
				break;

			case R.id.personal_set_btn_personal_info_query:
				// 个人信息修改
                openUrl(ServerConfig.getPageUrl("page/myAccount/uptUserInfo.html"));
				break;

			case R.id.personal_set_btn_reportlose:
				// 账户挂失
                openUrl(ServerConfig.getPageUrl("page/myAccount/accountLose.html"));
				break;
			case R.id.personal_set_btn_lmtmanage:
				// 限额管理
                openUrl(ServerConfig.getPageUrl("page/myAccount/lmtManage.html"));
				break;
			case R.id.personal_set_btn_unregist:
				// 注销
                openUrl(ServerConfig.getPageUrl("page/myAccount/unRegister.html"));
				break;

			case R.id.title_normal_iv_back:
				// Returns through the host activity's own back handling instead of finishing this
				// fragment.
				hostActivity.goBack();
				break;
			default:
				break;
		}
	}
}
