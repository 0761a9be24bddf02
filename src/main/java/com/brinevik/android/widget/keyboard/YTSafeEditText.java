/*
 * Turns an EditText into a field fed only by SafeKeyboardDialog. Each constructor reads XML
 * attributes or defaults, then creates the dialog with this view as its target. The view registers
 * itself as both input and visibility listener and installs a click handler that hides the system
 * keyboard and shows the dialog. Each change comes back through afterKeyInput, which shows the
 * text or one bullet per typed character. Show and hide events pass on to an optional
 * KeyboardStateListener.
 */
package com.brinevik.android.widget.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.brinevik.android.widget.keyboard.SafeKeyboardDialog.CloseAction;
import com.brinevik.android.widget.keyboard.SafeKeyboardDialog.KeyboardType;
import com.brinevik.android.widget.keyboard.SafeKeyboardDialog.OnKeyInputListener;
import com.brinevik.android.widget.keyboard.SafeKeyboardDialog.OnKeyboardVisibilityListener;
import com.brinevik.basic.R;

/**
 * 包含安全软键盘的输入框
 */
public class YTSafeEditText extends EditText implements OnKeyInputListener, OnKeyboardVisibilityListener {

	/**
	 * Created in every constructor. Without attributes the default settings are used.
	 */
	public SafeKeyboardDialog mKeyboard;

	/* 是否采用模态方式工作，默认为false，非模态方式工作 */
	private boolean mIsModalMode;

	/* 是否加密输入框内容，默认为true */
	private boolean mIsEncrypt;

	/* 是否显示按键放大功能，默认为false */
	private boolean mIsShowEnlargeView;

	/* 是否是随机键盘布局，默认为true */
	private boolean mIsKeyRandom;

	/* 是否对键盘上的按键进行背景高亮，默认为false */
	private boolean mIsKeyHighlight;

	/* 软键盘类型，默认为字符型 */
	private KeyboardType mKeyboardType;

	/* 输入框内容最大长度 ， 默认为18 */
	private int mMaxInputLen;

	/* 输入框显示内容 */
	private String mShowText;
	
	private int keyboardHeight;
	
	/**
	 * Optional; show and hide callbacks are dropped while it is null.
	 */
	private KeyboardStateListener keyboardListener;
	
	

	/**
	 * 注册一个状态监听接口
	 * @param listener
	 */
	public void setKeyboardStateListener(KeyboardStateListener listener){
		this.keyboardListener = listener;
	}


	public YTSafeEditText(Context context) {
		// Passes null attributes, so initAttributes uses only the defaults.
		this(context, null);
	}

	public YTSafeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public YTSafeEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	// 读取属性设置
	private void initAttributes(Context context, AttributeSet attrs) {
		// 默认设置
		mKeyboardType = KeyboardType.CHARACTER;
		// Without XML attributes these defaults hold: character keyboard, encryption on, random
		// keys and 18 characters. Modal, enlarged view and highlight keep their false field
		// defaults.
		mIsEncrypt = true;
		mIsKeyRandom = true;
		mMaxInputLen = 18;
		if (attrs != null) { // xml 中取得参数
			// 得到属性设置
			TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SafeEditText);
			int typeMode = ta.getInt(R.styleable.SafeEditText_keyboardType, 0);
			mKeyboardType = KeyboardType.CHARACTER;
			// XML values 0 to 5 map to a type; any other value keeps CHARACTER.
			switch (typeMode) {
			case 0:
				mKeyboardType = KeyboardType.CHARACTER;
					break;
			case 1:
				mKeyboardType = KeyboardType.NUMBER;
					break;
			case 2:
				mKeyboardType = KeyboardType.MONEY;
					break;
			case 3:
				mKeyboardType = KeyboardType.IDCARD;
					break;
			case 4:
				mKeyboardType = KeyboardType.ABC_NUMBER;
					break;
			case 5:
				mKeyboardType = KeyboardType.NUMBER_ABC;
					break;
			default:
					break;
			}

			// 获取属性是否采用模态方式, 默认非模态
			mIsModalMode = ta.getBoolean(R.styleable.SafeEditText_isModal, false);
			// 获取属性是否对输入框文本加密，默认为true
			mIsEncrypt = ta.getBoolean(R.styleable.SafeEditText_isEncrypt, true);

			// 获取属性是否显示展开视图，默认为false
			mIsShowEnlargeView = ta.getBoolean(R.styleable.SafeEditText_isShowEnlargeView, false);

			// 获取属性是否显示随机键盘，默认为true
			mIsKeyRandom = ta.getBoolean(R.styleable.SafeEditText_IsKeyRandom, true);

			// 获取属性是否高亮显示按键背景，默认为false
			mIsKeyHighlight = ta.getBoolean(R.styleable.SafeEditText_isKeyHighlight, false);

			// 获取属性是否最大长度，默认为18
			mMaxInputLen = ta.getInt(R.styleable.SafeEditText_maxInputLen, 18);
			// Recycled after all values are read; the TypedArray must not be used afterwards.
			ta.recycle();
		}

		// The prompt argument is false, and this view becomes the dialog's input and visibility
		// listener on the next two lines.
		mKeyboard = new SafeKeyboardDialog(getContext(), mKeyboardType, mIsModalMode, mIsEncrypt, mIsShowEnlargeView, mIsKeyRandom,
				mIsKeyHighlight, mMaxInputLen, this, false, getWindowToken());
		mKeyboard.setInputListener(this);
		mKeyboard.setVisibilityListener(this);

		// 附加到EditText
		configAttachEditView();
	}

	// 附加到EditText
	private void configAttachEditView() {
		
		// A later setOnClickListener call on this view replaces this handler, and the keyboard
		// then no longer opens on click.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//隐藏系统自己的键盘
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		        // Hides the system keyboard with the window token current at click time, then
		        // takes focus and shows the dialog.
		        imm.hideSoftInputFromWindow(YTSafeEditText.this.getWindowToken(), 0);
		        
				//焦点请求获得
				YTSafeEditText.this.requestFocus();

				//弹出自定义键盘
				mKeyboard.showKeyboard();
			}
		});
	}

	// 将键盘输入内容加入InputBuffer
	private void setKeyboardText(String text, int currentContentLength) {
		mKeyboard.setInputText(text, currentContentLength);
	}

	// 将键盘输入显示在EditText
	private void setShowText(String text, int currentContentLength) {

		// When encrypting, the text is ignored and one bullet per typed character is shown; a
		// length of 4 gives four bullets.
		mShowText = text;
		if (mIsEncrypt) {
			mShowText = "";
			for (int nIndex = 0; nIndex < currentContentLength; nIndex++) {
				mShowText += "\u2022";
			}
		}

		setText(mShowText);

		/* 将光标定位在输入框的最后 */
		Selection.setSelection(getText(), getText().length());
	}

	@Override
	public void afterKeyInput(SafeKeyboardDialog paramSafeKeyboardDialog, String text, int currentContentLength) {
		// Called by the dialog after each change and on confirm. The text is empty when encrypted,
		// so only the length matters then.
		setShowText(text, currentContentLength);
	}

	@Override
	public void onShowKeyboard(SafeKeyboardDialog paramSafeKeyboardDialog) {
		if(keyboardListener != null){
			keyboardListener.onShow(this);
		}
	}

	@Override
	public void onHideKeyboard(SafeKeyboardDialog paramSafeKeyboardDialog, CloseAction action) {
		if(keyboardListener != null){
			keyboardListener.onHide(this, action);
		}
	}

	/**
	 * 获取键盘pop的高度
	 * 
	 * @return
	 */
	public int getKeyboardHeight() {
		// Measured height of the dialog window's root view, which is 0 until that view has been
		// measured.
		View dv = mKeyboard.getWindow().getDecorView();
		return dv.getMeasuredHeight();
	}

	/**
	 * 获取输入框实际内容
	 * 
	 * @return
	 */
	public String getRealText() {
		String realText = mKeyboard.getRealText();
		return realText;
	}

	/**
	 * Fills the keyboard buffer, then reads it back and displays it with its own length. The
	 * display therefore shows what the buffer holds after setText, not the caller's text or
	 * length.
	 */
	public void setInputText(String text, int currentContentLength) {
		setKeyboardText(text, currentContentLength);
		String realText = getRealText();
		setShowText(realText, realText.length());
	}
	
	/**
	 * 软键盘状态监听回调接口
	 */
	public static interface KeyboardStateListener{
		/***
		 * 键盘弹出
		 */
		public void onShow(View dialogView);
		
		
		/**
		 * 键盘隐藏 
		 * @param closeActionType 隐藏类型
		 */
		public void onHide(View dialogView, CloseAction closeActionType);
	}

}
