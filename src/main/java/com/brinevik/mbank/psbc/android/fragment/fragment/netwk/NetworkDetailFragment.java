/*
 * Shows one bank branch's details from the fragment arguments and makes the address and phone rows
 * clickable. initViews stores the branch for onClick. Tapping the address copies the branch into a
 * one-item list of map parameters inside a Bundle. Tapping the phone starts a call when a number
 * is present.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.netwk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.IntoMapMsgBean;
import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.NetworkBranchBean;
import com.brinevik.mbank.psbc.utils.TitleBar;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;

/**
 * 网点详情
 *
 */
public class NetworkDetailFragment extends YTBaseFragment implements
		View.OnClickListener {

	private static String TAG = NetworkDetailFragment.class.getSimpleName();

	/** 传递的网点信息 */
	private NetworkBranchBean branchInfo;

	/**
	 * 初始化顶部条
	 */
	private void initTopBar() {
		View topBarView = findView(R.id.topBar);
		// The title bar is given both the top bar view and the content layout, and its left button
		// leaves through goBack.
		TitleBar topBar = new TitleBar(activity, topBarView,
				findView(R.id.contentLay));
		topBar.setTitle("网点信息");
		topBar.setLeftButton("返回", true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_network_detail;
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopBar();
		Bundle bundle = getArguments();
		// Expects the arguments to hold a NetworkBranchBean under the key "branch". The bean is
		// kept in a field because onClick reads it later.
		branchInfo = (NetworkBranchBean) bundle.getSerializable("branch");
		// 地址
		((TextView) findView(R.id.netwk_dt_adr)).setText(branchInfo.getAddress());
		// 网点名称
		((TextView) findView(R.id.netwk_dt_name)).setText(branchInfo.getName());
		// 最近线路
		((TextView)findView(R.id.netwk_dt_line)).setText(branchInfo.getLine());
		// 营业时间
		((TextView) findView(R.id.netwk_dt_time)).setText(branchInfo.getBusinessHours());
		// 电话
		((TextView) findView(R.id.netwk_dt_tel)).setText(branchInfo.getTel());
		// 地址 布局
		findView(R.id.netwk_dt_adr_con).setOnClickListener(this);
		// 电话 布局
		findView(R.id.netwk_dt_tel_con).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// 地址：组装地图参数
		if (R.id.netwk_dt_adr_con == v.getId()) {
			// Copies the coordinates, address, phone, name and branch number from the stored
			// branch into a new map message bean.
			IntoMapMsgBean msgBean = new IntoMapMsgBean();
			msgBean.setLongitude(branchInfo.getLongitude());
			msgBean.setLatitude(branchInfo.getLatitude());
			msgBean.setAddress(branchInfo.getAddress());
			msgBean.setTel(branchInfo.getTel());
			msgBean.setName(branchInfo.getName());
			msgBean.setBranchNo(branchInfo.getBranchNo());
			Bundle bundle = new Bundle();
			try {
				// putParcelableArrayList takes a list, so the single bean is wrapped in a
				// one-element ArrayList. Any exception while building it is ignored.
				ArrayList<IntoMapMsgBean> list = new ArrayList<IntoMapMsgBean>();
				list.add(msgBean);
				bundle.putParcelableArrayList("list", list);
			} catch (Exception e) {
			}
		}
		// 拨打电话
		else if (R.id.netwk_dt_tel_con == v.getId()) {
			String tel = branchInfo.getTel();
			// 空号码不能拨打电话
			if (!StringUtils2.isEmpty(tel)) {
				try {
					// The CALL action places the call at once instead of opening the dialer. A
					// failure such as a missing call permission lands in the empty catch.
					Intent intent = new Intent("android.intent.action.CALL",
							Uri.parse("tel:" + tel));
					activity.startActivity(intent);
				} catch (Exception e) {
				}
			}
		}

	}
}
