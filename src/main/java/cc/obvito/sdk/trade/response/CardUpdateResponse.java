package cc.obvito.sdk.trade.response;

import com.google.gson.annotations.SerializedName;

/**
 * 密钥及参数更新响应：参数更新响应外加操作类型、主卡号更新标志及主卡号
 */
public class CardUpdateResponse extends ParamUpdateResponse {
    @SerializedName("operType")
    private String operType;

    @SerializedName("updateFlag")
    private String updateFlag;

    @SerializedName("mainCardNum")
    private String mainCardNum;

    public String getOperType() {
        return operType;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public String getMainCardNum() {
        return mainCardNum;
    }
}
