package device.nfc;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Stand-in for a contactless card on the far side of Android's IsoDep (the NFC tag is a device,
 * not here). A card takes a command APDU and gives the reply: data plus a two-byte status word,
 * computed from its own data. Android's IsoDep is final and, under Robolectric, its transceive
 * is the host's; a test hands the tag's bytes to {@link #transceive} through a shadow of IsoDep,
 * so that the app's IsoDepChannel, TLV parsing and sessions run as written.
 */
public abstract class StandInCard {

    static final int OK = 0x9000;
    static final int WRONG_LENGTH = 0x6700;
    static final int CONDITIONS_NOT_SATISFIED = 0x6985;
    static final int FILE_NOT_FOUND = 0x6A82;
    static final int RECORD_NOT_FOUND = 0x6A83;
    static final int WRONG_P1_P2 = 0x6A86;
    static final int DATA_NOT_FOUND = 0x6A88;
    static final int INS_NOT_SUPPORTED = 0x6D00;

    /**
     * One command in, one reply out: CLA INS P1 P2 [Lc data] [Le].
     */
    public byte[] transceive(byte[] apdu) {
        if (apdu.length < 4) {
            return reply(null, WRONG_LENGTH);
        }
        byte[] data = new byte[0];
        if (apdu.length > 5) {
            int lc = apdu[4] & 0xFF;
            if (apdu.length < 5 + lc) {
                return reply(null, WRONG_LENGTH);
            }
            data = Arrays.copyOfRange(apdu, 5, 5 + lc);
        }
        return answer(apdu[0] & 0xFF, apdu[1] & 0xFF, apdu[2] & 0xFF, apdu[3] & 0xFF, data);
    }

    protected abstract byte[] answer(int cla, int ins, int p1, int p2, byte[] data);

    static byte[] reply(byte[] data, int sw) {
        byte[] body = data == null ? new byte[0] : data;
        byte[] out = Arrays.copyOf(body, body.length + 2);
        out[body.length] = (byte) (sw >> 8);
        out[body.length + 1] = (byte) sw;
        return out;
    }

    /**
     * A BER-TLV data object: the tag's bytes (one to three), the length (one byte, or 81 and one
     * byte from 128 on), then the value.
     */
    static byte[] tlv(int tag, byte[]... values) {
        byte[] value = concat(values);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (tag > 0xFFFF) {
            out.write(tag >> 16);
        }
        if (tag > 0xFF) {
            out.write(tag >> 8);
        }
        out.write(tag);
        if (value.length > 0x7F) {
            out.write(0x81);
        }
        out.write(value.length);
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /**
     * Hex digits to bytes; an odd count is padded with F.
     */
    static byte[] hex(String digits) {
        String s = digits.length() % 2 == 0 ? digits : digits + "F";
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /**
     * A number as packed decimal (BCD) in the given number of bytes.
     */
    static byte[] bcd(long value, int bytes) {
        return hex(String.format("%0" + (2 * bytes) + "d", value));
    }

    static byte[] number(long value, int bytes) {
        byte[] out = new byte[bytes];
        for (int i = bytes - 1; i >= 0; i--, value >>= 8) {
            out[i] = (byte) value;
        }
        return out;
    }

    static long toLong(byte[] bytes, int from, int to) {
        long value = 0;
        for (int i = from; i < to; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * The card's cryptogram: the first bytes of SHA-256 over its key and the inputs (not the
     * issuer's algorithm, which a stand-in has no keys for).
     */
    static byte[] cryptogram(int length, byte[]... inputs) {
        try {
            return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(concat(inputs)), length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

}
