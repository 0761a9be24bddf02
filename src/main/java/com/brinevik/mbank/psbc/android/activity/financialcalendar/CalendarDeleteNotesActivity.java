/*
 * Edits or deletes one calendar item passed in the launching intent as the serializable TIP extra,
 * with an optional TYPELIST extra of item types. initListener copies the item's title, content and
 * reminder time into the form. initData wires the clicks and fills the type spinner, either from
 * TYPELIST or from a systemService/getNetParamCode request. The change and delete buttons send
 * systemService/updateTipInfos or systemService/deleteTipInfo to the channel/http.do endpoint. On
 * success the screen sets result code 1 and finishes; on failure it shows the message and clears
 * the login state for status 401 or 403. The submitting flag and a shared one-second click timer
 * keep a second request from starting while one is pending.
 */
package com.brinevik.mbank.psbc.android.activity.financialcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.brinevik.mbank.psbc.android.activity.dialog.ConfirmDialog;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarNoteVo;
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
import java.util.Iterator;
import java.util.List;

/**
 * -- 待办明细 - 修改，删除
 *
 */
public class CalendarDeleteNotesActivity extends YTBaseActivity implements
		TextWatcher, View.OnClickListener {

	private RelativeLayout backLayout;				// 返回上一页
	private TextView homePageView;
	private ImageView onlineServiceView;
	private EditText titleEdit;						// 事项标题
	private EditText contentEdit;					// 事项内容
	private TextView updateTimeView;				// 提醒时间
	private LinearLayout updateTimeLayout; 			// 提醒时间控件
	private Spinner typeSpinner; 					// 类型控件
	private Button changeButton; 					// 修改
	private Button deleteButton; 					// 删除

	/**
	 * Item types that feed the spinner; replaced by the TYPELIST extra or by the network reply,
	 * and becomes null when the extra is absent.
	 */
	private List<CalendarTaskVo> typeList = new ArrayList<CalendarTaskVo>();

	private CalendarNoteVo note;
	/**
	 * Parallel arrays built by fillTypeSpinner: typeNames[i] is shown in the spinner and
	 * typeIds[i] is the code sent as TIP_TYP for the same position.
	 */
	private String[] typeNames;
	private String[] typeIds;
	/**
	 * Name and code of the selected type; typeId is compared with the item's TIP_TYP and sent in
	 * updates.
	 */
	private String typeName;
	private String typeId;
	/**
	 * Reminder time sent as TIP_TIME in six-digit HHmmss form; initListener replaces it with the
	 * item's stored value and the time picker overwrites it.
	 */
	private String timeText = "000000";
	private TimePickerDialog timePicker;

	/**
	 * True from the moment a change or delete request is sent until its reply arrives; onClick
	 * skips both actions while it is set.
	 */
	private boolean submitting = false; 			// 提交中，禁止重复提交
	private boolean typesAvailable = true; 			// Typelist 是否可用，默认可用
	private ArrayAdapter<String> typeAdapter;

	/**
	 * Timestamp of the last guarded click, accepted or dropped, shared by the home, online
	 * service, time, delete and change views, so one debounce window covers all of them.
	 */
	private long lastClickTime20 = 0;
	private long clickTime = 0;

	private LinearLayout titleLayout;
	private TextView titleView;

	private MessageDialog2 messageDialog = null;
	private ConfirmDialog confirmDialog = null;


	/**
	 * Reuses one message dialog for every notice and shows it only while the activity is not
	 * finishing, so a reply arriving after finish does not open a window.
	 */
	private void showMessage(String message) {
		if(messageDialog == null){
			messageDialog = new MessageDialog2(activity);
		}
		messageDialog.setTitleText("温馨提示");
		messageDialog.setMessageText(message);
		messageDialog.setButtonText("确 定");
		if (!activity.isFinishing()) {
			messageDialog.show();
			messageDialog
					.setConfirmListener(new MessageDialog2.ConfirmListener() {
						@Override
						public void onConfirm() {
							messageDialog.dismiss();
						}
					});
		}
	}

	// 删除事项
	private void deleteNote() {
		// Without a message id there is nothing to address on the server, so no request is sent.
		if (StringUtils2.isEmpty(note.getMSG_ID())) {
			showMessage("删除失败，请稍后重试");
		} else {
			// Lock further submissions and grey out both buttons until the reply returns.
			submitting = true;
			changeButton.setBackgroundResource(R.drawable.button_bg_grey);
			deleteButton.setBackgroundResource(R.drawable.button_bg_grey);
			ServiceRequest request = new ServiceRequest(
					"systemService/deleteTipInfo");
			request.put("MSG_ID", note.getMSG_ID());

			String url = PathConfig.internalPath("channel/http.do");
			// The same generated tag goes to the handler and to requestTagged, pairing the reply
			// with this request.
			String tag = CryptoUtil.generateKey();
			HttpHelper.requestTagged(url, request, new JsonResponseHandler(tag) {

				@Override
				public void onSuccess(Object response) {
					submitting = false;
					// Result code 1 reports a completed change to the calling screen before
					// closing.
					setResult(1);
					finish();
				}

				@Override
				public void onFailure(final int status, String msg) {
					submitting = false;
					// Turn the buttons green again so the user can retry.
					changeButton.setBackgroundResource(R.drawable.button_bg_green);
					deleteButton.setBackgroundResource(R.drawable.button_bg_green);
					showMessage(msg);

					// A 401 or 403 status marks the session as logged out in SessionManager, in
					// addition to the shown message.
					if (status == 401
							|| status == 403) {
						SessionManager.getInstance().updateLoginState(false);
					}

				}
			}, tag);
		}
	}

	// 修改事项
	private void updateNote() {
		// Re-read the original item so the form can be compared with it; without extras the
		// comparison is skipped and the update goes ahead.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			note = (CalendarNoteVo) bundle.getSerializable("TIP");
			// With extras but no TIP item the method returns without any message or request.
			if(note == null) return;
			// When all four fields equal the stored ones nothing was edited, so no request is
			// sent; timeText and typeId hold the raw HHmmss time and the type code for this
			// comparison.
			if (note.getTIP_MSG().equals(contentEdit.getText().toString())
					&& note.getTIP_TIME().equals(timeText)
					&& note.getTIP_TYP().equals(typeId)
					&& note.getTIP_TITLE().equals(titleEdit.getText().toString())) {
				showMessage("您并未修改任何内容");
				return;
			}
		}
		// The title is required; the content may be empty and is then sent as an empty string.
		if (StringUtils2.isEmpty(titleEdit.getText().toString())) {
			showMessage("请输入标题");
		} else {
			// 事项内容可以为空
			String noteContent = "";
			if (!StringUtils2.isEmpty(contentEdit.getText().toString())) {
				noteContent = contentEdit.getText().toString();
			}
			submitting = true;
			changeButton.setBackgroundResource(R.drawable.button_bg_grey);
			deleteButton.setBackgroundResource(R.drawable.button_bg_grey);
			ServiceRequest request = new ServiceRequest(
					"systemService/updateTipInfos");
			// An empty MSG_ID is sent when no item was passed in.
			request.put("MSG_ID", note == null ? "" : note.getMSG_ID());
			request.put("TIP_TITLE", titleEdit.getText().toString());
			request.put("TIP_MSG", noteContent);
			request.put("TIP_TIME", timeText);
			request.put("TIP_TYP", typeId);

			String url2 = PathConfig.internalPath("channel/http.do");
			String tag = CryptoUtil.generateKey();
			HttpHelper.requestTagged(url2, request, new JsonResponseHandler(tag) {

				@Override
				public void onSuccess(Object response) {
					submitting = false;
					setResult(1);
					finish();
				}

				@Override
				public void onFailure(final int status, String msg) {
					submitting = false;
					changeButton.setBackgroundResource(R.drawable.button_bg_green);
					deleteButton.setBackgroundResource(R.drawable.button_bg_green);
					showMessage(msg);

					if (status == 401
							|| status == 403) {
						SessionManager.getInstance().updateLoginState(false);
					}

				}
			}, tag);
		}
	}

	// 选择时间
	private void showTimePicker() {
		// Created here only when initListener did not already build one seeded with the item's
		// time.
		if(timePicker == null){
			timePicker = new TimePickerDialog(activity);
		}
		timePicker
				.setOnTimeSelectedListener(new TimePickerDialog.OnTimeSelectedListener() {
					@Override
					public void onTimeSelected(TimePickerDialog picker, String text) {
						updateTimeView.setText(text);
						// 时间格式 转换
						if(text != null){
							// Convert the picker text to HHmmss: for 08:30, removing the colon
							// gives 0830, appending 00. gives 083000., and dropping the dot leaves
							// 083000.
							timeText = text.replace(":", "") + "00.";
							timeText = timeText.replace(".", "");
						}
					}
				});
		timePicker.showPicker();
	}

	// 显示事项类型列表
	private void loadNoteTypes() {
		Bundle bundle = getIntent().getExtras();
		try{ 				// 由上一界面传递
			// An absent TYPELIST yields null and triggers the network fetch below; if the extras
			// lookup or the cast throws, typeList keeps its previous value.
			typeList = (List<CalendarTaskVo>) bundle.getSerializable("TYPELIST");
		}catch(Exception e){

		}

		if(typeList != null){
			fillTypeSpinner();
		}else{
			ServiceRequest request = new ServiceRequest(
					"systemService/getNetParamCode");
			request.put("PARAM_TYPE", "1001"); 			// 事项类型

			String url = PathConfig.internalPath("channel/http.do");
			String tag = CryptoUtil.generateKey();
			HttpHelper.requestTagged(url, request,
					new JsonResponseHandler<CalendarTaskVoList>(
							CalendarTaskVoList.class, tag) {

						@Override
						public void onSuccess(CalendarTaskVoList response) {

							// A null reply or list leaves the spinner unfilled.
							if (response != null
									&& response.getDataList() != null) {
								typeList = response.getDataList();
								fillTypeSpinner();
							}
						}

						@Override
						public void onFailure(final int status, String msg) {
							showMessage(msg);
							if(status == 401 || status == 403){
								SessionManager.getInstance().updateLoginState(false);
							}
							// Recorded when the type list could not be loaded.
							typesAvailable = false;
						}
					}, tag);
		}
	}

	// 填充事项类型列表
	private void fillTypeSpinner() {
		int tipTypCount = typeList.size();
		// Re-read TIP so the spinner can preselect the item's current type.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			note = (CalendarNoteVo) bundle.getSerializable("TIP");
		}
		// 类型列表集合存储
		typeNames = new String[tipTypCount];
		typeIds = new String[tipTypCount];

		int index = 0;
		int spinnerIndex = -1;
		for (Iterator<CalendarTaskVo> iterator = typeList.listIterator(); iterator
				.hasNext();) {
			CalendarTaskVo tipTypVo = iterator.next();
			String name = tipTypVo.getPARAM_NAME_CN();
			String code = tipTypVo.getPARAM_ID();
			typeNames[index] = name;
			typeIds[index] = code;
			// Keeps the index of the last type whose code equals the item's TIP_TYP; without an
			// item or a match it stays -1.
			spinnerIndex = note == null ? spinnerIndex : (note.getTIP_TYP()
					.equals(code) ? index : spinnerIndex);
			index++;
		}
		// No match falls back to the first entry: types with codes A, B and C and an item of type
		// B give index 1, an unknown type gives 0.
		spinnerIndex = spinnerIndex == -1 ? 0 : spinnerIndex;
		// With an empty list typeName and typeId are left unchanged.
		if(typeNames != null && typeNames.length > 0){
			typeName = typeNames[spinnerIndex];
			typeId = typeIds[spinnerIndex];
		}
		typeAdapter = new ArrayAdapter<String>(activity, R.layout.adapter_notes_item,
				typeNames);

		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeSpinner.setAdapter(typeAdapter);

		// The second argument turns off the selection animation.
		typeSpinner.setSelection(spinnerIndex, false);

		// The initial index is passed so the listener can tell a user change from the preselected
		// value.
		setSpinnerListener(spinnerIndex); 				// 下拉框事件监听
	}

	@Override
	protected void onMessageReceived(String message) {
		ScreenShotManager.getInstance().handleMessage(activity, getCurrentFocus(), message);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.delete_notes_item;
	}

	@Override
	protected void initView() {
		titleLayout = (LinearLayout)findViewById(R.id.llTitle);
		titleView = (TextView)findViewById(R.id.title_normal_tv_title);
		titleView.setText("事项详情");
		deleteButton = (Button) findViewById(R.id.btnDeleteNote);
		backLayout = (RelativeLayout) findViewById(R.id.rlBack);
		titleEdit = (EditText) findViewById(R.id.tvAddNoteTitle);
		contentEdit = (EditText) findViewById(R.id.etDelNoteContent);
		updateTimeView = (TextView) findViewById(R.id.tvUpdateNoteTime);
		updateTimeLayout = (LinearLayout) findViewById(R.id.llayoutUpdateNoteTime);
		typeSpinner = (Spinner) findViewById(R.id.spUpdateNoteType);
		changeButton = (Button) findViewById(R.id.btnChangeNote);
		homePageView = (TextView) findViewById(R.id.tvHomePage);
		onlineServiceView = (ImageView) findViewById(R.id.ivOnlineService);
	}

	@Override
	protected void initData() {
		backLayout.setOnClickListener(this);
		homePageView.setOnClickListener(this);
		onlineServiceView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		updateTimeLayout.setOnClickListener(this);

		loadNoteTypes();
	}

	/**
	 * Hook called only when the user picks a type different from the preselected one; empty here.
	 */
	protected void onTypeChanged() {

	}

	@Override
	protected void initListener() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			note = (CalendarNoteVo) bundle.getSerializable("TIP");
			// Keep the raw stored time for sending and comparing, while timeStr becomes the
			// display text.
			String timeStr = note.getTIP_TIME();
			timeText = timeStr;
			// A six-character HHmmss value such as 143000 is shown as 14:30; values of any other
			// length are displayed unchanged.
			if (!StringUtils2.isEmpty(timeStr) && timeStr.length() == 6) {
				// 原始时间格式 HHmmss，转为 HH:mm
				timeStr = timeStr.substring(0, 2) + ":" + timeStr.substring(2, 4);
			}

			// 设置原始信息
			if (!StringUtils2.isEmpty(note.getTIP_TITLE())) {
				titleEdit.setText(note.getTIP_TITLE());
			}
			if (!StringUtils2.isEmpty(note.getTIP_MSG())) {
				contentEdit.setText(note.getTIP_MSG());
			}
			if (!StringUtils2.isEmpty(timeStr)) {
				updateTimeView.setText(timeStr);
				// Seeds the picker with the item's time so showTimePicker reuses it instead of
				// creating a new one.
				timePicker = new TimePickerDialog(activity,timeStr);
			}
		}
	}

	// 事项类型 选择事件Listener
	protected void setSpinnerListener(final int spinnerIndex) {
		typeSpinner
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> spinnerView,
											   View searchView, int searchIndex, long arg3) {

						// Each selection updates typeName and typeId, which updateNote compares
						// and sends.
						typeName = typeNames[searchIndex];
						typeId = typeIds[searchIndex];

						if (spinnerIndex != searchIndex) {
							onTypeChanged();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		immersionBar.a(titleLayout).b();
	}

	// 删除事项 Dialog提示
	private void confirmDelete(){
		// One confirm dialog is reused; deleteNote runs only after the user confirms.
		if(confirmDialog == null){
			confirmDialog = new ConfirmDialog(activity);
		}
		confirmDialog.setTitleText("温馨提示");
		confirmDialog.setMessageText("确定要删除该事项吗");
		confirmDialog.setButtonTexts("确 定","取 消");
		if (!activity.isFinishing()) {
			confirmDialog
					.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
						@Override
						public void onConfirm() {
							confirmDialog.dismiss();
							deleteNote();
						}

						@Override
						public void onCancel() {
							confirmDialog.dismiss();
							// Cancel returns the buttons to their idle state without sending
							// anything.
							submitting = false;
							changeButton.setBackgroundResource(R.drawable.button_bg_green);
							deleteButton.setBackgroundResource(R.drawable.button_bg_green);
						}
					});
			confirmDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Back is not debounced.
			case R.id.rlBack: // 返回上一页
				finish();
				break;
			case R.id.tvHomePage: // 返回首页
				clickTime = System.currentTimeMillis();
				// A click less than 1000 ms after the previous guarded click is dropped but still
				// moves the timestamp, so taps at 0, 800 and 1700 ms accept only the first.
				if (clickTime - lastClickTime20 < 1000) {
					lastClickTime20 = clickTime;
					return;
				} else {
					lastClickTime20 = clickTime;
					// Sets the home guide flag before closing this screen.
					SessionManager.getInstance().setHomeGuideShown(true);
					finish();
				}
				break;
			case R.id.ivOnlineService: // 在线客服
				clickTime = System.currentTimeMillis();
				if (clickTime - lastClickTime20 < 1000) {
					lastClickTime20 = clickTime;
					return;
				} else {
					lastClickTime20 = clickTime;
					Bundle bundle = new Bundle();
					bundle.putString("URL", "https://onlineservice.example:8080/onlineService/pages/phone/index.html");
					Intent intent = new Intent(activity,
							WebViewForOnlineServiceActivity.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
				break;
			case R.id.llayoutUpdateNoteTime: // 提醒时间
				clickTime = System.currentTimeMillis();
				if (clickTime - lastClickTime20 < 1000) {
					lastClickTime20 = clickTime;
					return;
				} else {
					lastClickTime20 = clickTime;
					showTimePicker();
				}
				break;
			case R.id.btnDeleteNote: // 删除事项
				clickTime = System.currentTimeMillis();
				if (clickTime - lastClickTime20 < 1000) {
					lastClickTime20 = clickTime;
					return;
				} else {
					lastClickTime20 = clickTime;
					// Ignored while a request is in flight; the request itself starts only after
					// confirmation.
					if (!submitting) {
						confirmDelete();
					}
				}
				break;
			case R.id.btnChangeNote: // 修改事项

				clickTime = System.currentTimeMillis();
				if (clickTime - lastClickTime20 < 1000) {
					lastClickTime20 = clickTime;
					return;
				} else {
					lastClickTime20 = clickTime;
					if (!submitting) {
						updateNote();
					}
				}
				break;
			default:
				break;
		}

	}

}
