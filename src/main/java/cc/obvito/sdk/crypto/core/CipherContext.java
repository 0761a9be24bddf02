/*
 * Per-call state that BlockCipher hands to CipherCore's key setup and processing.
 */
package cc.obvito.sdk.crypto.core;

public class CipherContext {
    public int round = 1;
    public long[] keyWords = new long[32];
    public boolean encryptMode = true;
}
