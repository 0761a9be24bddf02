/*
 * Reads and writes the app's local SQLCipher database for navigation menus, the user's favourite
 * entries, recently used menus, search-history keywords and messages stored per phone number. Most
 * menu methods first turn a group code into a table name with queryMenuTable, and for the group
 * kept in TDynamicMenu they also filter GROUP_SHOW by the session's channel string from
 * SessionManager. Favourite and recent-use data each live in two tables, and
 * SessionManager.hasPermission picks the one a call reads or writes. addMenuList, modifyMenuList,
 * deleteMenuList, addMessage, addRecentUsedMenu, setMessageStatus and updateRecentUsedMenu start
 * their own threads, while all reads and the other writes run on the caller's thread. Most methods
 * swallow database exceptions and return an empty, null or default result, copying cursor columns
 * one by one into DynamicMenuVo or MessageVo objects.
 */
package com.brinevik.mbank.psbc.utils.menu;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.database.DatabaseManager;
import com.brinevik.mbank.psbc.android.entity.MessageVo;
import com.brinevik.mbank.psbc.utils.SessionManager;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuList;
import com.brinevik.mbank.psbc.utils.menu.entity.DynamicMenuVo;
import com.brinevik.utils.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.Cursor;
import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;

import org.apache.commons.lang.StringUtils;

/**
 * Holds no database handle of its own: each method fetches the shared database from
 * DatabaseManager on entry, so the only per-instance state is the group-filter list below.
 */
public class DynamicMenuDao {

	private static final String TAG = DynamicMenuDao.class.getSimpleName();

	/** 菜单分组过滤条件 */
	private List<String> menuGroupFilters = new ArrayList<String>();

	/**
	 * 增加历史搜索关键字
	 * 
	 * @param keyword 关键字
	 */
	private void addHistoryKeyword(String keyword) {
		// Counts how often each search keyword is used: an existing TSearchHistory row has its
		// AMOUNT raised by one, otherwise a new row starts at 1, which lets queryHistoryKeywords
		// order by use. The read and the write are separate statements with no transaction around
		// them.
		Cursor cs = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String sq1 = "select * from TSearchHistory where KEYWORD = ?";
			// The keyword is bound as an argument, so whatever characters it holds are stored and
			// matched exactly.
			cs = database.rawQuery(sq1, new String[] { keyword });
			if (cs == null) {
				return;
			}
			// A count above zero means the keyword is already recorded; only the first matching
			// row is read, and its AMOUNT plus one is written back, so 4 becomes 5.
			if (cs.getCount() > 0) {
				cs.moveToFirst();
				int amount = cs.getInt(cs.getColumnIndex("AMOUNT"));
				String sq2 = "update TSearchHistory set AMOUNT = ? where KEYWORD = ?";
				database.execSQL(sq2, new Object[] { amount + 1, keyword });
			} else {
				String sq3 = "insert into TSearchHistory(KEYWORD, AMOUNT) values(?, ?)";
				database.execSQL(sq3, new Object[] { keyword, 1 });
			}
		} catch (Exception e) {
		} finally {
			// Any failure is dropped silently; the cursor, if one was opened, is still released
			// through DatabaseManager.
			if (cs != null) {
				DatabaseManager.getInstance().closeCursor(cs);
			}
		}
	}

	/**
	 * 生成指定数量的SQL参数占位符，以逗号分隔
	 * 
	 * @param count 占位符数量
	 * @return 占位符串
	 */
	private String buildPlaceholders(int count) {
		// Builds the placeholder list for a SQL IN clause so that ids can be bound as arguments:
		// count 3 yields "?,?,?", count 1 yields "?", and zero or a negative count yields an empty
		// string.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			// The comma goes before every placeholder except the first, so the list never has a
			// leading or trailing comma.
			if (i > 0) {
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	/**
	 * 获取菜单分组 过滤条件SQL
	 * 
	 * @param columnName 列名
	 * @return SQL条件
	 */
	private String getMenuGroupFilterSQL(String columnName) {
		// Builds an OR of LIKE tests on columnName: one for the stored default group from
		// queryDefaultMenuGroup and one for each entry added through addMenuGroupFilter. With
		// default "109" and a single filter "106" the result is "((col like '%109%')or (col like
		// '%106%'))". The values are concatenated into the SQL text.
		String filter = "((" + columnName + " like '%" + this.queryDefaultMenuGroup() + "%')";
		// Each filter adds one more term, so duplicates in the list repeat the same test; with an
		// empty list only the default-group test remains inside the outer parentheses.
		for (int i = 0; i < menuGroupFilters.size(); i++) {
			filter += ("or (" + columnName + " like '%" + menuGroupFilters.get(i) + "%')");
		}
		// This parenthesis closes the "((" opened above, so the whole OR group can be ANDed into a
		// larger WHERE clause as a single condition.
		filter += ")";
		return filter;
	}

	/**
	 * 添加一个自定义收藏入口
	 * 
	 * @param context 上下文
	 * @param dynamicMenuVo 待增加的收藏菜单
	 */
	public void addFavorMenu(Context context, DynamicMenuVo dynamicMenuVo) {
		// Inserts one menu id into the favourite table for the current permission level, but only
		// when the menu is not already a default favourite at that level: the VIP flag is tested
		// when hasPermission is true and the ordinary flag otherwise, and "Y" or "00" blocks the
		// insert. The test runs before the try, so a null flag ends in a NullPointerException
		// thrown to the caller.
		if (SessionManager.getInstance().hasPermission(context)
				? !dynamicMenuVo.getIsVipFavDefault().equals("Y") && !dynamicMenuVo.getIsVipFavDefault().equals("00")
				: !dynamicMenuVo.getIsFavDefault().equals("Y") && !dynamicMenuVo.getIsFavDefault().equals("00")) {
			// Only MENU_ID is written; FAV_MENU_SORT takes whatever default the table defines,
			// which decides where this row falls in queryCustomFavorMenus. SQLException is caught
			// and ignored, so a failed insert leaves no trace.
			try {
				SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
				ContentValues values = new ContentValues();
				values.put("MENU_ID", dynamicMenuVo.getMenuId());
				// hasPermission is evaluated again here to choose between the VIP and ordinary
				// tables; it agrees with the flag picked in the condition above as long as the
				// permission does not change between the two calls.
				if (SessionManager.getInstance().hasPermission(context)) {
					database.insert("TVipCustomFavorMenu", null, values);
				} else {
					database.insert("TCustomFavorMenu", null, values);
				}
			} catch (SQLException sqe) {
			}
		}
	}

	/**
	 * 添加多个自定义收藏入口
	 * 
	 * @param context 上下文
	 * @param dynamicMenuVo 待添加的菜单列表
	 */
	public void addFavorMenuList(Context context, List<DynamicMenuVo> dynamicMenuVo) {
		// Inserts the whole list in one transaction, numbering FAV_MENU_SORT from 1 in list order
		// so queryCustomFavorMenus returns the favourites in the order given: for [A, B, C] the
		// sort values are 1, 2 and 3.
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			database.beginTransaction();
			// lineNum is incremented before it is stored, which makes the numbering start at 1
			// rather than 0.
			int lineNum = 0;
			for (DynamicMenuVo vo : dynamicMenuVo) {
				ContentValues values = new ContentValues();
				values.put("MENU_ID", vo.getMenuId());
				lineNum++;
				values.put("FAV_MENU_SORT", lineNum);
				// The permission check runs once per item; each row goes to the VIP table when
				// hasPermission is true and to the ordinary table otherwise.
				if (SessionManager.getInstance().hasPermission(context)) {
					database.insert("TVipCustomFavorMenu", null, values);
				} else {
					database.insert("TCustomFavorMenu", null, values);
				}
			}
			// Marking success before endTransaction is what commits all the inserts as one unit.
			database.setTransactionSuccessful();
			database.endTransaction();
		} catch (Exception e) {
		}
	}

	/**
	 * 添加菜单过滤条件
	 * 
	 * @param filter 过滤条件
	 */
	public void addMenuGroupFilter(String filter) {
		// Appends one term to the per-instance filter list read by getMenuGroupFilterSQL; entries
		// keep their insertion order, duplicates are allowed, and nothing in this class removes
		// them.
		this.menuGroupFilters.add(filter);
	}

	/**
	 * 增加动态导航数据
	 * 
	 * @param menuList 增加的动态导航
	 * @param handler 异步通知
	 */
	public void addMenuList(final DynamicMenuList menuList, final String menuGroup, final int handlerWhat, final Handler handler) {
		// Stores a menu list on a background thread. The group id carried by menuList is written
		// to TMenuGroup first, then every menu is written with replace into the table
		// queryMenuTable picks for the menuGroup argument, all in one transaction. handler
		// receives handlerWhat from the finally block whether the write succeeded, failed or
		// returned early, so the message signals completion, not success.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase database = null;
				try {
					database = DatabaseManager.getInstance().getDatabase();
					database.beginTransaction();
					// 更新用户分组
					ContentValues values = new ContentValues();
					// The group id written here comes from the DynamicMenuList itself, not from
					// the menuGroup parameter that chooses the menu table below; the two values
					// can differ.
					values.put("GROUP_ID", menuList.getMenuGroup());
					database.replace("TMenuGroup", null, values);
					// 增加动态菜单
					String menuName = queryMenuTable(menuGroup);
					// An unknown group gives an empty table name; returning here skips
					// setTransactionSuccessful, so endTransaction in the finally block rolls back
					// the TMenuGroup row written above.
					if (StringUtils2.isEmpty(menuName)) {
						return;
					}
					List<DynamicMenuVo> dynamicMenuVoList = menuList.getDataList();
					// replace inserts each row and first deletes any row that clashes with the
					// table's unique constraints, so a repeated key overwrites the stored menu
					// instead of failing the batch.
					for (DynamicMenuVo vo : dynamicMenuVoList) {
						ContentValues valuesDyMenu = new ContentValues();
						valuesDyMenu.put("MENU_ID", vo.getMenuId());
						valuesDyMenu.put("MENU_NAME", vo.getMenuName());
						valuesDyMenu.put("PAR_MENU_ID", vo.getParMenuId());
						valuesDyMenu.put("MENU_URL", vo.getMenuUrl());
						valuesDyMenu.put("MENU_SORT", vo.getMenuSort());
						valuesDyMenu.put("MENU_ICON_PATH", vo.getMenuIconPath());
						// Flag values are upper-cased before storage so that later equality tests
						// such as IS_FAV_DEFAULT = "Y" and VIP_IS_FAV = "Y" also match values that
						// arrive in lower case. A null flag throws here, the catch below swallows
						// it, and the whole transaction is rolled back.
						valuesDyMenu.put("HAS_CHILD", vo.getHasChild().toUpperCase());
						valuesDyMenu.put("MENU_DESC", vo.getMenuDesc());
						valuesDyMenu.put("MENU_CLAZZ", vo.getMenuClazz());
						valuesDyMenu.put("IS_NEED_LOGIN", vo.getIsNeedLogin().toUpperCase());
						valuesDyMenu.put("FUNC_DO_WAY", vo.getFuncDoWay().toUpperCase());
						valuesDyMenu.put("MENU_IN_GROUPS", vo.getMenuInGroups());
						valuesDyMenu.put("IS_FAV_DEFAULT", vo.getIsFavDefault().toUpperCase());
						valuesDyMenu.put("MENU_LVL", vo.getMenuLvl());
						// The four VIP and channel columns are written only for group "109", the
						// code queryMenuTable maps to TDynamicMenu; rows written to the other
						// three tables never get them from this method.
						if (menuGroup.equals("109")) {
							valuesDyMenu.put("VIP_ICON_PATH", vo.getVipIconPath());
							valuesDyMenu.put("VIP_FAV_ICON_PATH", vo.getVipFavIconPath());
							valuesDyMenu.put("VIP_IS_FAV", vo.getIsVipFavDefault().toUpperCase());
							valuesDyMenu.put("GROUP_SHOW", vo.getGroupShow());
						}
						database.replace(menuName, null, valuesDyMenu);
					}
					// Reached only when every row was written; without this call endTransaction
					// discards all changes made in this run.
					database.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (database != null) {
						database.endTransaction();
					}
					// Sent on every path, including failure and the early return, so a screen
					// waiting for this write is always released.
					handler.sendEmptyMessage(handlerWhat);
				}
			}
		}).start();
	}

	/**
	 * Saves a batch of messages for one phone on a background thread, stamping every row with the
	 * same receive time, then trims the phone's stored messages and sends message 10001 to handler
	 * only if at least one insert succeeded.
	 */
	public void addMessage(final List<MessageVo> list, final String phone, final Handler handler) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
					// Second precision is enough because receiveTime is only passed to DATETIME
					// and sorted as text, and the "yyyy-MM-dd HH:mm:ss" layout sorts lexically in
					// the same order as chronologically.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 定义格式，不显示毫秒
					String receiveTime = sdf.format(new Date(System.currentTimeMillis())); // 获取当前时间
					int insertCount = 0;
					// The list is walked from its last element to its first, so the first element
					// of the list is inserted last.
					for (int i = list.size() - 1; i >= 0; --i) {
						MessageVo vo = list.get(i);
						{
							// Each insert has its own try, so one bad message is skipped while the
							// rest are still stored; insertCount counts only the inserts that did
							// not throw.
							try {
								ContentValues values = new ContentValues();
								values.put("MSGID", vo.getMSGID());
								values.put("MSGSORT", vo.getMSGSORT());
								values.put("RECEIVESORT", vo.getRECEIVESORT());
								values.put("RECEIVEOBJECT", vo.getRECEIVEOBJECT());
								values.put("MSGTITLE", vo.getMSGTITLE());
								values.put("MSGABSTRACT", vo.getMSGABSTRACT());
								values.put("MSGCONTENT", vo.getMSGCONTENT());
								values.put("URL", vo.getURL());
								values.put("BEGINDATE", vo.getBEGINDATE());
								values.put("ENDDATE", vo.getENDDATE());
								values.put("MESSAGE_TYPE", vo.getMESSAGE_TYPE());
								// New messages start with status "0", the value
								// getUnreadMessageCount counts as unread until setMessageStatus
								// changes it.
								values.put("status", "0");
								values.put("phone", phone);
								values.put("receiveTime", receiveTime); // 增加一个消息接收时间
								database.insert("TMessage", null, values);
								insertCount++;
							} catch (Exception e) {
							}
						}
					}
					// 最多保存3个月最新的30条消息记录
					String delSql = "DELETE FROM TMessage WHERE phone = ?"
							+ " AND MSGID NOT IN (SELECT MSGID FROM (SELECT * FROM TMessage WHERE phone = ?"
							+ " ORDER BY id DESC LIMIT 30) WHERE  DATETIME( receiveTime, '+3 month' ) >= DATETIME("
							+ "'" + receiveTime + "'" + "))";
					// Deletes this phone's messages whose MSGID is not among the 30 highest-id
					// rows that were also received less than three months ago. With 35 recent
					// messages the 5 lowest ids go; a message in the newest 30 but received four
					// months ago is removed as well. getMessage applies the same rule.
					database.execSQL(delSql, new Object[] { phone, phone });
					// The notification depends only on successful inserts, not on the trim; if
					// every insert failed, or anything outside the per-row try threw, no message
					// is sent.
					if (insertCount > 0) {
						handler.sendEmptyMessage(10001);
					}
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * 增加最近使用记录 (仅保存最近的3个使用记录)
	 * 
	 * @param context 上下文
	 * @param menuId 菜单ID
	 */
	public void addRecentUsedMenu(final Context context, final String menuId, final String phone) {
		// Records on a background thread that menuId was used by phone, in the recent-use table
		// for the current permission level, then starts updateRecentUsedMenu to trim the older
		// entries.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase database = null;
				try {
					database = DatabaseManager.getInstance().getDatabase();
					database.beginTransaction();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 定义格式，不显示毫秒
					// The timestamp has one-second resolution, and updateRecentUsedMenu keeps rows
					// by these values, so two uses within the same second share one kept slot.
					String nowTime = sdf.format(new Date()); // 获取当前时间
					ContentValues values = new ContentValues();
					values.put("MENU_ID", menuId);
					values.put("USE_PHONE", phone);
					values.put("USE_TIME", nowTime);
					// replace leaves it to the table's unique constraints whether a repeated use
					// of the same menu overwrites the earlier row or adds another one.
					if (SessionManager.getInstance().hasPermission(context)) {
						database.replace("TRecentVipUsedMenu", null, values);
					} else {
						database.replace("TRecentUsedMenu", null, values);
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (database != null) {
						database.endTransaction();
					}
					// The trim is started from finally, after endTransaction, so it runs even when
					// the insert failed and never overlaps this transaction; it runs on its own
					// thread.
					updateRecentUsedMenu(context, phone);
				}
			}
		}).start();
	}

	/**
	 * 删除所有收藏信息
	 */
	public void clearFavorMenuDb() {
		// Empties both favourite tables, ordinary and VIP, in one transaction whatever the current
		// permission level; either both are cleared or neither is.
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance().getDatabase();
			database.beginTransaction();
			database.delete("TCustomFavorMenu", null, null);
			database.delete("TVipCustomFavorMenu", null, null);
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * 清除所有历史搜索关键字
	 */
	public void clearHistoryKeywords() {
		// Deletes all search history. The database is fetched outside the try, so a failure there
		// reaches the caller, while a failure in the delete is swallowed and the transaction ends
		// without being marked successful.
		SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
		try {
			database.beginTransaction();
			database.delete("TSearchHistory", null, null);
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * 删除所有菜单信息
	 */
	public void clearMenuDb() {
		// Empties all four menu tables in one transaction but keeps TMenuGroup, so
		// queryDefaultMenuGroup still returns the last stored group afterwards.
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance().getDatabase();
			database.beginTransaction();
			database.delete("TDynamicMenu", null, null);
			database.delete("TSaleDynamicMenu", null, null);
			database.delete("TNewSaleDynamicMenu", null, null);
			database.delete("TEnterpriseDynamicMenu", null, null);
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * 删除所有自定义收藏入口
	 * 
	 * @param context 上下文
	 */
	public void deleteAllCustomFavorMenus(Context context) {
		// Clears only the favourite table for the current permission level, without a transaction;
		// clearFavorMenuDb, by contrast, clears both tables.
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			if (SessionManager.getInstance().hasPermission(context)) {
				database.delete("TVipCustomFavorMenu", null, null);
			} else {
				database.delete("TCustomFavorMenu", null, null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 删除所有动态导航数据
	 */
	public void deleteAllMenus() {
		// Like clearMenuDb, but also deletes TMenuGroup, after which queryDefaultMenuGroup returns
		// an empty string.
		SQLiteDatabase database = null;
		try {
			database = DatabaseManager.getInstance().getDatabase();
			database.beginTransaction();
			database.delete("TDynamicMenu", null, null);
			database.delete("TSaleDynamicMenu", null, null);
			database.delete("TNewSaleDynamicMenu", null, null);
			database.delete("TEnterpriseDynamicMenu", null, null);
			database.delete("TMenuGroup", null, null);
			database.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
	}

	/**
	 * 删除一个自定义收藏入口
	 * 
	 * @param context 上下文
	 * @param dynamicMenuVo 待删除的收藏菜单
	 */
	public void deleteCustomFavorMenu(Context context, DynamicMenuVo dynamicMenuVo) {
		// Removes the favourite row with this menu's id from the table for the current permission
		// level; an id that is not stored changes nothing.
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			if (SessionManager.getInstance().hasPermission(context)) {
				database.delete("TVipCustomFavorMenu", "MENU_ID=?", new String[] { dynamicMenuVo.getMenuId() });
			} else {
				database.delete("TCustomFavorMenu", "MENU_ID=?", new String[] { dynamicMenuVo.getMenuId() });
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 删除动态导航数据
	 * 
	 * @param deleteMenuList 删除的动态导航
	 * @param menuGroup 分组ID
	 */
	public void deleteMenuList(final List<DynamicMenuVo> deleteMenuList, final String menuGroup) {
		// Deletes the given menus by MENU_ID on a background thread, in one transaction, from the
		// table queryMenuTable chooses. No notification is sent, so code that reads right after
		// this call may still see the old rows.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase database = null;
				try {
					database = DatabaseManager.getInstance().getDatabase();
					database.beginTransaction();
					String menuName = queryMenuTable(menuGroup);
					// An unknown group leaves without setTransactionSuccessful, so the transaction
					// ends with nothing written.
					if (StringUtils2.isEmpty(menuName)) {
						return;
					}
					for (DynamicMenuVo vo : deleteMenuList) {
						database.delete(menuName, "MENU_ID=?", new String[] { vo.getMenuId() });
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (database != null) {
						database.endTransaction();
					}
				}
			}
		}).start();
	}

	/**
	 * 查询当前手机号下每种消息类型的最大MSGID
	 * 
	 * @return 形如“类型=MSGID|类型=MSGID”的字符串，默认返回“00000000”
	 */
	public String getMSGID(String phone) {
		// Builds a summary of the highest MSGID for each MESSAGE_TYPE of one phone, joined as
		// "TYPE=ID|TYPE=ID": two types whose highest ids are 120 and 45 give "A=120|B=45". When no
		// rows exist, or anything throws, the default "00000000" is returned.
		String msgid_str = "00000000";
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String MESSAGE_TABLE = "TMessage";
			if (StringUtils2.isEmpty(MESSAGE_TABLE)) {
				return msgid_str;
			}
			Cursor cursor = database.rawQuery(
					"select MAX(MSGID), MESSAGE_TYPE from TMessage where phone = ?  group by MESSAGE_TYPE",
					new String[] { phone });
			if (cursor != null) {
				String typeMsgIds = "";
				// The first pair is appended without a separator and every later pair is prefixed
				// with "|", so pairs are joined with exactly one separator between them.
				while (cursor.moveToNext()) {
					if (StringUtils2.isEmpty(typeMsgIds)) {
						typeMsgIds = typeMsgIds
								+ (cursor.getString(cursor.getColumnIndex("MESSAGE_TYPE"))
										+ "=" + cursor
										.getString(cursor
												.getColumnIndex("MAX(MSGID)")));
					} else {
						typeMsgIds = typeMsgIds
								+ ("|" + cursor.getString(cursor
										.getColumnIndex("MESSAGE_TYPE"))
										+ "=" + cursor.getString(cursor
												.getColumnIndex("MAX(MSGID)")));
					}
				}
				DatabaseManager.getInstance().closeCursor(cursor);
				cursor.close();
				msgid_str = typeMsgIds.replaceFirst("|", "");
				// An empty summary, meaning the phone has no stored messages, falls back to the
				// same default as the exception path.
				if (StringUtils2.isEmpty(msgid_str)) {
					msgid_str = "00000000";
				}
			}
		} catch (Exception e) {
			msgid_str = "00000000";
		}
		return msgid_str;
	}

	/**
	 * 根据菜单ID查询一个菜单
	 * 
	 * @param context 上下文
	 * @param menuId 菜单ID
	 * @param menuGroup 分组ID
	 * @return 菜单
	 */
	public DynamicMenuVo getMenuById(Context context, String menuId, String menuGroup) {
		// Returns the first row with this MENU_ID in the group's table as a DynamicMenuVo, or null
		// when the group is unknown, no row matches, or an exception occurs.
		DynamicMenuVo queryMenu = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String menuName = queryMenuTable(menuGroup);
			if (StringUtils2.isEmpty(menuName)) {
				return queryMenu;
			}
			String queryMenuSql = "select * from " + menuName + " where MENU_ID = ?";
			// For group "109" the row must also have GROUP_SHOW containing the session's channel
			// string, so a menu not shown to this channel is reported as absent.
			if (menuGroup.equals("109")) {
				queryMenuSql += (" and GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'");
			}
			Cursor cursor = database.rawQuery(queryMenuSql, new String[] { menuId });
			if (cursor != null) {
				// Only one row is read: the first moveToNext on a fresh cursor moves to the first
				// row, and returns false when there is none.
				if (cursor.moveToNext()) {
					DynamicMenuVo vo = new DynamicMenuVo();
					queryMenu = vo;
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					// The VIP and channel columns are read only for group "109", matching the
					// columns addMenuList writes for that group.
					if (menuGroup.equals("109")) {
						vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
						vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
						vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
						vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					}
					// Four fixed menu ids get bundled drawable resources for normal, VIP and
					// VIP-favourite display; every other id keeps whatever defaults DynamicMenuVo
					// has. The same mapping is repeated in each query method below.
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return queryMenu;
	}

	/**
	 * 根据菜单ID查询多个菜单
	 * 
	 * @param context 上下文
	 * @param menuId 菜单ID数组
	 * @param menuGroup 分组ID
	 * @return 菜单列表
	 */
	public List<DynamicMenuVo> getMenusByIds(Context context, String[] menuId, String menuGroup) {
		// Fetches all menus whose MENU_ID is in the given array with a single IN query whose
		// placeholder count equals the array length. A null or empty array returns an empty list
		// without running a query.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String menuName = queryMenuTable(menuGroup);
			if (StringUtils2.isEmpty(menuName)
					|| menuId == null || menuId.length == 0) {
				return result;
			}
			String idsStr = "(" + buildPlaceholders(menuId.length) + ")";
			String queryMenuSql = "select * from " + menuName + " where MENU_ID in " + idsStr;
			if (menuGroup.equals("109")) {
				queryMenuSql += (" and GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'");
			}
			// The id array itself is the argument list, so element i binds to placeholder i. Rows
			// come back in SQLite's order, not the order of menuId, and an id with no row is
			// simply missing from the result.
			Cursor cursor = database.rawQuery(queryMenuSql, menuId);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					// Rows from the other three tables leave the VIP and channel fields of the
					// value object unset.
					if (menuGroup.equals("109")) {
						vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
						vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
						vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
						vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					}
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 获取所有消息
	 * 
	 * @return 消息列表
	 */
	public List<MessageVo> getMessage(String phone) {
		// Returns every stored message for the phone, newest receive time first, after first
		// applying the same retention delete as addMessage so that expired rows are never
		// returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 定义格式，不显示毫秒
		String receiveTime = sdf.format(new Date(System.currentTimeMillis())); // 获取当前时间
		List<MessageVo> result = new ArrayList<MessageVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			/* 最多保存3个月最新的30条消息记录 */
			String delSql = "DELETE FROM TMessage WHERE phone = ?"
					+ " AND MSGID NOT IN (SELECT MSGID FROM (SELECT * FROM TMessage WHERE phone = ?"
					+ " ORDER BY id DESC LIMIT 30) WHERE  DATETIME( receiveTime, '+3 month' ) >= DATETIME("
					+ "'" + receiveTime + "'" + "))";
			// The delete runs on the caller's thread before the read: with 40 recent messages the
			// 10 lowest ids are removed and the remaining 30 are listed.
			database.execSQL(delSql, new Object[] { phone, phone });
			// Ties in receiveTime, such as a batch stored by one addMessage call, are broken by
			// MSGID descending.
			Cursor cursor = database.rawQuery("select * from TMessage where phone = ? order by receiveTime DESC, MSGID DESC",
					new String[] { phone });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MessageVo vo = new MessageVo();
					vo.setMSGID(cursor.getString(cursor.getColumnIndex("MSGID")));
					vo.setMSGSORT(cursor.getString(cursor.getColumnIndex("MSGSORT")));
					vo.setRECEIVESORT(cursor.getString(cursor.getColumnIndex("RECEIVESORT")));
					vo.setRECEIVEOBJECT(cursor.getString(cursor.getColumnIndex("RECEIVEOBJECT")));
					vo.setMSGTITLE(cursor.getString(cursor.getColumnIndex("MSGTITLE")));
					vo.setMSGABSTRACT(cursor.getString(cursor.getColumnIndex("MSGABSTRACT")));
					vo.setMSGCONTENT(cursor.getString(cursor.getColumnIndex("MSGCONTENT")));
					vo.setURL(cursor.getString(cursor.getColumnIndex("URL")));
					vo.setBEGINDATE(cursor.getString(cursor.getColumnIndex("BEGINDATE")));
					vo.setENDDATE(cursor.getString(cursor.getColumnIndex("ENDDATE")));
					vo.setMESSAGE_TYPE(cursor.getString(cursor.getColumnIndex("MESSAGE_TYPE")));
					vo.setStatus(cursor.getString(cursor.getColumnIndex("status")));
					vo.setReceiveTime(cursor.getString(cursor.getColumnIndex("receiveTime")));
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 查询最近使用菜单，按使用时间倒序
	 * 
	 * @param context 上下文
	 * @return 菜单列表
	 */
	public List<DynamicMenuVo> getRecentUsedMenus(Context context, String phone) {
		// Lists recently used menus by joining TDynamicMenu with the recent-use table for the
		// current permission level, most recent USE_TIME first.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			// Only TDynamicMenu is joined, whatever group the user is in, and the GROUP_SHOW
			// channel filter is always applied.
			String queryMenusSql = "select a.* from TDynamicMenu a,";
			String queryGroupSql = " where a.MENU_ID = b.MENU_ID";
			if (SessionManager.getInstance().hasPermission(context)) {
				queryMenusSql += "TRecentVipUsedMenu b";
			} else {
				queryMenusSql += "TRecentUsedMenu b";
			}
			// 增加分组过滤条件
			queryGroupSql += (" and a.GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'");
			queryMenusSql += queryGroupSql;
			queryMenusSql += " order by b.USE_TIME DESC";
			Cursor cursor = database.rawQuery(queryMenusSql, null);
			if (cursor != null) {
				// Top-level rows are dropped after the query; a null PAR_MENU_ID throws inside the
				// loop, and the method then returns the menus gathered before that row.
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					// All VIP and channel columns are read unconditionally here because the source
					// table is always TDynamicMenu.
					vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
					vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
					vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
					vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return result;
	}

	// 根据手机号查询未读消息
	public int getUnreadMessageCount(String phone) {
		// Counts this phone's messages whose status is 0, as written by addMessage and not yet
		// changed by setMessageStatus. An empty phone returns 0 without touching the database, and
		// any failure also yields 0.
		int count = 0;
		if (!StringUtils2.isEmpty(phone)) {
			try {
				SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
				String MESSAGE_TABLE = "TMessage";
				if (StringUtils2.isEmpty(MESSAGE_TABLE)) {
					return count;
				}
				Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM TMessage where phone = ? and status = 0",
						new String[] { phone });
				if (cursor != null) {
					if (cursor.moveToNext()) {
						// COUNT(*) yields exactly one row, so column 0 of that row is the count.
						count = cursor.getInt(0);
					}
					DatabaseManager.getInstance().closeCursor(cursor);
					cursor.close();
				}
			} catch (Exception e) {
				count = 0;
			}
		}
		return count;
	}

	/**
	 * 查询是否是二级菜单
	 * 
	 * @param menuId 菜单ID
	 * @param menuGroup 分组标识
	 * @param parMenuIds 父级菜单ID数组
	 * @return true:二级菜单 false:非二级菜单
	 */
	public boolean isSecondaryMenu(String menuId, String menuGroup, String[] parMenuIds) {
		// Tells whether menuId is stored in the group's table under one of the given parent ids.
		// For menuId "1203" and parents ["12","13"] the query ends "MENU_ID = ? and PAR_MENU_ID in
		// (?,?)" with arguments ["1203","12","13"], and any matching row makes the answer true.
		boolean isSecondary = false;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String menuName = queryMenuTable(menuGroup);
			if (StringUtils2.isEmpty(menuName)) {
				return isSecondary;
			}
			// A null or empty parent array produces "in ()", and the method then answers false.
			int parCount = parMenuIds == null ? 0 : parMenuIds.length;
			String idsStr = "(" + buildPlaceholders(parCount) + ")";
			String queryMenuSql = "select * from " + menuName + " where MENU_ID = ? and PAR_MENU_ID in " + idsStr;
			// Arguments are laid out as menuId first and then the parents, matching the order of
			// the placeholders in the SQL.
			String[] args = new String[parCount + 1];
			args[0] = menuId;
			for (int i = 0; i < parCount; i++) {
				args[i + 1] = parMenuIds[i];
			}
			Cursor cursor = database.rawQuery(queryMenuSql, args);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					isSecondary = true;
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return isSecondary;
	}

	/**
	 * 更新动态导航数据
	 * 
	 * @param addMenuList 增加的动态导航
	 * @param menuGroup 分组ID
	 */

	public void modifyMenuList(final List<DynamicMenuVo> addMenuList, final String menuGroup) {
		// Same write path as addMenuList, but the TMenuGroup row takes the menuGroup argument and
		// no handler is notified, so callers cannot tell when the background write has finished.
		new Thread(new Runnable() {

			@Override
			public void run() {
				SQLiteDatabase database = null;
				try {
					database = DatabaseManager.getInstance().getDatabase();
					database.beginTransaction();
					// 更新用户分组
					ContentValues values = new ContentValues();
					values.put("GROUP_ID", menuGroup);
					database.replace("TMenuGroup", null, values);
					// 增加动态菜单
					String menuName = queryMenuTable(menuGroup);
					if (StringUtils2.isEmpty(menuName)) {
						// An unknown group leaves without setTransactionSuccessful, which rolls
						// back the TMenuGroup row written above.
						return;
					}
					for (DynamicMenuVo vo : addMenuList) {
						ContentValues valuesDyMenu = new ContentValues();
						valuesDyMenu.put("MENU_ID", vo.getMenuId());
						valuesDyMenu.put("MENU_NAME", vo.getMenuName());
						valuesDyMenu.put("PAR_MENU_ID", vo.getParMenuId());
						valuesDyMenu.put("MENU_URL", vo.getMenuUrl());
						valuesDyMenu.put("MENU_SORT", vo.getMenuSort());
						valuesDyMenu.put("MENU_ICON_PATH", vo.getMenuIconPath());
						// Upper-casing keeps stored flags comparable with the "Y" tests in the
						// query methods; a null flag aborts and rolls back the whole batch.
						valuesDyMenu.put("HAS_CHILD", vo.getHasChild().toUpperCase());
						valuesDyMenu.put("MENU_DESC", vo.getMenuDesc());
						valuesDyMenu.put("MENU_CLAZZ", vo.getMenuClazz());
						valuesDyMenu.put("IS_NEED_LOGIN", vo.getIsNeedLogin().toUpperCase());
						valuesDyMenu.put("FUNC_DO_WAY", vo.getFuncDoWay().toUpperCase());
						valuesDyMenu.put("MENU_IN_GROUPS", vo.getMenuInGroups());
						valuesDyMenu.put("IS_FAV_DEFAULT", vo.getIsFavDefault().toUpperCase());
						valuesDyMenu.put("MENU_LVL", vo.getMenuLvl());
						if (menuGroup.equals("109")) {
							valuesDyMenu.put("VIP_ICON_PATH", vo.getVipIconPath());
							valuesDyMenu.put("VIP_FAV_ICON_PATH", vo.getVipFavIconPath());
							valuesDyMenu.put("VIP_IS_FAV", vo.getIsVipFavDefault().toUpperCase());
							valuesDyMenu.put("GROUP_SHOW", vo.getGroupShow());
						}
						database.replace(menuName, null, valuesDyMenu);
					}
					database.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (database != null) {
						database.endTransaction();
					}
				}
			}
		}).start();
	}

	/**
	 * 查询所有菜单
	 * 
	 * @param context 上下文
	 * @param menuGroup 分组标识
	 * @return 菜单列表
	 */
	public List<DynamicMenuVo> queryAllMenus(Context context, String menuGroup) {
		// Lists every menu in the group's table except top-level rows, filtered by channel only
		// for group "109"; there is no ORDER BY, so row order is whatever SQLite returns.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String menuName = queryMenuTable(menuGroup);
			if (StringUtils2.isEmpty(menuName)) {
				return result;
			}
			String queryMenusSql = "select * from " + menuName;
			if (menuGroup.equals("109")) {
				queryMenusSql += (" where GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'");
			}
			// No arguments are bound: the only variable part, the channel string, is already part
			// of the SQL text.
			Cursor cursor = database.rawQuery(queryMenusSql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					if (menuGroup.equals("109")) {
						vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
						vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
						vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
						vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					}
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 查询所有可以增加为自定义收藏的菜单
	 * 
	 * @param context 上下文
	 * @return 菜单列表
	 */
	public List<DynamicMenuVo> queryCanAddFavorMenus(Context context) {
		// Lists TDynamicMenu menus that could still be added as favourites: not already in the
		// favourite table for the current permission level, IS_FAV_DEFAULT equal to "N", MENU_LVL
		// at most 3, parent other than 44, and shown to the session's channel.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		String table = "TCustomFavorMenu";
		if (SessionManager.getInstance().hasPermission(context)) {
			table = "TVipCustomFavorMenu";
		}
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String queryMenusSql = "select a.* from TDynamicMenu a ";
			// 增加分组过滤条件
			String queryMenusSql4 = (" and a.GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'");
			// The query is assembled as the select, then this where clause, then the channel
			// filter appended to it, which is why the filter string begins with " and".
			String queryMenusSql3 = " where a.menu_id not in (select b.MENU_ID from " + table + " b) and a.IS_FAV_DEFAULT = ? and a.MENU_LVL <= 3 and a.PAR_MENU_ID != 44";
			queryMenusSql3 += queryMenusSql4; // 增加分组过滤
			queryMenusSql += queryMenusSql3;
			// Only the IS_FAV_DEFAULT value is bound; the favourite table name and the channel
			// string are part of the SQL text.
			Cursor cursor = database.rawQuery(queryMenusSql, new String[] { "N" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
					vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
					vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
					vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 查询所有可以增加为自定义收藏的指定父级菜单的所有子菜单
	 * 
	 * @param context 上下文
	 * @param pid 父级菜单ID
	 * @return 菜单列表
	 */
	public List<DynamicMenuVo> queryCanAddFavorMenusByPid(Context context, String pid) {
		// Same favourite-candidate rules as queryCanAddFavorMenus, but limited to the children of
		// pid and without the IS_FAV_DEFAULT test. Because top-level rows are skipped afterwards,
		// pid "00" always yields an empty list.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String table = "TCustomFavorMenu";
			if (SessionManager.getInstance().hasPermission(context)) {
				table = "TVipCustomFavorMenu";
			}
			// 增加分组过滤条件
			String queryMenusSql4 = " and a.GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'";
			String queryMenusSql = "select a.* from TDynamicMenu a";
			String queryMenusSql3 = " where a.menu_id not in (select b.MENU_ID from " + table + " b) and a.MENU_LVL <= 3 and a.PAR_MENU_ID = ?";
			queryMenusSql3 += queryMenusSql4; // 增加分组过滤
			queryMenusSql += queryMenusSql3;
			Cursor cursor = database.rawQuery(queryMenusSql, new String[] { pid });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
					vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
					vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
					vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 查询所有可以增加的菜单
	 * 
	 * @param context 上下文
	 * @return 菜单列表
	 */
	public List<DynamicMenuVo> queryCanAddMenus(Context context) {
		// Lists TDynamicMenu menus up to level 3 that are shown to the session's channel, dropping
		// top-level rows; unlike the favourite queries it does not exclude menus that are already
		// favourites.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			// 增加分组过滤条件
			String queryMenusSql = " where MENU_LVL <= ? and GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'";
			queryMenusSql = "select * from TDynamicMenu" + queryMenusSql;
			// The level limit is bound as the string "3" and is the only bound argument.
			Cursor cursor = database.rawQuery(queryMenusSql, new String[] { "3" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
					vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
					vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
					vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 查询所有自定义收藏入口
	 * 
	 * @param context 上下文
	 * @return 手机收藏入口列表
	 */
	public List<DynamicMenuVo> queryCustomFavorMenus(Context context) {
		// Returns the favourites for the current permission level, joined with TDynamicMenu on
		// MENU_ID and ordered by FAV_MENU_SORT, so a list stored by addFavorMenuList comes back in
		// its original order. A favourite whose menu is missing from TDynamicMenu or hidden from
		// the channel drops out of the join.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String queryMenusSql = "select a.*,b.FAV_MENU_SORT from TDynamicMenu a,";
			String queryGroupSql = " where a.MENU_ID = b.MENU_ID";
			if (SessionManager.getInstance().hasPermission(context)) {
				queryMenusSql += ("TVipCustomFavorMenu b" + queryGroupSql);
			} else {
				queryMenusSql += ("TCustomFavorMenu b" + queryGroupSql);
			}
			// 增加分组过滤条件
			queryMenusSql += (" and a.GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'");
			// FAV_MENU_SORT is selected along with a.* only to order the rows; it is not copied
			// into the value object.
			queryMenusSql += " order by b.FAV_MENU_SORT";
			Cursor cursor = database.rawQuery(queryMenusSql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
					vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
					vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
					vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 查询所有自定义收藏入口，按父级菜单ID及菜单排序号排序
	 * 
	 * @param context 上下文
	 * @return 手机收藏入口列表
	 */
	public List<DynamicMenuVo> queryCustomFavorMenusByOrder(Context context) {
		// Returns the same rows as queryCustomFavorMenus, but grouped by parent id and ordered
		// within each parent by MENU_SORT.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String queryMenusSql = "select a.*,b.FAV_MENU_SORT from TDynamicMenu a,";
			String queryGroupSql = " where a.MENU_ID = b.MENU_ID";
			if (SessionManager.getInstance().hasPermission(context)) {
				queryMenusSql += ("TVipCustomFavorMenu b" + queryGroupSql);
			} else {
				queryMenusSql += ("TCustomFavorMenu b" + queryGroupSql);
			}
			// 增加分组过滤条件
			queryMenusSql += (" and a.GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'");
			// The CAST makes MENU_SORT compare as a number, so "10" follows "9" instead of sorting
			// between "1" and "2".
			queryMenusSql += " order by a.PAR_MENU_ID, CAST(a.MENU_SORT AS INTEGER)";
			Cursor cursor = database.rawQuery(queryMenusSql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
					vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
					vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
					vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 查询默认建议收藏
	 * 
	 * @param context 上下文
	 * @return 默认建议收藏菜单
	 */
	public List<DynamicMenuVo> queryDefaultFavorMenus(Context context) {
		// Returns the menus marked as default favourites: VIP_IS_FAV = "Y" when hasPermission is
		// true, IS_FAV_DEFAULT = "Y" otherwise, both limited to the session's channel. addMenuList
		// upper-cases these flags, so a stored lower-case "y" still matches.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String queryDefaultSql = "select * from TDynamicMenu";
			String queryGroupSql = "";
			if (SessionManager.getInstance().hasPermission(context)) {
				queryGroupSql = (" where VIP_IS_FAV = ?");
			} else {
				queryGroupSql = (" where IS_FAV_DEFAULT = ?");
			}

			queryGroupSql += (" and GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'");
			queryDefaultSql += queryGroupSql;
			// Only "Y" is bound; rows marked "00", which addFavorMenu also treats as a default
			// favourite, are not returned here.
			Cursor cursor = database.rawQuery(queryDefaultSql, new String[] { "Y" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
					vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
					vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
					vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 查询用户默认菜单分组标识
	 * 
	 * @return 默认标识
	 */
	public String queryDefaultMenuGroup() {
		// Returns GROUP_ID from the first row of TMenuGroup, or an empty string when the table is
		// empty or the read fails. addMenuList and modifyMenuList write this table with replace,
		// and deleteAllMenus clears it.
		String result = "";
		Cursor cursor = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			// There is no ORDER BY, so when several groups are stored, which one comes first is up
			// to SQLite.
			cursor = database.rawQuery("select * from TMenuGroup", null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					result = cursor.getString(cursor.getColumnIndex("GROUP_ID"));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				// This method closes the cursor directly instead of going through
				// DatabaseManager.closeCursor like the other readers.
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 查询按使用次数降序排列的搜索历史关键字
	 * 
	 * @return 搜索历史关键字列表
	 */
	public List<String> queryHistoryKeywords() {
		// Returns stored search keywords, most used first by AMOUNT. A null cursor gives null
		// rather than an empty list, while an exception during reading returns the keywords
		// collected so far.
		List<String> list = new ArrayList<String>();
		Cursor cs = null;
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			// Keywords with equal AMOUNT come back in whatever order SQLite returns them.
			cs = database.rawQuery("select * from TSearchHistory order by AMOUNT desc", null);
			if (cs == null) {
				return null;
			}
			while (cs.moveToNext()) {
				list.add(cs.getString(cs.getColumnIndex("KEYWORD")));
			}
		} catch (Exception e) {
		} finally {
			if (cs != null) {
				DatabaseManager.getInstance().closeCursor(cs);
			}
		}
		return list;
	}

	/**
	 * 根据分组标识获取对应的菜单表名
	 * 
	 * @param menuGroup 分组标识
	 * @return 菜单表名，未知分组返回空串
	 */
	public String queryMenuTable(String menuGroup) {
		// Maps a group code to its menu table: "106", "107", "108" and "109" each have one, and
		// any other code gives an empty string that callers treat as nothing to do. A null code
		// throws a NullPointerException from the string switch.
		String tableName = "";
		switch (menuGroup) {
		case "106":
			tableName = "TSaleDynamicMenu";
			break;
		case "107":
			tableName = "TEnterpriseDynamicMenu";
			break;
		case "108":
			tableName = "TNewSaleDynamicMenu";
			break;
		case "109":
			tableName = "TDynamicMenu";
			break;
		default:
		}
		return tableName;
	}

	/**
	 * 按照关键字搜索菜单
	 * 
	 * @param context 上下文
	 * @param keyword 查询关键字
	 * @param menuGroup 分组标识
	 * @return 菜单列表
	 */
	public List<DynamicMenuVo> queryMenusByKeyword(Context context, String keyword, String menuGroup) {
		// 处理一下关键字中的特殊字符
		String keywordSearch = keyword.replace("%", "!%").replace("_", "!_");
		// Searches the group's table for menus whose MENU_NAME contains the keyword. The keyword
		// was escaped before the try by prefixing "%" and "_" with "!", so "50%" is bound as
		// "%50!%%" and matches a literal percent sign. A null keyword throws before the try and
		// reaches the caller.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String menuName = queryMenuTable(menuGroup);
			if (StringUtils2.isEmpty(menuName)) {
				return result;
			}
			String queryMenusSql = "select * from " + menuName;
			// The ESCAPE '!' clause is added only when the raw keyword contains "%" or "_", the
			// only cases in which the escaped text differs from the keyword.
			if (keyword.contains("%") || keyword.contains("_")) {
				if (menuGroup.equals("109")) {
					queryMenusSql += (" where MENU_NAME like ? escape '!' and GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "' order by MENU_ID");
				} else {
					queryMenusSql += " where MENU_NAME like ? escape '!' order by MENU_ID";
				}
			} else {
				if (menuGroup.equals("109")) {
					queryMenusSql += (" where MENU_NAME like ? and GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "' order by MENU_ID");
				} else {
					queryMenusSql += " where MENU_NAME like ? order by MENU_ID";
				}
			}
			// The escaped keyword is bound wrapped in "%" on both sides, which gives a contains
			// match; results are ordered by MENU_ID.
			Cursor cursor = database.rawQuery(queryMenusSql, new String[] { "%" + keywordSearch + "%" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					// 忽略父菜单36下的部分指定菜单
					if (cursor.getString(cursor.getColumnIndex("MENU_NAME")).equals("速递物流") && cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("36")) {
						continue;
					}
					if (cursor.getString(cursor.getColumnIndex("MENU_NAME")).equals("中国集邮") && cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("36")) {
						continue;
					}
					if (cursor.getString(cursor.getColumnIndex("MENU_NAME")).equals("邮乐特卖") && cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("36")) {
						continue;
					}
					if (cursor.getString(cursor.getColumnIndex("MENU_NAME")).equals("中邮阅读") && cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("36")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					if (menuGroup.equals("109")) {
						vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
						vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
						vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
						vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					}
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
				// The raw, unescaped keyword goes into the search history only after the rows were
				// read without error, so a failed search is not recorded while a search with no
				// results is.
				addHistoryKeyword(keyword);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 按照关键字搜索菜单，排除父级菜单ID以44开头的菜单
	 * 
	 * @param context 上下文
	 * @param keyword 查询关键字
	 * @param menuGroup 分组标识
	 * @return 菜单列表
	 */
	public List<DynamicMenuVo> queryMenusByKeywordNoMore(Context context, String keyword, String menuGroup) {
		// 处理一下关键字中的特殊字符
		String keywordSearch = keyword.replace("%", "!%").replace("_", "!_");
		// Same search as queryMenusByKeyword, with a second bound argument "44%" that drops every
		// row whose PAR_MENU_ID starts with 44, such as "44" or "4401".
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String menuName = queryMenuTable(menuGroup);
			if (StringUtils2.isEmpty(menuName)) {
				return result;
			}
			String queryMenusSql = "select * from " + menuName;
			if (keyword.contains("%") || keyword.contains("_")) {
				if (menuGroup.equals("109")) {
					queryMenusSql += (" where MENU_NAME like ? escape '!' and PAR_MENU_ID not like ? and GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'" + " order by MENU_ID");
				} else {
					queryMenusSql += " where MENU_NAME like ? escape '!' and PAR_MENU_ID not like ? order by MENU_ID";
				}
			} else {
				if (menuGroup.equals("109")) {
					queryMenusSql += (" where MENU_NAME like ? and PAR_MENU_ID not like ?  and GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "'" + "order by MENU_ID");
				} else {
					queryMenusSql += " where MENU_NAME like ? and PAR_MENU_ID not like ? order by MENU_ID";
				}
			}
			// Arguments bind in SQL order: first the escaped contains pattern for MENU_NAME, then
			// the parent-id prefix.
			Cursor cursor = database.rawQuery(queryMenusSql, new String[] { "%" + keywordSearch + "%", "44%" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					// 忽略父菜单36下的部分指定菜单
					if (cursor.getString(cursor.getColumnIndex("MENU_NAME")).equals("速递物流") && cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("36")) {
						continue;
					}
					if (cursor.getString(cursor.getColumnIndex("MENU_NAME")).equals("中国集邮") && cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("36")) {
						continue;
					}
					if (cursor.getString(cursor.getColumnIndex("MENU_NAME")).equals("邮乐特卖") && cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("36")) {
						continue;
					}
					if (cursor.getString(cursor.getColumnIndex("MENU_NAME")).equals("中邮阅读") && cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("36")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					if (menuGroup.equals("109")) {
						vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
						vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
						vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
						vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					}
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
				// History is recorded as in queryMenusByKeyword, so searches from both methods
				// raise the same keyword counts.
				addHistoryKeyword(keyword);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 根据父级菜单ID查询所有子菜单
	 * 
	 * @param context 上下文
	 * @param pid 父级菜单ID
	 * @param menuGroup 分组标识
	 * @return 菜单列表
	 */
	public List<DynamicMenuVo> queryMenusByPid(Context context, String pid, String menuGroup) {
		// Lists the children of pid in the group's table, ordered by MENU_SORT and then MENU_ID,
		// with the channel filter only for group "109". MENU_SORT has no cast here, so its order
		// follows the column's stored type, and pid "00" yields an empty list because top-level
		// rows are skipped.
		List<DynamicMenuVo> result = new ArrayList<DynamicMenuVo>();
		try {
			SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
			String menuName = queryMenuTable(menuGroup);
			if (StringUtils2.isEmpty(menuName)) {
				return result;
			}
			String queryMenusSql = "select * from " + menuName;
			if (menuGroup.equals("109")) {
				queryMenusSql += (" where PAR_MENU_ID = ? and GROUP_SHOW like '" + ("%" + SessionManager.getInstance().getChannelInfo(context) + "%") + "' order by MENU_SORT, MENU_ID");
			} else {
				queryMenusSql += " where PAR_MENU_ID = ? order by MENU_SORT, MENU_ID";
			}
			Cursor cursor = database.rawQuery(queryMenusSql, new String[] { pid });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 忽略一级目录
					if (cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")).equals("00")) {
						continue;
					}
					DynamicMenuVo vo = new DynamicMenuVo();
					vo.setMenuId(cursor.getString(cursor.getColumnIndex("MENU_ID")));
					vo.setMenuName(cursor.getString(cursor.getColumnIndex("MENU_NAME")));
					vo.setParMenuId(cursor.getString(cursor.getColumnIndex("PAR_MENU_ID")));
					vo.setMenuUrl(cursor.getString(cursor.getColumnIndex("MENU_URL")));
					vo.setMenuSort(cursor.getString(cursor.getColumnIndex("MENU_SORT")));
					vo.setMenuIconPath(cursor.getString(cursor.getColumnIndex("MENU_ICON_PATH")));
					vo.setHasChild(cursor.getString(cursor.getColumnIndex("HAS_CHILD")));
					vo.setMenuDesc(cursor.getString(cursor.getColumnIndex("MENU_DESC")));
					vo.setMenuClazz(cursor.getString(cursor.getColumnIndex("MENU_CLAZZ")));
					vo.setIsNeedLogin(cursor.getString(cursor.getColumnIndex("IS_NEED_LOGIN")));
					vo.setFuncDoWay(cursor.getString(cursor.getColumnIndex("FUNC_DO_WAY")));
					vo.setMenuInGroups(cursor.getString(cursor.getColumnIndex("MENU_IN_GROUPS")));
					vo.setIsFavDefault(cursor.getString(cursor.getColumnIndex("IS_FAV_DEFAULT")));
					vo.setMenuLvl(cursor.getString(cursor.getColumnIndex("MENU_LVL")));
					if (menuGroup.equals("109")) {
						vo.setVipIconPath(cursor.getString(cursor.getColumnIndex("VIP_ICON_PATH")));
						vo.setVipFavIconPath(cursor.getString(cursor.getColumnIndex("VIP_FAV_ICON_PATH")));
						vo.setIsVipFavDefault(cursor.getString(cursor.getColumnIndex("VIP_IS_FAV")));
						vo.setGroupShow(cursor.getString(cursor.getColumnIndex("GROUP_SHOW")));
					}
					if (!StringUtils2.isEmpty(vo.getMenuId())) {
						if (vo.getMenuId().equals("999900")) {
							vo.setMenuImgRes(R.drawable.main_icon_enterprise);
							vo.setVipMenuImgRes(R.drawable.main_icon_enterprise_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_enterprise_vip_fav);
						} else if (vo.getMenuId().equals("999901")) {
							vo.setMenuImgRes(R.drawable.main_icon_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_sale_vip_fav);
						} else if (vo.getMenuId().equals("999902")) {
							vo.setMenuImgRes(R.drawable.main_icon_new_sale);
							vo.setVipMenuImgRes(R.drawable.main_icon_new_sale_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_new_sale_vip_fav);
						} else if (vo.getMenuId().equals("999903")) {
							vo.setMenuImgRes(R.drawable.main_icon_scan);
							vo.setVipMenuImgRes(R.drawable.main_icon_scan_vip);
							vo.setVipFavMenuImgRes(R.drawable.main_icon_scan_vip_fav);
						}
					}
					result.add(vo);
				}
				DatabaseManager.getInstance().closeCursor(cursor);
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 每次提醒后更新消息的状态
	 * 
	 * @param MSGID 消息ID
	 * @param status 消息状态
	 */
	public void setMessageStatus(final String MSGID, final String phone, final String status) {
		// Sets the status of one message for one phone on a background thread; a row with the same
		// MSGID under another phone is untouched. No notification is sent, so
		// getUnreadMessageCount called right away may still count the old status.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
					ContentValues values = new ContentValues();
					values.put("status", status);
					database.update("TMessage", values, "MSGID = ? AND phone = ?", new String[] { MSGID, phone });
				} catch (Exception e) {
				}
			}
		}).start();
	}

	/**
	 * 更新最近使用菜单，删除该手机号下不在最近3个使用时间内的记录
	 * 
	 * @param context 上下文
	 */
	public void updateRecentUsedMenu(final Context context, final String phone) {
		// Runs the trim on its own thread and picks the VIP or ordinary recent-use table by the
		// permission level at the time it runs; the delete sits in a transaction that commits only
		// if it completes.
		new Thread(new Runnable() {
			@Override
			public void run() {
				SQLiteDatabase database = null;
				try {
					String table = "TRecentUsedMenu";// 普通版本最近使用表
					if (SessionManager.getInstance().hasPermission(context)) {
						table = "TRecentVipUsedMenu";// 专属版本最近使用表
					}
					database = DatabaseManager.getInstance().getDatabase();
					database.beginTransaction();
					// The subquery takes this phone's three newest USE_TIME values, and LIMIT 0,3 means
					// offset 0 and count 3. Rows for this phone whose USE_TIME is not one of those
					// values are deleted. USE_TIME has one-second resolution, so rows that share
					// one of the kept times all survive. That means more than three rows can
					// remain.
					String delSql = "USE_PHONE=? AND USE_TIME NOT IN (SELECT USE_TIME FROM " + table + " WHERE USE_PHONE=? ORDER BY USE_TIME DESC LIMIT 0,3)";
					// Both placeholders take the phone: one limits the rows to delete, the other
					// limits the subquery that picks the kept times.
					database.delete(table, delSql, new String[] { phone, phone });
					database.setTransactionSuccessful();
				} catch (Exception e) {
				} finally {
					if (database != null) {
						database.endTransaction();
					}
				}
			}
		}).start();
	}
}
