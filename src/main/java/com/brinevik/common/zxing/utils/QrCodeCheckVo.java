package com.brinevik.common.zxing.utils;

import com.brinevik.android.entity.YTBaseVo;

/**
 * 二维码校验结果（systemService/getQcCode4Client）：扫到的文字要打开的地址、是否要先登录、
 * 返回方式和登录后是否直接跳转。
 */
public class QrCodeCheckVo extends YTBaseVo {

	private static final long serialVersionUID = 1L;

	private String GO_URL;
	private String IS_NEED_LGN;
	private String RET_TYP;
	private String SUC_LGN_FlAG;

	public String getGO_URL() {
		return GO_URL;
	}

	public String getIS_NEED_LGN() {
		return IS_NEED_LGN;
	}

	public String getRET_TYP() {
		return RET_TYP;
	}

	public String getSUC_LGN_FlAG() {
		return SUC_LGN_FlAG;
	}
}
