/*
 * Answers the payment application's SELECT and GET PROCESSING OPTIONS commands from card data held
 * in a CardSession, building each response as a hex string and converting it to bytes with a 9000
 * trailer. SELECT echoes the requested AID under tag 84, followed by the stored DGI 9103 data,
 * inside a 6F template. GPO parses the terminal data, runs amount, counter, country and
 * terminal-attribute checks, computes the 9F26 value over the terminal fields and returns a 77
 * template assembled from stored DGIs. The session's card key is deleted once that response is
 * built.
 */
package cc.obvito.sdk.hce.handler;

import android.os.Bundle;

import cc.obvito.sdk.util.BytesUtils;
import cc.obvito.sdk.util.HexUtils;
import cc.obvito.sdk.validation.EmptyUtils;
import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.db.tblbean.TblCardKey;
import cc.obvito.sdk.hce.api.ApduHandler;
import cc.obvito.sdk.hce.service.CardSession;
import cc.obvito.sdk.hce.service.TlvElement;
import cc.obvito.sdk.hce.service.TlvElement.Tlv;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class EmvApduHandler implements ApduHandler {

    /**
     * Card data for the current tap; every handler method reads from it, and a successful GPO
     * deletes its key.
     */
    private CardSession session;

    /**
     * Constructor.
     */
    public EmvApduHandler(CardSession session) {
        this.session = session;
    }

    @Override
    public byte[] handleSelect(byte[] apdu) {

        // An unready session means init found incomplete card data, and the DGI map may then be
        // null.
        if (!session.isReady()) {
            return TlvElement.SW_CMD_INCOMPATIBLE;
        }

        //DGI 0x9103
        String dgi9103 = session.getDgiMap().get("9103");

        if (dgi9103 == null) {
            return TlvElement.SW_CMD_INCOMPATIBLE;
        }

        //标签84中要包含请求数据中的aid
        //选择指令中aid的长度位于第5字节，aid从第6字节开始
        if (apdu.length < 5 || apdu.length < 5 + (apdu[4] & 0xFF)) {
            return TlvElement.SW_WRONG_LENGTH;
        }
        // Lc is kept as its two hex digits and reused verbatim as the tag 84 length; e.g. Lc 0x07
        // gives "07" and a 7-byte AID.
        byte[] res1 = new byte[1];
        System.arraycopy(apdu, 4, res1, 0, res1.length);
        String resApdu = HexUtils.toHexString(res1);
        byte[] aid = new byte[Integer.valueOf(resApdu, 16)];
        System.arraycopy(apdu, 5, aid, 0, aid.length);
        String srcAid = HexUtils.toHexString(aid);

        //标签84 + aid长度 + aid，后接DGI 9103的内容
        StringBuilder tlvBuilder = new StringBuilder();
        tlvBuilder.append("84" + resApdu + srcAid).append(dgi9103);
        // resApdu and srcAid always have an even digit count, so only an odd-length DGI 9103 value
        // can fail here, and it could not be converted to bytes.
        if (tlvBuilder.toString().length() % 2 != 0) {
            return TlvElement.SW_CMD_INCOMPATIBLE;
        }

        String tlv = tlvBuilder.toString();
        // The outer length is half the hex digit count, e.g. 40 inner hex digits give a length of
        // 20 bytes.
        tlv = "6F" + BytesUtils.intToHex(tlv.length() / 2) + tlv;

        return BytesUtils.appendTrailer(HexUtils.hexToBytes(tlv), TlvElement.SW_SUCCESS);
    }

    @Override
    public byte[] handleFallback(byte[] apdu, Bundle extras) {
        return TlvElement.SW_UNKNOWN;
    }

    @Override
    public byte[] handleReadRecord(byte[] apdu) {
        return TlvElement.SW_CONDITIONS_NOT_MET;
    }

    @Override
    public byte[] handleGetProcessingOptions(byte[] apdu) {

        // Checked first because the session getters used below return null unless init succeeded.
        if (!session.isReady()) {
            return TlvElement.SW_CONDITIONS_NOT_SATISFIED;
        }

        // 数据域长度位于第5字节，数据域从第6字节开始
        if (apdu.length < 5 || apdu.length < 5 + (apdu[4] & 0xFF)) {
            return TlvElement.SW_WRONG_LENGTH;
        }
        byte[] res = new byte[1];
        System.arraycopy(apdu, 4, res, 0, res.length);
        String resApdu = HexUtils.toHexString(res);
        byte[] data = new byte[Integer.valueOf(resApdu, 16)];
        System.arraycopy(apdu, 5, data, 0, data.length);
        // 标签、标签长度及以下各字段共35字节
        if (data.length < 35) {
            return TlvElement.SW_WRONG_LENGTH;
        }

        // Parse fields 解析GPO数据域
        ByteBuffer bb = ByteBuffer.wrap(data);
        bb.get();//跳过标签
        bb.get();//跳过标签长度

        // Widths 4+6+6+2+5+2+3+1+4 total 33 bytes; with the two skipped bytes this is the 35-byte
        // minimum checked above.
        byte[] terminalAttr = new byte[4];//终端交易属性
        bb.get(terminalAttr);

        byte[] amount = new byte[6];//交易金额
        bb.get(amount);

        byte[] amountOther = new byte[6];//其他金额
        bb.get(amountOther);

        byte[] terminalCountry = new byte[2];//终端国家代码
        bb.get(terminalCountry);

        byte[] tvr = new byte[5];
        bb.get(tvr);

        byte[] cardCountry = new byte[2];//国家代码
        bb.get(cardCountry);

        byte[] tradeDate = new byte[3];//交易日期
        bb.get(tradeDate);

        byte[] tradeType = new byte[1];//交易类型
        bb.get(tradeType);

        byte[] unpredictableNum = new byte[4];//终端杂码
        bb.get(unpredictableNum);

        //风控检查
        String oneLmt = session.getRiskParam().getOneLmt();//单笔限额
        // The amount is BCD, so its hex digits read as a decimal number; e.g. bytes 00 00 00 00 12
        // 34 give 1234.
        int amountValue = Integer.parseInt(HexUtils.toHexString(amount));//获取交易金额
        // With a limit of "500", the threshold is 50000, so amounts of 50000 or more are refused.
        boolean overLimit = amountValue >= Integer.parseInt(oneLmt + "00");//限额补两位0后再比较
        if (overLimit) {
            return TlvElement.SW_CONDITIONS_NOT_SATISFIED;//提示单笔限额
        }

        TblCardKey cardKey = session.getCardKey();
        //获取NFC密钥对象的atc
        String atc = cardKey.getAtc();
        // Refuses only when the counter is already FFFF, since one more transaction would pass
        // 65535.
        if (Integer.valueOf(atc, 16) + 1 > 65535) {
            return TlvElement.SW_CONDITIONS_NOT_SATISFIED;
        }

        // Padding keeps tag 9F36 and the computeMac argument at two bytes, matching the fixed
        // length 02; e.g. "1A" becomes "001A".
        int len = atc.trim().length();
        //如果长度小于4位就给前面补上0
        for (int i = 0; i < 4 - len; i++) {
            atc = "0" + atc;
        }

        // Only transactions whose terminal and card country codes match byte for byte go on.
        boolean sameCountry = Arrays.equals(terminalCountry, cardCountry);
        if (!sameCountry) {
            return TlvElement.SW_CONDITIONS_NOT_SATISFIED;
        }
        String symbol = "0";
        // 检查终端交易属性第1字节的各个位
        ByteBuffer attrBuffer = ByteBuffer.wrap(terminalAttr);
        // Each substring(i, i+1) takes one character of the bit string from BytesUtils.byteToBits;
        // position 2 must be "1", 4 must be "0" and 5 must be "1" to continue.
        String byte1Bits = BytesUtils.byteToBits(attrBuffer.get());
        String temp = byte1Bits.substring(2, 3);
        if (temp.equals(symbol)) {
            return TlvElement.SW_CONDITIONS_NOT_SATISFIED;//网络指令码
        }
        String tempParam = byte1Bits.substring(4, 5);
        if (tempParam.equals("1")) {
            return TlvElement.SW_CONDITIONS_NOT_SATISFIED;//网络指令码
        }
        String mlpparam = byte1Bits.substring(5, 6);
        if (mlpparam.equals("0")) {
            return TlvElement.SW_CONDITIONS_NOT_SATISFIED;//网络指令码
        }
        // 计算标签9F26的值
        String value9f26 = HexUtils.toHexString(CryptoUtil2.computeMac(HexUtils.hexToBytes(cardKey.getClUmd()), concatBytes(amount, amountOther, terminalCountry, tvr, cardCountry, tradeDate, tradeType, unpredictableNum), HexUtils.hexToBytes("7C00" + atc + "03A00000"), false));
        // Sixteen hex digits are exactly 8 bytes, matching the fixed length 08 written for tag
        // 9F26.
        if (EmptyUtils.isBlank(value9f26) || value9f26.length() != 16) {
            return TlvElement.SW_CONDITIONS_NOT_SATISFIED;
        }
        //终端交易属性第2字节决定9F6C的值
        String byte2Bits = BytesUtils.byteToBits(attrBuffer.get());
        String symbol1 = "1", value9f6c = "0000";
        if (byte2Bits.substring(1, 2).equals(symbol1)) {
            value9f6c = "B000";
        }

        // DGI值
        Map<String, String> tlvMap = session.getDgiMap();
        String dgi9207 = tlvMap.get("9207");
        String dgi0301 = tlvMap.get("0301");
        String dgi0E01 = tlvMap.get("0E01");

        // Tags from DGIs 9207, 0301 and 0E01 are flattened into one list in that order, so a
        // repeated tag resolves to its first occurrence.
        ArrayList<Tlv> listTlv = new ArrayList<>();
        Tlv.parseList(listTlv, BytesUtils.toBytes(dgi9207));
        Tlv.parseList(listTlv, BytesUtils.toBytes(dgi0301));
        Tlv.parseList(listTlv, BytesUtils.toBytes(dgi0E01));
        TlvElement.TlvList tlvList = new TlvElement.TlvList();
        for (Tlv tlv : listTlv) {
            tlvList.add(tlv);
        }

        //从DGI中取出标签57、5F34、9F10的值
        String value57 = tlvList.findValue((byte) 0x57);//获取tag57的值
        String value5f34 = tlvList.findValueShort((short) 0x5F34);
        String iad = tlvList.findValueShort((short) 0x9F10);
        // Keeps the first 3 bytes of the stored value, overwrites the next 4 with 03A00000 and
        // keeps the rest; the stored value needs at least 14 hex digits.
        String value9f10 = iad.substring(0, 6) + "03A00000" + iad.substring(14);

        // Fixed-size elements carry literal lengths; only 57 and 9F10 vary, so buildTlv computes
        // their lengths.
        String tlv82Header = "8202";
        String value82 = "7C00";
        String tlv9f36 = "9F3602" + atc;
        String tlv57 = buildTlv("57", value57);
        String tlv9f10 = buildTlv("9F10", value9f10);
        String tlv9f26 = "9F2608" + value9f26;
        String tlv5f34 = "5F3401" + value5f34;
        String tlv9f6c = "9F6C02" + value9f6c;
        String tlv5f20 = "5F20022020";

        String tlvSet = tlv82Header + value82;
        tlvSet += tlv9f36;
        tlvSet += tlv57;
        tlvSet += tlv9f10;
        tlvSet += tlv9f26;
        tlvSet += tlv5f34;
        tlvSet += tlv9f6c;
        tlvSet += tlv5f20;
        String tlv77 = buildTlv("77", tlvSet);
        if (tlv77.length() % 2 != 0) {
            return TlvElement.SW_CONDITIONS_NOT_SATISFIED;
        }

        // Reached only after every check passes and the response is built, so a refused GPO leaves
        // the key in place.
        session.deleteCardKey();
        return BytesUtils.appendTrailer(HexUtils.hexToBytes(tlv77), TlvElement.SW_SUCCESS);
    }

    /**
     * The length is half the hex digit count as formatted by BytesUtils.intToHex, e.g. 38 hex
     * digits give 19.
     */
    private String buildTlv(String tag, String data) {
        String len = BytesUtils.intToHex(data.length() / 2);
        return tag + len + data;
    }

    /**
     * Sized for the 29 bytes GPO passes; callers must supply at most 29 bytes in total, and any
     * shortfall stays zero.
     */
    private byte[] concatBytes(byte[]... arrays) {
        byte[] res = new byte[29];
        int pos = 0;
        for (byte[] c : arrays) {
            System.arraycopy(c, 0, res, pos, c.length);
            pos += c.length;
        }
        return res;
    }
}
