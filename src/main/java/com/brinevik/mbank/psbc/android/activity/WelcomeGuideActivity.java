/*
 * Full-screen onboarding pager: one RelativeLayout is built per drawable in guideImages, with that
 * image as its background, and all of them are handed to a ViewPager through GuidePagerAdapter,
 * which keeps every page in memory. A start button is added to the last page only; tapping it
 * opens MainActivity and finishes this activity. The status bar is hidden while the guide shows.
 * initView creates startButton and viewPager, which initData then uses, so initView has to run
 * first.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.widget.ScreenShot.ScreenShotManager;
import com.brinevik.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：欢迎导航页界面
 */
public class WelcomeGuideActivity extends YTBaseActivity implements View.OnClickListener {

    /**
     * Array order is page order; the last entry's page carries the start button, and the length
     * bounds goToPage.
     */
    private static final int guideImages[] = new int[]{
            R.drawable.welcome_guide_01,
            R.drawable.welcome_guide_02,
            R.drawable.welcome_guide_03,
            R.drawable.welcome_guide_04};

    private ViewPager viewPager;

    private GuidePagerAdapter pagerAdapter;

    private ImageView startButton;

    private List<View> pages;

    private final String logTag = "WelcomeGuideActivity";

    /**
     * Given in dp and converted to pixels in initView.
     */
    public final int buttonBottomMargin = 30;

    private int currentPage;

    /**
     * Ignores indices outside the page range and the page held in currentPage; with four images,
     * -1 and 4 are both ignored.
     */
    private void goToPage(int nextPage) {
        if (nextPage >= 0 && nextPage < guideImages.length && currentPage != nextPage) {
            viewPager.setCurrentItem(nextPage);
        }
    }

    /**
     * Every callback is empty; the listener is attached in initData.
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1,
                                   int arg2) {

        }

        @Override
        public void onPageSelected(int page) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    protected void onMessageReceived(String action) {
        // Forwards the action and the focused view to ScreenShotManager, as the other activities
        // here do.
        ScreenShotManager.getInstance().notifyScreenShot(activity, getCurrentFocus(), action);
    }

    @Override
    protected void initStatusBar() {
        // Builds its own ImmersionBar instead of calling super, so the status bar is hidden for
        // the full-screen guide.
        immersionBar = ImmersionBar.with(this);
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR).b();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.welcome_guide;
    }

    @Override
    protected void initView() {
        // Created in code rather than from the layout; its RelativeLayout params are used because
        // it is added to a page RelativeLayout.
        startButton = new ImageView(this);
        // 200 x 45 dp, converted to pixels for the current screen density.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DeviceInfo.dp2px(activity, 200), DeviceInfo.dp2px(activity, 45));
        lp.bottomMargin = DeviceInfo.dp2px(activity, buttonBottomMargin);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        startButton.setLayoutParams(lp);
        startButton.setBackgroundResource(R.drawable.welcome_guide_btn);
        pages = new ArrayList<View>();
        for (int i = 0; i < guideImages.length; i++) {
            RelativeLayout pageLayout = new RelativeLayout(this);

            RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            pageLayout.setLayoutParams(relativeLayoutParams);
            // Each page's background is the guide image at the same index.
            pageLayout.setBackgroundDrawable(DrawableUtil.getDrawable(guideImages[i]));

            // A View can have only one parent, so the single button is added to the last page
            // alone.
            if (i == guideImages.length - 1) {
                pageLayout.addView(startButton);
            }

            pages.add(pageLayout);

        }
        viewPager = (ViewPager) findViewById(R.id.welcome_guide_viewpager);
        // The adapter keeps the same list instance, so the pages built above are the ones the
        // pager shows.
        pagerAdapter = new GuidePagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);


    }

    @Override
    protected void initData() {
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);
                // Finishing here means Back from MainActivity does not return to the guide.
                WelcomeGuideActivity.this.finish();
            }
        });
        viewPager.setOnPageChangeListener(pageListener);
    }

    @Override
    protected void initListener() {

    }

    /**
     * 跳转到指定页
     */
    @Override
    public void onClick(View v) {
        // The clicked view's tag must hold an Integer page index; a null tag fails when unboxed.
        goToPage((Integer) v.getTag());
    }


    /**
     * instantiateItem returns the page view itself as the item key, which is why isViewFromObject
     * is a plain identity check.
     */
    class GuidePagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public GuidePagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public int getCount() {
            // A null page list counts as zero pages.
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }
}
