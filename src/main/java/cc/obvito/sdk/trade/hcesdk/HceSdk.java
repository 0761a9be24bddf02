package cc.obvito.sdk.trade.hcesdk;

import android.content.Context;

import cc.obvito.sdk.trade.client.ActiveCardParam;
import cc.obvito.sdk.trade.client.ApplyCardParam;
import cc.obvito.sdk.trade.client.CardInfoParam;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.client.HceInitParam;
import cc.obvito.sdk.trade.client.SdkInitParam;
import cc.obvito.sdk.trade.interfaces.HceInterface;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;

import java.util.List;

/**
 * @func HCE SDK
 */
public class HceSdk implements HceInterface {

    /**
     * Holds the object from HceManager.getInstance, not an HceSdk. Every instance method below
     * forwards to it, so getInstance must run before any of them, or the call throws
     * NullPointerException.
     */
    private static HceInterface instance;

    /**
     * @func 获取单例
     * @return instance
     */
    public static HceInterface getInstance(Context context) {
        // The context is used only by the first call that finds instance null. Later calls return
        // the existing object and ignore their context.
        if (null == instance) {
            synchronized (HceSdk.class) {
                if (null == instance) {
                    // Callers receive HceManager's object directly, so the forwarding methods of
                    // this class run only for an HceSdk created by its public constructor.
                    instance = HceManager.getInstance(context);
                }
            }
        }
        return instance;
    }

    /**
     * @func 初始化SDK
     * @param param 初始化参数
     */
    @Override
    public void initHceSdk(HceInitParam param) {
        instance.initHceSdk(param);
    }

    /**
     * @func 机构SDK初始化
     * @param param 初始化参数
     * @param callback 回调函数
     */
    @Override
    public void sdkInitialize(SdkInitParam param, MpaClientInterface callback) {
        instance.sdkInitialize(param, callback);
    }

    /**
     * @func 获取当前所有卡
     * @return cardParamList cardParamList
     */
    @Override
    public List<CardInfoParam> getAllCloudCards() {
        return instance.getAllCloudCards();
    }

    /**
     * @func 申请token
     * @param param 申请参数
     * @param callback 回调函数
     */
    @Override
    public void applyCloudCardForSubmit(ApplyCardParam param, MpaClientInterface callback) {
        instance.applyCloudCardForSubmit(param, callback);
    }

    /**
     * @func 获取短信验证码
     * @param param 获取短信验证码参数
     * @param callback 回调函数
     */
    @Override
    public void activateCloudCardForGetMsgAuthCode(CardParam param, MpaClientInterface callback) {
        instance.activateCloudCardForGetMsgAuthCode(param, callback);
    }

    /**
     * @func 激活token
     * @param param 激活token参数
     * @param callback 回调函数
     */
    @Override
    public void activateCloudCardForSubmit(ActiveCardParam param, MpaClientInterface callback) {
        instance.activateCloudCardForSubmit(param, callback);
    }

    /**
     * @func 注销token
     * @param param token
     * @param callback 回调函数
     */
    @Override
    public void cancelCloudCard(CardParam param, MpaClientInterface callback) {
        instance.cancelCloudCard(param, callback);
    }

    /**
     * @func 设置默认卡片
     * @param param token
     */
    @Override
    public boolean setDefaultPayCard(CardParam param) {
        return instance.setDefaultPayCard(param);
    }

    /**
     * @func 设置默认支付应用
     */
    @Override
    public boolean setDefaultPayApplication() {
        return instance.setDefaultPayApplication();
    }

    /**
     * @func 判断是否是默认支付应用
     */
    @Override
    public boolean isDefaultPayApplication() {
        return instance.isDefaultPayApplication();
    }
}
