/*
 * Shows a full-screen, transparent guide overlay whose layout is chosen by a numeric type, and
 * closes it on any touch on its root. create() writes the type into a static field before
 * constructing, because the constructor inflates the layout from that field straight away. Some
 * layouts carry a status-bar spacer that adjustStatusBar sizes. show() stretches the window over
 * the whole screen with no padding, background or dim.
 */
package com.brinevik.mbank.psbc.android.widget.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.gyf.barlibrary.e;
import com.brinevik.mbank.psbc.R;

/**
 * 引导对话框
 */
public class LayoutGuideDialog extends Dialog {

    private static LayoutGuideDialog instance = null;//静态对象
    /**
     * 引导页编号
     */
    private static int guideType;
    private Context context;
    private RelativeLayout rootLayout;

    public LayoutGuideDialog(Context context) {
        super(context, R.style.MainCommonGuideDialog);
        // context is stored before setupLayout runs because adjustStatusBar casts it to an
        // Activity; it must be an Activity, or the cast on the next line throws.
        this.context = context;
        setOwnerActivity((Activity) context);
        setupLayout();
    }

    /**
     * 单例模式
     */
    public static LayoutGuideDialog create(Context context, int guideType) {
        LayoutGuideDialog.guideType = guideType;

        instance = null;
        LayoutGuideDialog dialog = new LayoutGuideDialog(context);

        return dialog;
    }


    /**
     * 加载布局
     */
    private void setupLayout() {
        // Only these codes set a content view. The rlayoutRoot lookup below needs the chosen
        // layout to contain that id, and the layouts that call adjustStatusBar also need a
        // vStatusBar view.
        switch (guideType) {
            case 11:
                setContentView(R.layout.guide_home_1);
                adjustStatusBar();
                break;
            case 12:
                setContentView(R.layout.guide_home_2);
                break;
            case 13:
                setContentView(R.layout.guide_home_3);
                break;
            case 21:
                setContentView(R.layout.guide_manage_money_1);
                adjustStatusBar();
                break;
            case 31:
                setContentView(R.layout.guide_creditcard_1);
                adjustStatusBar();
                break;
            case 41:
                setContentView(R.layout.guide_life_1);
                adjustStatusBar();
                break;
            case 42:
                setContentView(R.layout.guide_life_2);
                adjustStatusBar();
                break;
            case 51:
                setContentView(R.layout.guide_mine_1);
                adjustStatusBar();
                break;
        }

        rootLayout = (RelativeLayout) findViewById(R.id.rlayoutRoot);
        rootLayout.setOnTouchListener(touchListener);
    }

    /**
     * 画面点击关闭对话框监听
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            LayoutGuideDialog.this.dismiss();
            return false;
        }
    };


    private void adjustStatusBar() {
        View vStatusBar = findViewById(R.id.vStatusBar);
        // On KitKat and later, the spacer takes the height returned by e.b for the activity; on
        // older releases it collapses to zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {                            //在API19以上

            int height = e.b((Activity) context);
            ViewGroup.LayoutParams layoutParams = vStatusBar.getLayoutParams();
            layoutParams.height = height;
            vStatusBar.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = vStatusBar.getLayoutParams();
            layoutParams.height = 0;
            vStatusBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void show() {
        super.show();
        //全屏幕
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // MATCH_PARENT on both sides, together with the zero decor padding below, lets the content
        // fill the screen from edge to edge.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(lp);
        //透明背景
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setDimAmount(0f);

    }
}
