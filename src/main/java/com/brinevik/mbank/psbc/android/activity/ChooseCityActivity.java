/*
 * Shows a searchable city picker and reports the chosen city to whoever opened it. initData fills
 * the list either from the bundled asset JSON or from a serialized copy cached in SecurePrefs
 * under "cityInfo", guided by a stored "currentDate" day string. showCityList sorts the cities and
 * builds both adapters, and typing in the search box swaps the full list for a filtered result
 * list. Picking a city in either list goes through selectCity, which stores the name, posts one of
 * two EventBus events depending on the "flag" extra, and finishes the screen.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.log.Logger;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.event.CityChosenEvent;
import com.brinevik.mbank.psbc.android.event.CityResultEvent;
import com.brinevik.mbank.psbc.android.widget.citypicker.adapter.CityListAdapter;
import com.brinevik.mbank.psbc.android.widget.citypicker.adapter.ResultListAdapter;
import com.brinevik.mbank.psbc.android.widget.citypicker.model.City;
import com.brinevik.mbank.psbc.android.widget.citypicker.model.CityList;
import com.brinevik.mbank.psbc.android.widget.citypicker.view.SideLetterBar;
import com.brinevik.utils.FileUtils;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择所在城市界面
 */
public class ChooseCityActivity extends YTBaseActivity implements View.OnClickListener {

	private String TAG = "ChooseCityActivity";

	private LinearLayout titleLayout;
	private ImageView phoneImage;
	private ImageView backImage;
	private LinearLayout cityTitleLayout;
	private ImageView backView;
	private ImageView searchIcon;

	/**
	 * Used to ignore repeat taps on the online-service icon; starting at 0 means the first tap is
	 * always accepted, since the current time is far more than 1000 ms past zero.
	 */
	private long lastClickTime = 0;
	private long clickTime = 0;

	private ListView allCityListView; // 用于选择城市
	private SideLetterBar sideLetterBar; // 侧边字母栏控件
	private ResultListAdapter resultListAdapter; // 查询结果视图的adapter
	private CityListAdapter cityListAdapter; // 城市列表视图的adapter
	private ViewGroup emptyView;

	private EditText searchEditText;
	private ImageView clearSearchButton;
	private ListView searchResultListView; // 搜索结果显示
	private List<City> allCities; // 所有城市
	private List<City> hotCities;

	/**
	 * Read from the "hashcode" extra, stays 0 when the extra is absent, and is passed unchanged
	 * into CityResultEvent.
	 */
	private int callerHashCode = 0;

	private String callback;

	/**
	 * Read from the "callback1" extra and used only in the CityChosenEvent branch of selectCity.
	 */
	private String callback1;

	/**
	 * Decides which event selectCity posts: empty or null means CityResultEvent, anything else
	 * means CityChosenEvent.
	 */
	private String flag;

	/**
	 * createdDate is set once in initViews and is not read again here; currentDate is reset in
	 * initData and is what gets written as the stored day.
	 */
	private Date createdDate;
	private Date currentDate;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_city_list;
	}

	@Override
	protected void initViews() {
		titleLayout = (LinearLayout) findViewById(R.id.llTitle);
		phoneImage = (ImageView) findViewById(R.id.image_city_phone);
		backImage = (ImageView) findViewById(R.id.image_city_back);
		cityTitleLayout = (LinearLayout) findViewById(R.id.chooseCityTitle);
		backView = (ImageView) findViewById(R.id.back);
		searchIcon = (ImageView) findViewById(R.id.iv_city_search);

		allCityListView = (ListView) findViewById(R.id.listview_all_city);
		TextView overlay = (TextView) findViewById(R.id.tv_letter_overlay);
		sideLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
		sideLetterBar.setOverlay(overlay);

		searchEditText = (EditText) findViewById(R.id.et_search);
		// Keeps the soft keyboard hidden when the window gains focus, so the list shows first
		// instead of the search input.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		emptyView = (ViewGroup) findViewById(R.id.empty_view);
		searchResultListView = (ListView) findViewById(R.id.listview_search_result);
		clearSearchButton = (ImageView) findViewById(R.id.iv_search_clear);
		clearSearchButton.setOnClickListener(this);

		backView.setOnClickListener(this);

		createdDate = new Date();
		currentDate = new Date();
	}

	@Override
	protected void initListeners() {

		phoneImage.setOnClickListener(this);
		backImage.setOnClickListener(this);

		// SetOnLetterChangedListener接口中的方法。
		sideLetterBar
				.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

					// 通过选择后的Letter取到该Letter在adapter中的index
					@Override
					public void onLetterChanged(String letter) {
						// Maps the touched letter to the first adapter row for that letter, and
						// setSelection scrolls the list there.
						int position = cityListAdapter
								.getLetterPosition(letter);
						allCityListView.setSelection(position);
					}
				});

		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 按输入内容过滤城市列表
			@Override
			public void afterTextChanged(Editable s) {
				// A city matches if its name contains the keyword or its lower-cased pinyin
				// contains it, so typing "bei" matches a city whose pinyin is "Beijing"; an empty
				// keyword shows the full list again.
				String keyword = s.toString();
				if (TextUtils.isEmpty(keyword)) {
					allCityListView.setVisibility(View.VISIBLE);
					clearSearchButton.setVisibility(View.GONE);
					emptyView.setVisibility(View.GONE);
					searchResultListView.setVisibility(View.GONE);
				} else {
					allCityListView.setVisibility(View.GONE);
					clearSearchButton.setVisibility(View.VISIBLE);
					searchResultListView.setVisibility(View.VISIBLE);
					List<City> result = new ArrayList<City>();
					if (allCities != null) {
						for (int i = 0; i < allCities.size(); i++) {
							if (allCities.get(i).getCITY_NAME().contains(keyword)
									|| allCities.get(i).getPINYIN().toLowerCase()
											.contains(keyword)) {
								// 符合条件的,添加到result内
								result.add(allCities.get(i));
							}
						}
					}
					// result is always a fresh list here, so only the zero-size case matters, and
					// it shows the empty view instead of results.
					if (result == null || result.size() == 0) {
						Logger.log(TAG, "afterTextChanged-->查询结果条数：" + result.size());
						emptyView.setVisibility(View.VISIBLE);
						searchResultListView.setVisibility(View.GONE);
					} else {
						// 数据集合大于0时才进行适配
						emptyView.setVisibility(View.GONE);
						// Matches are reordered by first pinyin letter, as the full list is,
						// before the adapter receives them.
						Collections.sort(result, new PinyinComparator());
						resultListAdapter.changeData(result);
					}
				}
			}
		});
	}

	/**
	 * Reloads from the asset when there is no stored day, when the stored day lies after now, when
	 * the cache is empty, or when decoding fails; otherwise the cached list is shown.
	 */
	@Override
	protected void initData() {

		// 加载城市数据
		currentDate = new Date();
		// The day is kept as "yyyy-MM-dd", so it parses back to midnight of that day.
		String recordDate = SecurePrefs.getPrefString("currentDate", "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (StringUtils2.isEmpty(recordDate)) {
			// 记录日期为空，本地存储中没有记录
			SecurePrefs.putEncryptedString("currentDate", sdf.format(currentDate));
			loadCityData();
		} else {
			try {
				Date recordDateD = sdf.parse(recordDate);
				// Date.compareTo returns exactly 1 only when the stored date is later; a stored
				// day equal to today parses to midnight, which is before now, so it gives -1 and
				// the cache is used.
				if (recordDateD.compareTo(currentDate) == 1) {
					// 记录日期在当前日期之后，重新加载城市数据
					loadCityData();
					SecurePrefs.putEncryptedString("currentDate", sdf.format(currentDate));
				} else {
					// 加载本地存储的城市数据
					if (StringUtils2.isEmpty(SecurePrefs.getPrefString("cityInfo", ""))) {
						// 本地存储为空，加载默认城市信息
						loadCityData();
						SecurePrefs
								.putEncryptedString("currentDate", sdf.format(currentDate));
					} else {
						// decodeCityList can throw IOException or ClassNotFoundException; both are
						// caught below and fall back to the asset.
						CityList citylist = decodeCityList(readCachedCityInfo());
						if (citylist == null) {
							// 从本地存储中读取城市数据失败，加载默认城市信息
							loadCityData();
						} else {
							// 读取城市数据成功，显示城市列表
							showCityList(citylist);
						}
					}
				}
			} catch (ParseException e) {
				// Each fallback reloads from the asset, which also rewrites the "cityInfo" cache.
				loadCityData();
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				loadCityData();
				e.printStackTrace();
			} catch (IOException e) {
				loadCityData();
				e.printStackTrace();
			}
		}
		// Extras are read after the list is built, but they are only needed in selectCity, which
		// runs later on a user tap.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			this.callerHashCode = b.getInt("hashcode", 0);
			this.callback = b.getString("callback");
		}
		Intent in = getIntent();
		flag = in.getStringExtra("flag");
		callback1 = in.getStringExtra("callback1");
	}

	// 加载城市信息
	private void loadCityData() {

		// The asset holds a JSON object whose "result" member has the shape of CityList.
		String locationCitys = FileUtils.readAssetFile(context, "locationCitys.json");
		/** json转javaBean **/
		JsonElement jsonElement = new JsonParser().parse(locationCitys);
		// 拿到result对象
		JsonElement resultElement = jsonElement.getAsJsonObject().get("result");

		Gson gson = new Gson();
		CityList cityListBean = gson.fromJson(resultElement, CityList.class);

		try {
			// showCityList runs only after the cache write succeeds, since both are in the same
			// try.
			SecurePrefs.putEncryptedString("cityInfo", encodeCityList(cityListBean));
			showCityList(cityListBean);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	//打开url
	public void openWebUrl(String url) {
		// The page address travels to the web view screen under the "URL" key.
		Bundle b = new Bundle();
		b.putString("URL", url);
		Intent it = new Intent(context, WebViewForOnlineServiceActivity.class);
		it.putExtras(b);
		context.startActivity(it);
	}
	@Override
	protected void initSystemBar() {
		super.initSystemBar();
		statusBarHelper.setTitleView(titleLayout).apply();
	}

	@Override
	protected void setPageTitle(String title) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		//返回
		case R.id.image_city_back:
		case R.id.back:
			hideKeyboard();
			finish();
			break;
		// 在线客服，1秒内重复点击不处理
		case R.id.image_city_phone:
			// Each accepted or ignored tap moves lastClickTime, so taps at 0, 500 and 1200 ms open
			// the page only once: 500 and 1200 are each within 1000 ms of the tap before them.
			clickTime = System.currentTimeMillis();
			if (clickTime - lastClickTime < 1000) {
				lastClickTime = clickTime;
				return;
			} else {
				lastClickTime = clickTime;
			}
			openWebUrl("https://onlineservice.example:8080/onlineService/pages/phone/index.html");
			break;
		case R.id.iv_search_clear:
			// 清除搜索
			searchEditText.setText("");
			clearSearchButton.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			searchResultListView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when the input method manager reports it is active, using the
		// search field's window token.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		}
	}

	/**
	 * 更新城市列表
	 * 
	 * @param listBean
	 */
	private void showCityList(CityList listBean) {
		// Both lists must be non-null; otherwise no adapters are set and both list views stay
		// without data.
		hotCities = listBean.getHot_city();
		allCities = listBean.getAll_city();
		if (allCities != null && hotCities != null) {
			// Sorting uses PinyinComparator, which looks only at the first pinyin letter.
			Collections.sort(allCities, new PinyinComparator());// 根据a-z进行排序
			Collections.sort(hotCities, new PinyinComparator());// 根据a-z进行排序
			cityListAdapter = new CityListAdapter(this, allCities);// 获取自定义的适配类
			cityListAdapter.setHotCityList(hotCities);
			cityListAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {

				// 选择城市列表中的城市
				@Override
				public void onCityClick(City city) {
					selectCity(city);// 选择一个城市
					// The refresh runs after selectCity has already called finish.
					cityListAdapter.notifyDataSetChanged();
				}

				// 点击定位图标时
				@Override
				public void onLocateClick() {
					cityListAdapter.updateLocateState(111,
							null);
				}
			});// 实现OnCityClickListener接口
			allCityListView.setAdapter(cityListAdapter);

			// The result adapter starts without data and receives each search result through
			// changeData.
			resultListAdapter = new ResultListAdapter(this, null);
			searchResultListView.setAdapter(resultListAdapter);
			searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					selectCity(resultListAdapter.getItem(position));// 选择查找城市
					hideKeyboard();
				}

			});// 实现OnItemClickListener接口
		}
	}

	/**
	 * 选择城市
	 * 
	 * @param city
	 */
	private void selectCity(City city) {
		// 城市切换
		SecurePrefs.putEncryptedString("SP_SELECED_CITY",
				city.getCITY_NAME());
		// Both branches first store the city name under "SP_SELECED_CITY", then post a single
		// event and close the screen.
		if (StringUtils2.isEmpty(flag))
		{
			// The payload is a JSON object with "name" and "id" keys, for example {"name":"<city
			// name>","id":"<city id>"}, sent along with callback and callerHashCode.
			JSONObject json = new JSONObject();
			try {
				json.put("name", city.getCITY_NAME());
				json.put("id", city.getCITY_ID());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			EventBus.getDefault().post(
					new CityResultEvent(this, callback, json.toString(), callerHashCode));
		}else
		{
			EventBus.getDefault().post(new CityChosenEvent(this,callback1,city.getCITY_NAME()));
		}
		finish();
	}

	/**
	 * 设置侧边栏字母列表
	 * 
	 * @param letters
	 */
	public void setLetterList(ArrayList<String> letters) {
		// invalidate makes the side bar redraw with the new letters.
		sideLetterBar.setList(letters);
		sideLetterBar.invalidate();
	}

	// 序列化编码城市对象
	private String encodeCityList(CityList cityListBean) throws IOException {
		String cityListStr = null;
		// Java-serializes the CityList, turns the bytes into a string, then URL-encodes it so it
		// can be stored as a preference string.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(cityListBean);
		// ISO-8859-1 maps each byte to one character from 0 to 255, so getBytes with the same
		// charset in decodeCityList gives back the same bytes.
		cityListStr = baos.toString("ISO-8859-1");
		cityListStr = URLEncoder.encode(cityListStr, "UTF-8");
		oos.close();
		baos.close();
		return cityListStr;
	}

	private CityList decodeCityList(String encodedCityList)
			throws IOException, ClassNotFoundException {
		// Undoes encodeCityList in reverse order: URL-decode, back to bytes through ISO-8859-1,
		// then deserialize.
		String cityListStr = URLDecoder.decode(encodedCityList, "UTF-8");
		CityList cityListBean = null;
		ByteArrayInputStream bais = new ByteArrayInputStream(
				cityListStr.getBytes("ISO-8859-1"));
		ObjectInputStream ois = new ObjectInputStream(bais);
		cityListBean = (CityList) ois.readObject();
		ois.close();
		bais.close();
		return cityListBean;
	}

	/**
	 * Returns the encoded string stored under "cityInfo", or "" when nothing is stored.
	 */
	private String readCachedCityInfo() {
		return SecurePrefs.getPrefString("cityInfo", "");
	}

	/**
	 * Raw Comparator: both arguments are cast to City, so it is only meant for lists of City.
	 */
	private class PinyinComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareByPinyin((City) o1, (City) o2);
		}

		public int compareByPinyin(City s1, City s2) {
			String py1 = s1.getPINYIN();// 取出Pinyin part
			String py2 = s2.getPINYIN();
			// Only first letters are compared, so "beijing" sorts before "shanghai" ('b' < 's'),
			// and cities that share a first letter keep their input order because Collections.sort
			// is stable.
			return py1.substring(0, 1).compareTo(py2.substring(0, 1));//取出第一个字母并比较
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Looks up the title bar, back and search views again each time the screen resumes.
		cityTitleLayout = (LinearLayout) findViewById(R.id.chooseCityTitle);
		backView = (ImageView) findViewById(R.id.back);
		searchIcon = (ImageView) findViewById(R.id.iv_city_search);
	}
}
