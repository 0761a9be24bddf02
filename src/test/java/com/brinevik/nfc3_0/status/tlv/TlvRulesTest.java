package com.brinevik.nfc3_0.status.tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.brinevik.nfc3_0.HexConverter;
import com.brinevik.nfc3_0.status.StatusWord;
import com.brinevik.nfc3_0.status.channel.CardResponse;

import java.util.List;

import org.junit.Test;

public class TlvRulesTest {

    @Test
    public void findsMultiByteTagsInsideTemplatesAndReadsLongLengths() {
        // 6F { A5 { BF0C { 9F4D 02 0B0A } } } then 9F10 with a 130-byte value (length 81 82)
        StringBuilder longValue = new StringBuilder();
        for (int i = 0; i < 130; i++) {
            longValue.append("AB");
        }
        CardResponse response = new CardResponse(HexConverter.hexToBytes(
                "6F0AA508BF0C059F4D020B0A" + "9F108182" + longValue + "9000"));
        ApduTransceiver store = ApduTransceiver.getInstance(null);

        ApduResponse log = store.find(response, new ApduCommand((short) 0x9F4D));
        assertEquals("0B0A", log.getValue().toHexString());
        assertNull(store.find(response, new ApduCommand((byte) 0x4F)));
        ApduResponse record = ApduResponse.parseAll(response.getData(), false).get(1);
        assertEquals(130, record.getLength());
        assertEquals("9F108182" + longValue, record.toHexString());
    }

    @Test
    public void aDataObjectListHoldsTagsAndLengthsWithoutValues() {
        List<ApduResponse> dol = ApduResponse.parseList(HexConverter.hexToBytes("9F660495055F2A02"));
        assertEquals(3, dol.size());
        assertEquals(0x5F2A, dol.get(2).getTag().toInt());
        assertEquals(5, dol.get(1).getLength());
    }

    @Test
    public void onlyNineThousandSucceedsAndAShortReplyIsABadResponse() {
        assertFalse(new CardResponse(HexConverter.hexToBytes("9001")).isSuccess());
        CardResponse empty = new CardResponse(new byte[]{(byte) 0x90});
        assertEquals("response 返回指令异常", StatusWord.getStatusMessage(empty.getStatus()));
        assertEquals("未知错误：6A88", StatusWord.getStatusMessage((short) 0x6A88));
    }
}
