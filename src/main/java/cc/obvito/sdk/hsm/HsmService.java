package cc.obvito.sdk.hsm;

/**
 * 加密设备接口
 */
public interface HsmService {

    /**
     * 生成length字节的随机密钥
     */
    HsmKeyRef generateKey(int length, boolean exportable, String index);

    /**
     * 用密钥对十六进制数据计算SM4 CBC-MAC(零向量，不足一块补0)，结果存于resultIndex
     */
    HsmKeyRef computeMac(HsmKeyRef key, String data, String resultIndex);
}
