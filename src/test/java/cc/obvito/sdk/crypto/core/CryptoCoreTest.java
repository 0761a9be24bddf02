package cc.obvito.sdk.crypto.core;

import static org.junit.Assert.assertEquals;

import cc.obvito.sdk.util.HexUtils;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class CryptoCoreTest {

    @Test
    public void sm3DigestMatchesTheGbT32905Vector() {
        assertEquals("66C7F0F462EEEDD9D1F2D46BDC10E4E24167C4875CF2F7A2297DA02B8F4BA8E0",
                HexUtils.toHexString(Digest.digest("abc".getBytes(StandardCharsets.US_ASCII))));
    }

    @Test
    public void sm4BlockMatchesTheGbT32907VectorAndDecryptsBack() {
        byte[] key = HexUtils.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
        byte[] cipher = BlockCipher.encryptWithMode(key, key, false);
        assertEquals("681EDF34D206965E86B3E94F536E4246", HexUtils.toHexString(cipher));
        assertEquals("0123456789ABCDEFFEDCBA9876543210", HexUtils.toHexString(BlockCipher.decryptWithMode(key, cipher, false)));
    }
}
