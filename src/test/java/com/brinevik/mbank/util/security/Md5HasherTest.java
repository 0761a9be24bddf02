package com.brinevik.mbank.util.security;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5HasherTest {

    /** The test suite of RFC 1321, appendix A.5. */
    @Test
    public void hashesTheRfc1321Vectors() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Hasher.md5Hex(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Hasher.md5Hex("abc"));
        assertEquals("57edf4a22be3c955ac49da2e2107b67a", Md5Hasher.md5Hex(
                "12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
    }
}
