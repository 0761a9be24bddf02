/*
 * Drives a month calendar that marks days having reminders and lists the reminders for a tapped
 * day. onCreate wires the views, empties the note list and starts two tagged requests:
 * loadMonthTips (flag "1") fetches the month's tip days plus credit card, product-maturity,
 * product-opening and open-period lists, shows a numbered summary dialog and marks days, while
 * loadTaskTypes fetches the user reminder types. Month arrows and the year picker call clearNotes
 * then loadTipDates (flag "0"), which refreshes only the server tip days and reuses the card and
 * product lists already held. Tapping a marked day calls loadNotes, which merges notes built
 * locally from those lists with the server's notes for that day. Returning from a note screen with
 * request code 1 repeats both loads.
 */
package com.brinevik.mbank.psbc.android.activity.financialcalendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.dialog.MessageDialog2;
import com.brinevik.mbank.psbc.android.activity.dialog.TipDialog;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarCreditVo;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarFinanceInfo03Vo;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarManageMoneyVo;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarNoteListVo;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarNoteVo;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarTaskVo;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarTaskVoList;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarTieDateListVo;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarTipDateVo;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.webview.WebViewForOnlineServiceActivity;
import com.brinevik.mbank.util.security.CryptoUtil;
import com.brinevik.service.PathConfig;
import com.brinevik.service.request.ServiceRequest;
import com.brinevik.service.http.HttpHelper;
import com.brinevik.service.http.JsonResponseHandler;
import com.brinevik.utils.StringUtils2;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 日历
 */

public class CalendarActivity extends YTBaseActivity {

	private ImageButton backButton;
	private TextView homeButton;
	private ImageView onlineServiceView; //在线客服
	private ImageView prevMonthIcon;
	private ImageView nextMonthIcon;
	private TextView yearText;
	private TextView monthText;
	private CalendarView calendarView;
	private TextView addNoteView;
	private LinearLayout titleLayout;
	private ListView noteListView;
	private CalendarNoteAdapter noteAdapter;
	public LinearLayout footerView;

	/**
	 * Day last tapped in the grid. loadNotes compares it by reference with the date it was started
	 * for, so a response for an older tap is not shown; showYearPicker resets it to null.
	 */
	private Date selectedDate;
	/**
	 * Together with lastClickTime, lets the day-tap handler drop a second tap on the same day that
	 * arrives within 1000 ms.
	 */
	private Date lastSelectedDate;
	private List<CalendarTipDateVo> tipDates;
	/**
	 * yyyyMMdd strings of every marked day, in the order credit dates, then product dates, then
	 * server tip days. The day-tap handler scans it to decide whether a day has notes to load.
	 */
	private String tipDateStrings[];
	private List<CalendarCreditVo> creditList;
	private List<CalendarManageMoneyVo> manageMoneyList;
	private List<CalendarManageMoneyVo> manageMoneyList03;
	private List<CalendarFinanceInfo03Vo> financeInfo03List;
	/**
	 * Scratch lists cleared and rebuilt on each updateTipDates call; they only feed the marked-day
	 * array.
	 */
	private List<TipDate> creditTipDates = new ArrayList<TipDate>();
	private List<TipDate> manageTipDates = new ArrayList<TipDate>();

	private List<CalendarNoteVo> noteList = new ArrayList<CalendarNoteVo>();
	/**
	 * Reminder types from loadTaskTypes. The three built-in entries below are removed from it
	 * before it is passed to the add or delete screens.
	 */
	private List<CalendarTaskVo> typeList = new ArrayList<CalendarTaskVo>();
	private List<CalendarTaskVo> taskVoList;
	/**
	 * These three entries get their display names in onCreate and are inserted at indexes 0–2 by
	 * loadTaskTypes; contains/remove locate them through CalendarTaskVo equality.
	 */
	private CalendarTaskVo billTypeVo = new CalendarTaskVo();  //日历账单日
	private CalendarTaskVo repaymentTypeVo = new CalendarTaskVo();  //日历还款日
	private CalendarTaskVo financeTypeVo = new CalendarTaskVo(); //日历理财到期日
	public Map<String, Integer> typeIndexes = new HashMap<String, Integer>();

	private List<String> tipMessages = new ArrayList<String>();
	private TipDialog tipDialog;

	/**
	 * Used only to parse the fixed minimum date handed to the calendar view in onCreate.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Parses the eight-character tip strings when a day is tapped.
	 */
	private SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

	private MessageDialog2 messageDialog = null;
	/**
	 * Shared by the day-tap, home and online-service handlers, so a tap on one of these within
	 * 1000 ms of a guarded tap on another is also dropped.
	 */
	private long lastClickTime = 0;
	private long clickTime = 0;

	@Override
	protected void onMessageReceived(String msg) {
		// Passes the message and the currently focused view to the screenshot manager.
		ScreenShotManager.getInstance().saveScreenShot(activity, getCurrentFocus(), msg);
	}

	@Override
	protected boolean isStatusBarEnabled() {
		return false;
	}

	@Override
	protected int getLayoutResId() {
		// The layout is set by onCreate through setContentView instead.
		return 0;
	}

	@Override
	protected void initView() {
	}


	/**
	 * Rebuilds noteList for one day. Both callbacks first add the local notes in a fixed order
	 * (repayment and bill days, maturities, openings, open periods), then success appends the
	 * server's notes after them. On success with a null data list nothing is added, so the list
	 * stays empty; on failure only the local notes are shown. TIP_DT comes from
	 * formatSelectedDate, which reads the selectedDate field, not the parameter.
	 */
	private void loadNotes(final Date selectedDate) {
		noteList.clear();
		String tipDt = formatSelectedDate();
		ServiceRequest request = new ServiceRequest("systemService/getTipInfos");
		request.put("TIP_DT", tipDt);
		// The same generated tag goes to the handler and to requestTagged so the response is
		// paired with this request.
		String tag = CryptoUtil.generateKey();
		HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"),
				request,
				new JsonResponseHandler<CalendarNoteListVo>(CalendarNoteListVo.class, tag) {

					public void onFailure(int statusCode, String content) {
						noteList.clear();
						addCreditNotes(selectedDate);
						addManageMoneyNotes(selectedDate);
						addOpenManageNotes(selectedDate);
						addFinanceNotes(selectedDate);
					}

					public void onSuccess(CalendarNoteListVo vo) {
						noteList.clear();
						if (vo.getDataList() != null) {
							addCreditNotes(selectedDate);
							addManageMoneyNotes(selectedDate);
							addOpenManageNotes(selectedDate);
							addFinanceNotes(selectedDate);

							noteList.addAll(vo.getDataList());
						}
					}

					// Runs after either callback. The adapter is only replaced when there are
					// notes and the field still holds the very Date object this request was made
					// for; otherwise the empty adapter installed by clearNoteList stays.
					@Override
					public void onFinish() {
						super.onFinish();
						if (noteList != null && noteList.size() != 0) {
							if (CalendarActivity.this.selectedDate != null && CalendarActivity.this.selectedDate == selectedDate) {
								noteAdapter = new CalendarNoteAdapter(CalendarActivity.this, R.layout.calendar_note_list_item, noteList, typeIndexes);
								noteListView.setAdapter(noteAdapter);
								noteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										Bundle bundle = new Bundle();
										// The footer added in onCreate sits at position
										// noteList.size(), so this check ignores taps on it.
										if (position + 1 <= noteList.size()) {
											CalendarNoteVo noteVo = noteList.get(position);
											bundle.putSerializable("TIP", noteVo);
											// Notes of the three built-in types open the detail
											// screen; any other type opens the delete screen
											// together with the type list stripped of the
											// built-ins. Both use request code 1 so
											// onActivityResult reloads the day.
											if (noteVo.getTIP_TYP().equals("账单日")
													|| noteVo.getTIP_TYP().equals("还款日")
													|| noteVo.getTIP_TYP().equals("理财到期日")) {
												Intent intent = new Intent(CalendarActivity.this,
														CalendarNotesActivity.class);
												intent.putExtras(bundle);
												startActivityForResult(intent, 1);
											} else {
												if (typeList != null) {
													if (typeList.contains(billTypeVo)) {
														typeList.remove(billTypeVo);
													}
													if (typeList.contains(repaymentTypeVo)) {
														typeList.remove(repaymentTypeVo);
													}
													if (typeList.contains(financeTypeVo)) {
														typeList.remove(financeTypeVo);
													}
													bundle.putSerializable("TYPELIST", (Serializable) typeList);
												}
												Intent intent = new Intent(CalendarActivity.this,
														CalendarDeleteNotesActivity.class);
												intent.putExtras(bundle);
												startActivityForResult(intent, 1);
											}
										}
									}
								});
							}
						}
					}
				}, tag);
	}

	/**
	 * Builds one numbered line per entry across the four lists and shows them in a TipDialog when
	 * there is at least one. The number is the current message count plus one, so numbering runs
	 * on across lists: two card lines make the first product line start with "3.".
	 */
	private void showTipDialog(List<CalendarCreditVo> creditList,
							   List<CalendarManageMoneyVo> manageMoneyList,
							   List<CalendarManageMoneyVo> manageMoneyList03,
							   List<CalendarFinanceInfo03Vo> financeInfo03List) {
		tipMessages.clear();
		// Both values are yyyyMM strings parsed to ints so months can be compared numerically.
		int todayYearMonth = Integer.parseInt(calendarView.getTodayYearAndMonth());
		int curYearMonth = Integer.parseInt(calendarView.getCurYearAndmonth());

		if (creditList.size() != 0) {
			ListIterator<CalendarCreditVo> listIterator = creditList.listIterator();
			while (listIterator.hasNext()) {
				CalendarCreditVo creditListVo = listIterator.next();
				if (creditListVo != null) {
					// BILL_DATE is appended to the shown yyyyMM, so the length check only passes
					// for a two-digit day: "07" gives eight characters and is kept, "7" gives
					// seven and the card is skipped.
					String billDt = calendarView.getCurYearAndmonth() + creditListVo.getBILL_DATE();

					if (!StringUtils2.isEmpty(billDt) && billDt.length() == 8) {
						// Bill lines are skipped when today's month is 0 or later than the shown
						// month, so they appear only for the current or a later month.
						if (todayYearMonth == 0 || todayYearMonth > curYearMonth) {
						} else {
							String billDay = billDt.substring(6);

							// Drops one leading zero for display, e.g. "07" becomes "7".
							if (billDay.startsWith("0")) {
								billDay = billDay.substring(1);
							}

							String tipMessage = tipMessages.size() + 1 + ".";
							tipMessage += "您的信用卡尾号后4位" + creditListVo.getACCT_NO_FOUR()
									+ "账单日是" + billDay + "号";

							String payDate = creditListVo.getPAY_DATE();
							// PAY_DATE must be a full yyyyMMdd; otherwise the line ends with a
							// placeholder repayment date.
							if (!StringUtils2.isEmpty(payDate) && payDate.length() == 8) {
								String payYmd = payDate.substring(0, 4);
								String payMonth = payDate.substring(4, 6);
								String payDay = payDate.substring(6);

								if (payMonth.startsWith("0")) {
									payMonth = payMonth.substring(1);
								}

								if (payDay.startsWith("0")) {
									payDay = payDay.substring(1);
								}

								tipMessage += "，还款日是" + payYmd + "年" + payMonth + "月" + payDay + "号。";
							} else {
								tipMessage += "，还款日是--。";
							}
							tipMessages.add(tipMessage);
						}
					}
				}
			}
		}

		// Maturity lines need an eight-character date and show month and day without leading
		// zeros, e.g. month "03" and day "09" become 3 and 9.
		if (manageMoneyList.size() != 0) {
			ListIterator<CalendarManageMoneyVo> listIterator = manageMoneyList.listIterator();
			while (listIterator.hasNext()) {
				CalendarManageMoneyVo manageMoneyListVo = listIterator.next();
				if (manageMoneyListVo != null) {
					String manageMoneyDate = manageMoneyListVo.getMANAGE_MONEY_DATE();
					if (!StringUtils2.isEmpty(manageMoneyDate) && manageMoneyDate.length() == 8) {
						String manageDateYmd = manageMoneyDate.substring(0, 4);
						String manageDateMonth = manageMoneyDate.substring(4, 6);
						String manageDateDay = manageMoneyDate.substring(6);

						if (manageDateMonth.startsWith("0")) {
							manageDateMonth = manageDateMonth.substring(1);
						}

						if (manageDateDay.startsWith("0")) {
							manageDateDay = manageDateDay.substring(1);
						}
						String manageDateDt = manageDateMonth + "月" + manageDateDay + "日";
						String tipMessage = tipMessages.size() + 1 + ".";
						tipMessage += "您的理财产品(" + manageMoneyListVo.getMANAGE_MONEY_NAME() + manageMoneyListVo.getMANAGE_MONEY_CODE() + ")"
								+ "于" + manageDateDt + "到期。";
						tipMessages.add(tipMessage);
					}
				}
			}
		}

		// Same layout as the maturity lines, but worded as an opening date.
		if (manageMoneyList03.size() != 0) {
			ListIterator<CalendarManageMoneyVo> listIterator = manageMoneyList03.listIterator();
			while (listIterator.hasNext()) {
				CalendarManageMoneyVo manageMoneyListVo = listIterator.next();
				if (manageMoneyListVo != null) {
					String manageMoneyDate = manageMoneyListVo.getMANAGE_MONEY_DATE();
					if (!StringUtils2.isEmpty(manageMoneyDate) && manageMoneyDate.length() == 8) {
						String manageDateYmd = manageMoneyDate.substring(0, 4);
						String manageDateMonth = manageMoneyDate.substring(4, 6);
						String manageDateDay = manageMoneyDate.substring(6);

						if (manageDateMonth.startsWith("0")) {
							manageDateMonth = manageDateMonth.substring(1);
						}

						if (manageDateDay.startsWith("0")) {
							manageDateDay = manageDateDay.substring(1);
						}
						String manageDateDt = manageDateMonth + "月" + manageDateDay + "日";
						String tipMessage = tipMessages.size() + 1 + ".";
						tipMessage += "您的理财产品(" + manageMoneyListVo.getMANAGE_MONEY_NAME() + manageMoneyListVo.getMANAGE_MONEY_CODE() + ")"
								+ "于" + manageDateDt+"开放";
						tipMessages.add(tipMessage);
					}
				}
			}
		}
		// Open-period lines carry no date, so every non-null entry produces one.
		if (financeInfo03List.size() != 0) {
			ListIterator<CalendarFinanceInfo03Vo> listIterator = financeInfo03List.listIterator();
			while (listIterator.hasNext()) {
				CalendarFinanceInfo03Vo CalendarFinanceInfo03Vo = listIterator.next();
				if (CalendarFinanceInfo03Vo != null) {
					String tipMessage = tipMessages.size() + 1 + ".";
					tipMessage += "您的理财产品(" + CalendarFinanceInfo03Vo.getMANAGE_MONEY_NAME() + CalendarFinanceInfo03Vo.getMANAGE_MONEY_CODE() + ")"
							+ "正处于开放期。";
					tipMessages.add(tipMessage);
				}
			}
		}

		if (tipMessages != null && tipMessages.size() > 0) {
			tipDialog = new TipDialog(CalendarActivity.this, tipMessages);
			tipDialog.show();
		}
	}

	/**
	 * Computes the marked-day array, stores it in tipDateStrings, hands it to the calendar view
	 * and returns it. With all four lists empty only server tip days are used; otherwise credit
	 * dates, product dates and tip days are concatenated in that order with System.arraycopy.
	 */
	private String[] updateTipDates(List<CalendarTipDateVo> tipDates,
									List<CalendarCreditVo> creditList,
									List<CalendarManageMoneyVo> manageMoneyList,
									List<CalendarManageMoneyVo> manageMoneyList03,
									List<CalendarFinanceInfo03Vo> financeInfo03List) {
		int todayYearMonth = Integer.parseInt(calendarView.getTodayYearAndMonth());
		int curYearMonth = Integer.parseInt(calendarView.getCurYearAndmonth());

		creditTipDates.clear();
		manageTipDates.clear();
		// Arrays are sized to the full tipDates list, but entries whose TIP_DT is not eight
		// characters are skipped, so any such entries leave null slots at the end.
		if (creditList.size() == 0 && manageMoneyList.size() == 0 && manageMoneyList03.size() == 0 && financeInfo03List.size() == 0) {
			String[] strings = new String[tipDates.size()];
			ListIterator<CalendarTipDateVo> listIterator = tipDates.listIterator();
			int index = 0;
			while (listIterator.hasNext()) {
				CalendarTipDateVo tipDateVo = listIterator.next();
				String tipDt = tipDateVo.getTIP_DT();
				if (tipDt.length() == 8) {
					strings[index] = tipDt;
					index++;
				}
			}
			this.tipDateStrings = strings;
			calendarView.setTipList(strings);
		} else {
			if (creditList.size() != 0) {
				ListIterator<CalendarCreditVo> listIterator = creditList.listIterator();
				while (listIterator.hasNext()) {
					CalendarCreditVo creditListVo = listIterator.next();
					if (creditListVo != null) {
						String billDt = calendarView.getCurYearAndmonth() + creditListVo.getBILL_DATE();
						// Bill days follow the same length and current-or-later-month rule as the
						// summary dialog.
						if (!StringUtils2.isEmpty(billDt) && billDt.length() == 8) {
							if (todayYearMonth == 0 || todayYearMonth > curYearMonth) {
							} else {
								TipDate tipDate = new TipDate();
								tipDate.setDate(billDt);
								creditTipDates.add(tipDate);
							}
						}

						String payDate = creditListVo.getPAY_DATE();
						if (!StringUtils2.isEmpty(payDate) && payDate.length() == 8) {
							TipDate tipDate = new TipDate();
							String currentYearMonth = calendarView.getCurYearAndmonth();
							String payYearMonth = (String) payDate.subSequence(0, 6);
							// A repayment date is marked only when its yyyyMM equals the shown
							// month.
							if (currentYearMonth.equals(payYearMonth)) {
								tipDate.setDate(payDate);
								creditTipDates.add(tipDate);
							}
						}
					}
				}
			}

			// Product dates from all three product lists are marked whenever they have eight
			// characters, with no month filter.
			if (manageMoneyList.size() != 0) {
				ListIterator<CalendarManageMoneyVo> listIterator = manageMoneyList.listIterator();
				while (listIterator.hasNext()) {
					CalendarManageMoneyVo manageMoneyListVo = listIterator.next();
					if (manageMoneyListVo != null) {
						String manageMoneyDate = manageMoneyListVo.getMANAGE_MONEY_DATE();
						if (!StringUtils2.isEmpty(manageMoneyDate) && manageMoneyDate.length() == 8) {
							TipDate tipDate = new TipDate();
							tipDate.setDate(manageMoneyDate);
							manageTipDates.add(tipDate);
						}
					}
				}
			}

			if (manageMoneyList03.size() != 0) {
				ListIterator<CalendarManageMoneyVo> listIterator = manageMoneyList03.listIterator();
				while (listIterator.hasNext()) {
					CalendarManageMoneyVo manageMoneyListVo = listIterator.next();
					if (manageMoneyListVo != null) {
						String manageMoneyDate = manageMoneyListVo.getMANAGE_MONEY_DATE();
						if (!StringUtils2.isEmpty(manageMoneyDate) && manageMoneyDate.length() == 8) {
							TipDate tipDate = new TipDate();
							tipDate.setDate(manageMoneyDate);
							manageTipDates.add(tipDate);
						}
					}
				}
			}

			if (financeInfo03List.size() != 0) {
				ListIterator<CalendarFinanceInfo03Vo> listIterator = financeInfo03List.listIterator();
				while (listIterator.hasNext()) {
					CalendarFinanceInfo03Vo  calendarFinanceInfo03Vo = listIterator.next();
					if (calendarFinanceInfo03Vo != null) {
						String manageMoneyDate = calendarFinanceInfo03Vo.getMANAGE_MONEY_DATE();
						if (!StringUtils2.isEmpty(manageMoneyDate) && manageMoneyDate.length() == 8) {
							TipDate tipDate = new TipDate();
							tipDate.setDate(manageMoneyDate);
							manageTipDates.add(tipDate);
						}
					}
				}
			}
			String[] creditTipStrings = new String[creditTipDates.size()];
			String[] manageMoneyTipStrings = new String[manageTipDates.size()];
			String[] tipDtStrings = new String[tipDates.size()];

			ListIterator<CalendarTipDateVo> listIterator = tipDates.listIterator();
			int tipDateIndex = 0;
			while (listIterator.hasNext()) {
				CalendarTipDateVo tipDateVo = listIterator.next();
				String tipDt = tipDateVo.getTIP_DT();
				if (tipDt.length() == 8) {
					tipDtStrings[tipDateIndex] = tipDt;
					tipDateIndex++;
				}
			}

			for (int i = 0; i < creditTipDates.size(); i++) {
				creditTipStrings[i] = creditTipDates.get(i).getDate();
			}

			for (int i = 0; i < manageTipDates.size(); i++) {
				manageMoneyTipStrings[i] = manageTipDates.get(i).getDate();
			}
			this.tipDateStrings = null;
			this.tipDateStrings = new String[creditTipStrings.length + manageMoneyTipStrings.length + tipDtStrings.length];
			System.arraycopy(creditTipStrings, 0, this.tipDateStrings, 0, creditTipStrings.length);
			System.arraycopy(manageMoneyTipStrings, 0, this.tipDateStrings, creditTipStrings.length, manageMoneyTipStrings.length);
			System.arraycopy(tipDtStrings, 0, this.tipDateStrings, creditTipStrings.length + manageMoneyTipStrings.length, tipDtStrings.length);

			calendarView.setTipList(this.tipDateStrings);
		}
		return tipDateStrings;
	}

	/**
	 * Adds notes for the selected day from the credit list, after padding its month and day to two
	 * digits to form yyyyMMdd. A repayment note needs PAY_DATE to equal the whole date, while a
	 * bill note only compares the two-digit day with BILL_DATE, so day "05" matches a BILL_DATE of
	 * "05" in any month.
	 */
	private void addCreditNotes(Date selectedDate) {
		if (creditList != null) {
			ListIterator<CalendarCreditVo> listIterator = creditList.listIterator();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(selectedDate);

			int calendarMonth = calendar.get(Calendar.MONTH) + 1;
			int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
			String calendarMonthStr = calendarMonth < 10 ? "0"
					+ calendarMonth : "" + calendarMonth;
			String calendarDayStr = calendarDay < 10 ? "0" +
					calendarDay : "" + calendarDay;
			String calendarDate = calendar.get(Calendar.YEAR)
					+ calendarMonthStr + calendarDayStr;
			while (listIterator.hasNext()) {
				CalendarCreditVo creditListVo = listIterator.next();
				if (calendarDate.equals(creditListVo.getPAY_DATE())) {
					CalendarNoteVo calendarNoteVo = new CalendarNoteVo();
					calendarNoteVo.setTIP_TITLE("还款日");
					calendarNoteVo.setTIP_TIME(creditListVo.getPAY_DATE());
					calendarNoteVo.setTIP_TYP("还款日");
					// Keeps the leading zero of the day, unlike the summary dialog.
					String payDate = creditListVo.getPAY_DATE().substring(6);
					String paymentDt = "尾号后4位 " + creditListVo.getACCT_NO_FOUR() + " 的信用卡还款日是："
							+ payDate + "号，本期应还款额 " + creditListVo.getPAY_AMT() + "元，" +
							"本期最低还款额" + creditListVo.getLOWEST_PAY() + "元";
					calendarNoteVo.setTIP_MSG(paymentDt);
					noteList.add(calendarNoteVo);
				}
				if (calendarDayStr.equals(creditListVo.getBILL_DATE())) {
					CalendarNoteVo calendarNoteVo = new CalendarNoteVo();
					calendarNoteVo.setTIP_TITLE("账单日");
					calendarNoteVo.setTIP_TIME(creditListVo.getPAY_DATE());
					calendarNoteVo.setTIP_TYP("账单日");
					String billDt = "尾号后4位 " + creditListVo.getACCT_NO_FOUR() + " 的信用卡账单日是："
							+ creditListVo.getBILL_DATE() + "号";
					calendarNoteVo.setTIP_MSG(billDt);
					noteList.add(calendarNoteVo);
				}
			}
		}
	}

	/**
	 * Adds a maturity note when MANAGE_MONEY_DATE equals the selected yyyyMMdd. The message prints
	 * the selected month and day as plain ints, which equal the product date's since the full
	 * strings matched.
	 */
	private void addManageMoneyNotes(Date selectedDate) {
		if (manageMoneyList != null) {
			ListIterator<CalendarManageMoneyVo> listIterator = manageMoneyList.listIterator();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(selectedDate);

			int calendarMonth = calendar.get(Calendar.MONTH) + 1;
			int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
			String calendarMonthStr = calendarMonth < 10 ? "0"
					+ calendarMonth : "" + calendarMonth;
			String calendarDayStr = calendarDay < 10 ? "0" +
					calendarDay : "" + calendarDay;
			String calendarDate = calendar.get(Calendar.YEAR)
					+ calendarMonthStr + calendarDayStr;
			while (listIterator.hasNext()) {
				CalendarManageMoneyVo manageMoneyVo = listIterator.next();
				if (calendarDate.equals(manageMoneyVo.getMANAGE_MONEY_DATE())) {
					CalendarNoteVo calendarNoteVo = new CalendarNoteVo();
					calendarNoteVo.setTIP_TITLE("理财到期日");
					calendarNoteVo.setTIP_TIME(manageMoneyVo.getMANAGE_MONEY_DATE());
					calendarNoteVo.setTIP_TYP("理财到期日");

					String manageDateYmd = manageMoneyVo.getMANAGE_MONEY_DATE().substring(0, 4);
					String manageDateMonth = manageMoneyVo.getMANAGE_MONEY_DATE().substring(4, 6);
					String manageDateDay = manageMoneyVo.getMANAGE_MONEY_DATE().substring(6);

					if (manageDateMonth.startsWith("0")) {
						manageDateMonth = manageDateMonth.substring(1);
					}

					if (manageDateDay.startsWith("0")) {
						manageDateDay = manageDateDay.substring(1);
					}
					String manageDateDt = calendarMonth + "月" + calendarDay + "日";
					String manageTieMsg = "您的理财产品(" + manageMoneyVo.getMANAGE_MONEY_NAME() + manageMoneyVo.getMANAGE_MONEY_CODE();
					manageTieMsg += ")于" + manageDateDt + "到期。";
					calendarNoteVo.setTIP_MSG(manageTieMsg);
					noteList.add(calendarNoteVo);
				}
			}
		}
	}

	/**
	 * The dialog is created on first use and reused; each call resets title, text and confirm
	 * label, and confirm only dismisses it.
	 */
	private void showMessage(final String msg) {
		if (messageDialog == null) {
			messageDialog = new MessageDialog2(activity);
		}
		messageDialog.setTitle("温馨提示");
		messageDialog.setMessage(msg);
		messageDialog.setConfirmText("确 定");
		messageDialog.show();
		messageDialog.setConfirmListener(new MessageDialog2.ConfirmListener() {
			@Override
			public void onConfirm() {
				messageDialog.dismiss();
			}
		});
	}

	/**
	 * Same matching as addManageMoneyNotes but over the opening list. Title and type use the
	 * maturity label, so tapping such a note opens the detail screen; only the message says the
	 * product opens.
	 */
	private void addOpenManageNotes(Date selectedDate) {
		if (manageMoneyList03 != null) {
			ListIterator<CalendarManageMoneyVo> listIterator = manageMoneyList03.listIterator();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(selectedDate);

			int calendarMonth = calendar.get(Calendar.MONTH) + 1;
			int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
			String calendarMonthStr = calendarMonth < 10 ? "0"
					+ calendarMonth : "" + calendarMonth;
			String calendarDayStr = calendarDay < 10 ? "0" +
					calendarDay : "" + calendarDay;
			String calendarDate = calendar.get(Calendar.YEAR)
					+ calendarMonthStr + calendarDayStr;
			while (listIterator.hasNext()) {
				CalendarManageMoneyVo manageMoneyVo = listIterator.next();
				if (calendarDate.equals(manageMoneyVo.getMANAGE_MONEY_DATE())) {
					CalendarNoteVo calendarNoteVo = new CalendarNoteVo();
					calendarNoteVo.setTIP_TITLE("理财到期日");
					calendarNoteVo.setTIP_TIME(manageMoneyVo.getMANAGE_MONEY_DATE());
					calendarNoteVo.setTIP_TYP("理财到期日");

					String manageDateYmd = manageMoneyVo.getMANAGE_MONEY_DATE().substring(0, 4);
					String manageDateMonth = manageMoneyVo.getMANAGE_MONEY_DATE().substring(4, 6);
					String manageDateDay = manageMoneyVo.getMANAGE_MONEY_DATE().substring(6);

					if (manageDateMonth.startsWith("0")) {
						manageDateMonth = manageDateMonth.substring(1);
					}

					if (manageDateDay.startsWith("0")) {
						manageDateDay = manageDateDay.substring(1);
					}
					String manageDateDt = manageDateMonth + "月" + manageDateDay + "日";
					String manageTieMsg = "您的理财产品(" + manageMoneyVo.getMANAGE_MONEY_NAME() + manageMoneyVo.getMANAGE_MONEY_CODE();
					manageTieMsg += ")于" + manageDateDt + "开放。";
					calendarNoteVo.setTIP_MSG(manageTieMsg);
					noteList.add(calendarNoteVo);
				}
			}
		}
	}


	/**
	 * Open-period entries become notes when MANAGE_MONEY_DATE equals the selected date; the
	 * message reports the open period without a date.
	 */
	private void addFinanceNotes(Date selectedDate) {
		if (financeInfo03List != null) {
			ListIterator<CalendarFinanceInfo03Vo> listIterator = financeInfo03List.listIterator();
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(selectedDate);

			int calendarMonth = calendar.get(Calendar.MONTH) + 1;
			int calendarDay = calendar.get(Calendar.DAY_OF_MONTH);
			String calendarMonthStr = calendarMonth < 10 ? "0"
					+ calendarMonth : "" + calendarMonth;
			String calendarDayStr = calendarDay < 10 ? "0" +
					calendarDay : "" + calendarDay;
			String calendarDate = calendar.get(Calendar.YEAR)
					+ calendarMonthStr + calendarDayStr;
			while (listIterator.hasNext()) {
				CalendarFinanceInfo03Vo calendarFinanceInfo03Vo = listIterator.next();
				if (calendarDate.equals(calendarFinanceInfo03Vo.getMANAGE_MONEY_DATE())) {
					CalendarNoteVo calendarNoteVo = new CalendarNoteVo();
					calendarNoteVo.setTIP_TITLE("理财到期日");
					calendarNoteVo.setTIP_TIME(calendarFinanceInfo03Vo.getMANAGE_MONEY_DATE());
					calendarNoteVo.setTIP_TYP("理财到期日");
					String manageTieMsg = "您的理财产品(" + calendarFinanceInfo03Vo.getMANAGE_MONEY_NAME() + calendarFinanceInfo03Vo.getMANAGE_MONEY_CODE();
					manageTieMsg += ")正处于开放期。";
					calendarNoteVo.setTIP_MSG(manageTieMsg);
					noteList.add(calendarNoteVo);
				}
			}
		}
	}


	/**
	 * Resets the calendar view, empties noteList in place and installs a fresh adapter over it.
	 * Emptying in place keeps the same list object that loadNotes later refills.
	 */
	private void clearNotes() {
		calendarView.resetCalendarView();
		if (noteList != null) {
			noteList.removeAll(noteList);
			noteAdapter = new CalendarNoteAdapter(CalendarActivity.this, R.layout.calendar_note_list_item, noteList);
			noteListView.setAdapter(noteAdapter);
		}
	}

	private void loadMonthTips() {
		// The lists are emptied before the request. If it fails they stay empty, and the
		// add*Notes methods find nothing in them.
		creditList = new ArrayList<CalendarCreditVo>();
		manageMoneyList = new ArrayList<CalendarManageMoneyVo>();
		manageMoneyList03 = new ArrayList<CalendarManageMoneyVo>();
		financeInfo03List = new ArrayList<CalendarFinanceInfo03Vo>();
		// The month is read when the request is sent, so the response belongs to whatever month
		// was shown at that moment.
		String tipMonth = calendarView.getCurYearAndmonth();
		ServiceRequest request = new ServiceRequest("systemService/getTipDays");
		request.put("TIP_MONTH", tipMonth);
		request.put("flag", "1");
		String tag = CryptoUtil.generateKey();
		HttpHelper.requestTagged(
				PathConfig.internalPath("channel/http.do"), request,
				new JsonResponseHandler<CalendarTieDateListVo>(CalendarTieDateListVo.class, tag) {
					@Override
					public void onFailure(int statusCode, String content) {
					}

					public void onSuccess(final CalendarTieDateListVo tipDateListVo) {
						if (tipDateListVo != null) {
							// The whole response is ignored unless it has a credit list; then the
							// held card and product lists are replaced with the server's.
							if (tipDateListVo.getCreditList() != null) {
								tipDates = tipDateListVo.getDataList();
								creditList = tipDateListVo.getCreditList();
								manageMoneyList = tipDateListVo.getManageMoneyList();
								manageMoneyList03 = tipDateListVo.getManageMoneyList03();
								financeInfo03List = tipDateListVo.getManageMoneyListInner03();
								// Dialog and marking touch views, so they run on the UI thread;
								// the dialog is built before the days are marked.
								CalendarActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showTipDialog(creditList, manageMoneyList,
												manageMoneyList03, financeInfo03List);
										tipDateStrings = null;
										tipDateStrings = updateTipDates(tipDates, creditList, manageMoneyList, manageMoneyList03, financeInfo03List);
									}
								});
							}
						}
					}
				}, tag);
	}

	/**
	 * Refreshes the marked days for the shown month with flag "0". Only the data list is taken
	 * from the response; the card and product lists stay as the last loadMonthTips left them, and
	 * updateTipDates filters them against the newly shown month.
	 */
	private void loadTipDates() {
		String tipMonth = calendarView.getCurYearAndmonth();
		ServiceRequest request = new ServiceRequest("systemService/getTipDays");
		request.put("TIP_MONTH", tipMonth);
		request.put("flag", "0");
		String tag = CryptoUtil.generateKey();
		HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"),
				request,
				new JsonResponseHandler<CalendarTieDateListVo>(CalendarTieDateListVo.class, tag) {
					@Override
					public void onFailure(int statusCode, String content) {
					}

					public void onSuccess(final CalendarTieDateListVo tipDateListVo) {
						if (tipDateListVo != null) {
							if (tipDateListVo.getDataList() != null) {
								tipDates = tipDateListVo.getDataList();
								CalendarActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										tipDateStrings = null;
										tipDateStrings = updateTipDates(tipDates, creditList, manageMoneyList, manageMoneyList03, financeInfo03List);
									}
								});
							}
						}
					}
				}, tag);
	}

	private void loadTaskTypes() {
		ServiceRequest request = new ServiceRequest(
				"systemService/getNetParamCode");
		request.put("PARAM_TYPE", "1001");
		String tag = CryptoUtil.generateKey();
		HttpHelper.requestTagged(PathConfig.internalPath("channel/http.do"),
				request,
				new JsonResponseHandler<CalendarTaskVoList>(CalendarTaskVoList.class, tag) {
					@Override
					public void onFailure(int statusCode, String content) {
					}

					// The three built-in types are put at the front of the fetched list, after
					// which typeList is taken from the same getDataList call.
					public void onSuccess(final CalendarTaskVoList paramCodeList) {
						taskVoList = paramCodeList.getDataList();
						taskVoList.add(0, billTypeVo);
						taskVoList.add(1, repaymentTypeVo);
						taskVoList.add(2, financeTypeVo);
						typeList = paramCodeList.getDataList();
					}
				}, tag);
	}

	/**
	 * Same as clearNotes without resetting the calendar view; used on day taps and after returning
	 * from note screens.
	 */
	private void clearNoteList() {
		if (noteList != null) {
			noteList.removeAll(noteList);
			noteAdapter = new CalendarNoteAdapter(this, R.layout.calendar_note_list_item, noteList);
			noteListView.setAdapter(noteAdapter);
		}
	}

	/**
	 * Formats the selectedDate field as yyyyMMdd. Calendar.MONTH is zero-based, so index 2 becomes
	 * 3 and is padded to "03"; day 9 becomes "09".
	 */
	private String formatSelectedDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(selectedDate);
		int calendarMonth = calendar.get(Calendar.MONTH) + 1;

		String calendarDate = "";
		String calendarMonthString;
		String calendarDayString;
		if (calendarMonth < 10) {
			calendarMonthString = "0" + String.valueOf(calendarMonth);
		} else {
			calendarMonthString = String.valueOf(calendarMonth);
		}

		if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
			calendarDayString = "0" + String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		} else {
			calendarDayString = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		}
		calendarDate = calendar.get(Calendar.YEAR) + calendarMonthString + calendarDayString;
		return calendarDate;
	}


	@Override
	protected void initData() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initStatusBar() {
		super.initStatusBar();
		immersionBar.a(titleLayout).b();
	}

	/**
	 * Offers 81 years, 1970 through 2050. The preselected index is the shown year minus 1970, so
	 * 1975 selects index 5.
	 */
	protected void showYearPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final String[] years = new String[81];
		int yearInt = 1970;
		int i = 0;

		while (yearInt <= 2050) {
			years[i] = yearInt + "";
			yearInt++;
			i++;
		}

		builder.setSingleChoiceItems(years, Integer.parseInt(yearText.getText().toString()) - 1970,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing a year clears notes and the calendar view, moves the calendar,
						// reloads marked days and nulls selectedDate so a pending loadNotes
						// response fails its reference check.
						clearNotes();
						String selectedYear = "" + years[which];
						yearText.setText(selectedYear);
						calendarView.clickYear(selectedYear);
						loadTipDates();
						selectedDate = null;
						dialog.dismiss();
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * True when the calendar's selected date falls in the shown month, by comparing zero-padded
	 * yyyyMM strings. The selected date must not be null; the add-note handler checks that first.
	 */
	protected boolean isCurrentMonth() {
		Date selectDate = calendarView.getSelectDate();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(selectDate);

		String year = calendar.get(Calendar.YEAR) + "";
		int month = calendar.get(Calendar.MONTH) + 1;
		String monthT = month + "";

		monthT = month < 10 ? "0" + monthT : monthT;
		String result = year + monthT;
		if (result.equals(calendarView.getCurYearAndmonth())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used by the add, detail and delete screens; any result code empties
		// the list, refreshes marks and reloads notes for selectedDate.
		switch (requestCode) {
			case 1:
				clearNoteList();
				loadTipDates();
				loadNotes(selectedDate);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.financial_calendar);

		titleLayout = (LinearLayout) findViewById(R.id.llTitle);
		backButton = (ImageButton) findViewById(R.id.ivBack);
		homeButton = (TextView) findViewById(R.id.tvHomePage);
		onlineServiceView = (ImageView) findViewById(R.id.ivOnlineService);
		prevMonthIcon = (ImageView) findViewById(R.id.ivCalendarLeft);
		nextMonthIcon = (ImageView) findViewById(R.id.ivCalendarRight);
		yearText = (TextView) findViewById(R.id.tvYear);
		monthText = (TextView) findViewById(R.id.tvMonth);
		calendarView = (CalendarView) findViewById(R.id.calendar);
		calendarView.setSelectMore(false);
		addNoteView = (TextView) findViewById(R.id.tvAddNote);
		noteListView = (ListView) findViewById(R.id.lvNote);
		footerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.calendar_notes_footer, null);
		// The footer is added before any adapter is set on the list.
		noteListView.addFooterView(footerView);
		// Names are set here so the entries exist before loadTaskTypes inserts them and before
		// they are used with contains/remove.
		billTypeVo.setPARAM_NAME_CN("账单日");
		repaymentTypeVo.setPARAM_NAME_CN("还款日");
		financeTypeVo.setPARAM_NAME_CN("理财到期日");

		initStatusBar();
		// Views are cleared first, then the month data and the reminder types are requested;
		// loadMonthTips is called before setCalendarData below.
		clearNotes();
		loadMonthTips();
		loadTaskTypes();

		Date minSelectedDate = null;
		try {
			// The string is fixed, so the caught ParseException leaves the calendar without this
			// minimum date.
			minSelectedDate = dateFormat.parse("2015-01-01");
			calendarView.setCalendarData(minSelectedDate);
		} catch (ParseException e) {
		}
		// The view returns year and month joined by "-", split here into the two title labels.
		String[] tipStrings = calendarView.getYearAndmonth().split("-");
		yearText.setText(tipStrings[0]);
		monthText.setText(tipStrings[1]);

		prevMonthIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each arrow swaps the arrow images, then clears notes and reloads only the marked
				// days; the summary dialog is not shown again.
				String[] tStrings = calendarView.clickLeftMonth().split("-");
				yearText.setText(tStrings[0]);
				monthText.setText(tStrings[1]);
				prevMonthIcon.setImageResource(R.drawable.calendar_left_arrow2);
				nextMonthIcon.setImageResource(R.drawable.calendar_right_arrow);
				clearNotes();
				loadTipDates();
			}
		});

		nextMonthIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String[] tStrings = calendarView.clickRightMonth().split("-");
				yearText.setText(tStrings[0]);
				monthText.setText(tStrings[1]);
				prevMonthIcon.setImageResource(R.drawable.calendar_left_arrow);
				nextMonthIcon.setImageResource(R.drawable.calendar_right_arrow2);
				clearNotes();
				loadTipDates();
			}
		});
		calendarView.setOnCalendarItemClickListener(new CalendarView.OnCalendarItemClickListener() {
			@Override
			public void onCalendarItemClick(Date minSelectedDate, Date maxSelectedDate,
											Date clickDate, int position) {
				// A second tap on the same day within 1000 ms of the last guarded tap returns
				// without reloading; a tap on a different day always goes through.
				if (null != lastSelectedDate) {
					if (lastSelectedDate.equals(clickDate)) {
						lastSelectedDate = clickDate;
						clickTime = System.currentTimeMillis();
						if (clickTime - lastClickTime < 1000) {
							lastClickTime = clickTime;
							return;
						} else {
							lastClickTime = clickTime;
						}
					}
				}
				lastSelectedDate = clickDate;
				selectedDate = clickDate;
				// The list is emptied on every accepted tap, so an unmarked day shows no notes.
				clearNoteList();

				// Notes are requested only when the tapped day matches a marked string by year,
				// month and day; break ensures one request even if the day is marked several
				// times. Unparsable or null entries are caught and skipped.
				if (tipDateStrings != null) {
					for (int i = 0; i < tipDateStrings.length; i++) {
						try {
							Date tipDate = compactDateFormat.parse(tipDateStrings[i]);
							if (tipDate.getYear() == clickDate.getYear()
									&& tipDate.getMonth() == clickDate.getMonth()
									&& tipDate.getDate() == clickDate.getDate()) {
								loadNotes(clickDate);
								break;
							}
						} catch (Exception e) {

						}
					}
				}
			}
		});

		addNoteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Adding a note needs a selected date inside the shown month.
				if (calendarView.getSelectDate() == null || !isCurrentMonth()) {
					showMessage("请选择日期");
					return;
				}
				Intent intent = new Intent(CalendarActivity.this, CalendarAddNotesActivity.class);
				// The date sent is the selectedDate field from the last accepted tap, not the
				// calendar view's selection.
				String currentDate = formatSelectedDate();
				Bundle bundle = new Bundle();
				bundle.putString("CURRENT_DATE", currentDate);
				// Without fetched reminder types the add screen is not opened and the user is
				// asked to leave and retry.
				if (typeList != null && typeList.size() > 0) {
					if (typeList.contains(billTypeVo)) {
						typeList.remove(billTypeVo);
					}
					if (typeList.contains(repaymentTypeVo)) {
						typeList.remove(repaymentTypeVo);
					}
					if (typeList.contains(financeTypeVo)) {
						typeList.remove(financeTypeVo);
					}
					bundle.putSerializable("TYPELIST", (Serializable) typeList);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				} else {
					showMessage("日历提示类型请求失败，\n请退出当前页面重试");
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		homeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Taps within 1000 ms of the previous guarded tap are ignored.
				clickTime = System.currentTimeMillis();
				if (clickTime - lastClickTime < 1000) {
					lastClickTime = clickTime;
					return;
				} else {
					lastClickTime = clickTime;
				}
				// Sets the session flag before finishing; onResume finishes this screen whenever
				// it resumes while the flag is set.
				SessionManager.getInstance().setHomeGuideShown(true);
				finish();
			}
		});

		onlineServiceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clickTime = System.currentTimeMillis();
				if (clickTime - lastClickTime < 1000) {
					lastClickTime = clickTime;
					return;
				} else {
					lastClickTime = clickTime;
					Bundle bundle = new Bundle();
					// The web view screen reads the page address from the "URL" extra.
					bundle.putString("URL", "https://online.example:8080/onlineService/pages/phone/index.html");
					Intent intent = new Intent(CalendarActivity.this.activity, WebViewForOnlineServiceActivity.class);
					intent.putExtras(bundle);
					CalendarActivity.this.activity.startActivity(intent);
				}
			}
		});

		yearText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showYearPicker();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen on resume once the home flag has been set, whether by the home button
		// here or elsewhere.
		if (SessionManager.getInstance().isHomeGuideShown()) {
			finish();
		}
	}
}
