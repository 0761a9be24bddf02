/*
 * Base dialog with the MyProgressDialog style that subclasses adapt by overriding the layout and
 * setup hooks. When getLayoutId returns 0, onCreate shows the default waiting layout and runs no
 * hooks. Otherwise it sets the given layout and calls initViews, initData and bindClickListeners
 * in that order. Confirm and cancel clicks dismiss the dialog before the registered listener is
 * told.
 */
package com.brinevik.nfc3_0.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brinevik.nfc.R;

public class WaitingBaseDialog extends Dialog {

	private ConfirmListener listener;
	
	protected View confirmButton;
	protected View cancelButton;
	public WaitingBaseDialog(Context context) {
		this(context,R.style.MyProgressDialog);
	}
	
	private WaitingBaseDialog(Context context, int defStyle){
		super(context,defStyle);
		
	}

	/**
	 * Returning 0 selects the default layout and skips every setup hook in onCreate.
	 */
	protected int getLayoutId(){
		return 0;
	}
	/**
	 * 确定或取消后的监听回调类
	 * @param confirmListener
	 */
	public void setListener(ConfirmListener confirmListener){
		listener = confirmListener;
	}

	protected void initViews() {
		
	}

	protected void bindClickListeners() {
		// A button that a subclass leaves null gets no handler.
		if(confirmButton != null){
			confirmButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					if(listener != null){
						listener.onConfirm();
					}
				}
			});
		}
		if(cancelButton != null){
			cancelButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					if(listener != null){
						listener.onCancel();
					}
				}
			});
		}
	}

	protected void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getLayoutId() == 0 ){
			setContentView(R.layout.waiting_dialog);
		}else{
			setContentView(getLayoutId());
			initViews();
			initData();
			bindClickListeners();
		}
	}

	@Override
	public void show() {
		super.show();
	}
	
	
}
