/*
 * Keeps the app's grid menus in a local store through one shared instance that wraps a
 * DynamicMenuDao. loadMenus parses the first line of four asset files with Gson and stores them
 * under groups "109", "106", "107" and "108", passing along the Handler whose cases 1 to 4 set
 * per-group finished flags. Once all four flags are set, the change lists given to loadMenus are
 * applied and the LoadMenuCallback fires. Favourite lists are seeded from stored defaults on first
 * use and later read from a custom favourites table, with SecurePrefs keys tracking load success,
 * seeding and inserted fixed menus. Favourite queries return empty lists until IS_MENU_SUCCESS_400
 * is set, and only a parse of the first asset sets it.
 */
package com.brinevik.mbank.psbc.utils.menu;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.event.EventPoster;
import com.brinevik.mbank.psbc.android.entity.MenuList;
import com.brinevik.mbank.psbc.android.entity.MessageVo;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuList;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.safe.io.AssetFileInputStream;
import com.brinevik.utils.SecurePrefs;
import com.brinevik.utils.StringUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 九宫格菜单，配置文件控制
 */
public class DynamicMenuManage
{
    private static final String TAG = "DynamicMenuManage";

    /**
     * Context captured by the first call to sharedDynamicMenuManage. It is passed to every DAO
     * call that takes one and supplies the string resource read in addCustomMenu, so it must stay
     * usable for as long as the shared instance is used.
     */
    private Context context;

    /**
     * The single DAO that does all storage work. Every public method here either forwards to it or
     * combines several of its queries with SecurePrefs state, so changes to stored data should go
     * through this object.
     */
    private DynamicMenuDao dynamicMenuDao;

    /**
     * Created lazily by sharedDynamicMenuManage. Once it is set, later calls reuse it and ignore
     * the Context they pass, so the first caller's Context is the one kept for the life of the
     * process.
     */
    private static DynamicMenuManage shareInstance = null;

    /**
     * 个人理财PID
     */
    public static final String PID_MANAGE_MONEY = "18";

    /**
     * 便民生活PID
     */
    public static final String PID_LIFE = "21";

    /**
     * 信用卡PID1
     */
    public static final String PID_CREDIT_CARD1 = "19";

    /**
     * 信用卡PID2
     */
    public static final String PID_CREDIT_CARD2 = "20";

    /**
     * 金融PID1
     */
    public static final String PID_FINANCE1 = "15";

    /**
     * 金融PID2
     */
    public static final String PID_FINANCE2 = "16";

    /**
     * 金融PID3
     */
    public static final String PID_FINANCE3 = "17";

    /**
     * 金融PID4
     */
    public static final String PID_FINANCE4 = "24";

    /**
     * 企业PID1
     */
    public static final String PID_ENTERPRISE1 = "26";

    /**
     * 企业PID2
     */
    public static final String PID_ENTERPRISE2 = "27";

    /**
     * 企业PID3
     */
    public static final String PID_ENTERPRISE3 = "28";

    /**
     * 特色服务PID
     */
    public static final String PID_SPECIAL = "23";

    /**
     * 直销银行PID1
     */
    public static final String PID_SALE_ONE = "25";

    /**
     * 直销银行PID2
     */
    public static final String PID_SALE_TWO = "29";

    /**
     * 新直销银行PID1
     */
    public static final String PID_NEW_SALE_ONE = "30";

    /**
     * 新直销银行PID2
     */
    public static final String PID_NEW_SALE_TWO = "31";

    /**
     * 我的账户PID
     */
    public static final String PID_ACCOUNT = "32";

    /**
     * 转账汇款PID
     */
    public static final String PID_TRANSFER = "33";

    /**
     * 金融工具PID
     */
    public static final String PID_FINANCIAL_TOOL = "34";

    /**
     * 跨境金融PID
     */
    public static final String PID_CROSS_BORDER_FINANCE = "35";

    /**
     * 邮政服务PID
     */
    public static final String PID_POSTAL_SERVICE = "36";

    /**
     * 贷款PID
     */
    public static final String PID_LOAN = "37";

    /**
     * 新个人理财PID
     */
    public static final String PID_NEW_MANAGE_MONEY = "38";

    /**
     * 新信用卡PID1
     */
    public static final String PID_NEW_CREDIT_CARD1 = "39";

    /**
     * 新信用卡PID2
     */
    public static final String PID_NEW_CREDIT_CARD2 = "40";

    /**
     * 新便民生活1
     */
    public static final String PID_NEW_LIFE1 = "41";

    /**
     * 新便民生活2
     */
    public static final String PID_NEW_LIFE2 = "42";

    /**
     * 新便民生活3
     */
    public static final String PID_NEW_LIFE3 = "43";

    /**
     * 军人服务PID
     */
    public static final String PID_MILITARY_SERVICE = "45";

    /**
     * 更多
     */
    public static final String PID_MORE = "44";

    /**
     * 无上一级目录的二级菜单集合
     */
    public static final String[] PAR_MENU_ID = { PID_ACCOUNT, PID_TRANSFER, PID_FINANCIAL_TOOL, PID_CROSS_BORDER_FINANCE,
            PID_POSTAL_SERVICE, PID_LOAN, PID_NEW_MANAGE_MONEY, PID_NEW_CREDIT_CARD1, PID_NEW_CREDIT_CARD2,
            PID_NEW_LIFE1, PID_NEW_LIFE2, PID_NEW_LIFE3, PID_SPECIAL, PID_MILITARY_SERVICE };

    /**
     * Used only by getMenuListByPid to order a parent's children by their numeric menuSort value.
     */
    private MenuComparator menuComparator;

    /**
     * 各组菜单是否已写入完成
     */
    private boolean menuFinished1 = false, menuFinished2 = false, menuFinished3 = false, menuFinished4 = false;

    /**
     * 全部组菜单编号+分组默认属性信息
     */
    private List<MenuList> menuLists = new ArrayList<MenuList>();

    /**
     * Set by loadMenus and invoked from doMenuListModify once all four groups report finished. It
     * stays null until loadMenus runs, and doMenuListModify skips the call in that case.
     */
    private LoadMenuCallback loadMenuCallback;

    /**
     * Private, so instances come only from sharedDynamicMenuManage. The comparator and DAO are
     * created once here and reused for the life of the instance. The handler field initializer
     * also runs as part of construction, so the handler binds to the Looper of the thread that
     * builds the instance.
     */
    private DynamicMenuManage(Context context)
    {
        this.context = context;
        menuComparator = new MenuComparator();
        dynamicMenuDao = new DynamicMenuDao();
    }

    /**
     * Returns the shared instance and creates it on the first call. The thread that makes that
     * first call must have a Looper, because construction creates a Handler with the no-argument
     * constructor, and Android throws when the current thread has no Looper.
     */
    public static DynamicMenuManage sharedDynamicMenuManage(Context context)
    {
        if(shareInstance == null)
        {
            shareInstance = new DynamicMenuManage(context);
        }
        return shareInstance;
    }

    /**
     * Stores a list of favourite menus after restoring each item's isFavDefault by cutting a
     * trailing "ADDED" marker. For example, "YADDED" becomes "Y" and "NADDED" becomes "N", while a
     * value without the suffix is kept as it is. Null or empty input returns without touching the
     * store. Items are changed in place, so the caller's own objects also see the restored value.
     */
    public void addCustomFavorMenus(List<DynamicMenuVo> dataList)
    {
        if(dataList == null || dataList.size() == 0)
        {
            return;
        }
        List<DynamicMenuVo> menuList = new ArrayList<DynamicMenuVo>();
        // isFavDefault must be non-null on every item, because endsWith is called on it directly.
        for (DynamicMenuVo dynamicMenuVo : dataList)
        {
            // 获取系统默认菜单属性
            String isDefaultMenu = dynamicMenuVo.getIsFavDefault();
            // 去掉"ADDED"后缀，还原菜单属性
            if(isDefaultMenu.endsWith("ADDED"))
            {
                // lastIndexOf finds the final occurrence, and endsWith has just shown that it is
                // the suffix, so only the last "ADDED" is removed: "ADDEDADDED" becomes "ADDED".
                dynamicMenuVo.setIsFavDefault(
                        isDefaultMenu.substring(0, isDefaultMenu.lastIndexOf("ADDED")));
            }
            menuList.add(dynamicMenuVo);
        }
        // The whole restored list goes to the DAO in one call, in the caller's order.
        dynamicMenuDao.addFavorMenuList(context, menuList);
    }

    /**
     * Records a menu group filter in the DAO, except when the group is empty or equals the default
     * group that queryDefaultMenuGroup reports. The default group is therefore never stored as a
     * filter, and repeated calls with it cost only one DAO query each.
     */
    public void addMenuGroupFilter(String menuGroup)
    {
        if(StringUtils2.isEmpty(menuGroup)
                || menuGroup.equals(dynamicMenuDao.queryDefaultMenuGroup()))
        {
            return;
        }
        dynamicMenuDao.addMenuGroupFilter(menuGroup);
    }

    /**
     * 添加消息记录
     */
    public void addMessage(List<MessageVo> messageVos, String json)
    {
        // The shared handler is passed along so the DAO can post to it. Of the codes the handler
        // knows, 10001 posts a message-success event through EventPoster; codes 1 to 4 belong to
        // the menu load.
        dynamicMenuDao.addMessage(messageVos, json, handler);
    }

    /**
     * Records a menu as recently used by the signed-in user, keyed by the user's mobile number. It
     * does nothing without a valid session, for a null menu or for an empty menu id. Only menus
     * that the DAO's isSecondaryMenu accepts for group "109" and the PAR_MENU_ID parents are
     * recorded, so top-level and deeper menus can be dropped silently.
     */
    public void addRecentUsedMenu(DynamicMenuVo dynamicMenuVo)
    {
        if(!SessionManager.getInstance().isSessionValid() || dynamicMenuVo == null
                || StringUtils2.isEmpty(dynamicMenuVo.getMenuId()))
        {
            return;
        }
        if(dynamicMenuDao.isSecondaryMenu(dynamicMenuVo.getMenuId(),
                "109", PAR_MENU_ID))
        {
            // Reading the user info relies on the valid-session check above, which returns early
            // when there is no session.
            String userId = SessionManager.getInstance().getUserInfo().getMOBILENO();
            dynamicMenuDao.addRecentUsedMenu(context, dynamicMenuVo.getMenuId(), userId);
        }
    }

    /**
     * Empties the favourites store through clearFavorMenuDb. The SecurePrefs markers are left as
     * they are, so a later getVipFavorMenuList returns an empty list, and getStandardFavorMenuList
     * adds at most the fixed menus whose IS_ADD_* flag is still unset; neither reseeds the full
     * default set.
     */
    public void clearCustomFavorMenu()
    {
        dynamicMenuDao.clearFavorMenuDb();
    }

    /**
     * Drops the stored search keywords that queryHistoryKeywords returns.
     */
    public void clearHistoryKeywords()
    {
        dynamicMenuDao.clearHistoryKeywords();
    }

    /**
     * Empties the menu store through clearMenuDb. IS_MENU_SUCCESS_400 stays set, so favourite
     * queries still take their loaded-menu branches afterwards and read from whatever the store
     * then holds.
     */
    public void clearMenu()
    {
        dynamicMenuDao.clearMenuDb();
    }

    /**
     * Forwards straight to the DAO, without the default-menu check that deleteCustomFavorMenu
     * applies.
     */
    public void deleteAllCustomFavorMenu()
    {
        dynamicMenuDao.deleteAllCustomFavorMenus(context);
    }

    /**
     * Deletes one favourite, but only a non-default one. A null menu, or one whose isFavDefault is
     * exactly "Y", is ignored, so default favourites cannot be removed this way. isFavDefault must
     * be non-null, because equals is called on it.
     */
    public void deleteCustomFavorMenu(DynamicMenuVo dynamicMenuVo)
    {
        if(dynamicMenuVo == null || dynamicMenuVo.getIsFavDefault().equals("Y"))
        {
            return;
        }
        dynamicMenuDao.deleteCustomFavorMenu(context, dynamicMenuVo);
    }

    /**
     * Returns every menu in the group. This method and the other list getters cast the DAO result
     * to ArrayList, so they depend on the DAO returning that concrete type.
     */
    public ArrayList<DynamicMenuVo> getAllMenu(String menuGroup)
    {
        return (ArrayList<DynamicMenuVo>) dynamicMenuDao.queryAllMenus(context, menuGroup);
    }

    /**
     * Lists the favourites the user can still add, as queryCanAddFavorMenus decides.
     */
    public ArrayList<DynamicMenuVo> getCanAddMenuList()
    {
        return (ArrayList<DynamicMenuVo>) dynamicMenuDao.queryCanAddFavorMenus(context);
    }

    /**
     * Narrows getCanAddMenuList to the id passed in, through queryCanAddFavorMenusByPid.
     */
    public ArrayList<DynamicMenuVo> getCanAddMenuListById(String menuId)
    {
        return (ArrayList<DynamicMenuVo>) dynamicMenuDao.queryCanAddFavorMenusByPid(context, menuId);
    }

    /**
     * Chooses the favourite list by session permission: permitted sessions get getVipFavorMenuList
     * and all others get getStandardFavorMenuList. Both read and rewrite the same custom
     * favourites table but keep separate has-menu markers, so switching permission can rewrite one
     * user's stored favourites.
     */
    public ArrayList<DynamicMenuVo> getFavorMenuList()
    {
        if(SessionManager.getInstance().hasPermission(context))
        {
            return getVipFavorMenuList();
        }
        else
        {
            return getStandardFavorMenuList();
        }
    }

    /**
     * Returns favourites from the DAO's ordered query and falls back to defaults only the first
     * time. Unlike the standard and VIP variants, it never writes the defaults back to the
     * favourites table and never patches in fixed menus. Its only write is the has-menu marker.
     */
    public ArrayList<DynamicMenuVo> getFavorMenuListByOrder()
    {
        List<DynamicMenuVo> favorMenuList = new ArrayList<DynamicMenuVo>();
        // 获取自定义数据
        List<DynamicMenuVo> customFavorMenuList = dynamicMenuDao.queryCustomFavorMenusByOrder(context);
        // The custom query above runs before this check, but its result is discarded when the menu
        // has never loaded, and the caller gets an empty list.
        if(!SecurePrefs.getBoolean("IS_MENU_SUCCESS_400", false))
        {
            return new ArrayList<DynamicMenuVo>();
        }
        // A non-empty custom table wins outright and is returned in the order the DAO's ordered
        // query gives.
        if(customFavorMenuList != null && customFavorMenuList.size() != 0)
        {
            favorMenuList.addAll(customFavorMenuList);
            return (ArrayList<DynamicMenuVo>) favorMenuList;
        }
        String hasMenu;
        // The marker key depends on permission: "vip_favor_has_menu_400" for permitted sessions
        // and "favor_has_menu_400" otherwise. These are the same keys getVipFavorMenuList and
        // getStandardFavorMenuList use, so seeding in any of the three methods blocks seeding in
        // the others of the same kind.
        if(SessionManager.getInstance().hasPermission(context))
        {
            hasMenu = SecurePrefs.getPrefString("vip_favor_has_menu_400", "");
        }
        else
        {
            hasMenu = SecurePrefs.getPrefString("favor_has_menu_400", "");
        }
        // Any non-empty marker means defaults were handed out once already, so an empty custom
        // table now yields an empty list instead of the defaults again.
        if(!StringUtils2.isEmpty(hasMenu))
        {
            return new ArrayList<DynamicMenuVo>();
        }
        // The marker is written before the defaults are read, so if the query below throws, later
        // calls still take the empty-list path above.
        if(SessionManager.getInstance().hasPermission(context))
        {
            SecurePrefs.putEncryptedString("vip_favor_has_menu_400", "N");
        }
        else
        {
            SecurePrefs.putEncryptedString("favor_has_menu_400", "N");
        }
        // 重新获取
        List<DynamicMenuVo> defaultFavorMenuList = dynamicMenuDao.queryDefaultFavorMenus(context);
        // Defaults are sorted in place by DynamicMenuSortUtil with argument 2, the same call the
        // seeding paths use for their leftover defaults.
        DynamicMenuSortUtil.sort(defaultFavorMenuList, 2);
        favorMenuList.addAll(defaultFavorMenuList);
        return (ArrayList<DynamicMenuVo>) favorMenuList;
    }

    /**
     * Reads each of four asset files, parses each file as a DynamicMenuList and loads the parsed
     * lists into the DAO. Each read has its own try block, so a missing or unreadable file leaves
     * its result null without stopping the other reads.
     */
    public void getFromAssets(String menuGroupOne, String menuGroupTwo, String menuGroupThree, String menuGroupFour)
    {
        String Result1 = null;
        String Result2 = null;
        String Result3 = null;
        String Result4 = null;
        // 每个配置文件只读取第一行
        try
        {
            // Closing the BufferedReader also closes the InputStreamReader and asset stream under
            // it. If the file cannot be opened or read, the exception is swallowed and Result1
            // stays null.
            AssetFileInputStream assetFileInputStream = new AssetFileInputStream(context, menuGroupOne);
            InputStreamReader inputStreamReader = new InputStreamReader(assetFileInputStream);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            // Only the first line is read, so each file's whole JSON must sit on one line;
            // anything after the first line break is ignored.
            Result1 = bufReader.readLine();
            bufReader.close();
        }
        catch (Exception e)
        {}
        // The same read is repeated for the second file; the four reads are independent and run in
        // order.
        try
        {
            AssetFileInputStream assetFileInputStream = new AssetFileInputStream(context, menuGroupTwo);
            InputStreamReader inputStreamReader = new InputStreamReader(assetFileInputStream);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            Result2 = bufReader.readLine();
            bufReader.close();
        }
        catch (Exception e)
        {}
        try
        {
            AssetFileInputStream assetFileInputStream = new AssetFileInputStream(context, menuGroupThree);
            InputStreamReader inputStreamReader = new InputStreamReader(assetFileInputStream);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            Result3 = bufReader.readLine();
            bufReader.close();
        }
        catch (Exception e)
        {}
        try
        {
            AssetFileInputStream assetFileInputStream = new AssetFileInputStream(context, menuGroupFour);
            InputStreamReader inputStreamReader = new InputStreamReader(assetFileInputStream);
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            Result4 = bufReader.readLine();
            bufReader.close();
        }
        catch (Exception e)
        {}
        // Parsing and storing share one try block. An exception in any step, including a null data
        // list inside addCustomMenu or a failing DAO call, stops the remaining groups and is
        // swallowed, so the caller gets no signal.
        try
        {
            // Gson returns null for null or empty input, so a file that failed to read yields a
            // null list here instead of an exception. All four files are parsed before any store
            // change, so one malformed file throws at this point and leaves the stored menus
            // untouched.
            Gson gson = new Gson();
            DynamicMenuList dynamicMenuList1 = gson.fromJson(Result1, DynamicMenuList.class);
            DynamicMenuList dynamicMenuList2 = gson.fromJson(Result2, DynamicMenuList.class);
            DynamicMenuList dynamicMenuList3 = gson.fromJson(Result3, DynamicMenuList.class);
            DynamicMenuList dynamicMenuList4 = gson.fromJson(Result4, DynamicMenuList.class);

            // Existing menus are wiped only when at least one file parsed, so a run in which every
            // file is missing keeps the previous menus.
            if(dynamicMenuList1 != null || dynamicMenuList2 != null || dynamicMenuList3 != null
                    || dynamicMenuList4 != null)
            {
                dynamicMenuDao.deleteAllMenus();
            }

            // IS_MENU_SUCCESS_400 depends only on the first file. The favourite queries check this
            // flag, so without group "109" they return empty lists. It is set before the store is
            // written and never cleared in this class.
            if(dynamicMenuList1 != null)
            {
                SecurePrefs.putBoolean("IS_MENU_SUCCESS_400", true);
                // The built-in entries from addCustomMenu are appended to the parsed list before
                // it is stored, so they land in group "109" together with the file's own entries.
                addCustomMenu(dynamicMenuList1);
                // Each addMenuList call gets its group code, a number from 1 to 4 and the handler.
                // The handler's cases 1 to 4 set the matching menuFinished flag, and
                // checkBaseMenuStatus waits for all four.
                dynamicMenuDao.addMenuList(dynamicMenuList1, "109", 1, handler);
            }
            if(dynamicMenuList2 != null)
            {
                // Groups two to four are stored as parsed, with no built-in additions. When a list
                // is null, its number is not passed on from this call, so its finished flag is not
                // set here.
                dynamicMenuDao.addMenuList(dynamicMenuList2, "106", 2, handler);
            }
            if(dynamicMenuList3 != null)
            {
                dynamicMenuDao.addMenuList(dynamicMenuList3, "107", 3, handler);
            }
            if(dynamicMenuList4 != null)
            {
                dynamicMenuDao.addMenuList(dynamicMenuList4, "108", 4, handler);
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Forwards the menu id to the DAO's getMSGID and returns its answer unchanged.
     */
    public String getMSGID(String menuId)
    {
        return dynamicMenuDao.getMSGID(menuId);
    }

    /**
     * Looks up a single menu by id within a group. Callers in this class guard against a null
     * result: isSubMenuByIds treats null as not found, and the favourite patching skips the
     * insert.
     */
    public DynamicMenuVo getMenuById(String menuId, String menuGroup)
    {
        return dynamicMenuDao.getMenuById(context, menuId, menuGroup);
    }

    /**
     * Searches the group by keyword and sorts the hits in place with the one-argument
     * DynamicMenuSortUtil.sort, not the argument-2 form used for favourites.
     */
    public ArrayList<DynamicMenuVo> getMenuListByKeyword(String keyword, String menuGroup)
    {
        List<DynamicMenuVo> menuList = (List<DynamicMenuVo>) dynamicMenuDao.queryMenusByKeyword(context, keyword,
                menuGroup);
        DynamicMenuSortUtil.sort(menuList);
        return (ArrayList<DynamicMenuVo>) menuList;
    }

    /**
     * A keyword search through queryMenusByKeywordNoMore. Unlike getMenuListByKeyword, its result
     * comes back unsorted, in the DAO's order.
     */
    public ArrayList<DynamicMenuVo> getMenuListByKeywordNoMore(String keyword, String menuGroup)
    {
        return (ArrayList<DynamicMenuVo>) dynamicMenuDao.queryMenusByKeywordNoMore(context, keyword, menuGroup);
    }

    /**
     * Returns a parent's direct children sorted by MenuComparator, or null, not an empty list,
     * when the parent id is null or empty, so callers must check for null. For example, children
     * with menuSort "10", "2" and "1" come back in the order "1", "2", "10".
     */
    public ArrayList<DynamicMenuVo> getMenuListByPid(String parMenuId, String menuGroup)
    {
        ArrayList<DynamicMenuVo> menuList = null;
        if(parMenuId != null && !parMenuId.equals(""))
        {
            menuList = (ArrayList<DynamicMenuVo>) dynamicMenuDao.queryMenusByPid(context, parMenuId, menuGroup);
            // Collections.sort throws on a null list, so this line needs queryMenusByPid to return
            // a list even when the parent has no children.
            Collections.sort(menuList, menuComparator);
            return menuList;
        }
        return menuList;
    }

    /**
     * 按id获取对应的菜单
     */
    public List<DynamicMenuVo> getMenusByIds(String[] menuId, String menuGroup)
    {
        // The result is in whatever order the DAO returns; getMenusByIdsOrder below reorders it to
        // match the array.
        return dynamicMenuDao.getMenusByIds(context, menuId, menuGroup);
    }

    /**
     * 按id的顺序获取对应的菜单
     */
    public List<DynamicMenuVo> getMenusByIdsOrder(String[] menuId, String menuGroup)
    {
        // Builds the output by walking menuId in order and taking, for each id, the first matching
        // menu out of the fetched list. For example, ids {"B", "A", "C"} with fetched [A, B] give
        // [B, A]; "C" has no match and is skipped. menuId must be non-null.
        List<DynamicMenuVo> dynamicMenuVos = new ArrayList<DynamicMenuVo>();
        List<DynamicMenuVo> menuVos = getMenusByIds(menuId, menuGroup);
        int iNum = menuId.length;
        // The outer loop stops early once every fetched menu has been placed, which saves scanning
        // the rest of the ids.
        for(int i = 0; menuVos.size() > 0 && i < iNum; i++)
        {
            for(int j = 0; j < menuVos.size(); j++)
            {
                // Each fetched menu must have a non-null id, because equals is called on it.
                if(menuVos.get(j).getMenuId().equals(menuId[i]))
                {
                    dynamicMenuVos.add(menuVos.get(j));
                    // Removing the match shortens later scans and makes a repeated id find nothing
                    // the second time, so duplicates in menuId appear only once. The break right
                    // after remove keeps j from running past the shortened list.
                    menuVos.remove(j);
                    break;
                }
            }
        }
        return dynamicMenuVos;
    }

    /**
     * 获取消息
     */
    public List<MessageVo> getMessage(String messageType)
    {
        return dynamicMenuDao.getMessage(messageType);
    }

    /**
     * Returns exactly the first three recent menus when there are three or more. Otherwise it tops
     * the list up from the current favourites to at most three, skipping favourites already in the
     * recent list. Fewer than three come back when favourites cannot fill the gap.
     */
    public ArrayList<DynamicMenuVo> getRecentUsedMenus(String userId)
    {
        List<DynamicMenuVo> recentMenuList = dynamicMenuDao.getRecentUsedMenus(context, userId);
        // A null result from the DAO is treated like an empty one and goes down the padding path.
        if(recentMenuList == null || recentMenuList.size() < 3)
        {
            // 用常用菜单补足3条

            if(recentMenuList == null)
            {
                recentMenuList = new ArrayList<DynamicMenuVo>();
            }
            // Favourites come from getFavorMenuList, so this can seed or rewrite the favourites
            // table as a side effect. Before the menu has ever loaded there is nothing to pad
            // with, and the result may then hold fewer than three items, or none.
            List<DynamicMenuVo> favorMenuList = (List<DynamicMenuVo>) getFavorMenuList();
            if(recentMenuList.size() == 0)
            {
                // With no recent items, the first three favourites are taken as they are, or all
                // of them when there are fewer than three. No duplicate check is needed, because
                // there is nothing to compare against.
                recentMenuList.addAll(
                        favorMenuList.subList(0, favorMenuList.size() > 3 ? 3 : favorMenuList.size()));
            }
            else // 不足3条最近使用菜单
            {
                // offset fixes how many original recent items are compared, so favourites added
                // during this loop are not compared again. Example: recent [X] and favourites [Y,
                // X, Z, W]. Y is added, X is skipped as already present, Z is added, and the size
                // reaches 3 before W is reached.
                int offset = recentMenuList.size();
                for(int i = 0; i < favorMenuList.size(); i++)
                {
                    if(recentMenuList.size() >= 3)
                    {
                        break;
                    }
                    boolean isNew = true;
                    for(int j = 0; j < offset; j++)
                    {
                        if(favorMenuList.get(i).getMenuId()
                                .equals(recentMenuList.get(j).getMenuId()))
                        {
                            isNew = false;
                            break;
                        }
                    }
                    if(isNew)
                    {
                        recentMenuList.add(favorMenuList.get(i));
                    }
                }
            }
            // The padding path returns the DAO's own list, extended in place and cast to
            // ArrayList, or the new list made when the DAO gave null.
            return (ArrayList<DynamicMenuVo>) recentMenuList;
        }
        // 直接返回前3条
        List<DynamicMenuVo> realRecentlyMenuList = new ArrayList<DynamicMenuVo>();
        // The DAO's order decides which three are kept; this method never sorts recent menus.
        for(int i = 0; i < 3; i++)
        {
            realRecentlyMenuList.add(recentMenuList.get(i));
        }
        return (ArrayList<DynamicMenuVo>) realRecentlyMenuList;
    }

    /**
     * Builds favourites for sessions without permission. Once the menu has loaded, it returns the
     * stored favourites with four fixed menus, "3801", "3302", "4320" and "4323", patched in where
     * they are missing. On first use it seeds the table from the defaults in a fixed lead order.
     * Each patched or seeded fixed menu sets its IS_ADD_* flag, and the patch step runs only while
     * one of the four flags is unset.
     */
    public ArrayList<DynamicMenuVo> getStandardFavorMenuList()
    {
        List<DynamicMenuVo> favorMenuList = new ArrayList<DynamicMenuVo>();
        // IS_FAVOR_MENU_INIT_400 gates a one-time wipe of the favourites table; once the flag is
        // stored, this wipe never runs again.
        if(!SecurePrefs.getBoolean("IS_FAVOR_MENU_INIT_400", false))
        {
            dynamicMenuDao.deleteAllCustomFavorMenus(context);
            SecurePrefs.putBoolean("IS_FAVOR_MENU_INIT_400", true);
        }
        // Everything below needs the menu to have loaded at least once; otherwise the method
        // returns an empty list at the end.
        if(SecurePrefs.getBoolean("IS_MENU_SUCCESS_400", false))
        {
            List<DynamicMenuVo> customMenuList = dynamicMenuDao.queryCustomFavorMenus(context);
            // Existing favourites are returned, after the patch step below when any of the four
            // IS_ADD_* flags is still false.
            if(customMenuList != null && customMenuList.size() != 0)
            {
                if(!SecurePrefs.getBoolean("IS_ADD_MANAGE_MONEY_BUSINESS_MENU", false)
                        || !SecurePrefs.getBoolean("IS_ADD_TRANSFER_MENU", false)
                        || !SecurePrefs.getBoolean("IS_ADD_QUICK_PASS_MENU", false)
                        || !SecurePrefs.getBoolean("IS_ADD_ONE_TIE_CARD", false))
                {
                    // flag1 to flag4 record which of "3801", "3302", "4320" and "4323" are already
                    // in the list, and a found menu also sets its preference flag at once. The
                    // loop breaks as soon as one of them is found while the other three are
                    // already seen. Menus with an empty id are skipped by every branch.
                    boolean flag1 = false;
                    boolean flag2 = false;
                    boolean flag3 = false;
                    boolean flag4 = false;
                    DynamicMenuVo vo = null;
                    for(DynamicMenuVo favorMenuVo : customMenuList)
                    {
                        if(!StringUtils2.isEmpty(favorMenuVo.getMenuId())
                                && favorMenuVo.getMenuId().equals("3801"))
                        {
                            flag1 = true;
                            SecurePrefs.putBoolean("IS_ADD_MANAGE_MONEY_BUSINESS_MENU", true);
                            if(flag2 && flag3 && flag4)
                            {
                                break;
                            }
                        }
                        else if(!StringUtils2.isEmpty(favorMenuVo.getMenuId())
                                && favorMenuVo.getMenuId().equals("3302"))
                        {
                            flag2 = true;
                            SecurePrefs.putBoolean("IS_ADD_TRANSFER_MENU", true);
                            if(flag1 && flag3 && flag4)
                            {
                                break;
                            }
                        }
                        else if(!StringUtils2.isEmpty(favorMenuVo.getMenuId())
                                && favorMenuVo.getMenuId().equals("4320"))
                        {
                            flag3 = true;
                            SecurePrefs.putBoolean("IS_ADD_QUICK_PASS_MENU", true);
                            if(flag1 && flag2 && flag4)
                            {
                                break;
                            }
                        }
                        else if(!StringUtils2.isEmpty(favorMenuVo.getMenuId())
                                && favorMenuVo.getMenuId().equals("4323"))
                        {
                            flag4 = true;
                            SecurePrefs.putBoolean("IS_ADD_ONE_TIE_CARD", true);
                            if(flag1 && flag2 && flag3)
                            {
                                break;
                            }
                        }
                    }
                    // A missing menu is fetched from group "109" and inserted only when it exists
                    // there and its isFavDefault is "Y". If not, its flag stays false, and the
                    // patch step runs again, rewriting the table, on the next call.
                    if(flag1 == false)
                    {
                        vo = dynamicMenuDao.getMenuById(context, "3801", "109");
                        if(vo != null && vo.getIsFavDefault().equals("Y"))
                        {
                            // Inserts happen in this order, and each later position counts the
                            // earlier inserts. Example: favourites [A, B, C] with none of the four
                            // present become [3801, A, B, C]. Then 3302 goes in at index 2, giving
                            // [3801, A, 3302, B, C]. Then 4320 is appended, because a size of 5 is
                            // not above 5, and then 4323 is appended.
                            customMenuList.add(0, vo);
                            SecurePrefs.putBoolean("IS_ADD_MANAGE_MONEY_BUSINESS_MENU", true);
                        }
                    }
                    if(flag2 == false)
                    {
                        vo = dynamicMenuDao.getMenuById(context, "3302", "109");
                        if(vo != null && vo.getIsFavDefault().equals("Y"))
                        {
                            // Index 2 is used only when the list has more than two items,
                            // otherwise the menu is appended, so add is never given an index past
                            // the end; the check for index 5 below works the same way.
                            if(customMenuList.size() > 2)
                            {
                                customMenuList.add(2, vo);
                            }
                            else
                            {
                                customMenuList.add(vo);
                            }
                            SecurePrefs.putBoolean("IS_ADD_TRANSFER_MENU", true);
                        }
                    }
                    if(flag3 == false)
                    {
                        vo = dynamicMenuDao.getMenuById(context, "4320", "109");
                        if(vo != null && vo.getIsFavDefault().equals("Y"))
                        {
                            if(customMenuList.size() > 5)
                            {
                                customMenuList.add(5, vo);
                            }
                            else
                            {
                                customMenuList.add(vo);
                            }
                            SecurePrefs.putBoolean("IS_ADD_QUICK_PASS_MENU", true);
                        }
                    }
                    if(flag4 == false)
                    {
                        vo = dynamicMenuDao.getMenuById(context, "4323", "109");
                        if(vo != null && vo.getIsFavDefault().equals("Y"))
                        {
                            // 4323 always goes at the end of the patched list.
                            customMenuList.add(vo);
                            SecurePrefs.putBoolean("IS_ADD_ONE_TIE_CARD", true);
                        }
                    }
                    // 重新写入常用菜单数据库
                    dynamicMenuDao.deleteAllCustomFavorMenus(context);
                    // The table is cleared and rewritten with the patched list, so the stored
                    // order matches what this call returns; the rewrite also happens when the scan
                    // found every menu and nothing was inserted.
                    dynamicMenuDao.addFavorMenuList(context, customMenuList);
                }
                // The returned object is the DAO's list, with any inserts made above.
                return (ArrayList<DynamicMenuVo>) customMenuList;
            }
            // With an empty favourites table and the marker already set, the table was seeded
            // before and is now empty. If all four IS_ADD_* flags are set, an empty list is
            // returned. Otherwise each fixed menu whose flag is unset is appended when it exists
            // as a "Y" default, and the table is rewritten with the result.
            String hasMenu = SecurePrefs.getPrefString("favor_has_menu_400", "");
            if(!StringUtils2.isEmpty(hasMenu))
            {
                if(SecurePrefs.getBoolean("IS_ADD_MANAGE_MONEY_BUSINESS_MENU", false)
                        && SecurePrefs.getBoolean("IS_ADD_TRANSFER_MENU", false)
                        && SecurePrefs.getBoolean("IS_ADD_QUICK_PASS_MENU", false)
                        && SecurePrefs.getBoolean("IS_ADD_ONE_TIE_CARD", false))
                {
                    return new ArrayList<DynamicMenuVo>();
                }
                DynamicMenuVo vo = null;
                if(customMenuList == null)
                {
                    customMenuList = new ArrayList<DynamicMenuVo>();
                }
                // On this path each check reads the preference flag instead of scanning the list,
                // and menus are appended in the order 3801, 3302, 4320, 4323.
                if(!SecurePrefs.getBoolean("IS_ADD_MANAGE_MONEY_BUSINESS_MENU", false))
                {
                    vo = dynamicMenuDao.getMenuById(context, "3801", "109");
                    if(vo != null && vo.getIsFavDefault().equals("Y"))
                    {
                        customMenuList.add(vo);
                        SecurePrefs.putBoolean("IS_ADD_MANAGE_MONEY_BUSINESS_MENU", true);
                    }
                }
                if(!SecurePrefs.getBoolean("IS_ADD_TRANSFER_MENU", false))
                {
                    vo = dynamicMenuDao.getMenuById(context, "3302", "109");
                    if(vo != null && vo.getIsFavDefault().equals("Y"))
                    {
                        customMenuList.add(vo);
                        SecurePrefs.putBoolean("IS_ADD_TRANSFER_MENU", true);
                    }
                }
                if(!SecurePrefs.getBoolean("IS_ADD_QUICK_PASS_MENU", false))
                {
                    vo = dynamicMenuDao.getMenuById(context, "4320", "109");
                    if(vo != null && vo.getIsFavDefault().equals("Y"))
                    {
                        customMenuList.add(vo);
                        SecurePrefs.putBoolean("IS_ADD_QUICK_PASS_MENU", true);
                    }
                }
                if(!SecurePrefs.getBoolean("IS_ADD_ONE_TIE_CARD", false))
                {
                    vo = dynamicMenuDao.getMenuById(context, "4323", "109");
                    if(vo != null && vo.getIsFavDefault().equals("Y"))
                    {
                        customMenuList.add(vo);
                        SecurePrefs.putBoolean("IS_ADD_ONE_TIE_CARD", true);
                    }
                }
                // Even when nothing qualified, the table is cleared and rewritten, and the
                // possibly empty list is returned.
                dynamicMenuDao.deleteAllCustomFavorMenus(context);
                dynamicMenuDao.addFavorMenuList(context, customMenuList);
                return (ArrayList<DynamicMenuVo>) customMenuList;
            }
            // First use with a loaded menu. The marker is written before the defaults are read, so
            // this seeding branch runs only once for as long as the marker stays stored.
            SecurePrefs.putEncryptedString("favor_has_menu_400", "N");
            // 重新获取
            List<DynamicMenuVo> defaultFavorMenuList = dynamicMenuDao.queryDefaultFavorMenus(context);
            // One slot per lead menu id. The loop keeps the last default matching each id, so an
            // earlier duplicate stays in the remainder.
            DynamicMenuVo myBusinessMenuVo = null;
            DynamicMenuVo listMenuVo = null;
            DynamicMenuVo tranferMenuVo = null;
            DynamicMenuVo internationalMenuVo = null;
            DynamicMenuVo tuitionMenuVo = null;
            DynamicMenuVo forwardMenuVo = null;
            DynamicMenuVo pushOrderMenuVo = null;
            DynamicMenuVo cosmeticMenuVo = null;
            DynamicMenuVo onlineServiceMenuVo = null;
            DynamicMenuVo oneConfirmCardMenuVo = null;
            DynamicMenuVo tenantMenuVo = null;
            // The else-if chain fills at most one slot per default, and defaults whose ids are not
            // listed fall through and stay in the remainder. Id 999900 is one of the entries that
            // addCustomMenu adds to group "109".
            for(DynamicMenuVo defaultMenuVo : defaultFavorMenuList)
            {
                if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("3801"))
                {
                    myBusinessMenuVo = defaultMenuVo;
                }
                else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("3203"))
                {
                    listMenuVo = defaultMenuVo;
                }
                else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("3302"))
                {
                    tranferMenuVo = defaultMenuVo;
                }
                else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("3413"))
                {
                    internationalMenuVo = defaultMenuVo;
                }
                else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("4102"))
                {
                    tuitionMenuVo = defaultMenuVo;
                }
                else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("4320"))
                {
                    pushOrderMenuVo = defaultMenuVo;
                }
                else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("4201"))
                {
                    forwardMenuVo = defaultMenuVo;
                }
                else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("3208"))
                {
                    onlineServiceMenuVo = defaultMenuVo;
                }
                else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("999900")) // 小企业服务
                {
                    tenantMenuVo = defaultMenuVo;
                }
                else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("4323")) // 一键绑卡
                {
                    oneConfirmCardMenuVo = defaultMenuVo;
                }
                else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                        && defaultMenuVo.getMenuId().equals("3414")) // 跨行资金归集
                {
                    cosmeticMenuVo = defaultMenuVo;
                }
            }

            // Lead menus are appended in a fixed order whatever their order in the defaults: 3801,
            // 3203, 3302, 3413, 4102, 4323, 4201, 3208, 999900, 4320, 3414. Each is also removed
            // from the remainder so it is not listed twice.
            if(myBusinessMenuVo != null)
            {
                favorMenuList.add(myBusinessMenuVo);
                defaultFavorMenuList.remove(myBusinessMenuVo);
                // Seeding a fixed menu sets its IS_ADD_* flag, so the patch step on later calls
                // treats that menu as already handled.
                SecurePrefs.putBoolean("IS_ADD_MANAGE_MONEY_BUSINESS_MENU", true);
            }
            if(listMenuVo != null)
            {
                favorMenuList.add(listMenuVo);
                defaultFavorMenuList.remove(listMenuVo);
            }
            if(tranferMenuVo != null)
            {
                favorMenuList.add(tranferMenuVo);
                defaultFavorMenuList.remove(tranferMenuVo);
                SecurePrefs.putBoolean("IS_ADD_TRANSFER_MENU", true);
            }
            if(internationalMenuVo != null)
            {
                favorMenuList.add(internationalMenuVo);
                defaultFavorMenuList.remove(internationalMenuVo);
            }
            if(tuitionMenuVo != null)
            {
                favorMenuList.add(tuitionMenuVo);
                defaultFavorMenuList.remove(tuitionMenuVo);
            }
            if(oneConfirmCardMenuVo != null)
            {
                favorMenuList.add(oneConfirmCardMenuVo);
                defaultFavorMenuList.remove(oneConfirmCardMenuVo);
                SecurePrefs.putBoolean("IS_ADD_ONE_TIE_CARD", true);
            }

            if(forwardMenuVo != null)
            {
                favorMenuList.add(forwardMenuVo);
                defaultFavorMenuList.remove(forwardMenuVo);
            }
            if(onlineServiceMenuVo != null)
            {
                favorMenuList.add(onlineServiceMenuVo);
                defaultFavorMenuList.remove(onlineServiceMenuVo);
            }
            if(tenantMenuVo != null)
            {
                favorMenuList.add(tenantMenuVo);
                defaultFavorMenuList.remove(tenantMenuVo);
            }
            if(pushOrderMenuVo != null)
            {
                favorMenuList.add(pushOrderMenuVo);
                defaultFavorMenuList.remove(pushOrderMenuVo);
                SecurePrefs.putBoolean("IS_ADD_QUICK_PASS_MENU", true);
            }
            if(cosmeticMenuVo != null)
            {
                favorMenuList.add(cosmeticMenuVo);
                defaultFavorMenuList.remove(cosmeticMenuVo);
                // 3414 sets its own INTER_BANK_DUND_COLLECTION key, not one of the four IS_ADD_*
                // flags read above, so it never takes part in the patch step.
                SecurePrefs.putBoolean("INTER_BANK_DUND_COLLECTION", true);
            }

            // 组装剩余菜单
            DynamicMenuSortUtil.sort(defaultFavorMenuList, 2);
            // The remaining defaults, sorted in place by DynamicMenuSortUtil with argument 2,
            // follow the lead menus.
            favorMenuList.addAll(defaultFavorMenuList);
            // The seeded list replaces the table, so later calls take the existing-favourites path
            // and patch only what is missing.
            dynamicMenuDao.deleteAllCustomFavorMenus(context);
            dynamicMenuDao.addFavorMenuList(context, favorMenuList);
            return (ArrayList<DynamicMenuVo>) favorMenuList;
        }
        else // 主菜单获取失败
        {
            return new ArrayList<DynamicMenuVo>();
        }
    }

    public int getUnreadMessageCount(String playerId)
    {
        return dynamicMenuDao.getUnreadMessageCount(playerId);
    }

    /**
     * Favourites for permitted sessions. Once the menu has loaded, stored favourites are returned
     * unchanged whenever there are any. When there are none, it seeds from the defaults while the
     * VIP marker is unset and afterwards returns an empty list. This path has no IS_ADD_*
     * patching.
     */
    public ArrayList<DynamicMenuVo> getVipFavorMenuList()
    {
        List<DynamicMenuVo> vipFavorMenuList = new ArrayList<DynamicMenuVo>();
        if(SecurePrefs.getBoolean("IS_MENU_SUCCESS_400", false))
        {
            List<DynamicMenuVo> customMenuList = dynamicMenuDao.queryCustomFavorMenus(context);
            if(customMenuList == null || customMenuList.size() == 0)
            {
                String hasMenu = SecurePrefs.getPrefString("vip_favor_has_menu_400", "");
                if(!StringUtils2.isEmpty(hasMenu))
                {
                    return new ArrayList<DynamicMenuVo>();
                }
                // The marker is written before the defaults are read, so seeding runs only once
                // for as long as the marker stays stored.
                SecurePrefs.putEncryptedString("vip_favor_has_menu_400", "N");
                // 重新获取数据
                List<DynamicMenuVo> defaultFavorMenuList = dynamicMenuDao.queryDefaultFavorMenus(context);
                // Lead menus for this variant are appended in the order 999903, 3301, 3202, 3708,
                // 3801, 3203, 3208, 4323, and the other defaults follow, sorted with argument 2.
                // As in the standard variant, the last default found for each id fills its slot.
                DynamicMenuVo scanMenuVo = null;
                DynamicMenuVo transferMenuVo = null;
                DynamicMenuVo myAccountMenuVo = null;
                DynamicMenuVo loanMenuVo = null;
                DynamicMenuVo manageMoneyMenuVo = null;
                DynamicMenuVo accountMenuVo3203 = null;
                DynamicMenuVo accountMenuVo3208 = null;
                DynamicMenuVo bindCardMenuVo = null;
                for(DynamicMenuVo defaultMenuVo : defaultFavorMenuList)
                {
                    if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                            && defaultMenuVo.getMenuId().equals("999903")) // 扫一扫
                    {
                        // 999903 is the entry addCustomMenu adds with isVipFavDefault "Y"; this
                        // seeding gives it the first slot.
                        scanMenuVo = defaultMenuVo;
                    }
                    else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                            && defaultMenuVo.getMenuId().equals("3301"))
                    {
                        transferMenuVo = defaultMenuVo;
                    }
                    else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                            && defaultMenuVo.getMenuId().equals("3202")) // 我的账户
                    {
                        myAccountMenuVo = defaultMenuVo;
                    }
                    else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                            && defaultMenuVo.getMenuId().equals("3708"))
                    {
                        loanMenuVo = defaultMenuVo;
                    }
                    else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                            && defaultMenuVo.getMenuId().equals("3801"))
                    {
                        manageMoneyMenuVo = defaultMenuVo;
                    }
                    else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                            && defaultMenuVo.getMenuId().equals("3203"))
                    {
                        accountMenuVo3203 = defaultMenuVo;
                    }
                    else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                            && defaultMenuVo.getMenuId().equals("3208"))
                    {
                        accountMenuVo3208 = defaultMenuVo;
                    }
                    else if(!StringUtils2.isEmpty(defaultMenuVo.getMenuId())
                            && defaultMenuVo.getMenuId().equals("4323")) // 一键绑卡
                    {
                        bindCardMenuVo = defaultMenuVo;
                    }
                }

                // Each lead menu found is moved from the remainder to the result, so no menu is
                // listed twice.
                if(scanMenuVo != null)
                {
                    vipFavorMenuList.add(scanMenuVo);
                    defaultFavorMenuList.remove(scanMenuVo);
                }
                if(transferMenuVo != null)
                {
                    vipFavorMenuList.add(transferMenuVo);
                    defaultFavorMenuList.remove(transferMenuVo);
                }

                if(myAccountMenuVo != null)
                {
                    vipFavorMenuList.add(myAccountMenuVo);
                    defaultFavorMenuList.remove(myAccountMenuVo);
                }

                if(loanMenuVo != null)
                {
                    vipFavorMenuList.add(loanMenuVo);
                    defaultFavorMenuList.remove(loanMenuVo);
                }
                if(manageMoneyMenuVo != null)
                {
                    vipFavorMenuList.add(manageMoneyMenuVo);
                    defaultFavorMenuList.remove(manageMoneyMenuVo);
                }
                if(accountMenuVo3203 != null)
                {
                    vipFavorMenuList.add(accountMenuVo3203);
                    defaultFavorMenuList.remove(accountMenuVo3203);
                }
                if(accountMenuVo3208 != null)
                {
                    vipFavorMenuList.add(accountMenuVo3208);
                    defaultFavorMenuList.remove(accountMenuVo3208);
                }
                if(bindCardMenuVo != null)
                {
                    vipFavorMenuList.add(bindCardMenuVo);
                    defaultFavorMenuList.remove(bindCardMenuVo);
                }

                // 组装剩余菜单
                DynamicMenuSortUtil.sort(defaultFavorMenuList, 2);
                vipFavorMenuList.addAll(defaultFavorMenuList);
                // The seeded list replaces the table, so the next call returns it from
                // queryCustomFavorMenus.
                dynamicMenuDao.deleteAllCustomFavorMenus(context);
                dynamicMenuDao.addFavorMenuList(context, vipFavorMenuList);
                return (ArrayList<DynamicMenuVo>) vipFavorMenuList;
            }
            // Existing favourites are returned as stored, in the DAO's order, with no patching.
            return (ArrayList<DynamicMenuVo>) customMenuList;
        }
        else // 主菜单获取失败
        {
            return new ArrayList<DynamicMenuVo>();
        }
    }

    /**
     * Answers from the store, not from the menu's hasChild field: true when the DAO lists at least
     * one menu in the group whose parent is this menu. dynamicMenuVo must be non-null, and a null
     * DAO result counts as no children.
     */
    public boolean isHasChildMenu(DynamicMenuVo dynamicMenuVo, String menuGroup)
    {
        List<DynamicMenuVo> menuList = dynamicMenuDao.queryMenusByPid(context, dynamicMenuVo.getMenuId(), menuGroup);
        if(menuList != null && menuList.size() != 0)
        {
            return true;
        }
        return false;
    }

    /**
     * Walks up the parent chain until it finds an id listed in menuId or reaches the top. Example
     * with menuId {"34"}: 340501 is not listed, its parent 3405 is not listed, and 3405's parent
     * 34 is, so the answer is true. A parent that getMenuById cannot find ends the walk with false
     * through the null check.
     */
    public boolean isSubMenuByIds(DynamicMenuVo dynamicMenuVo, String[] menuId, String menuGroup)
    {
        // 用递归判断当前菜单是否属于指定目录
        if(dynamicMenuVo == null || menuId == null || menuId.length == 0)
        {
            return false;
        }
        // 开始判断
        boolean isSub = false;

        // 先判断当前菜单是否属于规定目录
        if(isStrIn(dynamicMenuVo.getMenuId(), menuId))
        {
            // 属于，则返回true
            isSub = true;
        }
        else // 再判断当前菜单的上一级菜单是否属于规定目录
        {
            // Each step costs one getMenuById lookup. The parent chain must end at "00" or at an
            // id missing from the group, and getParMenuId must be non-null, because equals is
            // called on it.
            if(!dynamicMenuVo.getParMenuId().equals("00")) // 上级为"00"时已是顶级
            {
                isSub = isSubMenuByIds(getMenuById(dynamicMenuVo.getParMenuId(), menuGroup), menuId, menuGroup);
            }
            else
            {
                isSub = false;
            }
        }
        return isSub;
    }

    /**
     * Starts a menu load. It keeps the callback and the change lists, then reads assets "psbcm1"
     * to "psbcm4" as groups "109", "106", "107" and "108". The change lists are applied later,
     * from doMenuListModify, when all four finished flags are set, and a later loadMenus call
     * replaces both fields.
     */
    public void loadMenus(LoadMenuCallback loadMenuCallback, List<MenuList> menuLists)
    {
        this.loadMenuCallback = loadMenuCallback;
        this.menuLists = menuLists;
        // The stored menus are replaced inside getFromAssets before any change list is applied, so
        // the changes always act on the freshly loaded data.
        getFromAssets("psbcm1", "psbcm2", "psbcm3", "psbcm4");
    }

    /**
     * Returns the stored search keywords; the cast needs the DAO to return an ArrayList.
     */
    public ArrayList<String> queryHistoryKeywords()
    {
        return (ArrayList<String>) dynamicMenuDao.queryHistoryKeywords();
    }

    /**
     * Passes the message JSON, player id and message id straight to the DAO, which updates the
     * stored message status.
     */
    public void setMessageStatus(String json, String playerId, String messageId)
    {
        dynamicMenuDao.setMessageStatus(json, playerId, messageId);
    }

    /**
     * 添加自定义菜单
     * @param dynamicMenuList 主菜单组
     */
    private void addCustomMenu(DynamicMenuList dynamicMenuList)
    {
        // 小企业服务
        DynamicMenuVo xqyVip = new DynamicMenuVo();
        // Entry 999900 sits under parent "23" (PID_SPECIAL) as a level-2 leaf with isFavDefault
        // "Y". getStandardFavorMenuList gives this id a lead slot whenever it appears among the
        // defaults.
        xqyVip.setMenuInGroups("109");
        xqyVip.setMenuId("999900");
        xqyVip.setMenuName("小企业服务");
        xqyVip.setParMenuId("23");
        xqyVip.setHasChild("N");
        xqyVip.setMenuLvl("2");
        xqyVip.setMenuUrl("");
        // The icon paths are null here, not empty strings, and the URL is empty. menuSort "1"
        // places the entry first among its siblings under MenuComparator.
        xqyVip.setMenuIconPath(null);
        xqyVip.setMenuSort("1");
        xqyVip.setMenuDesc("");
        xqyVip.setMenuClazz("1");
        xqyVip.setIsFavDefault("Y");
        xqyVip.setIsNeedLogin("N");
        xqyVip.setFuncDoWay("N");
        xqyVip.setGroupShow("123");
        xqyVip.setVipIconPath(null);
        xqyVip.setIsVipFavDefault("N");
        xqyVip.setVipFavIconPath(null);

        // 999901 also sits under "23", with menuSort "3", but it is not a default favourite.
        DynamicMenuVo sqyMenuVo = new DynamicMenuVo();
        sqyMenuVo.setMenuInGroups("109");
        sqyMenuVo.setMenuId("999901");
        // The display name comes from the sale_name string resource, so the stored Context must
        // have resources that hold it.
        sqyMenuVo.setMenuName(context.getString(R.string.sale_name));
        sqyMenuVo.setParMenuId("23");
        sqyMenuVo.setHasChild("N");
        sqyMenuVo.setMenuLvl("2");
        sqyMenuVo.setMenuUrl("");
        sqyMenuVo.setMenuIconPath(null);
        sqyMenuVo.setMenuSort("3");
        sqyMenuVo.setMenuDesc("");
        sqyMenuVo.setMenuClazz("1");
        sqyMenuVo.setIsFavDefault("N");
        sqyMenuVo.setIsNeedLogin("N");
        sqyMenuVo.setFuncDoWay("N");
        sqyMenuVo.setGroupShow("123");
        sqyMenuVo.setVipIconPath(null);
        sqyMenuVo.setIsVipFavDefault("N");
        sqyMenuVo.setVipFavIconPath(null);

        // 扫一扫
        DynamicMenuVo vipCard = new DynamicMenuVo();
        // 999903 sits under parent "34" (PID_FINANCIAL_TOOL) with groupShow "2" instead of "123",
        // isFavDefault "N" and isVipFavDefault "Y". getVipFavorMenuList puts this id first when
        // seeding.
        vipCard.setMenuInGroups("109");
        vipCard.setMenuId("999903");
        vipCard.setMenuName("扫一扫");
        vipCard.setParMenuId("34");
        vipCard.setHasChild("N");
        vipCard.setMenuLvl("2");
        vipCard.setMenuUrl("");
        vipCard.setMenuIconPath(null);
        // menuSort "999" places it after any sibling with a lower number under MenuComparator.
        vipCard.setMenuSort("999");
        vipCard.setMenuDesc("");
        vipCard.setMenuClazz("1");
        vipCard.setIsFavDefault("N");
        vipCard.setIsNeedLogin("N");
        vipCard.setFuncDoWay("N");
        vipCard.setGroupShow("2");
        vipCard.setVipIconPath(null);
        vipCard.setIsVipFavDefault("Y");
        vipCard.setVipFavIconPath(null);

        // The three entries are appended to the list passed in, so getDataList must return a
        // non-null, modifiable list. They are stored along with the file's own entries, after them
        // in list order.
        dynamicMenuList.getDataList().add(xqyVip);
        dynamicMenuList.getDataList().add(sqyMenuVo);
        dynamicMenuList.getDataList().add(vipCard);
    }

    private void addNewSaleTestMenu(DynamicMenuList dynamicMenuList)
    {
    }

    /**
     * Appends one ready-made entry, id 2910 under parent "29" (PID_SALE_TWO), for group "106" to
     * the list passed in. Unlike the group "109" entries, it sets no groupShow, VIP icon or VIP
     * favourite values, so those fields keep whatever DynamicMenuVo defaults to.
     */
    private void addSaleTestMenu(DynamicMenuList dynamicMenuList)
    {
        DynamicMenuVo saleMenuVo = new DynamicMenuVo();
        saleMenuVo.setMenuInGroups("106");
        saleMenuVo.setMenuId("2910");
        saleMenuVo.setMenuName("开户进度查询");
        saleMenuVo.setParMenuId("29");
        saleMenuVo.setHasChild("N");
        saleMenuVo.setMenuLvl("2");
        // In the entries built in this class, funcDoWay "H" always comes with a URL or page path,
        // and funcDoWay "N" always comes with an empty URL.
        saleMenuVo.setMenuUrl("page/direct_selling_bank/queryDirectBankOpen/queryOpen.html");
        saleMenuVo.setMenuIconPath("3012.png");
        saleMenuVo.setMenuSort("9");
        saleMenuVo.setMenuDesc("");
        saleMenuVo.setMenuClazz("1");
        saleMenuVo.setIsFavDefault("N");
        saleMenuVo.setIsNeedLogin("N");
        saleMenuVo.setFuncDoWay("H");
        dynamicMenuList.getDataList().add(saleMenuVo);
    }

    /**
     * Edits a parsed list in two passes: it drops the first entry for each id in a fixed set, then
     * appends ready-made group "109" entries. Some dropped ids come back as new entries, for
     * example 4201, 3603, 3202 and 3414; others, such as 380208, 4202 and 410305, are only
     * dropped. Two appended entries share id 3414, under parents "34" and "33".
     */
    private void addTestMenu(DynamicMenuList dynamicMenuList)
    {
        // 先移除下列菜单，再添加测试菜单
        Iterator<DynamicMenuVo> iterator3 = dynamicMenuList.getDataList().iterator();
        // Each block scans with its own iterator but removes through the list. The break straight
        // after remove means the iterator is never advanced after the change, which keeps it from
        // throwing ConcurrentModificationException. Only the first entry with the id is removed,
        // and later duplicates stay.
        while(iterator3.hasNext())
        {
            DynamicMenuVo menuVo = iterator3.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("4201"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        // Id 3603 is dropped here and appended again below, with parent "36".
        Iterator<DynamicMenuVo> iterator4 = dynamicMenuList.getDataList().iterator();
        while(iterator4.hasNext())
        {
            DynamicMenuVo menuVo = iterator4.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("3603"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        // Ids 380205 to 380209 are dropped one block each. Of these, 380205, 380206, 380207 and
        // 380209 are rebuilt below, and 380208 is not.
        Iterator<DynamicMenuVo> iterator5 = dynamicMenuList.getDataList().iterator();
        while(iterator5.hasNext())
        {
            DynamicMenuVo menuVo = iterator5.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("380205"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator6 = dynamicMenuList.getDataList().iterator();
        while(iterator6.hasNext())
        {
            DynamicMenuVo menuVo = iterator6.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("380206"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator7 = dynamicMenuList.getDataList().iterator();
        while(iterator7.hasNext())
        {
            DynamicMenuVo menuVo = iterator7.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("380207"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator8 = dynamicMenuList.getDataList().iterator();
        while(iterator8.hasNext())
        {
            DynamicMenuVo menuVo = iterator8.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("380208"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator9 = dynamicMenuList.getDataList().iterator();
        while(iterator9.hasNext())
        {
            DynamicMenuVo menuVo = iterator9.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("380209"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        // 430402 and ids 43040201 to 43040203 are dropped and not added back.
        Iterator<DynamicMenuVo> iterator10 = dynamicMenuList.getDataList().iterator();
        while(iterator10.hasNext())
        {
            DynamicMenuVo menuVo = iterator10.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("430402"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator11 = dynamicMenuList.getDataList().iterator();
        while(iterator11.hasNext())
        {
            DynamicMenuVo menuVo = iterator11.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("43040201"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator12 = dynamicMenuList.getDataList().iterator();
        while(iterator12.hasNext())
        {
            DynamicMenuVo menuVo = iterator12.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("43040202"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator13 = dynamicMenuList.getDataList().iterator();
        while(iterator13.hasNext())
        {
            DynamicMenuVo menuVo = iterator13.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("43040203"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        // 380301 is dropped here, and 380305, 380303, 380304 and 380302 follow. All five are
        // rebuilt below under the 38030801 to 38030804 parents of the new 380308 branch.
        Iterator<DynamicMenuVo> iterator14 = dynamicMenuList.getDataList().iterator();
        while(iterator14.hasNext())
        {
            DynamicMenuVo menuVo = iterator14.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("380301"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        // 3202 is dropped here and rebuilt below with isVipFavDefault "Y".
        Iterator<DynamicMenuVo> iterator15 = dynamicMenuList.getDataList().iterator();
        while(iterator15.hasNext())
        {
            DynamicMenuVo menuVo = iterator15.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("3202"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator16 = dynamicMenuList.getDataList().iterator();
        while(iterator16.hasNext())
        {
            DynamicMenuVo menuVo = iterator16.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("380305"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator17 = dynamicMenuList.getDataList().iterator();
        while(iterator17.hasNext())
        {
            DynamicMenuVo menuVo = iterator17.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("380303"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator18 = dynamicMenuList.getDataList().iterator();
        while(iterator18.hasNext())
        {
            DynamicMenuVo menuVo = iterator18.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("380304"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator19 = dynamicMenuList.getDataList().iterator();
        while(iterator19.hasNext())
        {
            DynamicMenuVo menuVo = iterator19.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("380302"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        // 3201, 4202 and 420201 to 420203 are dropped with no replacement.
        Iterator<DynamicMenuVo> iterator3201 = dynamicMenuList.getDataList().iterator();
        while(iterator3201.hasNext())
        {
            DynamicMenuVo menuVo = iterator3201.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("3201"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator4202 = dynamicMenuList.getDataList().iterator();
        while(iterator4202.hasNext())
        {
            DynamicMenuVo menuVo = iterator4202.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("4202"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator420201 = dynamicMenuList.getDataList().iterator();
        while(iterator420201.hasNext())
        {
            DynamicMenuVo menuVo = iterator420201.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("420201"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator420202 = dynamicMenuList.getDataList().iterator();
        while(iterator420202.hasNext())
        {
            DynamicMenuVo menuVo = iterator420202.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("420202"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator420203 = dynamicMenuList.getDataList().iterator();
        while(iterator420203.hasNext())
        {
            DynamicMenuVo menuVo = iterator420203.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("420203"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        // 4103 is dropped here, and 410305, 410303, 410302, 410304, 410306, 41030301, 41030302 and
        // 410301 follow; only 4103 and 410301 are rebuilt.
        Iterator<DynamicMenuVo> iterator20 = dynamicMenuList.getDataList().iterator();
        while(iterator20.hasNext())
        {
            DynamicMenuVo menuVo = iterator20.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("4103"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator21 = dynamicMenuList.getDataList().iterator();
        while(iterator21.hasNext())
        {
            DynamicMenuVo menuVo = iterator21.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("410305"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator22 = dynamicMenuList.getDataList().iterator();
        while(iterator22.hasNext())
        {
            DynamicMenuVo menuVo = iterator22.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("410303"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator23 = dynamicMenuList.getDataList().iterator();
        while(iterator23.hasNext())
        {
            DynamicMenuVo menuVo = iterator23.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("410302"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator24 = dynamicMenuList.getDataList().iterator();
        while(iterator24.hasNext())
        {
            DynamicMenuVo menuVo = iterator24.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("410304"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator25 = dynamicMenuList.getDataList().iterator();
        while(iterator25.hasNext())
        {
            DynamicMenuVo menuVo = iterator25.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("410306"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator26 = dynamicMenuList.getDataList().iterator();
        while(iterator26.hasNext())
        {
            DynamicMenuVo menuVo = iterator26.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("41030301"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator27 = dynamicMenuList.getDataList().iterator();
        while(iterator27.hasNext())
        {
            DynamicMenuVo menuVo = iterator27.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("41030302"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator28 = dynamicMenuList.getDataList().iterator();
        while(iterator28.hasNext())
        {
            DynamicMenuVo menuVo = iterator28.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("410301"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        // 430403 and 431002 are dropped, and 431002 is rebuilt below with parent "4310".
        Iterator<DynamicMenuVo> iterator29 = dynamicMenuList.getDataList().iterator();
        while(iterator29.hasNext())
        {
            DynamicMenuVo menuVo = iterator29.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("430403"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator30 = dynamicMenuList.getDataList().iterator();
        while(iterator30.hasNext())
        {
            DynamicMenuVo menuVo = iterator30.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("431002"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        // 3414 is dropped once here, yet two entries with that id are appended later.
        Iterator<DynamicMenuVo> iterator31 = dynamicMenuList.getDataList().iterator();
        while(iterator31.hasNext())
        {
            DynamicMenuVo menuVo = iterator31.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("3414"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        // 340401, 4301, 340402 and 3404 are dropped and rebuilt below, and 390605 is dropped only.
        Iterator<DynamicMenuVo> iterator32 = dynamicMenuList.getDataList().iterator();
        while(iterator32.hasNext())
        {
            DynamicMenuVo menuVo = iterator32.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("340401"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator33 = dynamicMenuList.getDataList().iterator();
        while(iterator33.hasNext())
        {
            DynamicMenuVo menuVo = iterator33.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("4301"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator34 = dynamicMenuList.getDataList().iterator();
        while(iterator34.hasNext())
        {
            DynamicMenuVo menuVo = iterator34.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("340402"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator35 = dynamicMenuList.getDataList().iterator();
        while(iterator35.hasNext())
        {
            DynamicMenuVo menuVo = iterator35.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("3404"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }
        Iterator<DynamicMenuVo> iterator36 = dynamicMenuList.getDataList().iterator();
        while(iterator36.hasNext())
        {
            DynamicMenuVo menuVo = iterator36.next();
            if(!StringUtils2.isEmpty(menuVo.getMenuId()) && menuVo.getMenuId().equals("390605"))
            {
                dynamicMenuList.getDataList().remove(menuVo);
                break;
            }
        }

        // 3603 and 4201 share name, URL, icons and description, and differ in parent ("36" against
        // "42"), menuSort and isFavDefault; only 4201 is a default favourite, and
        // getStandardFavorMenuList seeds id 4201 into a lead slot.
        DynamicMenuVo menuVo3603 = new DynamicMenuVo();
        menuVo3603.setMenuInGroups("109");
        menuVo3603.setMenuId("3603");
        menuVo3603.setMenuName("邮乐特卖");
        menuVo3603.setParMenuId("36");
        menuVo3603.setHasChild("N");
        menuVo3603.setMenuLvl("2");
        menuVo3603.setMenuUrl("https://www.ule.com/event/2018/0816/temai_4.0.5.html?adid=bank_app_yltm4&client_type=app_bank");
        menuVo3603.setMenuIconPath("0308.png");
        menuVo3603.setMenuSort("3");
        // The description is a JSON text with message, beginIndex and endIndex fields, stored
        // verbatim as the menu description.
        menuVo3603.setMenuDesc("{ \"message\":\"        上海邮乐网络技术有限公司,客户服务电话为:11185转4     \\n        本业务由上海邮乐网络技术有限公司提供,客户使用该业务即与上海邮乐网络技术有限公司直接发生法律关系,如客户对本业务相关事宜有任何疑问或争议,均由上海邮乐网络技术有限公司负责处理解决,示例银行不提供任何形式的担保和承诺\",\"beginIndex\":\"29\",\"endIndex\":\"8\"}");
        menuVo3603.setMenuClazz("1");
        menuVo3603.setIsFavDefault("N");
        menuVo3603.setIsNeedLogin("N");
        menuVo3603.setFuncDoWay("H");
        menuVo3603.setGroupShow("123");
        menuVo3603.setVipIconPath("vip0308.png");
        menuVo3603.setIsVipFavDefault("N");
        menuVo3603.setVipFavIconPath("vipFav0308.png");

        DynamicMenuVo menuVo4201 = new DynamicMenuVo();
        menuVo4201.setMenuInGroups("109");
        menuVo4201.setMenuId("4201");
        menuVo4201.setMenuName("邮乐特卖");
        menuVo4201.setParMenuId("42");
        menuVo4201.setHasChild("N");
        menuVo4201.setMenuLvl("2");
        menuVo4201.setMenuUrl("https://www.ule.com/event/2018/0816/temai_4.0.5.html?adid=bank_app_yltm4&client_type=app_bank");
        menuVo4201.setMenuIconPath("0308.png");
        menuVo4201.setMenuSort("1");
        menuVo4201.setMenuDesc("{ \"message\":\"        上海邮乐网络技术有限公司,客户服务电话为:11185转4     \\n        本业务由上海邮乐网络技术有限公司提供,客户使用该业务即与上海邮乐网络技术有限公司直接发生法律关系,如客户对本业务相关事宜有任何疑问或争议,均由上海邮乐网络技术有限公司负责处理解决,示例银行不提供任何形式的担保和承诺\",\"beginIndex\":\"29\",\"endIndex\":\"8\"}");
        menuVo4201.setMenuClazz("1");
        menuVo4201.setIsFavDefault("Y");
        menuVo4201.setIsNeedLogin("N");
        menuVo4201.setFuncDoWay("H");
        menuVo4201.setGroupShow("123");
        menuVo4201.setVipIconPath("vip0308.png");
        menuVo4201.setIsVipFavDefault("N");
        menuVo4201.setVipFavIconPath("vipFav0308.png");

        // 3405 heads a branch: entries 340501 to 340508 below have parMenuId "3405", and their
        // menuSort values 1 to 8 set the order MenuComparator gives them in getMenuListByPid.
        DynamicMenuVo menuVo3405 = new DynamicMenuVo();
        menuVo3405.setMenuInGroups("109");
        menuVo3405.setMenuId("3405");
        menuVo3405.setMenuName("万事达电子卡");
        menuVo3405.setParMenuId("34");
        menuVo3405.setHasChild("Y");
        menuVo3405.setMenuLvl("2");
        menuVo3405.setMenuUrl("");
        menuVo3405.setMenuIconPath("0119.png");
        menuVo3405.setMenuSort("5");
        menuVo3405.setMenuDesc("");
        menuVo3405.setMenuClazz("1");
        menuVo3405.setIsFavDefault("N");
        // This branch head has hasChild "Y", an empty URL and funcDoWay "N", while its children
        // carry the page paths and funcDoWay "H".
        menuVo3405.setIsNeedLogin("Y");
        menuVo3405.setFuncDoWay("N");
        menuVo3405.setGroupShow("123");
        menuVo3405.setVipIconPath("vip0119.png");
        menuVo3405.setIsVipFavDefault("N");
        menuVo3405.setVipFavIconPath("vipFav0119.png");

        DynamicMenuVo menuVo340501 = new DynamicMenuVo();
        menuVo340501.setMenuInGroups("109");
        menuVo340501.setMenuId("340501");
        menuVo340501.setMenuName("电子卡开户");
        menuVo340501.setParMenuId("3405");
        menuVo340501.setHasChild("N");
        menuVo340501.setMenuLvl("3");
        menuVo340501.setMenuUrl("page/masterCard/open_account/open_main.html");
        menuVo340501.setMenuIconPath("011201.png");
        menuVo340501.setMenuSort("1");
        menuVo340501.setMenuDesc("");
        menuVo340501.setMenuClazz("1");
        menuVo340501.setIsFavDefault("N");
        menuVo340501.setIsNeedLogin("Y");
        menuVo340501.setFuncDoWay("H");
        menuVo340501.setGroupShow("123");
        menuVo340501.setVipIconPath("011201.png");
        menuVo340501.setIsVipFavDefault("N");
        menuVo340501.setVipFavIconPath("");

        DynamicMenuVo menuVo340502 = new DynamicMenuVo();
        menuVo340502.setMenuInGroups("109");
        menuVo340502.setMenuId("340502");
        menuVo340502.setMenuName("电子卡信息查询");
        menuVo340502.setParMenuId("3405");
        menuVo340502.setHasChild("N");
        menuVo340502.setMenuLvl("3");
        menuVo340502.setMenuUrl("page/masterCard/queryWSDTwoType/queryWSDAcct.html");
        menuVo340502.setMenuIconPath("011906.png");
        menuVo340502.setMenuSort("2");
        menuVo340502.setMenuDesc("");
        menuVo340502.setMenuClazz("1");
        menuVo340502.setIsFavDefault("N");
        menuVo340502.setIsNeedLogin("Y");
        menuVo340502.setFuncDoWay("H");
        menuVo340502.setGroupShow("123");
        menuVo340502.setVipIconPath("011906.png");
        menuVo340502.setIsVipFavDefault("N");
        menuVo340502.setVipFavIconPath("");

        DynamicMenuVo menuVo340503 = new DynamicMenuVo();
        menuVo340503.setMenuInGroups("109");
        menuVo340503.setMenuId("340503");
        menuVo340503.setMenuName("账户密码重置");
        menuVo340503.setParMenuId("3405");
        menuVo340503.setHasChild("N");
        menuVo340503.setMenuLvl("3");
        menuVo340503.setMenuUrl("page/masterCard/reset_acct_password/passwdReset.html");
        menuVo340503.setMenuIconPath("011203.png");
        menuVo340503.setMenuSort("3");
        menuVo340503.setMenuDesc("");
        menuVo340503.setMenuClazz("1");
        menuVo340503.setIsFavDefault("N");
        menuVo340503.setIsNeedLogin("Y");
        menuVo340503.setFuncDoWay("H");
        menuVo340503.setGroupShow("123");
        menuVo340503.setVipIconPath("011203.png");
        menuVo340503.setIsVipFavDefault("N");
        menuVo340503.setVipFavIconPath("");

        DynamicMenuVo menuVo340504 = new DynamicMenuVo();
        menuVo340504.setMenuInGroups("109");
        menuVo340504.setMenuId("340504");
        menuVo340504.setMenuName("绑定卡查询");
        menuVo340504.setParMenuId("3405");
        menuVo340504.setHasChild("N");
        menuVo340504.setMenuLvl("3");
        menuVo340504.setMenuUrl("page/masterCard/queryAcct/queryAcct.html");
        menuVo340504.setMenuIconPath("011208.png");
        menuVo340504.setMenuSort("4");
        menuVo340504.setMenuDesc("");
        menuVo340504.setMenuClazz("1");
        menuVo340504.setIsFavDefault("N");
        menuVo340504.setIsNeedLogin("Y");
        menuVo340504.setFuncDoWay("H");
        menuVo340504.setGroupShow("123");
        menuVo340504.setVipIconPath("011208.png");
        menuVo340504.setIsVipFavDefault("N");
        menuVo340504.setVipFavIconPath("");

        DynamicMenuVo menuVo340505 = new DynamicMenuVo();
        menuVo340505.setMenuInGroups("109");
        menuVo340505.setMenuId("340505");
        menuVo340505.setMenuName("绑定卡维护");
        menuVo340505.setParMenuId("3405");
        menuVo340505.setHasChild("N");
        menuVo340505.setMenuLvl("3");
        menuVo340505.setMenuUrl("page/masterCard/bindAcctManage/bindAcctManage.html");
        menuVo340505.setMenuIconPath("011204.png");
        menuVo340505.setMenuSort("5");
        menuVo340505.setMenuDesc("");
        menuVo340505.setMenuClazz("1");
        menuVo340505.setIsFavDefault("N");
        menuVo340505.setIsNeedLogin("Y");
        menuVo340505.setFuncDoWay("H");
        menuVo340505.setGroupShow("123");
        menuVo340505.setVipIconPath("011204.png");
        menuVo340505.setIsVipFavDefault("N");
        menuVo340505.setVipFavIconPath("");

        DynamicMenuVo menuVo340506 = new DynamicMenuVo();
        menuVo340506.setMenuInGroups("109");
        menuVo340506.setMenuId("340506");
        menuVo340506.setMenuName("电子卡外币子账户清户");
        menuVo340506.setParMenuId("3405");
        menuVo340506.setHasChild("N");
        menuVo340506.setMenuLvl("3");
        menuVo340506.setMenuUrl("page/masterCard/clear_account/clearAcct.html");
        menuVo340506.setMenuIconPath("011907.png");
        menuVo340506.setMenuSort("6");
        menuVo340506.setMenuDesc("");
        menuVo340506.setMenuClazz("1");
        menuVo340506.setIsFavDefault("N");
        menuVo340506.setIsNeedLogin("Y");
        menuVo340506.setFuncDoWay("H");
        menuVo340506.setGroupShow("123");
        menuVo340506.setVipIconPath("011907.png");
        menuVo340506.setIsVipFavDefault("N");
        menuVo340506.setVipFavIconPath("");

        DynamicMenuVo menuVo340507 = new DynamicMenuVo();
        menuVo340507.setMenuInGroups("109");
        menuVo340507.setMenuId("340507");
        menuVo340507.setMenuName("电子卡销户");
        menuVo340507.setParMenuId("3405");
        menuVo340507.setHasChild("N");
        menuVo340507.setMenuLvl("3");
        menuVo340507.setMenuUrl("page/masterCard/deleteAcct/deleteAcct.html");
        menuVo340507.setMenuIconPath("011202.png");
        menuVo340507.setMenuSort("7");
        menuVo340507.setMenuDesc("");
        menuVo340507.setMenuClazz("1");
        menuVo340507.setIsFavDefault("N");
        menuVo340507.setIsNeedLogin("Y");
        menuVo340507.setFuncDoWay("H");
        menuVo340507.setGroupShow("123");
        menuVo340507.setVipIconPath("011202.png");
        menuVo340507.setIsVipFavDefault("N");
        menuVo340507.setVipFavIconPath("");

        DynamicMenuVo menuVo340508 = new DynamicMenuVo();
        menuVo340508.setMenuInGroups("109");
        menuVo340508.setMenuId("340508");
        menuVo340508.setMenuName("外币转账");
        menuVo340508.setParMenuId("3405");
        menuVo340508.setHasChild("N");
        menuVo340508.setMenuLvl("3");
        menuVo340508.setMenuUrl("page/personal_forex/currency_transfer/currency_transfer.html");
        menuVo340508.setMenuIconPath("011510.png");
        menuVo340508.setMenuSort("8");
        menuVo340508.setMenuDesc("");
        menuVo340508.setMenuClazz("1");
        menuVo340508.setIsFavDefault("N");
        menuVo340508.setIsNeedLogin("Y");
        menuVo340508.setFuncDoWay("H");
        menuVo340508.setGroupShow("123");
        menuVo340508.setVipIconPath("011510.png");
        menuVo340508.setIsVipFavDefault("N");
        menuVo340508.setVipFavIconPath("");

        // 3415 is a leaf under "34" with menuSort "15", placing it among that parent's other
        // numbered children.
        DynamicMenuVo menuVo3415 = new DynamicMenuVo();
        menuVo3415.setMenuInGroups("109");
        menuVo3415.setMenuId("3415");
        menuVo3415.setMenuName("我要办卡");
        menuVo3415.setParMenuId("34");
        menuVo3415.setHasChild("N");
        menuVo3415.setMenuLvl("2");
        menuVo3415.setMenuUrl("page/otoApplyOline/list/list.html");
        menuVo3415.setMenuIconPath("3415.png");
        menuVo3415.setMenuSort("15");
        menuVo3415.setMenuDesc("");
        menuVo3415.setMenuClazz("1");
        menuVo3415.setIsFavDefault("N");
        menuVo3415.setIsNeedLogin("N");
        menuVo3415.setFuncDoWay("H");
        menuVo3415.setGroupShow("123");
        menuVo3415.setVipIconPath("vip3415.png");
        menuVo3415.setIsVipFavDefault("N");
        menuVo3415.setVipFavIconPath("vipFav3415.png");

        // This 3414 sits under parent "34" and heads one child, 341401. A second entry with id
        // 3414, under "33", is built further down, so the list ends up holding two entries with
        // that id.
        DynamicMenuVo menuVo3414 = new DynamicMenuVo();
        menuVo3414.setMenuInGroups("109");
        menuVo3414.setMenuId("3414");
        menuVo3414.setMenuName("跨行资金归集");
        menuVo3414.setParMenuId("34");
        menuVo3414.setHasChild("Y");
        menuVo3414.setMenuLvl("2");
        menuVo3414.setMenuUrl("");
        menuVo3414.setMenuIconPath("3414.png");
        menuVo3414.setMenuSort("14");
        menuVo3414.setMenuDesc("");
        menuVo3414.setMenuClazz("1");
        menuVo3414.setIsFavDefault("N");
        menuVo3414.setIsNeedLogin("N");
        menuVo3414.setFuncDoWay("N");
        menuVo3414.setGroupShow("123");
        menuVo3414.setVipIconPath("vip3414.png");
        menuVo3414.setIsVipFavDefault("N");
        menuVo3414.setVipFavIconPath("vipFav3414.png");

        DynamicMenuVo menuVo341401 = new DynamicMenuVo();
        menuVo341401.setMenuInGroups("109");
        menuVo341401.setMenuId("341401");
        menuVo341401.setMenuName("跨行收款");
        menuVo341401.setParMenuId("3414");
        menuVo341401.setHasChild("Y");
        menuVo341401.setMenuLvl("3");
        menuVo341401.setMenuUrl("page/cashConcentration/transfer_cash/cash_concentration.html");
        menuVo341401.setMenuIconPath("341401.png");
        menuVo341401.setMenuSort("1");
        menuVo341401.setMenuDesc("");
        menuVo341401.setMenuClazz("1");
        menuVo341401.setIsFavDefault("N");
        menuVo341401.setIsNeedLogin("Y");
        menuVo341401.setFuncDoWay("H");
        menuVo341401.setGroupShow("123");
        menuVo341401.setVipIconPath("341401.png");
        menuVo341401.setIsVipFavDefault("N");
        menuVo341401.setVipFavIconPath("");

        // Under parent "3802", 380211 and 380212 use menuLvl "2" and menuClazz "1", while 380205,
        // 380206, 380207 and 380209 use menuLvl "3" and menuClazz "3".
        DynamicMenuVo menuVo380211 = new DynamicMenuVo();
        menuVo380211.setMenuInGroups("109");
        menuVo380211.setMenuId("380211");
        menuVo380211.setMenuName("U定投");
        menuVo380211.setParMenuId("3802");
        menuVo380211.setHasChild("N");
        menuVo380211.setMenuLvl("2");
        menuVo380211.setMenuUrl("page/fund/dingtouying/myScheduledToWinKhd.html");
        menuVo380211.setMenuIconPath("1814.png");
        menuVo380211.setMenuSort("5");
        menuVo380211.setMenuDesc("");
        menuVo380211.setMenuClazz("1");
        menuVo380211.setIsFavDefault("N");
        menuVo380211.setIsNeedLogin("N");
        menuVo380211.setFuncDoWay("H");
        menuVo380211.setGroupShow("123");
        menuVo380211.setVipIconPath("vip1814.png");
        menuVo380211.setIsVipFavDefault("N");
        menuVo380211.setVipFavIconPath("vipFav1814.png");

        DynamicMenuVo menuVo380212 = new DynamicMenuVo();
        menuVo380212.setMenuInGroups("109");
        menuVo380212.setMenuId("380212");
        menuVo380212.setMenuName("邮益宝");
        menuVo380212.setParMenuId("3802");
        menuVo380212.setHasChild("N");
        menuVo380212.setMenuLvl("2");
        menuVo380212.setMenuUrl("page/fund/youyibao/youyibaoOpened.html");
        menuVo380212.setMenuIconPath("0106.png");
        menuVo380212.setMenuSort("6");
        menuVo380212.setMenuDesc("");
        menuVo380212.setMenuClazz("1");
        menuVo380212.setIsFavDefault("N");
        menuVo380212.setIsNeedLogin("Y");
        menuVo380212.setFuncDoWay("H");
        menuVo380212.setGroupShow("123");
        menuVo380212.setVipIconPath("vip0106.png");
        menuVo380212.setIsVipFavDefault("N");
        menuVo380212.setVipFavIconPath("vipFav0106.png");

        DynamicMenuVo menuVo380205 = new DynamicMenuVo();
        menuVo380205.setMenuInGroups("109");
        menuVo380205.setMenuId("380205");
        menuVo380205.setMenuName("优选基金");
        menuVo380205.setParMenuId("3802");
        menuVo380205.setHasChild("N");
        menuVo380205.setMenuLvl("3");
        menuVo380205.setMenuUrl("page/fund/uSelectFund/uSelectFund.html");
        menuVo380205.setMenuIconPath("010707.png");
        menuVo380205.setMenuSort("7");
        menuVo380205.setMenuDesc("");
        menuVo380205.setMenuClazz("3");
        menuVo380205.setIsFavDefault("N");
        menuVo380205.setIsNeedLogin("N");
        menuVo380205.setFuncDoWay("H");
        menuVo380205.setGroupShow("123");
        menuVo380205.setVipIconPath("010707.png");
        menuVo380205.setIsVipFavDefault("N");
        menuVo380205.setVipFavIconPath("");

        DynamicMenuVo menuVo380206 = new DynamicMenuVo();
        menuVo380206.setMenuInGroups("109");
        menuVo380206.setMenuId("380206");
        menuVo380206.setMenuName("首发基金");
        menuVo380206.setParMenuId("3802");
        menuVo380206.setHasChild("N");
        menuVo380206.setMenuLvl("3");
        menuVo380206.setMenuUrl("page/fund/newFund/newFund.html");
        menuVo380206.setMenuIconPath("010708.png");
        menuVo380206.setMenuSort("8");
        menuVo380206.setMenuDesc("");
        menuVo380206.setMenuClazz("3");
        menuVo380206.setIsFavDefault("N");
        menuVo380206.setIsNeedLogin("N");
        menuVo380206.setFuncDoWay("H");
        menuVo380206.setGroupShow("123");
        menuVo380206.setVipIconPath("010708.png");
        menuVo380206.setIsVipFavDefault("N");
        menuVo380206.setVipFavIconPath("");

        DynamicMenuVo menuVo380207 = new DynamicMenuVo();
        menuVo380207.setMenuInGroups("109");
        menuVo380207.setMenuId("380207");
        menuVo380207.setMenuName("自选基金");
        menuVo380207.setParMenuId("3802");
        menuVo380207.setHasChild("N");
        menuVo380207.setMenuLvl("3");
        menuVo380207.setMenuUrl("page/fund/optionalFund/optionalFund.html");
        menuVo380207.setMenuIconPath("010706.png");
        menuVo380207.setMenuSort("9");
        menuVo380207.setMenuDesc("");
        menuVo380207.setMenuClazz("3");
        menuVo380207.setIsFavDefault("N");
        menuVo380207.setIsNeedLogin("Y");
        menuVo380207.setFuncDoWay("H");
        menuVo380207.setGroupShow("123");
        menuVo380207.setVipIconPath("010706.png");
        menuVo380207.setIsVipFavDefault("N");
        menuVo380207.setVipFavIconPath("");

        // 4323 has menuSort "0" and isFavDefault "Y". getStandardFavorMenuList looks up this id in
        // group "109" when patching favourites and seeds it into a lead slot.
        DynamicMenuVo menuVo4323 = new DynamicMenuVo();
        menuVo4323.setMenuInGroups("109");
        menuVo4323.setMenuId("4323");
        menuVo4323.setMenuName("一键绑卡");
        menuVo4323.setParMenuId("43");
        menuVo4323.setHasChild("N");
        menuVo4323.setMenuLvl("2");
        menuVo4323.setMenuUrl("page/bindCard/cardTie/bind.html");
        menuVo4323.setMenuIconPath("4323.png");
        menuVo4323.setMenuSort("0");
        menuVo4323.setMenuDesc("");
        menuVo4323.setMenuClazz("1");
        menuVo4323.setIsFavDefault("Y");
        menuVo4323.setIsNeedLogin("Y");
        menuVo4323.setFuncDoWay("H");
        menuVo4323.setGroupShow("123");
        menuVo4323.setVipIconPath("vip4323.png");
        menuVo4323.setIsVipFavDefault("N");
        menuVo4323.setVipFavIconPath("vipFav4323.png");

        // 391201 and 391202 point at 3912 by id; that parent entry is appended after them in the
        // list.
        DynamicMenuVo menuVo391201 = new DynamicMenuVo();
        menuVo391201.setMenuInGroups("109");
        menuVo391201.setMenuId("391201");
        menuVo391201.setMenuName("地址类信息");
        menuVo391201.setParMenuId("3912");
        menuVo391201.setHasChild("N");
        menuVo391201.setMenuLvl("3");
        menuVo391201.setMenuUrl("page/credit/credit_setting/index_address.html");
        menuVo391201.setMenuIconPath("200901.png");
        menuVo391201.setMenuSort("1");
        menuVo391201.setMenuDesc("");
        menuVo391201.setMenuClazz("1");
        menuVo391201.setIsFavDefault("N");
        menuVo391201.setIsNeedLogin("Y");
        menuVo391201.setFuncDoWay("H");
        menuVo391201.setGroupShow("123");
        menuVo391201.setVipIconPath("200901.png");
        menuVo391201.setIsVipFavDefault("N");
        menuVo391201.setVipFavIconPath("");

        DynamicMenuVo menuVo391202 = new DynamicMenuVo();
        menuVo391202.setMenuInGroups("109");
        menuVo391202.setMenuId("391202");
        menuVo391202.setMenuName("其他类信息");
        menuVo391202.setParMenuId("3912");
        menuVo391202.setHasChild("N");
        menuVo391202.setMenuLvl("3");
        menuVo391202.setMenuUrl("page/credit/credit_setting/other/other_index.html");
        menuVo391202.setMenuIconPath("200902.png");
        menuVo391202.setMenuSort("2");
        menuVo391202.setMenuDesc("");
        menuVo391202.setMenuClazz("1");
        menuVo391202.setIsFavDefault("N");
        menuVo391202.setIsNeedLogin("Y");
        menuVo391202.setFuncDoWay("H");
        menuVo391202.setGroupShow("123");
        menuVo391202.setVipIconPath("200902.png");
        menuVo391202.setIsVipFavDefault("N");
        menuVo391202.setVipFavIconPath("");

        DynamicMenuVo menuVo3912 = new DynamicMenuVo();
        menuVo3912.setMenuInGroups("109");
        menuVo3912.setMenuId("3912");
        menuVo3912.setMenuName("个人信息设置");
        menuVo3912.setParMenuId("39");
        menuVo3912.setHasChild("Y");
        menuVo3912.setMenuLvl("2");
        menuVo3912.setMenuUrl("");
        menuVo3912.setMenuIconPath("2009.png");
        menuVo3912.setMenuSort("13");
        menuVo3912.setMenuDesc("");
        menuVo3912.setMenuClazz("1");
        menuVo3912.setIsFavDefault("N");
        menuVo3912.setIsNeedLogin("N");
        menuVo3912.setFuncDoWay("N");
        menuVo3912.setGroupShow("123");
        menuVo3912.setVipIconPath("vip2009.png");
        menuVo3912.setIsVipFavDefault("N");
        menuVo3912.setVipFavIconPath("vipFav2009.png");

        // 380308, under "3803", opens a branch of level-4 entries 38030801 to 38030804. Below
        // them, 380301 and 380305 go under 38030801, 380302 under 38030802, 380303 under 38030803
        // and 380304 under 38030804.
        DynamicMenuVo menuVo380308 = new DynamicMenuVo();
        menuVo380308.setMenuInGroups("109");
        menuVo380308.setMenuId("380308");
        menuVo380308.setMenuName("业务办理");
        menuVo380308.setParMenuId("3803");
        menuVo380308.setHasChild("Y");
        menuVo380308.setMenuLvl("3");
        menuVo380308.setMenuUrl("");
        menuVo380308.setMenuIconPath("380308.png");
        menuVo380308.setMenuSort("1");
        menuVo380308.setMenuDesc("");
        menuVo380308.setMenuClazz("1");
        menuVo380308.setIsFavDefault("N");
        menuVo380308.setIsNeedLogin("N");
        menuVo380308.setFuncDoWay("N");
        menuVo380308.setGroupShow("123");
        menuVo380308.setVipIconPath("");
        menuVo380308.setIsVipFavDefault("N");
        menuVo380308.setVipFavIconPath("");

        DynamicMenuVo menuVo38030801 = new DynamicMenuVo();
        menuVo38030801.setMenuInGroups("109");
        menuVo38030801.setMenuId("38030801");
        menuVo38030801.setMenuName("银证业务");
        menuVo38030801.setParMenuId("380308");
        menuVo38030801.setHasChild("Y");
        menuVo38030801.setMenuLvl("4");
        menuVo38030801.setMenuUrl("");
        menuVo38030801.setMenuIconPath("38030801.png");
        menuVo38030801.setMenuSort("1");
        menuVo38030801.setMenuDesc("");
        menuVo38030801.setMenuClazz("1");
        menuVo38030801.setIsFavDefault("N");
        menuVo38030801.setIsNeedLogin("N");
        menuVo38030801.setFuncDoWay("N");
        menuVo38030801.setGroupShow("123");
        menuVo38030801.setVipIconPath("");
        menuVo38030801.setIsVipFavDefault("N");
        menuVo38030801.setVipFavIconPath("");

        DynamicMenuVo menuVo38030802 = new DynamicMenuVo();
        menuVo38030802.setMenuInGroups("109");
        menuVo38030802.setMenuId("38030802");
        menuVo38030802.setMenuName("银期业务");
        menuVo38030802.setParMenuId("380308");
        menuVo38030802.setHasChild("Y");
        menuVo38030802.setMenuLvl("4");
        menuVo38030802.setMenuUrl("");
        menuVo38030802.setMenuIconPath("38030802.png");
        menuVo38030802.setMenuSort("2");
        menuVo38030802.setMenuDesc("");
        menuVo38030802.setMenuClazz("1");
        menuVo38030802.setIsFavDefault("N");
        menuVo38030802.setIsNeedLogin("N");
        menuVo38030802.setFuncDoWay("N");
        menuVo38030802.setGroupShow("123");
        menuVo38030802.setVipIconPath("");
        menuVo38030802.setIsVipFavDefault("N");
        menuVo38030802.setVipFavIconPath("");

        DynamicMenuVo menuVo38030803 = new DynamicMenuVo();
        menuVo38030803.setMenuInGroups("109");
        menuVo38030803.setMenuId("38030803");
        menuVo38030803.setMenuName("银商业务");
        menuVo38030803.setParMenuId("380308");
        menuVo38030803.setHasChild("Y");
        menuVo38030803.setMenuLvl("4");
        menuVo38030803.setMenuUrl("");
        menuVo38030803.setMenuIconPath("38030803.png");
        menuVo38030803.setMenuSort("3");
        menuVo38030803.setMenuDesc("");
        menuVo38030803.setMenuClazz("1");
        menuVo38030803.setIsFavDefault("N");
        menuVo38030803.setIsNeedLogin("N");
        menuVo38030803.setFuncDoWay("N");
        menuVo38030803.setGroupShow("123");
        menuVo38030803.setVipIconPath("");
        menuVo38030803.setIsVipFavDefault("N");
        menuVo38030803.setVipFavIconPath("");

        DynamicMenuVo menuVo38030804 = new DynamicMenuVo();
        menuVo38030804.setMenuInGroups("109");
        menuVo38030804.setMenuId("38030804");
        menuVo38030804.setMenuName("账户管理");
        menuVo38030804.setParMenuId("380308");
        menuVo38030804.setHasChild("Y");
        menuVo38030804.setMenuLvl("4");
        menuVo38030804.setMenuUrl("");
        menuVo38030804.setMenuIconPath("38030804.png");
        menuVo38030804.setMenuSort("4");
        menuVo38030804.setMenuDesc("");
        menuVo38030804.setMenuClazz("1");
        menuVo38030804.setIsFavDefault("N");
        menuVo38030804.setIsNeedLogin("N");
        menuVo38030804.setFuncDoWay("N");
        menuVo38030804.setGroupShow("123");
        menuVo38030804.setVipIconPath("");
        menuVo38030804.setIsVipFavDefault("N");
        menuVo38030804.setVipFavIconPath("");

        DynamicMenuVo menuVo380301 = new DynamicMenuVo();
        menuVo380301.setMenuInGroups("109");
        menuVo380301.setMenuId("380301");
        menuVo380301.setMenuName("银证转账");
        menuVo380301.setParMenuId("38030801");
        menuVo380301.setHasChild("Y");
        menuVo380301.setMenuLvl("3");
        menuVo380301.setMenuUrl("page/depositorybusiness/stock-bankTransaction_I.html");
        menuVo380301.setMenuIconPath("010901.png");
        menuVo380301.setMenuSort("1");
        menuVo380301.setMenuDesc("");
        menuVo380301.setMenuClazz("1");
        menuVo380301.setIsFavDefault("N");
        menuVo380301.setIsNeedLogin("Y");
        menuVo380301.setFuncDoWay("H");
        menuVo380301.setGroupShow("123");
        menuVo380301.setVipIconPath("010901.png");
        menuVo380301.setIsVipFavDefault("N");
        menuVo380301.setVipFavIconPath("");

        // 3202 is rebuilt with isVipFavDefault "Y", and getVipFavorMenuList gives this id the
        // third lead slot when seeding.
        DynamicMenuVo menuVo3202 = new DynamicMenuVo();
        menuVo3202.setMenuInGroups("109");
        menuVo3202.setMenuId("3202");
        menuVo3202.setMenuName("我的账户");
        menuVo3202.setParMenuId("32");
        menuVo3202.setHasChild("N");
        menuVo3202.setMenuLvl("2");
        menuVo3202.setMenuUrl("page/account/acct_query/account_L.html");
        menuVo3202.setMenuIconPath("010101.png");
        menuVo3202.setMenuSort("2");
        menuVo3202.setMenuDesc("");
        menuVo3202.setMenuClazz("1");
        menuVo3202.setIsFavDefault("N");
        menuVo3202.setIsNeedLogin("Y");
        menuVo3202.setFuncDoWay("H");
        menuVo3202.setGroupShow("123");
        menuVo3202.setVipIconPath("vip010101.png");
        menuVo3202.setIsVipFavDefault("Y");
        menuVo3202.setVipFavIconPath("vipFav010101.png");

        DynamicMenuVo menuVo380305 = new DynamicMenuVo();
        menuVo380305.setMenuInGroups("109");
        menuVo380305.setMenuId("380305");
        menuVo380305.setMenuName("银证开户");
        menuVo380305.setParMenuId("38030801");
        menuVo380305.setHasChild("N");
        menuVo380305.setMenuLvl("3");
        menuVo380305.setMenuUrl("page/depositorybusiness/bankAccount_I.html");
        menuVo380305.setMenuIconPath("010905.png");
        menuVo380305.setMenuSort("2");
        menuVo380305.setMenuDesc("");
        menuVo380305.setMenuClazz("1");
        menuVo380305.setIsFavDefault("N");
        menuVo380305.setIsNeedLogin("N");
        menuVo380305.setFuncDoWay("H");
        menuVo380305.setGroupShow("123");
        menuVo380305.setVipIconPath("010905.png");
        menuVo380305.setIsVipFavDefault("N");
        menuVo380305.setVipFavIconPath("");

        DynamicMenuVo menuVo380303 = new DynamicMenuVo();
        menuVo380303.setMenuInGroups("109");
        menuVo380303.setMenuId("380303");
        menuVo380303.setMenuName("银商转账");
        menuVo380303.setParMenuId("38030803");
        menuVo380303.setHasChild("N");
        menuVo380303.setMenuLvl("3");
        menuVo380303.setMenuUrl("page/depositorybusiness/BankBusinessTransfer_I.html");
        menuVo380303.setMenuIconPath("010903.png");
        menuVo380303.setMenuSort("1");
        menuVo380303.setMenuDesc("");
        menuVo380303.setMenuClazz("1");
        menuVo380303.setIsFavDefault("N");
        menuVo380303.setIsNeedLogin("Y");
        menuVo380303.setFuncDoWay("H");
        menuVo380303.setGroupShow("123");
        menuVo380303.setVipIconPath("010903.png");
        menuVo380303.setIsVipFavDefault("N");
        menuVo380303.setVipFavIconPath("");

        DynamicMenuVo menuVo380304 = new DynamicMenuVo();
        menuVo380304.setMenuInGroups("109");
        menuVo380304.setMenuId("380304");
        menuVo380304.setMenuName("账户查询");
        menuVo380304.setParMenuId("38030804");
        menuVo380304.setHasChild("N");
        menuVo380304.setMenuLvl("3");
        menuVo380304.setMenuUrl("page/depositorybusiness/acc_Q.html");
        menuVo380304.setMenuIconPath("010904.png");
        menuVo380304.setMenuSort("1");
        menuVo380304.setMenuDesc("");
        menuVo380304.setMenuClazz("1");
        menuVo380304.setIsFavDefault("N");
        menuVo380304.setIsNeedLogin("Y");
        menuVo380304.setFuncDoWay("H");
        menuVo380304.setGroupShow("123");
        menuVo380304.setVipIconPath("010904.png");
        menuVo380304.setIsVipFavDefault("N");
        menuVo380304.setVipFavIconPath("");

        DynamicMenuVo menuVo380302 = new DynamicMenuVo();
        menuVo380302.setMenuInGroups("109");
        menuVo380302.setMenuId("380302");
        menuVo380302.setMenuName("银期转账");
        menuVo380302.setParMenuId("38030802");
        menuVo380302.setHasChild("N");
        menuVo380302.setMenuLvl("3");
        menuVo380302.setMenuUrl("page/depositorybusiness/SilverPhaseTransfer_I.html");
        menuVo380302.setMenuIconPath("010902.png");
        menuVo380302.setMenuSort("1");
        menuVo380302.setMenuDesc("");
        menuVo380302.setMenuClazz("1");
        menuVo380302.setIsFavDefault("N");
        menuVo380302.setIsNeedLogin("Y");
        menuVo380302.setFuncDoWay("H");
        menuVo380302.setGroupShow("123");
        menuVo380302.setVipIconPath("010902.png");
        menuVo380302.setIsVipFavDefault("N");
        menuVo380302.setVipFavIconPath("");

        // 440201, 440202 and their parent 4402 use groupShow "3" instead of "123", and 4402 hangs
        // under "44" (PID_MORE).
        DynamicMenuVo menuVo440202 = new DynamicMenuVo();
        menuVo440202.setMenuInGroups("109");
        menuVo440202.setMenuId("440202");
        menuVo440202.setMenuName("电话客服");
        menuVo440202.setParMenuId("4402");
        menuVo440202.setHasChild("N");
        menuVo440202.setMenuLvl("3");
        menuVo440202.setMenuUrl("");
        menuVo440202.setMenuIconPath("440202.png");
        menuVo440202.setMenuSort("2");
        menuVo440202.setMenuDesc("");
        menuVo440202.setMenuClazz("1");
        menuVo440202.setIsFavDefault("N");
        menuVo440202.setIsNeedLogin("N");
        menuVo440202.setFuncDoWay("N");
        menuVo440202.setGroupShow("3");
        menuVo440202.setVipIconPath("");
        menuVo440202.setIsVipFavDefault("N");
        menuVo440202.setVipFavIconPath("");

        DynamicMenuVo menuVo440201 = new DynamicMenuVo();
        menuVo440201.setMenuInGroups("109");
        menuVo440201.setMenuId("440201");
        menuVo440201.setMenuName("在线客服");
        menuVo440201.setParMenuId("4402");
        menuVo440201.setHasChild("N");
        menuVo440201.setMenuLvl("1");
        menuVo440201.setMenuUrl("");
        menuVo440201.setMenuIconPath("440201.png");
        menuVo440201.setMenuSort("1");
        menuVo440201.setMenuDesc("");
        menuVo440201.setMenuClazz("1");
        menuVo440201.setIsFavDefault("N");
        menuVo440201.setIsNeedLogin("N");
        menuVo440201.setFuncDoWay("N");
        menuVo440201.setGroupShow("3");
        menuVo440201.setVipIconPath("");
        menuVo440201.setIsVipFavDefault("N");
        menuVo440201.setVipFavIconPath("");

        DynamicMenuVo menuVo4402 = new DynamicMenuVo();
        menuVo4402.setMenuInGroups("109");
        menuVo4402.setMenuId("4402");
        menuVo4402.setMenuName("一键求助");
        menuVo4402.setParMenuId("44");
        menuVo4402.setHasChild("Y");
        menuVo4402.setMenuLvl("1");
        menuVo4402.setMenuUrl("");
        menuVo4402.setMenuIconPath("4402.png");
        menuVo4402.setMenuSort("2");
        menuVo4402.setMenuDesc("");
        menuVo4402.setMenuClazz("1");
        menuVo4402.setIsFavDefault("N");
        menuVo4402.setIsNeedLogin("N");
        menuVo4402.setFuncDoWay("N");
        menuVo4402.setGroupShow("3");
        menuVo4402.setVipIconPath("vip4402.png");
        menuVo4402.setIsVipFavDefault("N");
        menuVo4402.setVipFavIconPath("vipFav4402.png");

        // 4103 combines hasChild "Y" with its own page path and funcDoWay "H".
        DynamicMenuVo menuVo4103 = new DynamicMenuVo();
        menuVo4103.setMenuInGroups("109");
        menuVo4103.setMenuId("4103");
        menuVo4103.setMenuName("缴费中心");
        menuVo4103.setParMenuId("41");
        menuVo4103.setHasChild("Y");
        menuVo4103.setMenuLvl("2");
        menuVo4103.setMenuUrl("page/live_pay/live_index.html");
        menuVo4103.setMenuIconPath("0201.png");
        menuVo4103.setMenuSort("3");
        menuVo4103.setMenuDesc("");
        menuVo4103.setMenuClazz("1");
        menuVo4103.setIsFavDefault("N");
        menuVo4103.setIsNeedLogin("N");
        menuVo4103.setFuncDoWay("H");
        menuVo4103.setGroupShow("123");
        menuVo4103.setVipIconPath("vip0201.png");
        menuVo4103.setIsVipFavDefault("N");
        menuVo4103.setVipFavIconPath("vipFav0201.png");

        DynamicMenuVo menuVo410301 = new DynamicMenuVo();
        menuVo410301.setMenuInGroups("109");
        menuVo410301.setMenuId("410301");
        menuVo410301.setMenuName("生活缴费");
        menuVo410301.setParMenuId("44");
        menuVo410301.setHasChild("N");
        menuVo410301.setMenuLvl("3");
        menuVo410301.setMenuUrl("page/live_pay/pay/pay.html");
        menuVo410301.setMenuIconPath("020101.png");
        menuVo410301.setMenuSort("1");
        menuVo410301.setMenuDesc("");
        menuVo410301.setMenuClazz("1");
        menuVo410301.setIsFavDefault("N");
        menuVo410301.setIsNeedLogin("Y");
        menuVo410301.setFuncDoWay("H");
        menuVo410301.setGroupShow("123");
        menuVo410301.setVipIconPath("020101.png");
        menuVo410301.setIsVipFavDefault("N");
        menuVo410301.setVipFavIconPath("vipFav020101.png");

        DynamicMenuVo menuVo350206 = new DynamicMenuVo();
        menuVo350206.setMenuInGroups("109");
        menuVo350206.setMenuId("350206");
        menuVo350206.setMenuName("银邮汇款状态查询");
        menuVo350206.setParMenuId("3502");
        menuVo350206.setHasChild("N");
        menuVo350206.setMenuLvl("3");
        menuVo350206.setMenuUrl("page/personal_forex/zt_detail/query.html");
        menuVo350206.setMenuIconPath("350206.png");
        menuVo350206.setMenuSort("6");
        menuVo350206.setMenuDesc("");
        menuVo350206.setMenuClazz("1");
        menuVo350206.setIsFavDefault("N");
        menuVo350206.setIsNeedLogin("Y");
        menuVo350206.setFuncDoWay("H");
        menuVo350206.setGroupShow("123");
        menuVo350206.setVipIconPath("350206.png");
        menuVo350206.setIsVipFavDefault("N");
        menuVo350206.setVipFavIconPath("");

        DynamicMenuVo menuVo4324 = new DynamicMenuVo();
        menuVo4324.setMenuInGroups("109");
        menuVo4324.setMenuId("4324");
        menuVo4324.setMenuName("担保购机");
        menuVo4324.setParMenuId("43");
        menuVo4324.setHasChild("N");
        menuVo4324.setMenuLvl("2");
        menuVo4324.setMenuUrl("http://yc.bxt189.com/BANKO2O/views/o2o/home.html");
        menuVo4324.setMenuIconPath("0052137.png");
        menuVo4324.setMenuSort("24");
        menuVo4324.setMenuDesc("");
        menuVo4324.setMenuClazz("1");
        menuVo4324.setIsFavDefault("N");
        menuVo4324.setIsNeedLogin("N");
        menuVo4324.setFuncDoWay("H");
        menuVo4324.setGroupShow("123");
        menuVo4324.setVipIconPath("vip0052137.png");
        menuVo4324.setIsVipFavDefault("N");
        menuVo4324.setVipFavIconPath("vipFav0052137.png");

        DynamicMenuVo menuVo43030102 = new DynamicMenuVo();
        menuVo43030102.setMenuInGroups("109");
        menuVo43030102.setMenuId("43030102");
        menuVo43030102.setMenuName("重庆");
        menuVo43030102.setParMenuId("430301");
        menuVo43030102.setHasChild("Y");
        menuVo43030102.setMenuLvl("4");
        menuVo43030102.setMenuUrl("page/transfer_city_chongqing/city_transfer/main.html");
        menuVo43030102.setMenuIconPath("43030102.png");
        menuVo43030102.setMenuSort("2");
        menuVo43030102.setMenuDesc("");
        menuVo43030102.setMenuClazz("1");
        menuVo43030102.setIsFavDefault("N");
        menuVo43030102.setIsNeedLogin("Y");
        menuVo43030102.setFuncDoWay("H");
        menuVo43030102.setGroupShow("123");
        menuVo43030102.setVipIconPath("43030102.png");
        menuVo43030102.setIsVipFavDefault("N");
        menuVo43030102.setVipFavIconPath("");

        DynamicMenuVo menuVo320602 = new DynamicMenuVo();
        menuVo320602.setMenuInGroups("109");
        menuVo320602.setMenuId("320602");
        menuVo320602.setMenuName("开户进度查询");
        menuVo320602.setParMenuId("3206");
        menuVo320602.setHasChild("N");
        menuVo320602.setMenuLvl("3");
        menuVo320602.setMenuUrl("page/electronic_account/queryDirectBankOpen/queryOpen.html");
        menuVo320602.setMenuIconPath("011207.png");
        menuVo320602.setMenuSort("2");
        menuVo320602.setMenuDesc("");
        menuVo320602.setMenuClazz("1");
        menuVo320602.setIsFavDefault("N");
        menuVo320602.setIsNeedLogin("Y");
        menuVo320602.setFuncDoWay("H");
        menuVo320602.setGroupShow("123");
        menuVo320602.setVipIconPath("011207.png");
        menuVo320602.setIsVipFavDefault("N");
        menuVo320602.setVipFavIconPath("");

        DynamicMenuVo menuVo3915 = new DynamicMenuVo();
        menuVo3915.setMenuInGroups("109");
        menuVo3915.setMenuId("3915");
        menuVo3915.setMenuName("权益管理");
        menuVo3915.setParMenuId("39");
        menuVo3915.setHasChild("N");
        menuVo3915.setMenuLvl("1");
        menuVo3915.setMenuUrl("page/credit/manage_equities/index.html");
        menuVo3915.setMenuIconPath("3915.png");
        menuVo3915.setMenuSort("15");
        menuVo3915.setMenuDesc("");
        menuVo3915.setMenuClazz("1");
        menuVo3915.setIsFavDefault("N");
        menuVo3915.setIsNeedLogin("N");
        menuVo3915.setFuncDoWay("H");
        menuVo3915.setGroupShow("123");
        menuVo3915.setVipIconPath("vip3915.png");
        menuVo3915.setIsVipFavDefault("N");
        menuVo3915.setVipFavIconPath("vipFav3915.png");

        DynamicMenuVo menuVo431002 = new DynamicMenuVo();
        menuVo431002.setMenuInGroups("109");
        menuVo431002.setMenuId("431002");
        menuVo431002.setMenuName("浙江");
        menuVo431002.setParMenuId("4310");
        menuVo431002.setHasChild("N");
        menuVo431002.setMenuLvl("3");
        menuVo431002.setMenuUrl("http://mguahao.zjwlyy.cn/app_yc/#/home");
        menuVo431002.setMenuIconPath("020202.png");
        menuVo431002.setMenuSort("2");
        menuVo431002.setMenuDesc("{ \"message\":\"        浙江智慧网络医院管理有限公司,客户服务电话为:0571-96068转3     \\n        本业务由浙江智慧网络医院管理有限公司提供,客户使用该业务即与浙江智慧网络医院管理有限公司直接发生法律关系,如客户对本业务相关事宜有任何疑问或争议,均由浙江智慧网络医院管理有限公司负责处理解决,示例银行不提供任何形式的担保和承诺\",    \"beginIndex\":\"31\",\"endIndex\":\"12\" }");
        menuVo431002.setMenuClazz("1");
        menuVo431002.setIsFavDefault("N");
        menuVo431002.setIsNeedLogin("N");
        menuVo431002.setFuncDoWay("H");
        menuVo431002.setGroupShow("123");
        menuVo431002.setVipIconPath("020202.png");
        menuVo431002.setIsVipFavDefault("N");
        menuVo431002.setVipFavIconPath("");

        // This is the second entry with id 3414, under parent "33" (PID_TRANSFER), marked as both
        // a default and a VIP default favourite. getStandardFavorMenuList takes id 3414 for its
        // last lead slot when seeding.
        DynamicMenuVo menuVo3414Transfer = new DynamicMenuVo();
        menuVo3414Transfer.setMenuInGroups("109");
        menuVo3414Transfer.setMenuId("3414");
        menuVo3414Transfer.setMenuName("跨行资金归集");
        menuVo3414Transfer.setParMenuId("33");
        menuVo3414Transfer.setHasChild("Y");
        menuVo3414Transfer.setMenuLvl("2");
        menuVo3414Transfer.setMenuUrl("");
        menuVo3414Transfer.setMenuIconPath("3414.png");
        menuVo3414Transfer.setMenuSort("4");
        menuVo3414Transfer.setMenuDesc("");
        menuVo3414Transfer.setMenuClazz("1");
        menuVo3414Transfer.setIsFavDefault("Y");
        menuVo3414Transfer.setIsNeedLogin("N");
        menuVo3414Transfer.setFuncDoWay("N");
        menuVo3414Transfer.setGroupShow("123");
        menuVo3414Transfer.setVipIconPath("vip3414.png");
        menuVo3414Transfer.setIsVipFavDefault("Y");
        menuVo3414Transfer.setVipFavIconPath("vipFav3414.png");

        DynamicMenuVo menuVo4319 = new DynamicMenuVo();
        menuVo4319.setMenuInGroups("109");
        menuVo4319.setMenuId("4319");
        menuVo4319.setMenuName("ETC线上发卡");
        menuVo4319.setParMenuId("43");
        menuVo4319.setHasChild("N");
        menuVo4319.setMenuLvl("2");
        menuVo4319.setMenuUrl("page/etcApplyOnline/etcApply.html?psbc_title=true");
        menuVo4319.setMenuIconPath("4319.png");
        menuVo4319.setMenuSort("18");
        menuVo4319.setMenuDesc("");
        menuVo4319.setMenuClazz("1");
        menuVo4319.setIsFavDefault("N");
        menuVo4319.setIsNeedLogin("Y");
        menuVo4319.setFuncDoWay("H");
        menuVo4319.setGroupShow("123");
        menuVo4319.setVipIconPath("vip4319.png");
        menuVo4319.setIsVipFavDefault("N");
        menuVo4319.setVipFavIconPath("vipFav4319.png");

        // 4322 is a default favourite with menuSort "99", placing it after lower-numbered siblings
        // under "43".
        DynamicMenuVo menuVo4322 = new DynamicMenuVo();
        menuVo4322.setMenuInGroups("109");
        menuVo4322.setMenuId("4322");
        menuVo4322.setMenuName("签到");
        menuVo4322.setParMenuId("43");
        menuVo4322.setHasChild("N");
        menuVo4322.setMenuLvl("2");
        menuVo4322.setMenuUrl("http://cj1.bank.example/marketing/act/qdzx");
        menuVo4322.setMenuIconPath("4322.png");
        menuVo4322.setMenuSort("99");
        menuVo4322.setMenuDesc("");
        menuVo4322.setMenuClazz("1");
        menuVo4322.setIsFavDefault("Y");
        menuVo4322.setIsNeedLogin("Y");
        menuVo4322.setFuncDoWay("H");
        menuVo4322.setGroupShow("123");
        menuVo4322.setVipIconPath("vip4322.png");
        menuVo4322.setIsVipFavDefault("N");
        menuVo4322.setVipFavIconPath("vipFav4322.png");

        DynamicMenuVo menuVo38040201 = new DynamicMenuVo();
        menuVo38040201.setMenuInGroups("109");
        menuVo38040201.setMenuId("38040201");
        menuVo38040201.setMenuName("代理金业务签约(加办)");
        menuVo38040201.setParMenuId("380402");
        menuVo38040201.setHasChild("N");
        menuVo38040201.setMenuLvl("4");
        menuVo38040201.setMenuUrl("page/metal/metal_agents/metal_plusdo/metalPlusdo.html");
        menuVo38040201.setMenuIconPath("18050212.png");
        menuVo38040201.setMenuSort("1");
        menuVo38040201.setMenuDesc("");
        menuVo38040201.setMenuClazz("1");
        menuVo38040201.setIsFavDefault("N");
        menuVo38040201.setIsNeedLogin("Y");
        menuVo38040201.setFuncDoWay("H");
        menuVo38040201.setGroupShow("123");
        menuVo38040201.setVipIconPath("18050212.png");
        menuVo38040201.setIsVipFavDefault("N");
        menuVo38040201.setVipFavIconPath("");

        DynamicMenuVo menuVo380209 = new DynamicMenuVo();
        menuVo380209.setMenuInGroups("109");
        menuVo380209.setMenuId("380209");
        menuVo380209.setMenuName("投资者信息问卷");
        menuVo380209.setParMenuId("3802");
        menuVo380209.setHasChild("N");
        menuVo380209.setMenuLvl("3");
        menuVo380209.setMenuUrl("page/fund/fundTzzWh/fundTzz.html");
        menuVo380209.setMenuIconPath("180309.png");
        menuVo380209.setMenuSort("11");
        menuVo380209.setMenuDesc("");
        menuVo380209.setMenuClazz("3");
        menuVo380209.setIsFavDefault("N");
        menuVo380209.setIsNeedLogin("Y");
        menuVo380209.setFuncDoWay("H");
        menuVo380209.setGroupShow("123");
        menuVo380209.setVipIconPath("180309.png");
        menuVo380209.setIsVipFavDefault("N");
        menuVo380209.setVipFavIconPath("");

        DynamicMenuVo menuVo340401 = new DynamicMenuVo();
        menuVo340401.setMenuInGroups("109");
        menuVo340401.setMenuId("340401");
        menuVo340401.setMenuName("刷脸交易签约");
        menuVo340401.setParMenuId("3404");
        menuVo340401.setHasChild("N");
        menuVo340401.setMenuLvl("3");
        menuVo340401.setMenuUrl("page/faceSwipWithdraw/sign/faceBrushSign.html");
        menuVo340401.setMenuIconPath("171601.png");
        menuVo340401.setMenuSort("1");
        menuVo340401.setMenuDesc("");
        menuVo340401.setMenuClazz("1");
        menuVo340401.setIsFavDefault("N");
        menuVo340401.setIsNeedLogin("Y");
        menuVo340401.setFuncDoWay("H");
        menuVo340401.setGroupShow("123");
        menuVo340401.setVipIconPath("171601.png");
        menuVo340401.setIsVipFavDefault("N");
        menuVo340401.setVipFavIconPath("");

        DynamicMenuVo menuVo4301 = new DynamicMenuVo();
        menuVo4301.setMenuInGroups("109");
        menuVo4301.setMenuId("4301");
        menuVo4301.setMenuName("转账码");
        menuVo4301.setParMenuId("43");
        menuVo4301.setHasChild("N");
        menuVo4301.setMenuLvl("2");
        menuVo4301.setMenuUrl("page/transfer/my2DBarcodes/myBUSCard.html");
        menuVo4301.setMenuIconPath("4301.png");
        menuVo4301.setMenuSort("1");
        menuVo4301.setMenuDesc("");
        menuVo4301.setMenuClazz("1");
        menuVo4301.setIsFavDefault("N");
        menuVo4301.setIsNeedLogin("Y");
        menuVo4301.setFuncDoWay("H");
        menuVo4301.setGroupShow("123");
        menuVo4301.setVipIconPath("vip4301.png");
        menuVo4301.setIsVipFavDefault("N");
        menuVo4301.setVipFavIconPath("vipFav4301.png");

        DynamicMenuVo menuVo340402 = new DynamicMenuVo();
        menuVo340402.setMenuInGroups("109");
        menuVo340402.setMenuId("340402");
        menuVo340402.setMenuName("刷脸交易解约");
        menuVo340402.setParMenuId("3404");
        menuVo340402.setHasChild("N");
        menuVo340402.setMenuLvl("3");
        menuVo340402.setMenuUrl("page/faceSwipWithdraw/surrender/surrenderDetail.html");
        menuVo340402.setMenuIconPath("171602.png");
        menuVo340402.setMenuSort("2");
        menuVo340402.setMenuDesc("");
        menuVo340402.setMenuClazz("1");
        menuVo340402.setIsFavDefault("N");
        menuVo340402.setIsNeedLogin("Y");
        menuVo340402.setFuncDoWay("H");
        menuVo340402.setGroupShow("123");
        menuVo340402.setVipIconPath("171602.png");
        menuVo340402.setIsVipFavDefault("N");
        menuVo340402.setVipFavIconPath("");

        // 3404 is rebuilt under parent "3413" and heads 340401 and 340402, which are built above.
        DynamicMenuVo menuVo3404 = new DynamicMenuVo();
        menuVo3404.setMenuInGroups("109");
        menuVo3404.setMenuId("3404");
        menuVo3404.setMenuName("刷脸交易");
        menuVo3404.setParMenuId("3413");
        menuVo3404.setHasChild("Y");
        menuVo3404.setMenuLvl("2");
        menuVo3404.setMenuUrl("");
        menuVo3404.setMenuIconPath("1716.png");
        menuVo3404.setMenuSort("4");
        menuVo3404.setMenuDesc("");
        menuVo3404.setMenuClazz("1");
        menuVo3404.setIsFavDefault("N");
        menuVo3404.setIsNeedLogin("N");
        menuVo3404.setFuncDoWay("N");
        menuVo3404.setGroupShow("123");
        menuVo3404.setVipIconPath("1716.png");
        menuVo3404.setIsVipFavDefault("N");
        menuVo3404.setVipFavIconPath("");

        // Appends every built entry to the end of the list in this order. Nothing here checks for
        // ids already present, so entries from the file that were not dropped above stay alongside
        // these.
        dynamicMenuList.getDataList().add(menuVo3603);
        dynamicMenuList.getDataList().add(menuVo4201);
        dynamicMenuList.getDataList().add(menuVo3405);
        dynamicMenuList.getDataList().add(menuVo340501);
        dynamicMenuList.getDataList().add(menuVo340502);
        dynamicMenuList.getDataList().add(menuVo340503);
        dynamicMenuList.getDataList().add(menuVo340504);
        dynamicMenuList.getDataList().add(menuVo340505);
        dynamicMenuList.getDataList().add(menuVo340506);
        dynamicMenuList.getDataList().add(menuVo340507);
        dynamicMenuList.getDataList().add(menuVo340508);
        dynamicMenuList.getDataList().add(menuVo3415);
        dynamicMenuList.getDataList().add(menuVo3414);
        dynamicMenuList.getDataList().add(menuVo341401);
        dynamicMenuList.getDataList().add(menuVo380211);
        dynamicMenuList.getDataList().add(menuVo380212);
        dynamicMenuList.getDataList().add(menuVo380205);
        dynamicMenuList.getDataList().add(menuVo380206);
        dynamicMenuList.getDataList().add(menuVo380207);
        dynamicMenuList.getDataList().add(menuVo4323);
        dynamicMenuList.getDataList().add(menuVo391201);
        dynamicMenuList.getDataList().add(menuVo391202);
        dynamicMenuList.getDataList().add(menuVo3912);
        dynamicMenuList.getDataList().add(menuVo380308);
        dynamicMenuList.getDataList().add(menuVo38030801);
        dynamicMenuList.getDataList().add(menuVo38030802);
        dynamicMenuList.getDataList().add(menuVo38030803);
        dynamicMenuList.getDataList().add(menuVo38030804);
        dynamicMenuList.getDataList().add(menuVo380301);
        dynamicMenuList.getDataList().add(menuVo3202);
        dynamicMenuList.getDataList().add(menuVo380305);
        dynamicMenuList.getDataList().add(menuVo380303);
        dynamicMenuList.getDataList().add(menuVo380304);
        dynamicMenuList.getDataList().add(menuVo380302);
        dynamicMenuList.getDataList().add(menuVo440202);
        dynamicMenuList.getDataList().add(menuVo440201);
        dynamicMenuList.getDataList().add(menuVo4402);
        dynamicMenuList.getDataList().add(menuVo4103);
        dynamicMenuList.getDataList().add(menuVo410301);
        dynamicMenuList.getDataList().add(menuVo350206);
        dynamicMenuList.getDataList().add(menuVo4324);
        dynamicMenuList.getDataList().add(menuVo43030102);
        dynamicMenuList.getDataList().add(menuVo320602);
        dynamicMenuList.getDataList().add(menuVo3915);
        dynamicMenuList.getDataList().add(menuVo431002);
        dynamicMenuList.getDataList().add(menuVo3414Transfer);
        dynamicMenuList.getDataList().add(menuVo4319);
        dynamicMenuList.getDataList().add(menuVo4322);
        dynamicMenuList.getDataList().add(menuVo38040201);
        dynamicMenuList.getDataList().add(menuVo380209);
        dynamicMenuList.getDataList().add(menuVo340401);
        dynamicMenuList.getDataList().add(menuVo4301);
        dynamicMenuList.getDataList().add(menuVo340402);
        dynamicMenuList.getDataList().add(menuVo3404);
    }

    /**
     * 验证所有配置文件信息下载和解析完成，存储分组默认菜单信息
     */
    private void checkBaseMenuStatus()
    {
        // Runs the change lists only once all four groups have reported. A group that never
        // reports, because its file was missing or failed to parse, keeps the callback from ever
        // firing.
        if(menuFinished1 && menuFinished2 && menuFinished3 && menuFinished4)
        {
            // Uses the menuLists field as loadMenus last set it.
            doMenuListModify(menuLists);
        }
    }

    /**
     * 按分组修改、删除菜单数据
     * @param menuLists 各分组的菜单变更信息
     */
    private void doMenuListModify(List<MenuList> menuLists)
    {
        // 开始对Db里面的填充数据加入分组默认属性
        if(menuLists != null && menuLists.size() > 0)
        {
            // For each group, additions and updates both go through modifyMenuList, and hidden
            // menus go through deleteMenuList. All three run for one group before the next group
            // starts. The callback below runs even when menuLists is null or empty, so onFinish
            // still signals completion.
            Iterator<MenuList> iterator = menuLists.iterator();
            while(iterator.hasNext())
            {
                MenuList menuList = iterator.next();
                String menuGroup = menuList.getMENU_GROUP();
                // Additions are applied before updates and updates before deletions, so a menu
                // that appears in both the add and hide lists ends up deleted.
                dynamicMenuDao.modifyMenuList(menuList.getADD_MENU_LIST(), menuGroup);
                dynamicMenuDao.modifyMenuList(menuList.getUPDATE_MENU_LIST(), menuGroup);
                dynamicMenuDao.deleteMenuList(menuList.getHIDE_MENU_LIST(), menuGroup);
            }
        }
        // 发送配置更新完成通知
        if(loadMenuCallback != null)
            loadMenuCallback.onFinish();
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the constructing thread. Messages
     * therefore run on that thread, and the finished flags and checkBaseMenuStatus are only
     * touched there.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Cases 1 to 4 match the numbers getFromAssets passes with groups "109", "106", "107"
            // and "108". Each case sets its flag and then rechecks, so whichever group reports
            // last triggers doMenuListModify. Other codes are ignored.
            switch (msg.what)
            {
                case 1:
                    menuFinished1 = true;
                    checkBaseMenuStatus();
                    break;
                case 2:
                    menuFinished2 = true;
                    checkBaseMenuStatus();
                    break;
                case 3:
                    menuFinished3 = true;
                    checkBaseMenuStatus();
                    break;
                case 4:
                    menuFinished4 = true;
                    checkBaseMenuStatus();
                    break;
                // 10001 is the code whose arrival posts the message-success event through
                // EventPoster.
                case 10001:
                    EventPoster.postMessageSuccess();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * An exact-match linear check used by isSubMenuByIds. menuId must be non-null, because equals
     * is called on it, and an empty array gives false.
     */
    private boolean isStrIn(String menuId, String[] parMenuId)
    {
        for(String string : parMenuId)
        {
            if(menuId.equals(string))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes data to a new file named "BANK_MENU" followed by the current time in milliseconds and
     * ".txt". The file goes on external storage when that is mounted and in the download cache
     * directory otherwise. Any failure is swallowed, and the caller gets no result.
     */
    private void saveLog(String data)
    {
        // Storage state is checked on every call, so the chosen location can change from one call
        // to the next.
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        String filePath;
        if(sdCardExist)
        {
            filePath = Environment.getExternalStorageDirectory().toString() + File.separator + "BANK_MENU"
                    + System.currentTimeMillis() + ".txt";
        }
        else
        {
            filePath = Environment.getDownloadCacheDirectory().toString() + File.separator + "BANK_MENU"
                    + System.currentTimeMillis() + ".txt";
        }

        try
        {
            File file = new File(filePath);
            // Parent directories are created before the file. FileOutputStream creates a missing
            // file itself and truncates an existing one.
            if(!file.exists())
            {
                // 按照指定的路径创建文件夹
                new File(file.getParent()).mkdirs();
                // 在指定的文件夹中创建文件
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(file);

            // getBytes uses the platform default charset, so the file's encoding follows the
            // device setting.
            stream.write(data.getBytes());

            stream.close();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Implemented by the caller of loadMenus. onFinish runs on the handler's thread after the
     * change lists have been applied.
     */
    public interface LoadMenuCallback
    {
        void onFinish();
    }

    /**
     * Orders by menuSort read as an integer, ascending, so "3" sorts before "10" where string
     * order would put "10" first. Equal values give 0, and so does any value
     * that is not a number.
     */
    public class MenuComparator implements Comparator<DynamicMenuVo>
    {

        @Override
        public int compare(DynamicMenuVo lhs, DynamicMenuVo rhs)
        {
            try
            {
                // Integer.valueOf throws NumberFormatException for null as well as for non-numeric
                // text, so a missing menuSort also compares as 0. Collections.sort is stable, so
                // entries that compare equal keep the order the DAO returned them in.
                return Integer.valueOf(lhs.getMenuSort()).compareTo(Integer.valueOf(rhs.getMenuSort()));
            }
            catch (Exception e)
            {
                return 0;
            }
        }
    }

}
