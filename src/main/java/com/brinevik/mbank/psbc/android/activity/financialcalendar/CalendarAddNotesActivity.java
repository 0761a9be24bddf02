/*
 * A screen for adding a financial calendar reminder. The user enters a title, optional content, a
 * time from TimePickerDialog and a reminder type from a spinner, and submit posts them to
 * systemService/insertTipInfo. The type list comes from the TYPELIST extra when present, otherwise
 * from a systemService/getNetParamCode request; initSpinner turns it into parallel name and id
 * arrays shown behind a hint row. The date comes from the CURRENT_DATE extra. On success the
 * screen returns result code 1 and finishes; on failure the button turns green again and the
 * server message is shown. Debounced taps share one timestamp, so a tap within a second of the
 * previous one is ignored.
 */
package com.brinevik.mbank.psbc.android.activity.financialcalendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarTaskVo;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarTaskVoList;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.android.widget.datepicker.TimePickerDialog;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 财政日历添加事项
 */
public class CalendarAddNotesActivity extends YTBaseActivity implements View.OnClickListener {
	private LinearLayout titleLayout; 
	private TextView titleView; // 标题
	private TextView homePageView;
	private ImageView onlineServiceIcon;
	private RelativeLayout backView;// 返回
	private Button addButton; // 添加提醒按钮
	private EditText etAddNoteTitle;// 标题输入
	private EditText etAddNoteContent; // 内容输入
	private TextView etAddNoteTimeMin;
	private LinearLayout llayoutAddNoteTimeMin; // 时间点击
	private ImageView ivCalendarAddNoteArrow;
	private Spinner spAddNoteType; // 提示类型下拉列表
	private ArrayAdapter<String> spWeekAdapter;
	private String[] typeName; // 存储下拉类型名称
	private String[] typeIds; // 存储下拉类型code
	private String typeClickName; // 选中类型名称
	private String typeClickId; // 选中类型id
	private String todayDate;
	private List<CalendarTaskVo> listTask = new ArrayList<CalendarTaskVo>();
	private TimePickerDialog timeDialog;
	/**
	 * Sent as TIP_TIME and rebuilt by getStartTime before each submit; for example, "09:30"
	 * becomes "093000".
	 */
	private String myTime = "000000";
	/**
	 * Goes false when loading the type list fails or yields no types; submit then shows an error
	 * instead of sending.
	 */
	private boolean typorflag = true;
	/**
	 * Applied when a time is picked, replacing the placeholder's styling.
	 */
	private int hintColor = Color.parseColor("#333333");

	/** 是否正在提交 */
	private boolean canInsert = false;

	/**
	 * Shared by every debounced case in onClick. A tap less than 1000 ms after the previous
	 * debounced tap is dropped but still moves the timestamp forward, so steady rapid tapping
	 * stays ignored.
	 */
	private long lastClickTime19 = 0, currentTime = 0;
	/**
	 * True until the spinner's first selection callback, which is skipped.
	 */
	private boolean flag = true;

	/** 提示对话框 */
	private MessageDialog2 alertDialog = null;

	/**
	 * 弹出提示对话框
	 * 
	 * @param msg
	 *            提示信息
	 */
	private void showMessage(String msg) {
		// The dialog is created once and reused. Nothing is shown while the activity is finishing,
		// and the confirm callback only dismisses the dialog.
		if (alertDialog == null) {
			alertDialog = new MessageDialog2(activity);
		}
		if (!activity.isFinishing()) {
			alertDialog.setTitleText("温馨提示");
			alertDialog.setMessageText(msg);
			alertDialog.setConfirmText("确 定");
			alertDialog.show();
			alertDialog.setCallback(new MessageDialog2.ConfirmListener() {
				@Override
				public void onConfirm() {
					alertDialog.dismiss();
				}
			});
		}
	}

	/**
	 * 时间控件回调
	 */
	private void showTimeDialog() {
		if (timeDialog == null) {
			timeDialog = new TimePickerDialog(activity);
		}
		// The listener is replaced each time the picker opens. The picked string goes straight
		// into etAddNoteTimeMin, which getStartTime later parses.
		timeDialog.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {

			@Override
			public void onTimeSelected(TimePickerDialog dialog, String time) {
				etAddNoteTimeMin.setTextColor(hintColor);
				etAddNoteTimeMin.setText(time);
			}
		});
		timeDialog.show();
	}

	/**
	 * 请求接口插入一个事项
	 */
	private void submit() {
		// 获取标题
		String eventTitle = etAddNoteTitle.getText().toString().trim();
		// 获取内容
		String eventContent = etAddNoteContent.getText().toString().trim();

		// 处理时间
		getStartTime();

		// 校验
		if (typorflag == false) {
			// The checks run in this order, and the first failure shows its message and stops:
			// type list loaded, title present, time picked (placeholder text means no time), type
			// chosen, then date known. Empty content is sent as an empty string.
			showMessage("提示类型请求失败");
		} else if (StringUtils2.isEmpty(eventTitle)) {
			showMessage("请输入标题");

		} else if (etAddNoteTimeMin.getText().toString().equals("点击选择时间")) {
			showMessage("请选择提示时间");
		} else if (StringUtils2.isEmpty(typeClickName)
				|| StringUtils2.isEmpty(typeClickId)) {
			showMessage("请选择提示类型");
		} else {
			if (StringUtils2.isEmpty(eventContent)) {
				eventContent = "";
			}
			if (StringUtils2.isEmpty(todayDate)) {
				showMessage("无法获取当前日期");
			} else {

				// Blocks further submits from onClick until a response arrives; both handlers
				// reset it.
				canInsert = true;
				// 按钮置灰
				addButton.setBackgroundResource(R.drawable.button_bg_grey);

				// TIP_DT carries the CURRENT_DATE extra, TIP_TIME the string from getStartTime,
				// and TIP_TYP the id matched to the chosen spinner row.
				ServiceRequest request = new ServiceRequest(
						"systemService/insertTipInfo");
				request.put("TIP_TITLE", eventTitle);
				request.put("TIP_MSG", eventContent);
				request.put("TIP_DT", todayDate);
				request.put("TIP_TIME", myTime);
				request.put("TIP_TYP", typeClickId);

				// One generated key is used as the tag for both the handler and requestTagged.
				String tag = CryptoUtil.generateKey();
				HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"),
						request,
						new JsonResponseHandler(tag) {

							@Override
							public void onFailure(int ytStatus, String info) {
								canInsert = false;
								addButton
										.setBackgroundResource(R.drawable.button_bg_green);
								showMessage(info);
								// Status 401 or 403 also marks the session as logged out in
								// SessionManager.
								if (ytStatus == 401
										|| ytStatus == 403) {
									SessionManager.getInstance().updateLoginState(false);
								}

							}

							@Override
							public void onSuccess(Object t) {
								canInsert = false;
								// Hands result code 1 back to the starting activity and closes
								// this screen.
								CalendarAddNotesActivity.this.setResult(1);
								CalendarAddNotesActivity.this.finish();

							}
						}, tag);
			}
		}
	}

	/**
	 * 获取起始时间
	 */
	private void getStartTime() {
		// Strips the colons and appends seconds; for example, "14:05" becomes "1405" plus "00",
		// giving "140500". A blank field yields "000000". The placeholder text has no colons and
		// passes through unchanged, but submit rejects it before sending.
		String star = etAddNoteTimeMin.getText().toString();
		if (StringUtils2.isBlank(star)) {
			star = "0000";
		}
		String[] split = star.split(":");
		StringBuilder startBuilder = new StringBuilder();
		for (String str : split) {
			startBuilder.append(str);
		}
		startBuilder.append("00");
		myTime = startBuilder.toString();
	}

	/**
	 * 获取下拉提示类型
	 */
	private void getNetParamCode() {
		// A TYPELIST extra avoids the network call, and a failed cast is swallowed. If there are
		// no extras at all, listTask keeps its initial empty list, so no request is made and
		// initSpinner sets typorflag false.
		Bundle bundle = getIntent().getExtras();
		try {
			if (bundle != null) {
				listTask = (List<CalendarTaskVo>) bundle.getSerializable("TYPELIST");
			}
		} catch (Exception e) {
		}
		if (listTask != null) {
			initSpinner();// 初始化下拉提示类型
		} else {
			// Runs only when the extras hold no TYPELIST entry. The server list is fetched and
			// passed to initSpinner; a failure shows the message, and 401 or 403 also logs the
			// session out.
			ServiceRequest request = new ServiceRequest("systemService/getNetParamCode");
			// 设置上送参数
			request.put("PARAM_TYPE", "1001");
			String tag = CryptoUtil.generateKey();
			HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"),
					request,
					new JsonResponseHandler<CalendarTaskVoList>(CalendarTaskVoList.class, tag) {

						@Override
						public void onFailure(int ytStatus, String info) {
							showMessage(info);
							if (ytStatus == 401
									|| ytStatus == 403) {
								SessionManager.getInstance().updateLoginState(false);
							}
							typorflag = false;
						}

						@Override
						public void onSuccess(CalendarTaskVoList t) {
							listTask = t.getDataList();
							initSpinner(); // 初始化下拉提示类型
						}
					}, tag);
		}
	}

	/**
	 * 初始化下拉提示类型
	 */
	private void initSpinner() {
		// Copies each CalendarTaskVo into typeName and typeIds at the same index, so position i in
		// one array matches position i in the other. An empty list leaves both arrays empty and
		// sets typorflag false.
		int index = 0;
		int size = listTask.size();
		typeName = new String[size];
		typeIds = new String[size];

		for (ListIterator<CalendarTaskVo> it = listTask.listIterator(); it.hasNext();) {
			CalendarTaskVo vo = it.next();
			String paramName = vo.getPARAM_NAME_CN();
			String paramId = vo.getPARAM_ID();
			typeName[index] = paramName;
			typeIds[index] = paramId;
			index++;
		}

		if (typeName == null || typeName.length == 0) {
			typorflag = false;
		} else {
			spWeekAdapter = new ArrayAdapter<String>(activity,
					android.R.layout.simple_spinner_item, typeName);
			spWeekAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The real adapter is passed together with the no_selected_spinner layout. setListener
			// maps spinner positions back to these arrays by subtracting one; for example,
			// position 2 selects typeName[1] and typeIds[1].
			spAddNoteType.setAdapter(new HintSpinnerAdapter(spWeekAdapter,
							R.layout.no_selected_spinner, this));
			// The selection listener is attached only after the adapter is set, and only when at
			// least one type exists.
			setListener();
		}
	}

	@Override
	protected void onMessageReceived(String msg) {
		ScreenShotManager.getInstance().shareScreen(activity, getCurrentFocus(), msg);
	}
	
	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		immersionBar.a(titleLayout).b();
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.add_notes_item;
	}

	@Override
	protected void initView() {
		titleLayout = (LinearLayout) findViewById(R.id.llTitle);
		titleView = (TextView) findViewById(R.id.title_normal_tv_title);
		titleView.setText("新建事项");

		addButton = (Button) findViewById(R.id.btnAddNote);
		backView = (RelativeLayout) findViewById(R.id.rlBack);
		etAddNoteTitle = (EditText) findViewById(R.id.etAddNoteTitle); // 标题输入
		etAddNoteContent = (EditText) findViewById(R.id.etAddNoteContent); // 内容输入
		etAddNoteTimeMin = (TextView) findViewById(R.id.etAddNoteTimeMin);
		spAddNoteType = (Spinner) findViewById(R.id.spAddNoteType);
		llayoutAddNoteTimeMin = (LinearLayout) findViewById(R.id.llayoutAddNoteTimeMin);
		ivCalendarAddNoteArrow = (ImageView) findViewById(R.id.ivCalendarAddNoteArrow);
		homePageView = (TextView) findViewById(R.id.tvHomePage);
		onlineServiceIcon = (ImageView) findViewById(R.id.ivOnlineService);
	}

	@Override
	protected void initData() {
		backView.setOnClickListener(this);
		homePageView.setOnClickListener(this);
		onlineServiceIcon.setOnClickListener(this);
		addButton.setOnClickListener(this);
		llayoutAddNoteTimeMin.setOnClickListener(this);
		ivCalendarAddNoteArrow.setOnClickListener(this);
		getNetParamCode();// 获取下拉字典
	}

	@Override
	protected void initListener() {
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			// Without this extra todayDate stays null, and submit then shows an error instead of
			// sending.
			todayDate = extras.getString("CURRENT_DATE");
		}
	}

	/**
	 * 设置下拉选项单击选中事件信息
	 */
	protected void setListener() {
		spAddNoteType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				try {
					// 首次回调为初始化选中,忽略;位置0为提示项
					if (!flag) {
						// A position whose index falls outside the arrays, such as the hint row at
						// 0 giving -1, throws here; the catch swallows it and the previous choice
						// stays.
						typeClickName = typeName[arg2 - 1];
						typeClickId = typeIds[arg2 - 1];
					} else {
						flag = false;
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlBack: // 返回上个页面
			finish();
			break;
		case R.id.tvHomePage:
			currentTime = System.currentTimeMillis();
			if (currentTime - lastClickTime19 < 1000)
				lastClickTime19 = currentTime;
			else {
				lastClickTime19 = currentTime;
				SessionManager.getInstance().setHomeGuideShown(true);
				finish();
			}
			break;
		case R.id.ivOnlineService:
			currentTime = System.currentTimeMillis();
			if (currentTime - lastClickTime19 < 1000){
				lastClickTime19 = currentTime;
				break;
			}else {
				lastClickTime19 = currentTime;
				Bundle mBundle = new Bundle();
				mBundle.putString("URL", "https://service-desk.example:8080/onlineService/pages/phone/index.html");
				Intent httpIntent = new Intent(activity,
						WebViewForOnlineServiceActivity.class);
				httpIntent.putExtras(mBundle);
				activity.startActivity(httpIntent);
			}
			break;
			case R.id.llayoutAddNoteTimeMin: // 点击时间
				currentTime = System.currentTimeMillis();
				if (currentTime - lastClickTime19 < 1000)
					lastClickTime19 = currentTime;
				else {
					lastClickTime19 = currentTime;
					showTimeDialog();
				}
				break;
			case R.id.ivCalendarAddNoteArrow: // 点击箭头图片事件
				currentTime = System.currentTimeMillis();
				if (currentTime - lastClickTime19 < 1000)
					lastClickTime19 = currentTime;
				else {
					lastClickTime19 = currentTime;
					// Opens the spinner's dropdown as if the spinner itself had been tapped.
					spAddNoteType.performClick();
				}
				break;
			case R.id.btnAddNote:// 添加提醒按钮事件
				currentTime = System.currentTimeMillis();
				if (currentTime - lastClickTime19 < 1000)
					lastClickTime19 = currentTime;
				else {
					lastClickTime19 = currentTime;
					// Both the 1000 ms debounce and canInsert must allow it, so a tap while a
					// request is pending does nothing.
					if (!canInsert) {
						submit();
					}
				}
				break;
			default:
				break;
		}
	}
}
