package com.brinevik.common.zxing.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brinevik.common.zxing.R;
import com.brinevik.mbank.psbc.utils.TitleBar;

/**
 * 扫描界面的标题栏：应用的 TitleBar，外加可定字号的右侧文字按钮。
 */
public class TitleBarHelper extends TitleBar {

	private final View titleBarView;

	public TitleBarHelper(Context context, View titleBarView) {
		super(context, titleBarView);
		this.titleBarView = titleBarView;
	}

	/**
	 * textSize is in sp.
	 */
	public void setRightTextButton(String title, boolean visible, View.OnClickListener listener,
			float textSize) {
		setRightButton(title, visible, listener);
		((TextView) titleBarView.findViewById(R.id.btnTopRight)).setTextSize(textSize);
	}
}
