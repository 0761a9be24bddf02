/*
 * Drives a title bar made of a centre title, a left button and a right text inside a layout, all
 * found by id under the first view passed in. Skin images from SkinConfig's directory become the
 * backgrounds. Each setter hides the title at once, then posts a short-delayed task that gives the
 * left button and the right layout a matching width of at least 40dp and shows the title again.
 * Binding must happen first, through the constructor or setTitleViews, since every setter
 * dereferences the bound views. The delay lets a layout pass run, so the right layout's measured
 * width is current.
 */
package com.brinevik.mbank.psbc.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.config.SkinConfig;
import com.brinevik.utils.BitmapManager;
import com.brinevik.utils.DeviceInfo;

/**
 * 标题栏的配置方法
 */
public class TitleBar {

    private Context context = null;
    private TextView titleView = null;
    private Button leftButton = null;
    private TextView rightView = null;
    private LinearLayout rightLayout = null;
    private View rootView = null;

    /**
     * views[0] is the bar root and must be present; an optional views[1] receives the main
     * background image.
     */
    public TitleBar(Context context, View... views) {
        this.context = context;
        bindViews(views);
    }

    private void setupButton(Button button, String title, boolean visible,
            View.OnClickListener clickListener) {
        // A hidden left button uses INVISIBLE, so it keeps its space in the layout; the title "返回"
        // leaves the text already on the button untouched.
        if (!visible) {
            button.setVisibility(View.INVISIBLE);
        } else {
            if (!title.equals("返回")) {
                button.setText(title);
            }
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(clickListener);
        }
    }

    private void setupTextView(final TextView textView, final String title, boolean visible,
            View.OnClickListener clickListener) {
        titleView.setVisibility(View.INVISIBLE);
        if (!visible) {
            textView.setVisibility(View.GONE);
        } else {
        	// The right text gets at most 3 ems when the title currently shown has more than 8
        	// characters, otherwise 5.
        	if (titleView != null && titleView.getText().length() > 8) {
        		textView.setMaxEms(3);
        	} else {
        		textView.setMaxEms(5);
        	}
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
            textView.setOnClickListener(clickListener);
        }

        titleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Worked example: if dp2px gives 80 px and the right layout measures 60 px, both
                // widths become 80; if it measures 120 px, only the left button is widened to 120.
                // A right layout not yet laid out reports 0 and gets the 40dp minimum.
                int width = DeviceInfo.dp2px(context, 40.0F);
                int leftWidth = rightLayout.getWidth();
                if (width > leftWidth) {
                    ViewGroup.LayoutParams params1 = leftButton.getLayoutParams();
                    params1.width = width;
                    leftButton.setLayoutParams(params1);
                    ViewGroup.LayoutParams params = rightLayout.getLayoutParams();
                    params.width = width;
                    rightLayout.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = leftButton.getLayoutParams();
                    params.width = leftWidth;
                    leftButton.setLayoutParams(params);
                }

                titleView.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    private void bindViews(View... views) {
        rootView = views[0];
        
        BitmapManager bm = new BitmapManager(context);

        // A null result leaves the root's existing background in place.
        BitmapDrawable drawable = bm.decodeFile(SkinConfig.getSkinDirectory(context)
                + "/main_title_bg.png");
        if (drawable != null) {
            rootView.setBackgroundDrawable(drawable);
        }

        // No null check here: a null decode result clears views[1]'s background.
        if (views.length > 1 && views[1] != null) {
            views[1].setBackgroundDrawable(bm.decodeFile(SkinConfig.getSkinDirectory(context)
                    + "/main_bg.png"));
        }

        titleView = (TextView) rootView.findViewById(R.id.tvTopTextTitle);
        leftButton = (Button) rootView.findViewById(R.id.btnTopLeft);
        rightView = (TextView) rootView.findViewById(R.id.btnTopRight);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.llRight);
    }

    public void setLeftButton(String leftBtnTitle, boolean leftBtnVisible,
            View.OnClickListener leftBtnClicklistener) {
        setupButton(this.leftButton, leftBtnTitle, leftBtnVisible, leftBtnClicklistener);
    }

    public void setButtons(final String title, boolean leftBtnVisible, String leftBtnTitle,
            View.OnClickListener leftBtnClicklistener, boolean rightBtnVisible, String rightBtnTitle,
            View.OnClickListener rightBtnClicklistener) {

        // The left button follows the same rules as setupButton, written out inline.
        titleView.setVisibility(View.INVISIBLE);
        if (!leftBtnVisible) {
            leftButton.setVisibility(View.INVISIBLE);
        } else {
            if (!leftBtnTitle.equals("返回")) {
                leftButton.setText(leftBtnTitle);
            }
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(leftBtnClicklistener);
        }

        if (!rightBtnVisible) {
            rightView.setVisibility(View.GONE);
        } else {

            // Resetting the right layout to WRAP_CONTENT drops any width forced by an earlier run,
            // so the delayed task measures the new text instead; when the right view is hidden,
            // this reset is skipped.
            ViewGroup.LayoutParams params = rightLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rightLayout.setLayoutParams(params);
        	// Here the length test uses the new title, not the text currently on screen.
        	if (titleView != null && title.length() > 8) {
        		rightView.setMaxEms(3);
        	} else {
        		rightView.setMaxEms(5);
        	}
            rightView.setText(rightBtnTitle);
            rightView.setVisibility(View.VISIBLE);
            rightView.setOnClickListener(rightBtnClicklistener);

        }

        // Unlike the task in setupTextView, this one runs after 10 ms and also writes the title
        // text just before showing it.
        titleView.postDelayed(new Runnable() {
            @Override
            public void run() {

                int width = DeviceInfo.dp2px(context, 40.0F);
                int leftWidth = rightLayout.getWidth();
                if (width > leftWidth) {
                    ViewGroup.LayoutParams params1 = leftButton.getLayoutParams();
                    params1.width = width;
                    leftButton.setLayoutParams(params1);
                    ViewGroup.LayoutParams params = rightLayout.getLayoutParams();
                    params.width = width;
                    rightLayout.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = leftButton.getLayoutParams();
                    params.width = leftWidth;
                    leftButton.setLayoutParams(params);
                }

                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }, 10);

    }

    /**
     * Rebinds the bar to another root exactly as the constructor does, reloading both skin
     * backgrounds.
     */
    public void setTitleViews(View... views) {
        rootView = views[0];
        BitmapManager bm = new BitmapManager(context);
        BitmapDrawable drawable = bm.decodeFile(SkinConfig.getSkinDirectory(context)
                + "/main_title_bg.png");

        if (drawable != null) {
            rootView.setBackgroundDrawable(drawable);
        }

        if (views.length > 1 && views[1] != null) {
            views[1].setBackgroundDrawable(bm.decodeFile(SkinConfig.getSkinDirectory(context)
                    + "/main_bg.png"));
        }

        titleView = (TextView) rootView.findViewById(R.id.tvTopTextTitle);
        leftButton = (Button) rootView.findViewById(R.id.btnTopLeft);
        rightView = (TextView) rootView.findViewById(R.id.btnTopRight);
        rightLayout = (LinearLayout) rootView.findViewById(R.id.llRight);
    }

    public void setRightButton(String rightButtonTitile, boolean rightButtonVisible,
            View.OnClickListener rightButtonClicklistener) {
        // The right view goes GONE when hidden, so it takes no space, unlike the left button.
        setupTextView(this.rightView, rightButtonTitile, rightButtonVisible, rightButtonClicklistener);
    }

    public void setTitle(final String title) {

        // Only the right text's em limit changes here and its content stays; the new title appears
        // after 50 ms, once the widths are balanced.
        titleView.setVisibility(View.INVISIBLE);
        if (title.length() > 8) {
            rightView.setMaxEms(3);
        }
        else {
            rightView.setMaxEms(5);
        }

        titleView.postDelayed(new Runnable() {
            @Override
            public void run() {


                int width = DeviceInfo.dp2px(context, 40.0F);
                int leftWidth = rightLayout.getWidth();
                if (width > leftWidth) {
                    ViewGroup.LayoutParams params1 = leftButton.getLayoutParams();
                    params1.width = width;
                    leftButton.setLayoutParams(params1);
                    ViewGroup.LayoutParams params = rightLayout.getLayoutParams();
                    params.width = width;
                    rightLayout.setLayoutParams(params);
                } else {
                    ViewGroup.LayoutParams params = leftButton.getLayoutParams();
                    params.width = leftWidth;
                    leftButton.setLayoutParams(params);
                }

                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
        }, 50);

    }

}
