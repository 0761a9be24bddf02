package cc.obvito.sdk.hsm;

import cc.obvito.sdk.crypto.core.BlockCipher;
import cc.obvito.sdk.util.HexCodec;
import cc.obvito.sdk.util.HexUtils;

import java.security.SecureRandom;
import java.util.Arrays;

/**
 * 加密设备工厂
 */
public class HsmFactory {

    /**
     * 按类型创建加密设备，目前仅有软件模拟设备HCEHSM_TYPE_EMU_100
     */
    public static HsmService create(String type) {
        if (!"HCEHSM_TYPE_EMU_100".equals(type)) {
            throw new IllegalArgumentException("unknown hsm type: " + type);
        }
        return new Emulator();
    }

    /**
     * 软件模拟加密设备，密钥以十六进制保存在引用中
     */
    private static class Emulator implements HsmService {
        private final SecureRandom random = new SecureRandom();

        @Override
        public HsmKeyRef generateKey(int length, boolean exportable, String index) {
            byte[] key = new byte[length];
            random.nextBytes(key);
            return new HsmKeyRef(HexUtils.toHexString(key), index);
        }

        @Override
        public HsmKeyRef computeMac(HsmKeyRef key, String data, String resultIndex) {
            byte[] keyBytes = HexCodec.decode(key.getValue().toCharArray());
            byte[] message = HexCodec.decode(data.toCharArray());
            byte[] padded = Arrays.copyOf(message, Math.max(16, (message.length + 15) / 16 * 16));
            byte[] mac = new byte[16];
            for (int i = 0; i < padded.length; i += 16) {
                mac = BlockCipher.encryptWithMode(keyBytes, HexUtils.xor(mac, Arrays.copyOfRange(padded, i, i + 16)), false);
            }
            return new HsmKeyRef(HexUtils.toHexString(mac), resultIndex);
        }
    }
}
