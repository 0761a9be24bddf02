package cc.obvito.sdk.trade.interfaces;

import cc.obvito.sdk.trade.client.ActiveCardParam;
import cc.obvito.sdk.trade.client.ApplyCardParam;
import cc.obvito.sdk.trade.client.CardInfoParam;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.client.HceInitParam;
import cc.obvito.sdk.trade.client.SdkInitParam;

import java.util.List;

/**
 * HCE SDK对应用提供的接口
 */
public interface HceInterface {

    void initHceSdk(HceInitParam param);

    void sdkInitialize(SdkInitParam param, MpaClientInterface callback);

    List<CardInfoParam> getAllCloudCards();

    void applyCloudCardForSubmit(ApplyCardParam param, MpaClientInterface callback);

    void activateCloudCardForGetMsgAuthCode(CardParam param, MpaClientInterface callback);

    void activateCloudCardForSubmit(ActiveCardParam param, MpaClientInterface callback);

    void cancelCloudCard(CardParam param, MpaClientInterface callback);

    boolean setDefaultPayCard(CardParam param);

    boolean setDefaultPayApplication();

    boolean isDefaultPayApplication();
}
