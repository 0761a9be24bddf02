package com.brinevik.android.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinevik.android.activity.YTFragmentActivity;
import com.brinevik.utils.BitmapManager;
import com.gyf.barlibrary.ImmersionBar;

import de.greenrobot.event.EventBus;

/**
 * Base fragment of the tabs that YTFragmentActivity hosts. It inflates the subclass layout and
 * runs the hooks in the order the base activities use: views, status bar, data, then listeners.
 * Each hook stands under the names that the current and the older fragments override.
 */
public abstract class YTBaseFragment extends Fragment {

	protected YTFragmentActivity activity;
	protected YTFragmentActivity hostActivity;
	protected View rootView;
	/** One status bar, under the three names the fragments use. */
	protected ImmersionBar immersionBar;
	protected ImmersionBar statusBar;
	protected ImmersionBar statusBarHelper;
	/** One bitmap loader (resources and skin files), under the three names the fragments use. */
	protected BitmapManager drawableLoader;
	protected BitmapManager resourceLoader;
	protected BitmapManager resourceHelper;

	protected abstract int getLayoutId();

	@Override
	public void onAttach(Context context) {
		// Set first: the platform calls onAttach(Activity) from super, and subclasses read it there.
		activity = (YTFragmentActivity) context;
		hostActivity = activity;
		drawableLoader = new BitmapManager(context);
		resourceLoader = drawableLoader;
		resourceHelper = drawableLoader;
		super.onAttach(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Catch-all for the EventBus registration in onCreate; subclasses add onEvent methods for the
	 * events they handle.
	 */
	public void onEvent(Object event) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(getLayoutId(), container, false);
		initView();
		if (activity.isStatusBarEnabled()) {
			initImmersionBar();
		}
		initData();
		initListener();
		return rootView;
	}

	protected void initView() {
		initViews();
	}

	protected void initViews() {
		initGui();
	}

	protected void initGui() {
	}

	protected void initImmersionBar() {
		initStatusBar();
	}

	protected void initStatusBar() {
		immersionBar = ImmersionBar.with(activity);
		statusBar = immersionBar;
		statusBarHelper = immersionBar;
	}

	protected void initData() {
		loadData();
	}

	protected void loadData() {
	}

	protected void initListener() {
		initListeners();
	}

	protected void initListeners() {
		initActions();
	}

	protected void initActions() {
		initAction();
	}

	protected void initAction() {
		bindListeners();
	}

	protected void bindListeners() {
	}

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	/** A skin picture from a file; null when it is missing. */
	public Drawable loadDrawable(String path) {
		return drawableLoader.loadDrawable(path);
	}

	public Drawable getThemeDrawable(String path) {
		return loadDrawable(path);
	}

	public Drawable getDrawable(String path) {
		return loadDrawable(path);
	}

	/**
	 * Opens a new fragment of the class, with its arguments, over this one; back returns here.
	 */
	public void openFragment(Class<? extends YTBaseFragment> type, Bundle args) {
		activity.showFragment((YTBaseFragment) instantiate(activity, type.getName(), args), true);
	}

	public void showFragment(Class<? extends YTBaseFragment> type, Bundle args) {
		openFragment(type, args);
	}

	public void startFragment(Class<? extends YTBaseFragment> type, Bundle args) {
		openFragment(type, args);
	}

	/**
	 * Shows a new fragment of the class in place of this one, as a tab is shown: nothing to go
	 * back to.
	 */
	public void switchToFragment(Class<? extends YTBaseFragment> type, Bundle args) {
		activity.showFragment((YTBaseFragment) instantiate(activity, type.getName(), args), false);
	}

	public void goBack() {
		activity.goBack();
	}

	/** Names the fragment in the container and on the back stack. */
	public String getFragmentTag() {
		return getClass().getName();
	}

	/**
	 * YTFragmentActivity hands each key to the current fragment first; true consumes it.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return handleKeyDown(keyCode, event);
	}

	public boolean handleKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
