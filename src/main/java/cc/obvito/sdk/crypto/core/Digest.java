/*
 * Computes a 32-byte digest of a whole array in one pass through a fresh DigestStream.
 */
package cc.obvito.sdk.crypto.core;

public class Digest {
    public static byte[] digest(byte[] digest) {
        byte out[] = new byte[32];

        DigestStream dc = new DigestStream();
        dc.update(digest, 0, digest.length);
        dc.doFinal(out, 0);
        return out;
    }
}
