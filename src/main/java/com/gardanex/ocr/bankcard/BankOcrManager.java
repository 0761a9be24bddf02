/*
 * Wraps one OcrManager created from the given Context and turns its bank-card recognition result
 * into a BankCardBean. importPhoto and takePhoto both use recognize, which calls recognBC, decodes
 * the returned bytes as GBK text, parses that text as JSON with Gson and attaches the image path;
 * on any failure it returns null.
 */
package com.gardanex.ocr.bankcard;

import android.content.Context;

import com.google.gson.Gson;
import com.dordatro.cc.bank.card.controler.OcrManager;
import com.dordatro.cc.bank.card.vo.BankCardInfo;

import java.io.UnsupportedEncodingException;

public class BankOcrManager {

    OcrManager ocrManager;

    public BankOcrManager(Context mContext) {
        ocrManager = new OcrManager(mContext);
    }

    /**
     * 从图片导入
     *
     * @param dstData     存储路径
     * @param userDataStr 回调数据
     */
    public BankCardBean importPhoto(String dstData, String userDataStr) {
        return recognize(dstData, userDataStr);
    }
    /**
     * 拍照识别
     *
     * @param dstData     存储路径
     * @param userDataStr 回调数据
     */
    public BankCardBean takePhoto(String dstData, String userDataStr){
        return recognize(dstData, userDataStr);
    }

    /**
     * @param dstData     存储路径
     * @param userDataStr 回调数据
     */
    public BankCardBean recognize(String dstData, String userDataStr) {
        BankCardBean bean = null;
        try {
            BankCardInfo mStocksytleInfo = ocrManager.recognBC(dstData, userDataStr);
            // Anything other than a non-null result whose status is 1 leaves bean null.
            if (mStocksytleInfo != null && mStocksytleInfo.getRecStatus() == 1) {
                String str = null;
                try {
                    str = new String(mStocksytleInfo.getBinInfo(), "gbk").trim();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson g = new Gson();
                bean = g.fromJson(str, BankCardBean.class);
                // A null string makes fromJson return null, so this call throws and the catch
                // below yields null.
                bean.setPath(mStocksytleInfo.getImgPath());
            }
        } catch (Exception e) {
            bean = null;
        }
        return bean;
    }
}
