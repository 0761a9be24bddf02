/*
 * Shows an in-app keyboard as a bottom-anchored dialog that stands in for the system input method
 * for one EditText. The constructor maps the KeyboardType to a KeyboardLayoutMode and picks a
 * money or plain InputBuffer from that mode. It then inflates the panel, sets up the window, loads
 * a KeyboardView from KeyboardFactory and wires the buttons. Key presses arrive through
 * keyListener and update the buffer, and notifyInput reports text and buffer length to the
 * OnKeyInputListener, with empty text when encryption is on. Every close path ends in closeWith,
 * which hides the window and reports OK or CANCEL to the OnKeyboardVisibilityListener.
 */
package com.brinevik.android.widget.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinevik.android.widget.keyboard.buffer.InputBuffer;
import com.brinevik.android.widget.keyboard.buffer.MoneyInputBuffer;
import com.brinevik.android.widget.keyboard.buffer.PlainInputBuffer;
import com.brinevik.android.widget.keyboard.view.KeyboardView;
import com.brinevik.android.widget.keyboard.view.KeyboardView.KeyAction;
import com.brinevik.android.widget.keyboard.view.KeyboardView.KeyListener;
import com.brinevik.android.widget.keyboard.view.KeyboardView.KeyboardLayoutMode;
import com.brinevik.android.widget.keyboard.view.KeyboardView.SwitchKeyAction;
import com.brinevik.android.widget.keyboard.view.PromptDialog;
import com.brinevik.basic.R;
import com.brinevik.utils.StringUtils2;
import com.brinevik.utils.VibratorUtils;

public class SafeKeyboardDialog extends Dialog {

    /**
     * applyKeyboardType maps each value to one KeyboardLayoutMode, with CHARACTER becoming
     * ABC_ALL. onSwitchKey reads the type again to decide which letter layout to return to.
     */
    public enum KeyboardType {
        CHARACTER, ABC_NUMBER, NUMBER, MONEY, IDCARD, NUMBER_ABC
    }

    /**
     * The confirm button and the keyboard's OK key send OK. Both cancel buttons, dismiss and
     * outside touches send CANCEL.
     */
    public enum CloseAction {
        OK, CANCEL
    }

    private Context context;
    private View panelView;
    private FrameLayout titleLayout;
    private FrameLayout contentLayout;
    private TextView titleText;
    /**
     * Set from the type at construction and changed by onSwitchKey. The money input filter and
     * leading-zero trimming check this value, not keyboardType, so they only apply while the MONEY
     * layout is current.
     */
    protected KeyboardLayoutMode layoutMode;
    private Button cancelButton;
    protected KeyboardType keyboardType;
    /**
     * When true, listeners receive an empty string instead of the typed text, and only getRealText
     * exposes the buffer contents.
     */
    protected boolean encrypt;
    protected boolean randomKeys;
    protected boolean highlightKeys;
    private KeyboardView keyboardView;
    /**
     * Created once in the constructor and kept across layout switches, so switching layouts keeps
     * what was typed.
     */
    private InputBuffer inputBuffer;
    protected boolean modal;
    private boolean showPrompt = false;

    protected boolean showEnlargeView;
    protected OnKeyInputListener inputListener;
    protected OnKeyboardVisibilityListener visibilityListener;
    private PromptDialog promptDialog;
    protected EditText inputEditText;
    private FrameLayout titleNumberLayout;
    private Button confirmNumberButton;
    private Button cancelNumberButton;
    /**
     * Passed to hideSoftInputFromWindow in the constructor and in showKeyboard to close the system
     * keyboard.
     */
    protected IBinder windowToken;

    public SafeKeyboardDialog(Context context, KeyboardType keyboardType, boolean encrypt, int maxInputLen, EditText inputEditText, IBinder windowToken) {
        // Non-modal, no enlarged keys, random and highlighted keys, and no prompt.
        this(context, keyboardType, false, encrypt, false, true, true, maxInputLen, inputEditText, false, windowToken);
    }

    public SafeKeyboardDialog(Context context, KeyboardType keyboardType, boolean encrypt, int maxInputLen, EditText inputEditText, Boolean isRandomKeys,
            IBinder windowToken) {
        // Same defaults as above, but the caller chooses random keys. The Boolean is unboxed when
        // passed on, so null throws NullPointerException.
        this(context, keyboardType, false, encrypt, false, isRandomKeys, true, maxInputLen, inputEditText, false, windowToken);
    }

    public SafeKeyboardDialog(Context context, KeyboardType keyboardType, boolean modal, boolean encrypt, boolean showEnlargeView,
            boolean randomKeys, boolean highlightKeys, int maxInputLen, EditText inputEditText, boolean showPrompt, IBinder windowToken) {

        super(context, R.style.TransparentNoFrameDialogStyle);

        this.context = context;
        this.keyboardType = keyboardType;
        this.modal = modal;
        this.encrypt = encrypt;
        this.showEnlargeView = showEnlargeView;
        this.randomKeys = randomKeys;
        // Highlighting and the prompt follow the constructor arguments; setShowPrompt can change
        // the prompt later.
        this.highlightKeys = highlightKeys;
        this.showPrompt = showPrompt;
        this.inputEditText = inputEditText;
        this.windowToken = windowToken;
        
        //隐藏系统自己的键盘
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);
        
        // Order matters: createInputBuffer reads the layoutMode set here, and bindListeners needs
        // the buttons that initViews looks up.
        applyKeyboardType(keyboardType);
        createInputBuffer(maxInputLen);
        initViews();
        bindListeners();
    }

    /**
     * All six types are covered, so layoutMode is set before createInputBuffer reads it.
     */
    private void applyKeyboardType(KeyboardType keyboardType) {
        switch (keyboardType) {
        case NUMBER:
            layoutMode = KeyboardLayoutMode.NUMBER;
            break;
        case MONEY:
            layoutMode = KeyboardLayoutMode.MONEY;
            break;
        case IDCARD:
            layoutMode = KeyboardLayoutMode.IDCARD;
            break;
        case CHARACTER:
            layoutMode = KeyboardLayoutMode.ABC_ALL;
            break;
        case ABC_NUMBER:
            layoutMode = KeyboardLayoutMode.ABC_NUMBER;
            break;
        case NUMBER_ABC:
            layoutMode = KeyboardLayoutMode.NUMBER_ABC;
            break;
        }
    }

    // 创建输入缓冲
    private void createInputBuffer(int maxInputLen) {
        // Only the MONEY layout gets MoneyInputBuffer; every other layout uses PlainInputBuffer
        // with the same maximum length.
        if (layoutMode == KeyboardLayoutMode.MONEY) {
            inputBuffer = new MoneyInputBuffer(maxInputLen);
        } else {
            inputBuffer = new PlainInputBuffer(maxInputLen);
        }
    }


    /**
     * Inflates the panel and looks up the title bars and buttons. It sets the panel as full-width
     * content, then configures the window and puts the first KeyboardView into contentLayout.
     */
    private void initViews() {
        this.panelView = LayoutInflater.from(context).inflate(R.layout.keyboard_panel, null);
        this.titleNumberLayout = (FrameLayout) this.panelView.findViewById(R.id.flayout_keyboard_title_number);
        this.titleLayout = (FrameLayout) this.panelView.findViewById(R.id.flayout_keyboard_title);
        this.contentLayout = (FrameLayout) this.panelView.findViewById(R.id.flayout_keyboard_content);
        
        this.cancelButton = (Button) this.titleLayout.findViewById(R.id.btnBoardCancel);
        this.confirmNumberButton = (Button) this.panelView.findViewById(R.id.btnBoardConfirmNumber);
        this.cancelNumberButton = (Button) this.panelView.findViewById(R.id.btnBoardCancelNumber);
        this.titleText = (TextView) this.panelView.findViewById(R.id.tvBoardTitleNumber);
        
        this.titleLayout.setVisibility(View.VISIBLE);

        setContentView(this.panelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        getWindow().setWindowAnimations(R.style.bottom_show_dialog_anim_style);

        View contentView = new View(context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        configWindow();
        loadKeyboardView();
    }

    private void bindListeners() {
        setTitleResId(R.string.keyboard_title_psbc);

        this.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelKeyboard();
            }
        });

        // 收起按钮
        this.cancelNumberButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelKeyboard();
            }
        });

        // 确认按钮
        this.confirmNumberButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the text once more before closing, empty when encrypted, so the listener
                // still gets the final length. Any prompt dialog is dismissed before the close.
                if (inputListener != null) {
                    String inputRealStr = "";
                    if (!encrypt) { // 未加密
                        inputRealStr = inputBuffer.getText(encrypt);
                    }

                    inputListener.afterKeyInput(SafeKeyboardDialog.this, inputRealStr, inputBuffer.getLength());
                }

                // The visibility listener then receives OK.
                if (promptDialog != null)
                    promptDialog.dismiss();
                closeWith(CloseAction.OK);
            }
        });
    }


  
    private void configWindow() {
        // Places the dialog at the bottom at full width and content height. Flags are assigned
        // rather than combined, so any flags already on the window are replaced.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // bottom
        layoutParams.gravity = Gravity.BOTTOM;
        // full width
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // In non-modal mode, touches outside the window reach the views behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH also delivers an outside event, which onTouchEvent turns into a
        // cancel unless it lies over inputEditText.
        if (!modal) {

            // 非模态：监听窗口外触摸，且不拦截窗口外的触摸事件
            layoutParams.flags = (WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

        } else {

            // 模态方式显示，点击外部区域取消
            layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
            // Dialog.cancel calls dismiss, which is overridden below, so an outside tap in modal
            // mode ends as closeWith(CANCEL).
            this.setCanceledOnTouchOutside(true);
        }

        getWindow().setAttributes(layoutParams);
    }

    private void loadKeyboardView() {
        // A new view is built on each call for the current layoutMode. If the factory returns
        // null, the previous view stays; if that happens on the first call, keyboardView stays
        // null and showKeyboard never shows the window.
        KeyboardView keyboardView = KeyboardFactory.createKeyboard(context, layoutMode, showEnlargeView, randomKeys, highlightKeys);
        if (keyboardView != null) {
            this.keyboardView = keyboardView;
            this.keyboardView.setKeyListener(keyListener);
            // The old view is removed first so contentLayout holds one keyboard at a time.
            contentLayout.removeAllViews();
            contentLayout.addView(this.keyboardView.getView());
        }
    }


    /**
     * A field initializer runs before the constructor body, so this listener is already set when
     * the constructor calls loadKeyboardView.
     */
    private KeyListener keyListener = new KeyListener() {

        @Override
        public void onTextInput(String input) {
            boolean filter = true;
            // Every text key vibrates for 100 ms, including keys the money filter then rejects.
            VibratorUtils.vibrate(context, 100);
            // 金额键盘 输入过滤 MoneyInputBuffer
            // 未加密的 金额键盘 每输入一个字符，都会调用
            if (!encrypt && KeyboardLayoutMode.MONEY == layoutMode) {
                String inputRealStr = inputBuffer.getText(encrypt);
                if (inputRealStr != null && !"".equals(inputRealStr)) {
                	//尚未输入小数点，或输入的不是小数点且小数不足2位时才接受
                	if ((-1 == inputRealStr.indexOf(".")) || !(".".equals(input)) && (inputRealStr.indexOf(".") >= (inputRealStr.length() - 2))) {
                		filter = false;
                	}
                } else if (".".equals(input)) {
                	//输入框为空时输入"."，补为"0."
                	input = "0.";
                	filter = false;
                } else {
                	filter = false;
                }
                // A buffer holding exactly "0" is cleared before a non-"." key is appended. So "0"
                // then "5" yields "5", while "0" then "." yields "0.".
                if(!StringUtils2.isEmpty(inputRealStr) && inputRealStr.equals("0")){
                	if(!input.equals(".")){
                		inputBuffer.clear();
                	}
                }
            } else {
                filter = false;
            }
            if (!filter) {
                // Accepted input is appended, then the listener gets the new text and length.
                inputBuffer.append(input);
                notifyInput();
            }
        }

        @Override
        public void onSwitchKey(SwitchKeyAction action) {
            // The letter switch returns to the letter layout for the type: ABC_ALL for CHARACTER,
            // ABC_NUMBER for ABC_NUMBER and NUMBER_ABC, and no change for other types. The symbol
            // and number switches set SIGN_ABC or NUMBER_ABC for every type.
            switch (action) {
            case CHANGE_ABC:
                if (keyboardType == KeyboardType.CHARACTER) {
                    layoutMode = KeyboardLayoutMode.ABC_ALL;
                } else if (keyboardType == KeyboardType.ABC_NUMBER) {
                    layoutMode = KeyboardLayoutMode.ABC_NUMBER;
                } else if (keyboardType == KeyboardType.NUMBER_ABC) {
                    layoutMode = KeyboardLayoutMode.ABC_NUMBER;
                }
                break;
            case CHANGE_SIGN:
                layoutMode = KeyboardLayoutMode.SIGN_ABC;
                break;
            case CHANGE_NUMBER:
                layoutMode = KeyboardLayoutMode.NUMBER_ABC;
                break;
            default:
                break;
            }

            // The view is rebuilt even when layoutMode did not change.
            loadKeyboardView();
        }

        @Override
        public void onKeyAction(KeyAction action) {
            // DELETE and CLEAN change the buffer and notify. OK goes straight to closeWith,
            // without the extra report and prompt dismissal that the confirm button performs.
            if (action == KeyAction.DELETE) {
                inputBuffer.deleteLast();
                notifyInput();
            } else if (action == KeyAction.CLEAN) {
                inputBuffer.clear();
                notifyInput();
            } else if (action == KeyAction.OK) {
                closeWith(CloseAction.OK);
            }
        }
    };

  
    /**
     * Sends the current text and buffer length to the input listener after each change; nothing is
     * sent while no listener is set.
     */
    private void notifyInput() {
        if (inputListener != null) {
            String inputRealStr = "";
            if (!encrypt) { // 未加密
                inputRealStr = inputBuffer.getText(encrypt);
                //金额键盘：去掉整数部分的前导零
                if (!encrypt && KeyboardLayoutMode.MONEY == layoutMode) {
                    if (!StringUtils2.isEmpty(inputRealStr)) {
                        if (inputRealStr.contains(".")) {
                            String xiaoshuStr = inputRealStr.substring(inputRealStr.indexOf("."));
                            String jeStr = inputRealStr.substring(0, inputRealStr.indexOf("."));
                            if (StringUtils2.isEmpty(jeStr)) {
                                jeStr = "0";
                            }
                            inputRealStr = Long.valueOf(jeStr) + xiaoshuStr;
                        } else {
                            inputRealStr = Long.valueOf(inputRealStr) + "";
                        }
                    }
                }
            }
            // The length comes from the buffer, not from the string, so an encrypted field still
            // learns how many characters were typed.
            inputListener.afterKeyInput(this, inputRealStr, inputBuffer.getLength());
        }
    }

  
    /**
     * Empties the buffer without notifying the listener, so a bound field keeps its old display
     * until the next change.
     */
    public void clear() {
        inputBuffer.clear();
    }

    public void setTitleResId(int titleResId) {
        if (titleLayout == null) {
            return;
        }
    }

    /**
     * Uses super.dismiss because this class's dismiss leads back here through cancelKeyboard, and
     * calling the override would recurse.
     */
    public void closeWith(CloseAction action) {
        super.dismiss();
        if (visibilityListener != null) {
            visibilityListener.onHideKeyboard(this, action);
        }
    }


    public void setInputListener(OnKeyInputListener listener) {
        this.inputListener = listener;
    }

    public void setVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.visibilityListener = listener;
    }

    /**
     * Loads text into the buffer with the given length; listeners are not notified.
     */
    public void setInputText(String input, int currentContentLength) {
        inputBuffer.setText(input, currentContentLength);
    }

    public void setShowPrompt(boolean showPrompt) {
        this.showPrompt = showPrompt;
    }

    /**
     * Returns the unencrypted buffer text whatever the encrypt setting.
     */
    public String getRealText() {
        String realText = inputBuffer.getText(false);
        return realText;
    }

    /**
     * The prompt dialog is created once and reused. The keyboard window is shown only when a
     * KeyboardView was loaded, and only then is the visibility listener told.
     */
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, 0);

        if (showPrompt) {
            if (promptDialog == null) {
                promptDialog = new PromptDialog(context, R.style.dialogStyle);
            }

            promptDialog.show();
        }

        if (keyboardView != null) {
            // super.show is needed because show() is overridden to call this method.
            super.show(); // 显示键盘
            if (visibilityListener != null) {
                visibilityListener.onShowKeyboard(this);
            }
        }

        // 禁止窗口截屏 FLAG_SECURE
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

   
    /**
     * Used by both cancel buttons, outside touches and dismiss; any prompt is closed before the
     * CANCEL report.
     */
    public void cancelKeyboard() {
        if (promptDialog != null)
            promptDialog.dismiss();
        closeWith(CloseAction.CANCEL);
    }

    @Override
    public void dismiss() {
        // Sends external dismiss calls, including the one inside Dialog.cancel, through the CANCEL
        // path so the visibility listener hears about them.
        cancelKeyboard();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // action_outside_touch
        if (event.getAction() == 4) { // 当点击键盘以外的内容区域，取消键盘
            if (inputEditText != null) {
                int[] arrayOfInt = new int[2];
                inputEditText.getLocationOnScreen(arrayOfInt);
                if ((event.getRawX() < arrayOfInt[0]) || (event.getRawX() > arrayOfInt[0] + inputEditText.getWidth()) 
                        ||(event.getRawY() < arrayOfInt[1])|| (event.getRawY() > arrayOfInt[1] + inputEditText.getHeight())) {
                    cancelKeyboard();
                }
            } else {
                cancelKeyboard();
            }
        }

        // Dialog's own handling still runs after any cancel.
        return super.onTouchEvent(event);
    }


    @Override
    public void show() {
        // Sends the standard show call through showKeyboard so IME hiding, the prompt and
        // FLAG_SECURE all apply.
        showKeyboard();
    }


    /**
     * onShowKeyboard fires only when the window was actually shown; onHideKeyboard carries the
     * CloseAction from closeWith.
     */
    public interface OnKeyboardVisibilityListener {
        public void onShowKeyboard(SafeKeyboardDialog keyboard);

        public void onHideKeyboard(SafeKeyboardDialog keyboard, CloseAction closeAction);
    }

    
    public interface OnKeyInputListener {
        /**
         * aftable is the reported text, empty whenever the dialog encrypts.
         */
        public void afterKeyInput(SafeKeyboardDialog paramSafeKeyboardDialog, String aftable, int currentContentLength); // currentContentLength真实长度
    }

}
