package cc.obvito.sdk.trade.interfaces;

import cc.obvito.sdk.trade.client.CardInfoParam;
import cc.obvito.sdk.trade.hcesdk.RspCode;

/**
 * 应用实现的结果回调
 */
public interface MpaClientInterface {

    void sdkInitialize(RspCode rspCode);

    void applyCloudCardForSubmit(RspCode rspCode, CardInfoParam cardInfoParam);

    void activateCloudCardForGetMsgAuthCode(RspCode rspCode);

    void activateCloudCardForSubmit(RspCode rspCode);

    void cancelCloudCard(RspCode rspCode);
}
