package com.brinevik.mbank.psbc.android.entity;

import com.brinevik.android.entity.YTBaseVo;

/*
 * 退出登录结果
 */
public class LoginOutVo extends YTBaseVo {
}
