package cc.obvito.sdk.hce.service;

import static org.junit.Assert.assertEquals;

import cc.obvito.sdk.util.HexUtils;

import org.junit.Test;

import java.util.ArrayList;

public class TlvElementTest {

    @Test
    public void parsesNestedTemplatesTwoByteTagsAndLongLengths() {
        // 70 template holding 57, 5F34 and a 9F10 whose length is in the long form 81 xx
        String iad = "07010103A00000010A010000000000000000";
        String inner = "5703621700" + "5F340101" + "9F108112" + iad;
        ArrayList<TlvElement.Tlv> list = new ArrayList<>();
        TlvElement.Tlv.parseList(list, HexUtils.hexToBytes("70" + String.format("%02X", inner.length() / 2) + inner));
        TlvElement.TlvList tlvList = new TlvElement.TlvList();
        for (TlvElement.Tlv tlv : list) {
            tlvList.add(tlv);
        }
        assertEquals(3, list.size());
        assertEquals("621700", tlvList.findValue((byte) 0x57));
        assertEquals("01", tlvList.findValueShort((short) 0x5F34));
        assertEquals(iad, tlvList.findValueShort((short) 0x9F10));
        assertEquals("", tlvList.findValue((byte) 0x5A));
    }
}
