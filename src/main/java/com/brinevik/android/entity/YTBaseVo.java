package com.brinevik.android.entity;

import java.io.Serializable;

/**
 * 实体类基类。Entities are filled from the server's JSON by gson (field names, or the names in
 * their @SerializedName), and are Serializable so that they can travel in intents and bundles.
 */
public class YTBaseVo implements Serializable {

	private static final long serialVersionUID = 1L;
}
