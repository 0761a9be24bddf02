/*
 * Holds the two-byte status words returned by the APDU handlers and a small BER-TLV parser.
 * TlvElement wraps a byte array that TlvTag, TlvLength, TlvValue and Tlv specialise, and equality
 * and hashing go by those bytes. Tlv.parse reads tag, length and value at an offset and keeps the
 * whole encoding, whose size parseList uses to step through a buffer, flattening constructed tags
 * into their children. TlvList then returns the hex value of the first element with a given one-
 * or two-byte tag.
 */
package cc.obvito.sdk.hce.service;

import cc.obvito.sdk.util.BytesUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class TlvElement {

    /**
     * Default content for elements created without bytes or with null, so data is never null.
     */
    public static final byte[] ZERO = {
            (byte) 0x00
    };
    public static final byte[] SW_SUCCESS = {
            (byte) 0x90, (byte) 0x00
    };
    public static final byte[] SW_UNKNOWN = {
            (byte) 0x6F, (byte) 0x00
    };
    public static final byte[] SW_WRONG_LENGTH = {
            (byte) 0x67, (byte) 0x00
    };
    public static final byte[] SW_INCORRECT_DATA = {
            (byte) 0x6A, (byte) 0x80
    };
    public static final byte[] SW_INS_NOT_SUPPORTED = {
            (byte) 0x6D, (byte) 0x00
    };
    public static final byte[] SW_CLA_NOT_SUPPORTED = {
            (byte) 0x6E, (byte) 0x00
    };
    public static final byte[] SW_CMD_INCOMPATIBLE = {
            (byte) 0x69, (byte) 0x81
    };
    public static final byte[] SW_BLOCKED = {
            (byte) 0x69, (byte) 0x83
    };
    public static final byte[] SW_CONDITIONS_NOT_MET = {
            (byte) 0x69, (byte) 0x00
    };
    public static final byte[] SW_CONDITIONS_NOT_SATISFIED = {
            (byte) 0x69, (byte) 0x85
    };
    public static final byte[] SW_OTHER = {
            (byte) 0x91, (byte) 0x00
    };
    public static final byte[] SW_MORE_DATA = {
            (byte) 0x61, (byte) 0x00
    };
    public static final byte[] SW_SECURITY_NOT_SATISFIED = {
            (byte) 0x69, (byte) 0x82
    };
    public static final byte[] SW_DATA_INVALID = {
            (byte) 0x69, (byte) 0x84
    };
    public static final byte[] SW_COMMAND_NOT_ALLOWED = {
            (byte) 0x69, (byte) 0x86
    };
    public static final byte[] SW_APPLET_SELECT_FAILED = {
            (byte) 0x69, (byte) 0x99
    };
    public static final byte[] SW_FUNC_NOT_SUPPORTED = {
            (byte) 0x6A, (byte) 0x81
    };
    public static final byte[] SW_FILE_NOT_FOUND = {
            (byte) 0x6A, (byte) 0x82
    };
    public static final byte[] SW_RECORD_NOT_FOUND = {
            (byte) 0x6A, (byte) 0x83
    };
    public static final byte[] SW_P1P2_INCORRECT = {
            (byte) 0x6A, (byte) 0x86
    };
    public static final byte[] SW_WRONG_P1P2 = {
            (byte) 0x6B, (byte) 0x00
    };
    public static final byte[] SW_WRONG_LE = {
            (byte) 0x6C, (byte) 0x00
    };
    public static final byte[] SW_NOT_ENOUGH_SPACE = {
            (byte) 0x6A, (byte) 0x84
    };

    /**
     * For a Tlv this is the full tag-length-value encoding once parse has set it.
     */
    protected byte[] data = ZERO;


    protected TlvElement() {
    }

    protected TlvElement(byte[] value) {
        this.data = value == null ? ZERO : value;
    }

    /**
     * For a parsed Tlv this is the total encoded size, which parseList uses as its step.
     */
    public int length() {
        return data.length;
    }

    public boolean matchesByte(byte other) {
        return (data.length == 1 && data[0] == other);
    }

    /**
     * Two-byte elements compare big-endian, e.g. 0x5F34 matches bytes 5F 34; otherwise 0 to 255
     * falls back to matchesByte, and negative or larger values never match.
     */
    public boolean matchesShort(short other) {
        if (data.length == 2) {
            return data[0] == (byte) ((other >> 8) & 0xFF) && data[1] == (byte) (other & 0xFF);
        }
        return (other < 0 || other > 255) ? false : matchesByte((byte) other);
    }

    /**
     * Returns false without comparing when data would run past the end of other.
     */
    public boolean matchesAt(byte[] other, int offset) {
        if (data.length <= other.length - offset) {
            int i = offset;
            for (byte b : data) {
                if (b != other[i++]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public byte[] getBytes() {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof TlvElement)) {
            return false;
        }
        TlvElement other = (TlvElement) obj;
        // Any subclass holding the same bytes is equal, e.g. a TlvTag and a TlvValue that both
        // hold 57.
        return Arrays.equals(data, other.getBytes());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        return BytesUtils.bytesToHex(data, 0, data.length);
    }



    public static final class TlvTag extends TlvElement {

        public static final TlvTag TAG_FCI_TEMPLATE = new TlvTag((byte) 0xA5);
        public static final TlvTag TAG_SFI = new TlvTag((byte) 0x88);
        public static final TlvTag TAG_DF_NAME = new TlvTag((byte) 0x84);
        public static final TlvTag TAG_APP_TEMPLATE = new TlvTag((byte) 0x61);
        public static final TlvTag TAG_AID = new TlvTag((byte) 0x4F);


        public TlvTag(byte value) {
            this(new byte[]{value});
        }

        public TlvTag(byte[] value) {
            super(value);
        }

        /**
         * Bit 0x20 of the first byte marks a constructed tag, e.g. 6F or 77, whose value holds
         * further TLVs.
         */
        public boolean isConstructed() {
            return ((data[0] & 0x20) == 0x20);
        }

        /**
         * A first byte whose low five bits are all 1 starts a multi-byte tag that continues while
         * bytes have the top bit set; e.g. 9F 26 gives 2 and 57 gives 1.
         */
        public static int tagLength(byte[] buffer, int offset) {
            int length = 1;
            if ((buffer[offset] & 0x1F) == 0x1F) {
                while (((buffer[offset + length] & 0xFF) & 0x80) == 0x80) {
                    length++;
                }
                length++;
            }
            return length;
        }

        public static TlvTag parse(byte[] buffer, int offset) {
            return new TlvTag(Arrays.copyOfRange(buffer, offset, offset + tagLength(buffer, offset)));
        }
    }


    public static final class TlvLength extends TlvElement {

        private final int decoded;

        public TlvLength(byte[] buffer) {
            super(buffer);
            this.decoded = decode(buffer, 0);
        }

        public int getValue() {
            return decoded;
        }

        /**
         * For example, a first byte of 10 gives 1 and 82 gives 3.
         */
        public static int encodedSize(byte[] buffer, int offset) {
            if ((buffer[offset] & 0x80) == 0x80) {
                // The low three bits give the number of length bytes that follow
                return 1 + (buffer[offset] & 0x07);
            }
            return 1;
        }

        /**
         * The short form returns the byte, e.g. 1A gives 26; at offset 0, as the constructor calls
         * it, the long form joins the following bytes big-endian, e.g. 82 01 00 gives 256.
         */
        public static int decode(byte[] buffer, int offset) {
            if ((buffer[offset] & 0x80) == 0x80) {
                int length = 0;
                int end = (buffer[offset] + offset) & 0x07;
                while (++offset <= end) {
                    length = length << 8 | (buffer[offset] & 0xFF);
                }
                return length;
            }
            return buffer[offset] & 0xFF;
        }

        public static TlvLength parse(byte[] buffer, int offset) {
            return new TlvLength(Arrays.copyOfRange(buffer, offset, offset + encodedSize(buffer, offset)));
        }
    }


    public static final class TlvValue extends TlvElement {

        public TlvValue(byte[] buffer) {
            super(buffer);
        }

        /**
         * Arrays.copyOfRange pads with zeros when the buffer ends before offset plus length.
         */
        public static TlvValue fromBytes(byte[] buffer, int offset, int length) {
            return new TlvValue(Arrays.copyOfRange(buffer, offset, offset + length));
        }
    }


    /**
     * parse sets data to the complete encoding; when built with the constructor alone, data stays
     * ZERO.
     */
    public static final class Tlv extends TlvElement {

        public final TlvTag tag;

        public final TlvLength length;

        public final TlvValue value;

        /**
         * Constructor.
         */
        public Tlv(TlvTag tag, TlvLength length, TlvValue value) {
            this.tag = tag;
            this.length = length;
            this.value = value;
        }

        /**
         * Recursively parses the buffer and converts it to a list of TLV objects.
         */
        public static void parseList(/*out*/ ArrayList<TlvElement.Tlv> list, byte[] buffer) {
            // The loop ends when fewer than 3 bytes remain, so up to 2 trailing bytes are skipped.
            int lastPossibleOffset = buffer.length - 3/*minimum tlv size*/;
            for (int offset = 0; offset <= lastPossibleOffset; ) {
                Tlv tlv = Tlv.parse(buffer, offset);
                offset += tlv.length();
                // Containers are not added themselves; e.g. 70 03 57 01 AA adds only the 57
                // element.
                if (tlv.tag.isConstructed()) {
                    // Recurse into constructed tags
                    parseList(list, tlv.value.getBytes());
                } else {
                    list.add(tlv);
                }
            }
        }

        /**
         * Parses the TLV entry at the given offset.
         *
         * @param buffer Source buffer.
         * @param offset Starting position within the buffer.
         * @return TLV entry at the given offset.
         */
        public static TlvElement.Tlv parse(byte[] buffer, int offset) {
            int start = offset;
            TlvTag tag = TlvTag.parse(buffer, offset);
            offset += tag.length();
            TlvElement.TlvLength length = TlvElement.TlvLength.parse(buffer, offset);
            offset += length.length();
            TlvElement.TlvValue value = TlvElement.TlvValue.fromBytes(buffer, offset, length.getValue());
            offset += value.length();
            TlvElement.Tlv tlv = new TlvElement.Tlv(tag, length, value);
            // Storing the full span makes length() the total encoded size that parseList adds to
            // reach the next element.
            tlv.data = Arrays.copyOfRange(buffer, start, offset);
            return tlv;
        }
    }


    public static final class TlvList {

        /**
         * Kept in insertion order, so each find returns the earliest match.
         */
        final ArrayList<TlvElement.Tlv> items;

        /**
         * Constructor.
         */
        public TlvList() {
            this.items = new ArrayList<>();
        }

        public TlvElement.Tlv findByTag(byte tag) {
            for (TlvElement.Tlv o : this.items) {
                if (o.tag.matchesByte(tag)) {
                    return o;
                }
            }
            return null;
        }

        public TlvElement.Tlv findByTagShort(short tag) {
            for (TlvElement.Tlv o : this.items) {
                if (o.tag.matchesShort(tag)) {
                    return o;
                }
            }
            return null;
        }

        public void add(TlvElement.Tlv element) {
            this.items.add(element);
        }

        public String findValue(byte tag) {
            TlvElement.Tlv tlv = findByTag(tag);
            // Returns the value as hex from BytesUtils.bytesToHex, or an empty string when no
            // element has the tag.
            return (tlv != null) ? ((TlvElement.Tlv) tlv).value.toString() : "";
        }

        public String findValueShort(short tag) {
            TlvElement.Tlv tlv = findByTagShort(tag);
            return (tlv != null) ? ((TlvElement.Tlv) tlv).value.toString() : "";
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (Tlv o : items) {
                sb.append(o.tag.toString()).append(' ');
                sb.append(o.length.getValue()).append(' ');
                sb.append(o.value.toString());
                sb.append('\n');
            }
            return sb.toString();
        }
    }

}
