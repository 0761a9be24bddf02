package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/*
 * 首页滚动公告
 */
public class NotiveVo extends YTBaseVo {
	private String id;// 公告编号
	private String title;// 公告标题
	private String content;// 公告内容
	private String url;// 公告地址，为空时打开公告详情页
	private String ext1;
	private String ext2;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUrl() {
		return url;
	}

	public String getExt1() {
		return ext1;
	}

	public String getExt2() {
		return ext2;
	}
}
