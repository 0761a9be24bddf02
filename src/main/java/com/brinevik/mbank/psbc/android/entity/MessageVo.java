/*
 * Holds one message as strings: ten content fields are emptied by the constructor, while status,
 * receiveTime and MESSAGE_TYPE get their starting values from field initializers, which run before
 * the constructor body. Only status starts non-empty, at "0", so a newly built message counts as
 * unread until setStatus changes it.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/*
 *消息
 */
public class MessageVo extends YTBaseVo {
	private String MSGID;// 编号
	private String MSGSORT;// 消息分类
	private String RECEIVESORT;// 接收方式
	private String RECEIVEOBJECT;// 接收对象
	private String MSGTITLE;// 消息标题
	private String MSGABSTRACT;// 消息摘要
	private String MSGCONTENT;// 消息正文
	private String URL;// 外部URL
	private String BEGINDATE;// 有效期开始日期
	private String ENDDATE;// 有效期结束日期
	private String status = "0";//0默认未读  代表未读，1 代表已读
	private String receiveTime = "";//消息接收时间
	private String MESSAGE_TYPE = "";//后台传来的消息类型 0：通知 1：促销，2：其他消息 

	/**
	 * Empties the ten fields that lack initializers so no getter returns null on a fresh object;
	 * it leaves status, receiveTime and MESSAGE_TYPE as their initializers set them.
	 */
	public MessageVo() {
		MSGID = "";
		MSGSORT = "";
		RECEIVESORT = "";
		RECEIVEOBJECT = "";
		MSGTITLE = "";
		MSGABSTRACT = "";
		MSGCONTENT = "";
		URL = "";
		BEGINDATE = "";
		ENDDATE = "";
	}

	public String getBEGINDATE() {
		return BEGINDATE;
	}

	public String getENDDATE() {
		return ENDDATE;
	}

	public String getMESSAGE_TYPE() {
		return MESSAGE_TYPE;
	}

	public String getMSGABSTRACT() {
		return MSGABSTRACT;
	}

	public String getMSGCONTENT() {
		return MSGCONTENT;
	}

	public String getMSGID() {
		return MSGID;
	}

	public String getMSGSORT() {
		return MSGSORT;
	}

	public String getMSGTITLE() {
		return MSGTITLE;
	}

	public String getRECEIVEOBJECT() {
		return RECEIVEOBJECT;
	}

	public String getRECEIVESORT() {
		return RECEIVESORT;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public String getStatus() {
		return status;
	}

	public String getURL() {
		return URL;
	}

	public void setBEGINDATE(String bEGINDATE) {
		BEGINDATE = bEGINDATE;
	}

	public void setENDDATE(String eNDDATE) {
		ENDDATE = eNDDATE;
	}

	public void setMESSAGE_TYPE(String mESSAGE_TYPE) {
		MESSAGE_TYPE = mESSAGE_TYPE;
	}

	public void setMSGABSTRACT(String mSGABSTRACT) {
		MSGABSTRACT = mSGABSTRACT;
	}

	public void setMSGCONTENT(String mSGCONTENT) {
		MSGCONTENT = mSGCONTENT;
	}

	public void setMSGID(String mSGID) {
		MSGID = mSGID;
	}

	public void setMSGSORT(String mSGSORT) {
		MSGSORT = mSGSORT;
	}

	public void setMSGTITLE(String mSGTITLE) {
		MSGTITLE = mSGTITLE;
	}

	public void setRECEIVEOBJECT(String rECEIVEOBJECT) {
		RECEIVEOBJECT = rECEIVEOBJECT;
	}

	public void setRECEIVESORT(String rECEIVESORT) {
		RECEIVESORT = rECEIVESORT;
	}

	/**
	 * The time is stored as text in whatever format the caller gives; nothing here parses,
	 * validates or orders it.
	 */
	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	/**
	 * Accepts any string without checking it against 0 or 1, so the read state is only as valid as
	 * what callers pass.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

}
