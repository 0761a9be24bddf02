/*
 * Shows a pull-to-refresh list of branches loaded from the server, filtered either by distance
 * from a stored position or by a province, city and town chosen in a picker dialog, plus an
 * optional branch type. The three tagged children of the filter bar open the distance popup, the
 * area dialog and the type popup. Each choice updates the shared filter fields and calls
 * requestBranchList, which builds new parameters and hands them to loadBranches. After a
 * successful load the request is kept with PAGE_NO set to the next page, so pull-up fetches more
 * rows and pull-down starts again from page 1. The picker's area tree is fetched once, cached in
 * secure preferences and read back from the cache when a later fetch fails.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.netwk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.android.adapter.BaseListAdapter;
import com.brinevik.android.adapter.ViewHolder;
import com.brinevik.android.dialog.LoadingDialog;
import com.brinevik.android.fragment.YTBaseFragment;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.AreaTree;
import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.BranchInfo;
import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.BranchPage;
import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.CityInfo;
import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.IntoMapMsgBean;
import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.ProvinceInfo;
import com.brinevik.mbank.psbc.android.fragment.fragment.netwk.entity.TownInfo;
import com.brinevik.mbank.psbc.utils.TitleBar;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.ResponseCallback;
import com.brinevik.service.HttpClient;
import com.brinevik.service.ServerConfig;
import com.brinevik.service.RequestParams;
import com.brinevik.utils.JsonUtil;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 网点查询
 */
public class NetworkFragment extends YTBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static String TAG = NetworkFragment.class.getSimpleName();

	/**
	 * Bottom-anchored area picker dialog, built once in initCityDialog and reused on every open.
	 */
	private Dialog dialog;

	// 列表数据
	private PullToRefreshListView listView;
	/**
	 * Search radius in meters, sent as RANGE; 0 means no choice yet and becomes 500 before a
	 * distance search.
	 */
	protected int range;// 搜索范围
	/**
	 * Read from preferences in initData with "0" as the default; latitude is sent as POS_X and
	 * longitude as POS_Y.
	 */
	private String latitude;// 纬度
	private String longitude;// 经度
	/**
	 * Parameters of the last successful load, with PAGE_NO already set to the next page. It stays
	 * null until the first success, and while it is null both pull gestures only stop the refresh
	 * indicator.
	 */
	private RequestParams request;

	private TextView distanceText;
	private TextView areaText;
	private TextView typeText;
	private PopupWindow distancePopup;
	private DropdownAdapter distanceAdapter;
	private PopupWindow typePopup;
	private CityPicker cityPicker;
	/**
	 * The three area codes are used only when searchMode is 1; townId stays null when the picker's
	 * town code equals its city code.
	 */
	private String cityId;
	private String provId;
	private String townId;
	/**
	 * Null sends no BRCH_TYPE, so all types are listed; the type popup sets it to "0" or "1".
	 */
	private String branchType;
	private int searchMode = 0; // 0-距离搜索 1-地址搜索

	// 数据适配器
	private List<BranchInfo> items = new ArrayList<BranchInfo>();
	/**
	 * Takes the page number from the server response, then is incremented to give the page the
	 * next pull-up asks for.
	 */
	private int pageNo = 1;
	/**
	 * Shares the items list, which handleBranches clears or appends to before passing it back
	 * through setDataList.
	 */
	BranchAdapter adapter;

	@Override
	public int getLayoutId() {
		return R.layout.fragment_network;
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopBar();
		listView = (PullToRefreshListView) findView(R.id.netwk_list);
		listView.setEmptyView(findView(R.id.netwk_empty));
		distanceText = ((TextView) this.findView(R.id.netwk_th_tv1));
		typeText = ((TextView) this.findView(R.id.netwk_th_tv3));
		areaText = ((TextView) this.findView(R.id.netwk_th_tv2));
	}

	@Override
	protected void initListeners() {
		super.initListeners();
		ViewGroup todoPage = (ViewGroup) findView(R.id.netwk_select);
		todoPage.setBackgroundDrawable(resourceLoader.getDrawable(R.drawable.network_item_search_bg));
		for (int i = 0; i < todoPage.getChildCount(); i++) {
			View child = todoPage.getChildAt(i);
			if (child.getTag() != null) {
				child.setOnClickListener(this);
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();

		latitude = SecurePrefs.getPrefString("latitude", "0");
		longitude = SecurePrefs.getPrefString("longitude", "0");

		adapter = new BranchAdapter(activity, items);
		listView.setAdapter(adapter);

		// Pull-down resets PAGE_NO to 1 on the stored request. Pull-up sends the stored request
		// unchanged, because handleBranches has already advanced its PAGE_NO.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (request == null) {
					listView.onRefreshComplete();
				} else {
					request.put("PAGE_NO", "1");
					request.refresh();
					loadBranches(request);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (request == null) {
					listView.onRefreshComplete();
				} else {
					request.refresh();
					loadBranches(request);
				}
			}
		});

		requestBranchList();
		initDistancePopup();
		initCityDialog();
		initTypePopup();
	}

	/**
	 * Each call builds a new parameter set from the current filters, so no PAGE_NO is sent and any
	 * earlier paging state is left behind. For example, in distance mode with range 0 it sends
	 * RANGE "500" together with the stored position.
	 */
	private void requestBranchList() {
		RequestParams request = new RequestParams(0);
		// 按地址搜索
		if (searchMode == 1) {
			// Address mode sends the three area codes, and TOWN_ID may be null when a whole city
			// was picked.
			request.put("PROV_ID", provId);
			request.put("CITY_ID", cityId);
			request.put("TOWN_ID", townId);
		} else {
			// A zero range, as on the first load before any distance choice, falls back to 500
			// meters.
			if (range == 0) {
				range = 500;
			}
			request.put("RANGE", String.valueOf(range));
			request.put("POS_X", String.valueOf(latitude));
			request.put("POS_Y", String.valueOf(longitude));
		}
		// The type filter applies in both search modes.
		if (branchType != null) {
			request.put("BRCH_TYPE", branchType);
		}
		loadBranches(request);
	}

	/**
	 * Shows a blocking loading dialog and posts the request, passing a freshly generated key both
	 * to the callback and to the post call. onFinish dismisses the loading dialog, and a
	 * successful response is merged into items by handleBranches.
	 */
	private void loadBranches(final RequestParams request) {
		LoadingDialog.show(activity, "请稍后...", true, false);
		String cs = CryptoUtil.generateKey();
		HttpClient.post(ServerConfig.getUrl("channel/http.do"), request, new ResponseCallback(BranchPage.class, cs) {

			@Override
			public void onSuccess(Object responseObj) {
				handleBranches((BranchPage) responseObj);
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				// Error code "006" suppresses the toast, but the refresh indicator is stopped on
				// every failure.
				if (!errorCode.equals("006")) {
					Toast.makeText(activity, "请求失败，请重试", Toast.LENGTH_SHORT).show();
				}
				listView.onRefreshComplete();
			}

			@Override
			public void onFinish() {
				LoadingDialog.dismiss();
			}

			// Merges one page into the list. For a response with page 2 of 3, page 1's rows stay
			// and page 2's are added, pull-up stays enabled, and PAGE_NO becomes 3.
			// Integer.parseInt throws if either page field is missing or is not a number.
			public void handleBranches(BranchPage br) {
				// 页码从1开始
				pageNo = Integer.parseInt(br.getPageNo());
				int pageCount = Integer.parseInt(br.getPageCount());
				// Page 1 replaces the rows instead of appending to them, which covers both a new
				// filter and a pull-down.
				if (pageNo == 1) {
					items.clear();
				}
				// A page with no branch list still counts for paging; it just adds no rows.
				if (br.getBranches() != null) {
					items.addAll(br.getBranches());
				}
				listView.onRefreshComplete();
				// 不能超过总页数
				if (pageNo >= pageCount) {
					// On the last page, or past it, only pull-down stays enabled, so no request
					// goes beyond the page count.
					listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				} else {
					listView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				// 刷新数据
				adapter.setDataList(items);
				// The request is stored only after a success, so paging continues from the last
				// filter that loaded. The pre-increment also advances the pageNo field.
				NetworkFragment.this.request = request;
				NetworkFragment.this.request.put("PAGE_NO", String.valueOf(++pageNo));
			}

		}, cs);

	}

	/**
	 * Each option row is a two-element array holding a label and a selection marker.
	 * DropdownAdapter colors a row blue when its marker is non-null, and the first row starts out
	 * selected.
	 */
	private void initDistancePopup() {
		View view = LayoutInflater.from(activity).inflate(R.layout.thsh_drop_down, null);
		((ViewGroup) view.findViewById(R.id.thsp_drop_down_con)).addView(LayoutInflater.from(activity).inflate(R.layout.thsh_sch_area, null));
		distancePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		distancePopup.setBackgroundDrawable(new BitmapDrawable());
		// Tapping the popup's backdrop closes it without changing the filter.
		view.findViewById(R.id.thsp_pop_area_bk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				distancePopup.dismiss();
			}
		});

		ListView lv = (ListView) view.findViewById(R.id.thsp_pop_area_lv);

		final String[] options = { "我的附近", "1000米", "2000米", "3000米", "4000米", "5000米" };
		List<String[]> list = new ArrayList<String[]>();
		for (String op : options) {
			list.add(new String[] { op, null });
		}
		list.get(0)[1] = "1";

		distanceAdapter = new DropdownAdapter(activity, list);
		lv.setAdapter(distanceAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Choosing a distance switches back to distance search, keeping any area codes
				// already picked but no longer sending them.
				searchMode = 0;
				// The row position times 1000 gives the radius: row 3 gives 3000 m, and row 0, the
				// nearby option, gives 0, which becomes 500.
				NetworkFragment.this.range = position * 1000;
				if (range == 0) {
					range = 500;
				}
				distanceText.setText(options[position]);
				distancePopup.dismiss();
				distanceText.setTextColor(Color.rgb(0x37, 0xA8, 0xEF));
				areaText.setTextColor(Color.BLACK);
				// All markers are cleared before one is set, so exactly one row is highlighted.
				for (String[] op : distanceAdapter.getDataList()) {
					op[1] = null;
				}
				distanceAdapter.getDataList().get(position)[1] = "1";
				distanceAdapter.notifyDataSetChanged();
				requestBranchList();
			}
		});
	}

	/**
	 * The dialog is built once with full width and bottom gravity. Confirming switches to address
	 * search, and canceling or touching outside only closes the dialog.
	 */
	private void initCityDialog() {
		dialog = new Dialog(activity, R.style.TranslucentNoFrameDialogStyle);
		View v = activity.getLayoutInflater().inflate(R.layout.citypicker_dialog, null);
		cityPicker = (CityPicker) v.findViewById(R.id.citypicker);
		loadCityData();

		v.findViewById(R.id.city_picker_btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		v.findViewById(R.id.city_picker_btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// codes holds the province, city and town codes in that order.
				String[] codes = cityPicker.getSelectedCode();
				dialog.dismiss();

				searchMode = 1;
				provId = codes[0];
				cityId = codes[1];
				townId = null;
				// populateCityData puts each city first in its own town list, so a town code equal
				// to the city code means the whole city was chosen and no TOWN_ID is sent.
				if (!cityId.equals(codes[2])) {
					townId = codes[2];
				}
				areaText.setText(cityPicker.getCity_string());
				distanceText.setTextColor(Color.BLACK);
				// Only the distance and area labels swap highlight color; the type label keeps its
				// own.
				areaText.setTextColor(Color.rgb(0x37, 0xA8, 0xEF));
				requestBranchList();
			}
		});
		dialog.setContentView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.bottom_show_dialog_anim_style);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Requests the area tree with empty parameters. On success the picker is filled and the raw
	 * body is cached under NETWORK_AREA. On a failure other than "006" the cached tree is used
	 * instead, and the picker stays unfilled if no tree can be read.
	 */
	private void loadCityData() {
		RequestParams request = new RequestParams(0);
		String cs = CryptoUtil.generateKey();
		HttpClient.post(ServerConfig.getUrl("channel/http.do"), request, new ResponseCallback(AreaTree.class, cs) {

			@Override
			public void onSuccess(Object responseObj) {
				handleCities((AreaTree) responseObj);
			}

			@Override
			public void onFailure(String errorCode, String errorMsg) {
				if (!errorCode.equals("006")) {
					String data = SecurePrefs.getSecure("NETWORK_AREA");
					AreaTree brTwoTree = JsonUtil.fromJson(data, AreaTree.class);
					if (brTwoTree != null) {
						populateCityData(brTwoTree.getProvinces());
					}
				}
			}

			@Override
			public void onFinish() {
				LoadingDialog.dismiss();
			}

			public void handleCities(AreaTree brTwoTree) {
				List<ProvinceInfo> provList = brTwoTree.getProvinces();
				populateCityData(provList);
				// Caching the body that was just parsed lets a later failed fetch rebuild the same
				// picker.
				SecurePrefs.putSecure("NETWORK_AREA", getAppRes().getBody());
			}

		}, cs);
	}

	/**
	 * Flattens the tree into a province list and two maps keyed by code, province to its cities
	 * and city to its towns. A province P with city C and towns T1 and T2 gives cityMap P→[C] and
	 * townMap C→[C, T1, T2].
	 */
	private void populateCityData(final List<ProvinceInfo> provList) {
		List<AreaItem> provs = new ArrayList<AreaItem>();
		HashMap<String, List<AreaItem>> cityMap = new HashMap<String, List<AreaItem>>();
		HashMap<String, List<AreaItem>> townMap = new HashMap<String, List<AreaItem>>();
		for (ProvinceInfo prov : provList) {
			provs.add(new AreaItem(prov.getCode(), prov.getName()));
			List<AreaItem> citys = new ArrayList<AreaItem>();
			// Every province gets a list even when it has no cities, so a lookup by its code finds
			// an empty list.
			cityMap.put(prov.getCode(), citys);
			if (prov.getCities() != null) {
				for (CityInfo city : prov.getCities()) {
					citys.add(new AreaItem(city.getCode(), city.getName()));

					List<AreaItem> towns = new ArrayList<AreaItem>();
					townMap.put(city.getCode(), towns);
					// The city itself comes first among its towns, so the picker can select a city
					// without a town.
					towns.add(new AreaItem(city.getCode(), city.getName()));
					if (city.getTowns() != null) {
						for (TownInfo town : city.getTowns()) {
							towns.add(new AreaItem(town.getCode(), town.getName()));
						}
					}
				}
			}
		}
		cityPicker.setData(provs, cityMap, townMap);
	}

	private void initTopBar() {
		View topBar = this.findView(R.id.topBar);
		TitleBar helper = new TitleBar(this.activity, topBar, this.findView(R.id.contentLay));
		helper.setTitle("网点查询");
		helper.setLeftButton("返回", true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	/**
	 * Built the same way as the distance popup, with three type options and "全部" selected at
	 * first.
	 */
	private void initTypePopup() {
		View view = LayoutInflater.from(activity).inflate(R.layout.thsh_drop_down, null);
		((ViewGroup) view.findViewById(R.id.thsp_drop_down_con)).addView(LayoutInflater.from(activity).inflate(R.layout.thsh_sch_area, null));
		typePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		typePopup.setBackgroundDrawable(new BitmapDrawable());
		view.findViewById(R.id.thsp_pop_area_bk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typePopup.dismiss();
			}
		});

		ListView lv = (ListView) view.findViewById(R.id.thsp_pop_area_lv);

		final String[] options = { "全部", "综合网点", "ATM" };
		List<String[]> list = new ArrayList<String[]>();
		for (String op : options) {
			list.add(new String[] { op, null });
		}
		list.get(0)[1] = "1";
		final DropdownAdapter dropdownAdapter = new DropdownAdapter(activity, list);

		lv.setAdapter(dropdownAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Row 0 clears the filter, and rows 1 and 2 send the type codes "0" and "1", the
				// same codes BranchAdapter labels "网点" and "ATM".
				switch (position) {
				case 0:
					branchType = null;
					break;
				case 1:
					branchType = "0";
					break;
				case 2:
					branchType = "1";
					break;
				}

				typeText.setText(options[position]);
				typeText.setTextColor(Color.rgb(0x37, 0xA8, 0xEF));
				typePopup.dismiss();
				for (String[] op : dropdownAdapter.getDataList()) {
					op[1] = null;
				}
				dropdownAdapter.getDataList().get(position)[1] = "1";
				dropdownAdapter.notifyDataSetChanged();
				requestBranchList();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			String tag = v.getTag().toString();
			if ("1".equals(tag)) {
				distancePopup.showAsDropDown(v);
			} else if ("2".equals(tag)) {
				showCityDialog();
			} else if ("3".equals(tag)) {
				typePopup.showAsDropDown(v);
			}
		}
	}

	private void showCityDialog() {
		// Calling show only when the dialog is not showing keeps a repeated tap from showing it
		// twice.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		openFragment(NetworkDetailFragment.class, null);

	}

	/** 列表项 */
	private static class BranchAdapter extends BaseListAdapter<BranchInfo> {

		/**
		 * Binds rows of item_network to BranchInfo entries from the list it is given.
		 */
		public BranchAdapter(Context context, List<BranchInfo> item) {
			super(context, item);
		}

		/**
		 * Each row's click handlers capture that row's branch. Only types "0" and "1" set the
		 * badge's text and color.
		 */
		@Override
		public void bindItem(View v, int position, ViewHolder holder) {

			final BranchInfo branch = getDataItem(position);
			holder.getView(TextView.class, R.id.netwk_it_name).setText(branch.getName());
			TextView type = holder.getView(TextView.class, R.id.netwk_it_type);
			if (branch.getType().equals("0")) {
				type.setBackgroundColor(Color.rgb(0x44, 0x99, 0x00));
				type.setText("网点");
			} else if (branch.getType().equals("1")) {
				type.setBackgroundColor(Color.rgb(0xF1, 0x91, 0x49));
				type.setText("ATM");
			}
			holder.getView(TextView.class, R.id.netwk_it_adr).setText(branch.getAddress());
			holder.getView(TextView.class, R.id.netwk_it_dis).setText(branch.getDistance());
			holder.getView(LinearLayout.class, R.id.netwk_it_tel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A call is placed only when a phone number is present. Exceptions from
					// starting the call, such as a missing call permission, are caught and
					// printed.
					if (!StringUtils2.isEmpty(branch.getTel())) {
						try {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + branch.getTel()));
							context.startActivity(intent);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			});
			holder.getView(LinearLayout.class, R.id.netwk_it_navigate).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					IntoMapMsgBean bean = new IntoMapMsgBean();
					bean.setPosX(branch.getPosX());
					bean.setPosY(branch.getPosY());
					bean.setAddress(branch.getAddress());
					bean.setTel(branch.getTel());
					bean.setName(branch.getName());
					bean.setDistance(branch.getDistance());

					Bundle bundle = new Bundle();
					try {
						ArrayList<IntoMapMsgBean> loctions = new ArrayList<IntoMapMsgBean>();
						loctions.add(bean);
						bundle.putParcelableArrayList("list", loctions);
					} catch (Exception e) {
					}

				}
			});
			holder.getView(LinearLayout.class, R.id.netwk_it_detail).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The whole branch is passed as a serializable "branch" argument, and the
					// context is cast to YTFragmentActivity to show the fragment.
					NetworkDetailFragment fragment = new NetworkDetailFragment();
					Bundle args = new Bundle();
					args.putSerializable("branch", branch);
					fragment.setArguments(args);
					((YTFragmentActivity) context).showFragment(fragment, true);
				}
			});
		}

		@Override
		public int[] getViewIds(int index) {
			return new int[] { R.id.netwk_it_name, R.id.netwk_it_type, R.id.netwk_it_tel, R.id.netwk_it_navigate, R.id.netwk_it_detail, R.id.netwk_it_adr, R.id.netwk_it_dis };
		}

		@Override
		public int getLayoutRes(int position) {
			return R.layout.item_network;
		}

	}

	/**
	 * Each item is a pair of label and marker, and a non-null marker colors the label with the
	 * same blue the filter bar uses for its selected label.
	 */
	private class DropdownAdapter extends BaseListAdapter<String[]> {

		public DropdownAdapter(Context context, List<String[]> item) {
			super(context, item);
		}

		/**
		 * Setting black explicitly for unmarked rows also clears an earlier highlight.
		 */
		@Override
		public void bindItem(View v, int position, ViewHolder holder) {
			String[] item = getDataItem(position);
			TextView account = (TextView) holder.getView(R.id.sch_are_tv);
			account.setText(item[0]);
			if (item[1] == null) {
				account.setTextColor(Color.rgb(0, 0, 0));
			} else {
				account.setTextColor(Color.rgb(0x37, 0xA8, 0xEF));
			}
		}

		@Override
		public int[] getViewIds(int index) {
			return new int[] { R.id.sch_are_tv };
		}

		@Override
		public int getLayoutRes(int position) {
			return R.layout.item_sch_ares;
		}

	}
}
