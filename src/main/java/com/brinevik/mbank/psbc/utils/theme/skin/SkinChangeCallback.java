package com.brinevik.mbank.psbc.utils.theme.skin;

/**
 * 换肤结果回调：1 成功，2 皮肤包受损（MD5 不符），其他为失败。
 */
public interface SkinChangeCallback {

    void onResult(int resultCode);
}
