package com.brinevik.mbank.psbc.android.widget;

import android.content.Context;
import android.view.View;

import com.brinevik.mbank.psbc.utils.TitleBar;

/**
 * Title bar of the web and password screens: a TitleBar that also keeps the page's script
 * function named for each button.
 */
public class TopBarView extends TitleBar {

	private String leftAction;
	private String rightAction;

	public TopBarView(Context context, View... views) {
		super(context, views);
	}

	public String getLeftAction() {
		return leftAction;
	}

	public void setLeftAction(String leftAction) {
		this.leftAction = leftAction;
	}

	public String getRightAction() {
		return rightAction;
	}

	public void setRightAction(String rightAction) {
		this.rightAction = rightAction;
	}
}
