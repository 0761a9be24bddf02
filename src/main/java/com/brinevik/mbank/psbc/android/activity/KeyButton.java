/*
 * A Button acting as a keypad key: changeValue() types its trimmed label into one EditText that
 * every KeyButton shares through a static field set by bindInput(), and it does nothing until that
 * field is bound. If a listener is set, it hears each press-down, and detaching a button clears
 * the shared field when it belongs to that button's Context.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

public class KeyButton extends Button {

	public KeyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public KeyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public KeyButton(Context context) {
		super(context);
	}

	private static EditText edtInput;

	public static void bindInput(EditText edt) {
		edtInput = edt;
	}

	public void changeValue() {

		if (edtInput != null) {
			// The key is rejected when the field already shows four or more decimals, or when "."
			// is pressed and a point is already present; with "1.2345" shown, every key is
			// ignored.
			StringBuffer s = new StringBuffer(edtInput.getText().toString());
			String keyString = getText().toString().trim();
			String inputText = edtInput.getText().toString().trim();
			
			//小数点后的位数只能为4位
			if(!(inputText.indexOf('.')!=-1 && 
					inputText.substring(inputText.indexOf(".")+1).length()>=4)
					&& !(keyString.equals(".")&&s.toString().contains("."))){
				
				s.append(keyString);

				// One leading zero is dropped unless a point follows it: "0" plus "5" shows as
				// "5", while "0" plus "." stays "0.".
				if (s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
					edtInput.setText(s.toString().substring(1));
				} else {
					edtInput.setText(s.toString());
				}
				edtInput.setSelection(edtInput.getText().length());
			}

		}
	}

	public interface OnKeyButtonListener {
		public void onKeyPressed(KeyButton btn);
	}

	private OnKeyButtonListener onKeyButtonListener;

	public void setOnKeyButtonListener(OnKeyButtonListener listener) {
		this.onKeyButtonListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (onKeyButtonListener != null) {
				onKeyButtonListener.onKeyPressed(this);
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (edtInput != null && edtInput.getContext() == getContext()) {
			edtInput = null;
		}
	}
}
