/*
 * Wraps a list of MessageVo items that Gson reads from the JSON key result into LIST, which stays
 * null if that key is absent.
 */
package com.brinevik.mbank.psbc.android.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brinevik.android.entity.YTBaseVo;

import java.util.List;

/*
 *消息
 */
public class MessageList extends YTBaseVo {

	@Expose
	@SerializedName(value = "result")
	private List<MessageVo> LIST;

	public List<MessageVo> getLIST() {
		return LIST;
	}

	public void setLIST(List<MessageVo> lIST) {
		LIST = lIST;
	}

}
