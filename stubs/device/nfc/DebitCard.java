package device.nfc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a contactless debit card with an electronic-cash balance (a device, not here),
 * answering as such a card does: SELECT of the payment directory (2PAY.SYS.DDF01) and of its
 * application, GET PROCESSING OPTIONS, READ RECORD of its records and its transaction log, GET
 * DATA of its balance, limits and counters, GENERATE AC, EXTERNAL AUTHENTICATE and the issuer's
 * PUT DATA of a new balance. Every reply is BER-TLV built from the card's own fields. Its
 * cryptograms come from {@link StandInCard#cryptogram}, and it takes the issuer's
 * authentication and script without checking their MACs, having no issuer keys.
 */
public class DebitCard extends StandInCard {

    static final String AID = "A000000333010102";
    static final String DIRECTORY = "2PAY.SYS.DDF01";
    /**
     * What GET PROCESSING OPTIONS asks for: 9F66 04, 9F02 06, 9F03 06, 9F1A 02, 95 05, 5F2A 02,
     * 9A 03, 9C 01, 9F37 04.
     */
    static final byte[] PDOL = hex("9F66049F02069F03069F1A0295055F2A029A039C019F3704");
    static final int PDOL_LENGTH = 33;
    /**
     * The log record layout: date, time, amount, other amount, country, currency, merchant, type
     * and counter (45 bytes).
     */
    static final byte[] LOG_FORMAT = hex("9A039F21039F02069F03069F1A025F2A029F4E149C019F3602");
    static final int LOG_SFI = 0x0B;
    static final int LOG_SIZE = 10;

    private final String pan;
    private final String expiry;
    private final String effective = "200101";
    private long balance;
    private long singleLimit = 100000;
    private long balanceLimit = 500000;
    private int atc;
    private int lastOnlineAtc;
    private boolean blocked;
    private final List<byte[]> log = new ArrayList<>();

    private boolean selected;
    private boolean processing;
    private byte[] arqc;
    private boolean issuerAuthenticated;

    /**
     * @param pan     card number
     * @param expiry  expiry date, YYMMDD
     * @param balance electronic-cash balance in cents
     */
    public DebitCard(String pan, String expiry, long balance) {
        this.pan = pan;
        this.expiry = expiry;
        this.balance = balance;
    }

    /**
     * Adds a transaction to the card's log, newest first.
     *
     * @param dateTime YYMMDDhhmmss
     */
    public void addLog(String dateTime, long amount, int type, String merchant) {
        log.add(0, concat(hex(dateTime), bcd(amount, 6), bcd(0, 6), hex("0156"), hex("0156"),
                Arrays.copyOf(ascii(merchant), 20), new byte[]{(byte) type}, number(atc, 2)));
    }

    /**
     * The issuer's application block: from now on the card refuses to start a transaction.
     */
    public void block() {
        blocked = true;
    }

    public long getBalance() {
        return balance;
    }

    @Override
    protected byte[] answer(int cla, int ins, int p1, int p2, byte[] data) {
        switch (ins) {
            case 0xA4:
                return select(p1, data);
            case 0xA8:
                return processingOptions(data);
            case 0xB2:
                return readRecord(p2 >> 3, p1);
            case 0xCA:
                return getData((p1 << 8) | p2);
            case 0xAE:
                return generateAc(p1, data);
            case 0x82:
                return externalAuthenticate(data);
            case 0xDA:
                return putData((p1 << 8) | p2, data);
            default:
                return reply(null, INS_NOT_SUPPORTED);
        }
    }

    private byte[] select(int p1, byte[] name) {
        selected = false;
        processing = false;
        arqc = null;
        issuerAuthenticated = false;
        if (p1 == 0x04 && Arrays.equals(name, ascii(DIRECTORY))) {
            return reply(tlv(0x6F, tlv(0x84, name), tlv(0xA5, tlv(0xBF0C,
                    tlv(0x61, tlv(0x4F, hex(AID)), tlv(0x50, ascii("DEBIT")), tlv(0x87, new byte[]{1}))))), OK);
        }
        if (p1 == 0x04 && Arrays.equals(name, hex(AID))) {
            selected = true;
            return reply(tlv(0x6F, tlv(0x84, name), tlv(0xA5, tlv(0x50, ascii("DEBIT")), tlv(0x9F38, PDOL),
                    tlv(0xBF0C, tlv(0x9F4D, new byte[]{LOG_SFI, LOG_SIZE})))), OK);
        }
        return reply(null, FILE_NOT_FOUND);
    }

    private byte[] processingOptions(byte[] data) {
        if (!selected || blocked) {
            return reply(null, CONDITIONS_NOT_SATISFIED);
        }
        if (data.length != PDOL_LENGTH + 2 || data[0] != (byte) 0x83 || data[1] != PDOL_LENGTH) {
            return reply(null, WRONG_LENGTH);
        }
        processing = true;
        // AIP, then the file locator: SFI 1, records 1 to 2
        return reply(tlv(0x80, hex("7C00"), new byte[]{0x08, 0x01, 0x02, 0x00}), OK);
    }

    private byte[] readRecord(int sfi, int record) {
        if (sfi == 1 && record == 1) {
            return reply(tlv(0x70, tlv(0x57, hex(pan + "D" + expiry.substring(0, 4) + "220")),
                    tlv(0x5F20, ascii("CARDHOLDER"))), OK);
        }
        if (sfi == 1 && record == 2) {
            return reply(tlv(0x70, tlv(0x5A, hex(pan)), tlv(0x5F24, hex(expiry)), tlv(0x5F25, hex(effective)),
                    tlv(0x5F34, new byte[]{1})), OK);
        }
        if (sfi == LOG_SFI && record >= 1 && record <= log.size()) {
            return reply(log.get(record - 1), OK);
        }
        return reply(null, sfi == 1 || sfi == LOG_SFI ? RECORD_NOT_FOUND : FILE_NOT_FOUND);
    }

    private byte[] getData(int tag) {
        switch (tag) {
            case 0x9F79:
                return reply(tlv(tag, bcd(balance, 6)), OK);
            case 0x9F78:
                return reply(tlv(tag, bcd(singleLimit, 6)), OK);
            case 0x9F77:
                return reply(tlv(tag, bcd(balanceLimit, 6)), OK);
            case 0x9F36:
                return reply(tlv(tag, number(atc, 2)), OK);
            case 0x9F13:
                return reply(tlv(tag, number(lastOnlineAtc, 2)), OK);
            case 0x9F4F:
                return reply(tlv(tag, LOG_FORMAT), OK);
            default:
                return reply(null, DATA_NOT_FOUND);
        }
    }

    /**
     * P1 80 asks for an online cryptogram (ARQC, after GET PROCESSING OPTIONS); P1 40 for the
     * transaction certificate (TC, after the ARQC). The reply is tag 80: CID, counter, the
     * cryptogram and the issuer application data.
     */
    private byte[] generateAc(int p1, byte[] data) {
        int cid;
        if (p1 == 0x80 && processing && !blocked) {
            cid = 0x80;
        } else if (p1 == 0x40 && arqc != null) {
            cid = 0x40;
        } else {
            return reply(null, CONDITIONS_NOT_SATISFIED);
        }
        atc++;
        byte[] counter = number(atc, 2);
        byte[] ac = cryptogram(8, hex(pan), data, counter, new byte[]{(byte) cid});
        if (cid == 0x80) {
            arqc = ac;
        } else {
            lastOnlineAtc = atc;
            processing = false;
            arqc = null;
        }
        return reply(tlv(0x80, new byte[]{(byte) cid}, counter, ac, hex("07010103A00000010A01")), OK);
    }

    /**
     * The issuer's answer to the ARQC: ARPC (8) and response code (2).
     */
    private byte[] externalAuthenticate(byte[] data) {
        if (arqc == null) {
            return reply(null, CONDITIONS_NOT_SATISFIED);
        }
        if (data.length != 10) {
            return reply(null, WRONG_LENGTH);
        }
        issuerAuthenticated = true;
        return reply(null, OK);
    }

    /**
     * The issuer's script sets a new balance: 9F79 with 6 bytes of balance and a 4-byte MAC.
     */
    private byte[] putData(int tag, byte[] data) {
        if (!issuerAuthenticated) {
            return reply(null, CONDITIONS_NOT_SATISFIED);
        }
        if (tag != 0x9F79 || data.length != 10) {
            return reply(null, WRONG_P1_P2);
        }
        long value = Long.parseLong(hexOf(data, 0, 6));
        if (value > balanceLimit) {
            return reply(null, CONDITIONS_NOT_SATISFIED);
        }
        balance = value;
        return reply(null, OK);
    }

    private static String hexOf(byte[] bytes, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02X", bytes[i]));
        }
        return sb.toString();
    }

}
