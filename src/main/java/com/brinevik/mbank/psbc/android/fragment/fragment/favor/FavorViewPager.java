/*
 * Shows a list of DynamicMenuVo entries as horizontally paged grids, pageSize items per page, with
 * optional "all" and "my" entries, a page-dot indicator and a delete mode. setMenuList stores the
 * list and appends the extras, then initPages builds one grid page per slice. Each page's
 * MenuGridAdapter reads the shared menus list through an index range. Item clicks, long clicks and
 * delete clicks reach an OnFavorMenuListener with absolute indexes into menus. Page size, columns,
 * extras, long click and VIP layout are read when pages are built, so set them before setMenuList.
 */
package com.brinevik.mbank.psbc.android.fragment.fragment.favor;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FavorViewPager extends ViewPager implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    /**
     * Set only by the three-argument setFavorMenuListener, together with mNumLayout; setRedPoint
     * uses it to build dot buttons and check permission.
     */
    private Context context;

    /**
     * Serves the prebuilt pageViews list. Adding or removing a page means editing pageViews and
     * then calling notifyDataSetChanged.
     */
    class PageAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view that instantiateItem returned, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // A page no longer in pageViews gets POSITION_NONE, so after the delete path drops the
            // last page, notifyDataSetChanged makes the pager detach it while the other pages keep
            // their index.
            int index = pageViews.indexOf(object);
            if (index == -1)
                return POSITION_NONE;
            else
                return index;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            getCount();
            // 优先复用缓存的页面
            View view = !recyleBin.isEmpty() ? recyleBin.pop() : pageViews.get(position);
            container.addView(view, 0);
            // The key is the pageViews entry, which matches the identity test in isViewFromObject
            // and the indexOf lookup in getItemPosition.
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

    }

    /**
     * The position and menuId arguments are absolute indexes into menus, taken from
     * MenuGridAdapter.getItemId rather than from the page-local grid position.
     */
    public static interface OnFavorMenuListener {
        void onFavorMenuClick(FavorViewPager pager, int menuId);

        // NewSaleActivity's edit hooks; it handles no long click, delete or all-menu click.
        default void onMenuItemLongClick(FavorViewPager pager, int position) {}

        default void onMenuEditStart(FavorViewPager pager) {}

        default void onMenuEditEnd(FavorViewPager pager) {}

        default void onMenuLongClick(FavorViewPager pager) {}

        default void onMenuDelete(FavorViewPager pager, int position) {}

        default void onAllMenuClick(FavorViewPager pager) {}

        /**
         * Has no default, so every implementer must supply it along with onFavorMenuClick.
         */
        void onMyMenuClick(FavorViewPager pager);
    }

    public static interface OnFavorPageChangeListener {
        /**
         * Called from the page change listener set in initPages, after currentPosition and the
         * dots have been updated.
         */
        void onFavorPageSelected(FavorViewPager pager, int position);
    }

    /**
     * instantiateItem checks it first; a view popped from here is added to the container in place
     * of the page's own view.
     */
    private final LinkedList<View> recyleBin = new LinkedList<View>();

    /**
     * One inflated grid page per page index, built by initPages; the delete path trims it from the
     * end.
     */
    private List<View> pageViews = new ArrayList<View>();
    private PageAdapter pageAdapter;

    /**
     * Holds the grid most recently built or visited; createNewPageGridView and setDeleteMode both
     * overwrite it.
     */
    private FavorPageGridView pageView;

    private LinearLayout mNumLayout;

    /**
     * Items per page: the default 8 items with 4 columns make two rows, and setVipFavor switches
     * to 9 items in 3 columns.
     */
    private int pageSize = 8;
    private int numColumns = 4;
    /**
     * Reserved ids that mark the extra entries from addExtraMenu; onItemClick and onItemLongClick
     * test for them.
     */
    private final static String ALL_MENU_ID = "999999";

    private final static String MY_MENU_ID = "999980";
    private OnFavorMenuListener favorMenuListener;
    private OnFavorPageChangeListener favorPageChangeListener;

    private boolean isVipFavor = false;
    /**
     * Passed to every MenuGridAdapter; there "109" combined with permission selects the vip icons.
     */
    private String menuType = "109";
    /**
     * Shared by reference with every page adapter and with the caller; addExtraMenu and the delete
     * path change it in place.
     */
    private List<DynamicMenuVo> menus = new ArrayList<DynamicMenuVo>();
    private boolean isAllEnable = false;
    private boolean isMyEnable = false;
    private boolean isDeleteEnable = false;

    /**
     * Entered by long click, left by tapping empty grid space or the page root; while true,
     * adapters show delete marks and shake eligible cells.
     */
    private boolean isDeleteMode = false;


    private boolean isLongClickEnable = false;

    /**
     * Selected page index, used by setRedPoint to highlight its dot; reset to 0 whenever the list
     * or the dot layout is set.
     */
    private int currentPosition = 0;

    public FavorViewPager(Context context) {
        this(context, null);
    }

    public FavorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    /**
     * 添加附加菜单项
     */
    private void addExtraMenu() {
        // The extras are built fresh on each call, with isFavDefault "N" and shaking turned off.
        DynamicMenuVo allMenuVo = new DynamicMenuVo();
        allMenuVo.setMenuId(ALL_MENU_ID);
        allMenuVo.setMenuImgRes(R.drawable.main_icon_allmenu);
        allMenuVo.setVipMenuImgRes(R.drawable.main_icon_allmenu_vip);
        allMenuVo.setVipFavMenuImgRes(R.drawable.main_icon_allmenu_vip_fav);
        allMenuVo.setMenuName("全部");
        allMenuVo.setIsFavDefault("N");
        allMenuVo.setCanShake(false);

        DynamicMenuVo myMenuVo = new DynamicMenuVo();
        myMenuVo.setMenuId(MY_MENU_ID);
        myMenuVo.setMenuImgRes(R.drawable.main_icon_my);
        myMenuVo.setMenuName("我的");
        myMenuVo.setIsFavDefault("N");
        myMenuVo.setCanShake(false);

        // count is how many real menus fit on the first page beside the enabled extras: with
        // pageSize 8 and both extras on, count is 6.
        int count = pageSize;
        if (isAllEnable) {
            count = count - 1;
        }
        if (isMyEnable) {
            count = count - 1;
        }

        if (menus != null) {
            // If everything fits on one page, the extras go at the end. Otherwise they are
            // inserted after the first count entries so that they close page one. Example with 10
            // menus, both extras and pageSize 8: "all" lands at index 6, "my" at 7, and the
            // remaining four menus move to page two.
            if (menus.size() <= count) {
                if (isAllEnable) {
                    menus.add(allMenuVo);
                }
                if (isMyEnable) {
                    menus.add(myMenuVo);
                }
            } else {
                if (isAllEnable) {
                    menus.add(count, allMenuVo);
                    count = count+1;
                }
                if (isMyEnable) {
                    menus.add(count, myMenuVo);
                }
            }
        } else {
            // A null list is replaced by a new one holding only the enabled extras.
            menus = new ArrayList<DynamicMenuVo>();
            if (isAllEnable) {
                menus.add(allMenuVo);
            }
            if (isMyEnable) {
                menus.add(myMenuVo);
            }
        }
    }

    private void commonInit() {
        // Keeps one page on each side of the current page attached, and onMeasure measures only
        // attached pages.
        this.setOffscreenPageLimit(1);
    }

    /**
     * 创建新的gridview
     */
    private View createNewPageGridView(final int pos) {

        View menuGridView = LayoutInflater.from(this.getContext()).inflate(R.layout.favor_main_gridview, null);
        // A click on the page's root view, outside the grid, leaves delete mode.
        menuGridView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isDeleteMode) {
                    setDeleteMode(false);

                }
            }
        });
        pageView = (FavorPageGridView) menuGridView.findViewById(R.id.pageGridView);
        pageView.setNumColumns(numColumns);
        // Touches inside the grid that hit no cell also leave delete mode, through the shared
        // touchInvalidPositionListener.
        pageView.setOnTouchInvalidPositionListener(touchInvalidPositionListener);
        // 是否可以长按进入编辑模式
        if (isLongClickEnable) {
            pageView.setOnItemLongClickListener(FavorViewPager.this);
        }

        pageView.setOnItemClickListener(FavorViewPager.this);

        // Inclusive range into menus. With pageSize 8 and 11 menus, page 0 gets 0..7 and page 1
        // gets 8..10, because the end is capped at menus.size() - 1.
        int startIndex = pos * pageSize;
        int endIndex = (pos + 1) * pageSize > menus.size() ? menus.size() - 1 : (pos + 1) * pageSize - 1;

        // Every page adapter shares the same menus list, so a removal shifts entries on all pages
        // until setRange realigns them.
        final MenuGridAdapter adapter = new MenuGridAdapter(this.getContext(), menus, startIndex, endIndex, isVipFavor, menuType);
        adapter.setOnDeleteClickListener(new MenuGridAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                DynamicMenuVo menuVo = (DynamicMenuVo) adapter.getItem(position);
                // getItemId turns the page position into an absolute index into menus, and both
                // the listener and the removal use that index.
                int index = (int) adapter.getItemId(position);
                if (isDeleteMode()){
                    // Entries whose isFavDefault is "Y" are never removed here.
                    if (!menuVo.getIsFavDefault().equals("Y")){
                        if (favorMenuListener != null){
                            // The listener is called before the removal, so at that moment index
                            // still points at the menu being deleted.
                            favorMenuListener.onMenuDelete(FavorViewPager.this, index);
                        }
                        menus.remove(index);
                        // 如果菜单数量变化,则需要获取新的页数
                        if (calculatorPageCount() != pageViews.size()) {
                            // 页面设置删除最后一个
                            pageViews.remove(pageViews.size() - 1);
                            // Only the last page is dropped, because one deletion lowers the page
                            // count by at most one. Example: 9 menus at pageSize 8 shrinking to 8
                            // turns two pages into one. calculatorPageCount also redraws the dots.
                            pageAdapter.notifyDataSetChanged();
                        }
                        // 改变每个页面的菜单数量
                        for (int page=0;page<pageViews.size();page++) {
                            // Every remaining page recomputes its slice with the same formula used
                            // at creation, so entries move forward across pages; setRange
                            // refreshes each grid.
                            View view = pageViews.get(page);
                            FavorPageGridView gridView = (FavorPageGridView) view.findViewById(R.id.pageGridView);
                            int startIndex = page * pageSize;
                            int endIndex = (page + 1) * pageSize > menus.size() ? menus.size() - 1
                                    : (page + 1) * pageSize - 1;

                            ((MenuGridAdapter) gridView.getAdapter()).setRange(startIndex, endIndex);
                        }
                    }
                }else {
                    // If the delete mark is tapped after delete mode has ended, the tap counts as
                    // a normal menu click.
                    if (favorMenuListener != null) {
                        // 菜单点击的监听
                        favorMenuListener.onFavorMenuClick(FavorViewPager.this, index);
                    }
                }
            }
        });
        pageView.setAdapter(adapter);

        return menuGridView;
    }

    /**
     * 首次初始化获取页面数
     */
    private void initPages() {
        // Rebuilds every page from scratch. With an empty list it only refreshes an existing
        // adapter so that the old pages disappear, and leaves the listeners unchanged.
        pageViews.clear();

        if (menus.size() == 0) {
            if (pageAdapter != null) {
                pageAdapter.notifyDataSetChanged();
            }
            return;
        }
        int pageCount = calculatorPageCount();

        for (int pos = 0; pos < pageCount; pos++) {
            pageViews.add(createNewPageGridView(pos));
        }

        if (pageAdapter == null) {
            pageAdapter = new PageAdapter();
        }
        // setAdapter runs on every rebuild, even when the adapter object is reused, so the pager
        // reads pageViews again.
        setAdapter(pageAdapter);

        setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored before setRedPoint so the dot of the newly selected page is highlighted.
                currentPosition = position;
                setRedPoint(calculatorPageCount());
                if (favorPageChangeListener != null) {
                    favorPageChangeListener.onFavorPageSelected(FavorViewPager.this, position);
                }
            }

        });
        // Only the page built last gets this listener here, in place of the field listener set in
        // createNewPageGridView. Both leave delete mode and consume the touch.
        pageView.setOnTouchInvalidPositionListener(new FavorPageGridView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalid(int action) {
                if (isDeleteMode) {
                    setDeleteMode(false);
                }
                return true;
            }
        });

    }

    private void setRedPoint(int count) {

        // Draws nothing until the three-argument setFavorMenuListener has supplied the layout.
        if (mNumLayout == null) {
            return;
        }

        mNumLayout.removeAllViews();
        // Zero or one page shows no dots, only the cleared layout.
        switch (count) {
            case 0:
                break;
            case 1:
                break;
            default:
                // Each page gets a 4dp dot, highlighted at currentPosition, and every dot except
                // the last is followed by a blank 4dp button as a spacer. Three pages give five
                // children.
                for (int i = 0; i < count; i++) {
                    Button button = new Button(context);
                    int length = DeviceInfo.dp2px(context, 4.0F);
                    button.setLayoutParams(new ViewGroup.LayoutParams(length, length));
                    if (i == currentPosition) { // 小圆点选中效果
                        // With permission from SessionManager the vip dot drawables are used
                        // instead of the green and white ones.
                        if(SessionManager.getInstance().hasPermission(context)){
                            button.setBackgroundResource(R.drawable.vip_creditcard_dot_vip);
                        }else{
                            button.setBackgroundResource(R.drawable.circle_point_green);
                        }
                    } else { // 小圆点未选中效果
                        if(SessionManager.getInstance().hasPermission(context)){
                            button.setBackgroundResource(R.drawable.vip_creditcard_dot_gray);
                        }else{
                            button.setBackgroundResource(R.drawable.circle_point_white);
                        }
                    }
                    mNumLayout.addView(button);
                    if(i != count - 1){
                        Button button1 = new Button(context);
                        button1.setLayoutParams(new ViewGroup.LayoutParams(length, length));
                        // 只是为了做边距效果
                        button1.setBackgroundDrawable(null);
                        mNumLayout.addView(button1);
                    }
                }
                break;
        }
    }

    /**
     * Ceiling of menus.size() / pageSize: 16 menus give 2 pages and 17 give 3. Each call also
     * redraws the dot indicator.
     */
    public int calculatorPageCount() {
        int pCount;
        if (menus.size() % pageSize == 0) {
            pCount = menus.size() / pageSize;
        } else {
            pCount = (menus.size() / pageSize) + 1;
        }
        setRedPoint(pCount);
        return pCount;
    }

    public OnFavorMenuListener getFavorMenuListener() {
        return favorMenuListener;
    }

    public String getMenuType() {
        return menuType;
    }

    public int getNumColumns() {
        return numColumns;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isAllEnable() {
        return isAllEnable;
    }

    public boolean isDeleteEnable() {
        return isDeleteEnable;
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    public boolean isLongClickEnable() {
        return isLongClickEnable;
    }

    public boolean isMyEnable() {
        return isMyEnable;
    }

    public boolean isVipFavor() {
        return isVipFavor;
    }

    // 收藏夹子项目的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is local to the page's grid; the adapter maps it to the shared list.
        MenuGridAdapter adapter = (MenuGridAdapter) parent.getAdapter();
        DynamicMenuVo menuVo = (DynamicMenuVo) adapter.getItem(position);
        // A tap within 500 ms of the previous one is dropped, but its time is still recorded, so a
        // steady run of fast taps keeps being ignored. DUR_TIME keeps the last gap.
        long currentTime = System.currentTimeMillis();
        if (clickTimeMap != null) {
            if (clickTimeMap.get("LAST_CLICK") != null) {
                long lastTime = clickTimeMap.get("LAST_CLICK");
                long durationTime = currentTime - lastTime;
                clickTimeMap.put("LAST_CLICK", currentTime);
                clickTimeMap.put("DUR_TIME", durationTime);
                if (durationTime < 500) {
                    return;
                }
            }
        }
        clickTimeMap.put("LAST_CLICK", currentTime);
        // In delete mode every tap, including taps on the extras, falls through to the last branch
        // and does nothing; removal goes through the adapter's delete mark.
        if (menuVo.getMenuId().equals(ALL_MENU_ID) && !isDeleteMode()) {
            // 点击全部菜单项
            if (favorMenuListener != null) {
                favorMenuListener.onAllMenuClick(this);
            }
        } else if (menuVo.getMenuId().equals(MY_MENU_ID) && !isDeleteMode()) {
            // 点击我的项
            if (favorMenuListener != null) {
                favorMenuListener.onMyMenuClick(this);
            }
        } else {
            // The absolute index into menus, as passed to onFavorMenuClick.
            int index = (int) adapter.getItemId(position);
            if (!isDeleteMode()) {
                if (favorMenuListener != null) {
                    // 菜单点击的监听
                    favorMenuListener.onFavorMenuClick(this, index);
                }
            }
        }
    }

    // 收藏夹子项目的长按事件
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        MenuGridAdapter adapter = (MenuGridAdapter) parent.getAdapter();
        DynamicMenuVo menuVo = (DynamicMenuVo) adapter.getItem(position);
        // Long presses on the extra entries are consumed without any effect.
        if (ALL_MENU_ID.equals(menuVo.getMenuId()) || (MY_MENU_ID.equals(menuVo.getMenuId()))) {
            return true;
        } else {
            // With deletion enabled, the first long press enters delete mode. Once in delete mode,
            // or with deletion disabled, the listener gets onMenuLongClick. Returning true stops
            // an item click from following the press.
            if (isDeleteEnable() && !isDeleteMode()) {
                // 开启了删除模式,进入删除状态
                setDeleteMode(true);
            } else {
                if (favorMenuListener != null) {
                    favorMenuListener.onMenuLongClick(this);
                }
            }
            return true;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures each attached page with unlimited height and gives the pager the exact height
        // of the tallest one; with no children the height is 0.
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            if (h > maxHeight) {
                maxHeight = h;
            }
        }
        int heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);
    }

    public void setAllEnable(boolean isAllEnable) {
        this.isAllEnable = isAllEnable;
    }

    public void setDeleteEnable(boolean isDeleteEnable) {
        this.isDeleteEnable = isDeleteEnable;
    }

    // 设置删除模式
    public void setDeleteMode(boolean isDeleteMode) {
        // Switches the mode of every page adapter, and setMode refreshes each grid, so delete
        // marks and shaking start or stop on all pages together.
        this.isDeleteMode = isDeleteMode;
        for (int index=0;index<pageViews.size();index++) {
            View view = pageViews.get(index);
            // Reuses the pageView field, which is left pointing at the last page.
            pageView = (FavorPageGridView) view.findViewById(R.id.pageGridView);
            if (this.isDeleteMode) {
                ((MenuGridAdapter) pageView.getAdapter()).setMode(MenuGridAdapter.DELETE_MODE);
            } else {
                ((MenuGridAdapter) pageView.getAdapter()).setMode(MenuGridAdapter.NORMAL_MODE);
            }
        }

    }

    public void setFavorMenuListener(OnFavorMenuListener favorMenuListener) {
        this.favorMenuListener = favorMenuListener;
    }

    /**
     * Attaches the dot layout and its context, then draws the dots for page 0; from then on every
     * page count calculation redraws them.
     */
    public void setFavorMenuListener(OnFavorMenuListener favorMenuListener, LinearLayout mNumLayout, Context context) {
        this.favorMenuListener = favorMenuListener;
        this.mNumLayout = mNumLayout;
        this.context = context;
        currentPosition = 0;
        setRedPoint(calculatorPageCount());
    }

    public void setFavorPageChangeListener(
            OnFavorPageChangeListener favorPageChangeListener) {
        this.favorPageChangeListener = favorPageChangeListener;
    }

    public void setLongClickEnable(boolean isLongClickEnable) {
        this.isLongClickEnable = isLongClickEnable;
    }

    /**
     * 设置可用的菜单列表
     *
     * @param menuList
     */
    public void setMenuList(List<DynamicMenuVo> menuList) {
        // Extras are added before paging, so they count toward the pages. Passing the same list
        // again adds a second pair.
        this.menus = menuList;
        if (isAllEnable || isMyEnable) {
            this.addExtraMenu();
        }
        currentPosition = 0;
        initPages();
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public void setMyEnable(boolean isMyEnable) {
        this.isMyEnable = isMyEnable;
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
    }

    /**
     * 设置每页的菜单数量
     *
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setVipFavor(boolean isVipFavor) {
        this.isVipFavor = isVipFavor;
        // VIP layout is 3 columns of 9 items, three rows per page. Setting false does not restore
        // the old values, and the change shows only on the next setMenuList.
        if (isVipFavor) {
            this.setNumColumns(3);
            this.setPageSize(9);
        }
    }

    /**
     * Given to every page grid: a touch on a point with no cell leaves delete mode, and the touch
     * is reported as consumed.
     */
    private FavorPageGridView.OnTouchInvalidPositionListener touchInvalidPositionListener = new FavorPageGridView.OnTouchInvalidPositionListener() {

        @Override
        public boolean onTouchInvalid(int action) {
            if (isDeleteMode) {
                setDeleteMode(false);
            }

            return true;
        }
    };


    /**
     * 记录按钮点击时间
     */
    public Map<String, Long> clickTimeMap = new HashMap<String, Long>();
}
