/*
 * Empty card-data bean; everything it holds is inherited from YTBaseVo.
 */
package com.brinevik.nfc.bean;

import com.brinevik.android.entity.YTBaseVo;

public class CardInfo extends YTBaseVo {
}
