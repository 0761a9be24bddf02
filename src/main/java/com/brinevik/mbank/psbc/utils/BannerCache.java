/*
 * Holds one app-wide list of dynamic banners and filters it on demand by type and by a date window
 * around the device's current day. setBanners keeps the caller's list by reference, so later
 * changes to that list show up in getValidBanners and getBanners.
 */
package com.brinevik.mbank.psbc.utils;

import com.brinevik.mbank.psbc.android.entity.DynamicBannersVo;
import com.brinevik.utils.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class BannerCache {

	static private BannerCache instance = null;
	private List<DynamicBannersVo> banners = null;

	private BannerCache() {

	}

	synchronized static public BannerCache getInstance() {
		if (instance == null) {
			instance = new BannerCache();
		}
		return instance;
	}

	/**
	 * 被比较时间与当前时间比较
	 *
	 * @param dateTime
	 * @return 1大于当前时间，-1小于当前时间，0等于当前时间, -2不符合时间格式
	 */
	private int compareWithToday(String dateTime) {
		// Removing every hyphen turns a yyyy-MM-dd value into yyyyMMdd, which compares as a plain
		// integer with today; any other leftover character, such as a time part, fails parsing and
		// yields -2.
		dateTime = dateTime.replace("-", "");

		Date mDate = Calendar.getInstance().getTime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String today = dateFormat.format(mDate);

		int res = -2;

		try {
			int now = Integer.parseInt(dateTime); // 被比较时间
			int curday = Integer.parseInt(today); // 当前时间
			if (now < curday) {
				res = -1;
			} else if (now == curday) {
				res = 0;
			} else {
				res = 1;
			}
		} catch (NumberFormatException e) {
		}

		return res;
	}

	/**
	 * 获取符合条件的有效广告位列表
	 *
	 * @param type
	 *            广告位类型
	 */
	public List<DynamicBannersVo> getValidBanners(String type) {
		List<DynamicBannersVo> result = new ArrayList<DynamicBannersVo>();
		if (banners != null && banners.size() > 0) {
			ListIterator<DynamicBannersVo> lstIterator = banners.listIterator();
			while (lstIterator.hasNext()) {
				DynamicBannersVo banner = (DynamicBannersVo) lstIterator.next();

				if (!StringUtils2.isEmpty(banner.getADV_TYPE()) && banner.getADV_TYPE().equals(type)) {
					// A start equal to today gives 0 and passes, but an end equal to today gives 0
					// and fails, so a banner shows from its start day up to the day before its
					// end. An unparsable start gives -2, which passes here and is dropped two
					// checks later.
					if (!StringUtils2.isEmpty(banner.getSTART_DATE()) && compareWithToday(banner.getSTART_DATE()) <= 0) {
						if (!StringUtils2.isEmpty(banner.getEND_DATE()) && compareWithToday(banner.getEND_DATE()) > 0) {
							if (compareWithToday(banner.getSTART_DATE()) != -2) {
								result.add(banner);
							}
						}
					}
				}
			}
		}
		return result;
	}

	public void setBanners(List<DynamicBannersVo> banners) {
		this.banners = banners;
	}

	public List<DynamicBannersVo> getBanners() {
		return banners;
	}

}
