package com.ralvovan.rsa;

/**
 * Stand-in for the liveness library's native RSA library, which is not here. It holds no key:
 * setup fails and nothing is encrypted (0 bytes written).
 */
public class RSA {

    private static final int NO_KEY = -1;

    public int RSASetup(byte[] terminalNum, byte[] tokenNum, String seed) {
        return NO_KEY;
    }

    public int RSAEncrypt(byte[] data, byte[] out) {
        return 0;
    }
}
