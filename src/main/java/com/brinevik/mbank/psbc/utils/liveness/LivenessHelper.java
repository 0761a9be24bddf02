/*
 * Starts the liveness detection activity from an XML parameter string, validating each known
 * setting and copying it into the launch intent. startLiveness hops to the UI thread and calls
 * applyParams; a null result means the parameters were rejected, so only a toast is shown and
 * nothing is launched. The result folder is emptied before each launch. tokenNum, terminalNum and
 * cryptType stay in public static fields after parsing. getErrorMessage maps result code names to
 * localized text.
 */
package com.brinevik.mbank.psbc.utils.liveness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.sensetime.library.finance.liveness.LivenessCode;
import com.ralvovan.TESOlivenesslibrary.LivenessActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.application.MyApplication;

import java.io.File;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LivenessHelper {
	/**
	 * Filled in by applyParams from the matching XML tags; each call overwrites the values left by
	 * the previous call.
	 */
	public static String tokenNum;
	public static String terminalNum;
	public static int cryptType;
	/**
	 * Computed once at class load and ends with a separator, so the activity receives a directory
	 * path.
	 */
	public static String resultDir = MyApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "liveness" + File.separator;

	/**
	 * context must be an Activity because of the casts; the result comes back through
	 * onActivityResult with request code 0.
	 */
	public static void startLiveness(final Context context, final String params) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (params == null) {
					Toast.makeText(context, "获取解析信息失败", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context, LivenessActivity.class);
				intent = applyParams(context, intent, params);
				if (intent == null) {
					Toast.makeText(context, "参数解析异常", Toast.LENGTH_SHORT).show();
					return;
				}
				File file = new File(resultDir);
				if (!file.exists()) {
					file.mkdirs();
				}
				// Empties the folder so that it holds only the output of this run.
				clearDirectory(resultDir);
				intent.putExtra(LivenessActivity.EXTRA_RESULT_PATH, resultDir);
				((Activity) context).startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * Deletes only plain files directly inside path, so subfolders and their contents remain; a
	 * missing path or a plain file leaves everything unchanged.
	 */
	public static void clearDirectory(String path) {
		File dir = new File(path);
		if (dir == null) {
			return;
		}
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			if (files == null) {
				return;
			}
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	/**
	 * @Title:applyParams
	 * @Description:客户端根据需要添加和修改sdk的参数
	 * @param intent
	 * @param params
	 */
	private static Intent applyParams(Context context, Intent intent, String params) {
		// Walks the XML events and checks each start tag against the known names. Any out-of-range
		// number, non-numeric text or empty string abandons the whole intent by returning null.
		// Unknown tags are ignored, and an absent tag leaves its extra unset.
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new StringReader(params));
			int eventType = xmlPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String nodeName = xmlPullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					try {
						if ("timeOut".equals(nodeName)) {
							String value = xmlPullParser.nextText();
							int timeout = Integer.valueOf(value);
							// Accepts 1 to 90, e.g. "90" passes, while "0" or "91" rejects the
							// whole intent.
							if (timeout > 0 && timeout <= 90) {
								intent.putExtra("timeOut", timeout);
							} else {
								intent = null;
								return intent;
							}
						}
						if ("isAudio".equals(nodeName)) {
							String value = xmlPullParser.nextText();
							int isAudio = Integer.valueOf(value);
							// Only 0 and 1 are valid; 1 becomes soundNotice true and 0 becomes
							// false.
							if (isAudio == 0 || isAudio == 1) {
								if (isAudio == 1) {
									intent.putExtra("soundNotice", true);
								} else {
									intent.putExtra("soundNotice", false);
								}
							} else {
								intent = null;
								return intent;
							}
						}
						if ("detectLiveDifficulty".equals(nodeName)) {
							String value = xmlPullParser.nextText();
							int difficulty = Integer.valueOf(value);
							// Accepts difficulty levels 0 through 3 inclusive.
							if (difficulty == 0 || difficulty == 1 || difficulty == 2 || difficulty == 3) {
								intent.putExtra("detectLiveDifficulty", difficulty);
							} else {
								intent = null;
								return intent;
							}
						}
						if ("action".equals(nodeName)) {
							String value = xmlPullParser.nextText();
							int action = Integer.valueOf(value);
							// Accepts actions 1 through 4; 0 is rejected.
							if (action == 1 || action == 2 || action == 3 || action == 4) {
								intent.putExtra("action", action);
							} else {
								intent = null;
								return intent;
							}
						}
						if ("imageType".equals(nodeName)) {
							String value = xmlPullParser.nextText();
							int imagetype = Integer.valueOf(value);
							if (imagetype == 0 || imagetype == 1) {
								if (imagetype == 1) {
									intent.putExtra("imageType", 1);
								} else {
									intent.putExtra("imageType", 0);
								}
							} else {
								intent = null;
								return intent;
							}
						}
						if ("cryptType".equals(nodeName)) {
							String value = xmlPullParser.nextText();
							cryptType = Integer.valueOf(value);
							if (cryptType == 0 || cryptType == 1) {
								if (cryptType == 1) {
									intent.putExtra("cryptType", 1);
								} else {
									intent.putExtra("cryptType", 0);
								}
							} else {
								intent = null;
								return intent;
							}
						}
						if ("version".equals(nodeName)) {
							String version = xmlPullParser.nextText();
							if (version == null) {
								intent = null;
								return intent;
							}
							if (version.equals("")) {
								intent = null;
								return intent;
							}
							// Version must have 1 to 10 characters, e.g. "1.0.0" passes and the
							// 11-character "1.0.0-beta1" is rejected.
							if (version.length() > 10) {
								intent = null;
								return intent;
							}
							intent.putExtra("version", version);
						}
						if ("postponeTime".equals(nodeName)) {
							int time = Integer.valueOf(xmlPullParser.nextText());
							// Accepts 0 to 5 inclusive.
							if (time < 0 || time > 5) {
								intent = null;
								return intent;
							}
							intent.putExtra("postponeTime", time);
						}
						// The tag name and the extra key use this same spelling, so both sides
						// must match it exactly.
						if ("termialNum".equals(nodeName)) {
							terminalNum = xmlPullParser.nextText();
							if (terminalNum == null) {
								intent = null;
								return intent;
							}
							if (terminalNum.equals("")) {
								intent = null;
								return intent;
							}
							intent.putExtra("termialNum", terminalNum);
						}
						if ("tokenNum".equals(nodeName)) {
							tokenNum = xmlPullParser.nextText();
							if (tokenNum == null) {
								intent = null;
								return intent;
							}
							if (tokenNum.equals("")) {
								intent = null;
								return intent;
							}
							intent.putExtra("tokenNum", tokenNum);
						}
					} catch (NumberFormatException e) {
						intent = null;
						return intent;
					}
					break;
				default:
					break;
				}
				// nextText has already moved past the element's end tag, so next() continues from
				// the following event.
				eventType = xmlPullParser.next();
			}

		} catch (XmlPullParserException e) {
			Toast.makeText(context, "参数错误，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
			return null;
		} catch (Exception e) {
			Toast.makeText(context, "参数错误，请检查是否有非法参数或是参数越界", Toast.LENGTH_SHORT).show();
			return null;
		}
		return intent;

	}

	/**
	 * @Title:getErrorMessage
	 * @Description:根据返回的结果码取对应的错误提示，无匹配时返回空字符串
	 * @param context
	 * @param result
	 * @return
	 */
	public static String getErrorMessage(Context context, String result) {

		// Stays -1 when nothing matches, so an empty, null or unknown code gives an empty string.
		// The first five codes are compared as literal strings and the rest by LivenessCode enum
		// names.
		int resId = -1;

		if (!TextUtils.isEmpty(result)) {
			if ("MESSAGE_CANCELED".equals(result)) {
				resId = R.string.txt_error_canceled;
			} else if ("MESSAGE_ERROR_CAMERA".equals(result)) {
				resId = R.string.txt_error_camera;
			} else if ("MESSAGE_ERROR_NO_PERMISSIONS".equals(result)) {
				resId = R.string.txt_error_permission;
			} else if ("MESSAGE_ERROR_TIMEOUT".equals(result)) {
				resId = R.string.txt_error_timeout;
			} else if ("MESSAGE_ACTION_OVER".equals(result)) {
				resId = R.string.txt_error_action_over;
			} else if (LivenessCode.ERROR_MODEL_FILE_NOT_FOUND.name().equals(result)) {
				resId = R.string.txt_error_model_not_found;
			} else if (LivenessCode.ERROR_LICENSE_FILE_NOT_FOUND.name().equals(result)) {
				resId = R.string.txt_error_license_not_found;
			} else if (LivenessCode.ERROR_CHECK_CONFIG_FAIL.name().equals(result)) {
				resId = R.string.txt_error_config;
			} else if (LivenessCode.ERROR_CHECK_LICENSE_FAIL.name().equals(result)) {
				resId = R.string.txt_error_license;
			} else if (LivenessCode.ERROR_CHECK_MODEL_FAIL.name().equals(result)) {
				resId = R.string.txt_error_model;
			} else if (LivenessCode.ERROR_LICENSE_EXPIRE.name().equals(result)) {
				resId = R.string.txt_error_license_expire;
			} else if (LivenessCode.ERROR_LICENSE_PACKAGE_NAME_MISMATCH.name().equals(result)) {
				resId = R.string.txt_error_license_package_name;
			} else if (LivenessCode.ERROR_WRONG_STATE.name().equals(result)) {
				resId = R.string.txt_error_state;
			}
		}

		if (resId != -1) {
			return context.getString(resId);
		}
		return "";
	}

}
