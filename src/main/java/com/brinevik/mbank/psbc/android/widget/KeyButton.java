/*
 * An on-screen key that appends its label to one shared EditText to build a decimal amount.
 * bindInput sets the target for every KeyButton at once, changeValue applies the input rules, and
 * onTouchEvent tells an optional listener about key-down.
 */
package com.brinevik.mbank.psbc.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

public class KeyButton extends Button {

	/**
	 * Static, so every KeyButton writes to the same field until bindInput replaces it or
	 * onDetachedFromWindow clears it.
	 */
	private static EditText edtInput;
	private OnKeyButtonListener onKeyButtonListener;

	public KeyButton(Context context) {
		super(context);
	}

	public KeyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static void bindInput(EditText edtInput) {
		KeyButton.edtInput = edtInput;
	}

	/**
	 * Examples: "12.3456" ignores every key, "1.5" ignores ".", "0" plus "5" becomes "5", and "0"
	 * plus "." stays "0.". After each change the cursor moves to the end.
	 */
	public void changeValue() {
		if (edtInput != null) {
			StringBuffer sb = new StringBuffer(edtInput.getText().toString());
			String keyPress = getText().toString().trim();
			//小数点后保留四位
			String edtCont = edtInput.getText().toString().trim();
			if(edtCont.indexOf(".") != -1){
				String sub = edtCont.substring(edtCont.indexOf(".")+1);
				if(sub.length() >= 4){
					return;
				}
			}

			//小数点最多输入一次
			if(keyPress.equals(".") && sb.toString().contains(".") ){
				return;
			}

			sb.append(keyPress);
			if(sb.toString().startsWith("0")&&!sb.toString().startsWith("0.")){
				edtInput.setText(sb.toString().substring(1));
			}else{
				edtInput.setText(sb.toString());
			}
			edtInput.setSelection(edtInput.getText().length());

		}
	}

	public interface OnKeyButtonListener {
		void onKeyPressed(KeyButton kbtn);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The listener is told on ACTION_DOWN, before normal handling. The super result is
		// returned, so normal click handling still runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (onKeyButtonListener != null) {
				onKeyButtonListener.onKeyPressed(this);
			}
		}
		return super.onTouchEvent(event);
	}

	public void setOnKeyButtonListener(OnKeyButtonListener listener) {
		this.onKeyButtonListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the shared binding only if the bound field belongs to this button's context, so a
		// button leaving one screen keeps the binding of another screen.
		if (edtInput != null && edtInput.getContext() == getContext()) {
			edtInput = null;
		}
	}

}
