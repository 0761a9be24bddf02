package device.nfc;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a contactless CPU card with an electronic deposit (ED) application (a device, not
 * here), answering as such a card does: SELECT of its master file and of its application (1001),
 * READ BINARY of its public file (SFI 15), GET BALANCE, INITIALIZE FOR LOAD and CREDIT FOR LOAD,
 * and reading its transaction details (SFI 18) by the reader's 80 5A command (P2 the record, the
 * first data byte the file). It has no payment directory. MAC1 and the TAC come from
 * {@link StandInCard#cryptogram}; it takes MAC2 without checking it, having no load key.
 */
public class PurseCard extends StandInCard {

    static final byte[] MF = {0x3F, 0x00};
    static final byte[] ADF = {0x10, 0x01};
    static final int DETAIL_SFI = 0x18;

    private final String serial;
    private long balance;
    private int onlineTransNo;
    private final List<byte[]> details = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private boolean selected;
    private byte[] pendingLoad;

    /**
     * @param serial  application serial number, 20 digits
     * @param balance balance in cents
     */
    public PurseCard(String serial, long balance) {
        this.serial = serial;
        this.balance = balance;
    }

    public long getBalance() {
        return balance;
    }

    @Override
    protected byte[] answer(int cla, int ins, int p1, int p2, byte[] data) {
        switch (ins) {
            case 0xA4:
                return select(p1, data);
            case 0xB0:
                return readBinary(p1);
            case 0x5C:
                return p2 == 0x01 && selected ? reply(number(balance, 4), OK) : reply(null, WRONG_P1_P2);
            case 0x50:
                return initializeForLoad(p2, data);
            case 0x52:
                return creditForLoad(data);
            case 0x5A:
                return readDetail(p2, data);
            default:
                return reply(null, INS_NOT_SUPPORTED);
        }
    }

    private byte[] select(int p1, byte[] id) {
        pendingLoad = null;
        if (p1 == 0x00 && Arrays.equals(id, MF)) {
            selected = false;
            return reply(tlv(0x6F, tlv(0x84, id)), OK);
        }
        if (p1 == 0x00 && Arrays.equals(id, ADF)) {
            selected = true;
            return reply(tlv(0x6F, tlv(0x84, id)), OK);
        }
        return reply(null, FILE_NOT_FOUND);
    }

    /**
     * The public file: issuer (8), application type (1), version (1), serial (10), start and end
     * dates (4 each).
     */
    private byte[] readBinary(int p1) {
        if (!selected || p1 != (0x80 | 0x15)) {
            return reply(null, FILE_NOT_FOUND);
        }
        return reply(concat(hex("0000000000000000"), new byte[]{0x02, 0x01}, hex(serial), hex("20200101"),
                hex("20301231")), OK);
    }

    /**
     * Key index (1), amount (4), terminal (6). Replies with the balance, the online transaction
     * number, key version, algorithm, a random number and MAC1.
     */
    private byte[] initializeForLoad(int p2, byte[] data) {
        if (!selected || p2 != 0x01) {
            return reply(null, WRONG_P1_P2);
        }
        if (data.length != 11) {
            return reply(null, WRONG_LENGTH);
        }
        byte[] challenge = new byte[4];
        random.nextBytes(challenge);
        pendingLoad = data;
        byte[] head = concat(number(balance, 4), number(onlineTransNo, 2), new byte[]{0x01, 0x00}, challenge);
        return reply(concat(head, cryptogram(4, hex(serial), head, data)), OK);
    }

    /**
     * Date (4), time (3), MAC2 (4). Adds the pending amount and replies with the TAC.
     */
    private byte[] creditForLoad(byte[] data) {
        if (pendingLoad == null) {
            return reply(null, CONDITIONS_NOT_SATISFIED);
        }
        if (data.length != 11) {
            return reply(null, WRONG_LENGTH);
        }
        long amount = toLong(pendingLoad, 1, 5);
        balance += amount;
        details.add(0, concat(number(onlineTransNo, 2), new byte[3], number(amount, 4), new byte[]{0x02},
                Arrays.copyOfRange(pendingLoad, 5, 11), Arrays.copyOfRange(data, 0, 7)));
        onlineTransNo++;
        pendingLoad = null;
        return reply(cryptogram(4, hex(serial), number(balance, 4), data), OK);
    }

    private byte[] readDetail(int record, byte[] data) {
        if (data.length == 0 || data[0] != DETAIL_SFI) {
            return reply(null, FILE_NOT_FOUND);
        }
        if (record < 1 || record > details.size()) {
            return reply(null, RECORD_NOT_FOUND);
        }
        return reply(details.get(record - 1), OK);
    }

}
