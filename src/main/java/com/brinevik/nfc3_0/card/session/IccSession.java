/*
 * Runs a bank card application through selection, processing options and a card-generated
 * cryptogram, then applies the issuer script. initialize selects the AID from getAid2, builds GPO
 * data from the card's DOL, has the reader process the AFL, and collects the card number, dates,
 * limits and transaction records into fields. creditLoad builds the terminal packet with
 * buildPacket, sends the first GENERATE AC, splits the answer with parseCardData and packs
 * everything into a TLV string with getField55. scriptNotice later runs external authenticate, the
 * second GENERATE AC and the script command, then closes the channel. Calls must follow this order
 * because each step reads fields that earlier steps set.
 */
package com.brinevik.nfc3_0.card.session;

import com.brinevik.nfc3_0.HexConverter;
import com.brinevik.nfc3_0.card.app.CardApp;
import com.brinevik.nfc3_0.emv.BalanceInfo;
import com.brinevik.nfc3_0.reader.CardReader;
import com.brinevik.nfc3_0.status.CardException;
import com.brinevik.nfc3_0.status.StatusWord;
import com.brinevik.nfc3_0.status.channel.CardResponse;
import com.brinevik.nfc3_0.status.channel.IsoDepChannel;
import com.brinevik.nfc3_0.status.tlv.ApduCommand;
import com.brinevik.nfc3_0.status.tlv.ApduResponse;
import com.brinevik.nfc3_0.status.tlv.ApduTransceiver;
import com.brinevik.nfc3_0.status.tlv.TlvValue;

import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行卡ICC接口实现类
 */
public abstract class IccSession extends CardApp {

    /**
     * 其他金额
     */
    private final String otherAmount = "000000000000";
    /**
     * TLV of tag 9F4D found in the SELECT response; when its value is exactly 2 bytes,
     * loadTransList takes the SFI and the record count from it.
     */
    private ApduResponse appInfo;
    /**
     * 交易货币代码
     */
    private final String transCurrency = "0156";
    /**
     * 终端国家代码
     */
    private final String countryCode = "0156";
    /**
     * Card number from tag 5A, with a trailing F pad digit removed.
     */
    private String cardNo;
    private String startDate;
    private String endDate;
    private String cardSer;
    /**
     * These are created once, on the first buildPacket call, and reused by later packets in the
     * same session, including scriptNotice's second GENERATE AC.
     */
    private String unpredictableNum = null;
    private String transDate = null;
    private String transTime = null;
    private String amount = null;
    private String pwdInfo = null;
    private String transCount = null;
    private String pwdValue = null;
    private String cardData = null;
    private String transSeqCount = "0001";
    private String fileName = null;
    private String cardScript = null;
    private String cardSeq = null;
    /**
     * Switched to "2000000000" only after scriptNotice completes every step.
     */
    private String limitFlag = "1000000000";
    private String cardType = "02";
    /**
     * First 2 bytes of the GPO response value, sent as tag 82 in getField55.
     */
    private String appChange;
    private String lastResponse = null;
    private String extraInfo = null;
    private String zeroPadding = "0000000000000000";
    private String padding = "00000000000000000000";
    private String terminalCapability = "808004E000";
    private String terminalInfo = "604020";
    private String checkMethod = "020300";
    private String terminalKind = "14";
    private String equipmentNo = "";
    private String version = "0014";
    /**
     * Parsed like the balance: the hex digits of GET DATA 9F78 are read as a decimal number and
     * divided by 100.
     */
    private double singleLimit;
    private double loadLimit;
    private final String transType = "60";
    /**
     * Appended only by buildPacket, after the transaction time; buildWriteCommand leaves it out.
     */
    private final String sessionHeader = "5053424300000000000000000000000000000000";
    /**
     * Kept apart from CardApp's private balance; only this class's getBalance reads and writes it.
     */
    private double balance2;
    private ArrayList<BalanceInfo> transList;

    public IccSession(CardReader reader) {
        super(reader);
    }

    /**
     * Builds the GPO command data: tag 83, a length byte, then one filler value for each
     * recognised DOL entry, in DOL order, using the length each entry asks for. Entries not in the
     * switch add nothing. A null DOL yields just 8300.
     */
    private String buildDolData(ApduResponse dol) {
        StringBuffer dolData = new StringBuffer();
        dolData.append("8300");
        if (dol != null) {
            List<ApduResponse> datas = ApduResponse.parseList(dol.getValue().getBytes());
            for (ApduResponse tlv : datas) {
                switch (tlv.getTag().toInt()) {
                    case 0x95:
                        // Most tags get all-zero bytes of the requested length; for example, 9F37
                        // with length 4 gives 00000000.
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength())));
                        break;
                    case 0x9A:
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength())));
                        break;
                    case 0x9C:
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength())));
                        break;
                    case 0x5F2A:
                        // Currency and country tags get 0156 at the start, zero-padded when the
                        // DOL asks for more than 2 bytes.
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength(), new byte[]{0x01, 0x56})));
                        break;
                    case 0x9F02:
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength())));
                        break;
                    case 0x9F03:
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength())));
                        break;
                    case 0x9F1A:
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength(), new byte[]{0x01, 0x56})));
                        break;
                    case 0x9F37:
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength())));
                        break;
                    case 0x9F66:
                        // A single byte 72 followed by zeros; a length of 4 gives 48000000.
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength(), (byte) 72)));
                        break;
                    case 0xDF60:
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength())));
                        break;
                    case 0xDF69:
                        dolData.append(HexConverter.bytesToHexString(padBytes(tlv.getLength())));
                        break;
                    default:
                        break;
                }
            }
            // Replaces the 00 placeholder with the data length in bytes: hex chars divided by 2,
            // minus the 2 bytes of tag and length. For example, 9F37 of length 4 plus 9A of length
            // 3 gives 4 + 8 + 6 = 18 chars, which is 9 bytes, so the result is 8307 followed by 14
            // zeros.
            dolData.replace(2, 4, HexConverter.byteToHex((byte) ((dolData.length() / 2) - 2)));
        }
        return dolData.toString();
    }

    /**
     * 生成TLV结构数据
     *
     * @param tlvs TLV列表
     * @return TLV报文
     */
    private String buildTlv(Map<String, String> tlvs) {
        // Entries with a null or empty tag or value are dropped, so the "" placeholders in
        // getField55 never appear in the output. Order follows HashMap iteration, not insertion
        // order.
        Set<Map.Entry<String, String>> tlvSet = tlvs.entrySet();
        StringBuffer builder = new StringBuffer();
        if (tlvSet != null) {
            for (Map.Entry<String, String> entry : tlvSet) {
                String tag = entry.getKey();
                String value = entry.getValue();
                if (tag != null && !tag.equals("") && value != null && !value.equals("")) {
                    // Each pair is hex-decoded and re-encoded as one TLV through ApduResponse, so
                    // tag and value strings need an even number of hex digits.
                    builder.append(new ApduResponse(new ApduCommand(HexConverter.hexToBytes(tag)), new TlvValue(HexConverter.hexToBytes(value))).toHexString());
                }
            }
        }
        return builder.toString();
    }

    /**
     * 解析交易发起响应数据
     *
     * @param response 交易响应实体
     */
    private void parseCardData(CardResponse response) {
        // Splits the response value by hex position: 1 byte goes to pwdInfo, 2 bytes to
        // transCount, 8 bytes to pwdValue and the rest to cardData. A value shorter than 11 bytes
        // throws StringIndexOutOfBoundsException. getField55 sends these as 9F27, 9F36, 9F26 and
        // 9F10, and transCount here replaces the 9F36 read in initialize.
        String data = new ApduResponse(response).getValue().toHexString();
        pwdInfo = data.substring(0, 2);
        transCount = data.substring(2, 6);
        pwdValue = data.substring(6, 22);
        cardData = data.substring(22);
    }

    /**
     * 字节填充
     *
     * @param len    长度
     * @param origin 旧数组
     * @return 填充0后的字节数组
     */
    private byte[] padBytes(int len, byte... origin) {
        // When len is at least origin's length, origin sits at the start and zeros fill the rest;
        // for example, len 3 with {0x01, 0x56} gives 015600. With no origin the result is len zero
        // bytes.
        int oldLen = origin != null ? origin.length : 0;
        int copyLen = Math.min(oldLen, len);
        byte[] newBytes = new byte[Math.max(oldLen, len)];
        for (int i = 0; i < copyLen; i++) {
            newBytes[i] = origin[i];
        }
        return newBytes;
    }

    /**
     * Application identifier as hex; if it is null, initialize stores the channel and does nothing
     * more.
     */
    protected abstract String getAid2();

    /**
     * 加载交易记录
     *
     * @throws IOException 发送指令异常
     */
    private void loadTransList() throws IOException {
        // Nothing is loaded unless GET DATA 9F4F succeeds; otherwise transList keeps its earlier
        // value, which is null at first.
        CardResponse response = channel.getData((short) 0x9F4F);
        if (response.isSuccess()) {
            int startSfi = 0x0B;
            int endSfi = 0x1F;
            int endRec = 0x0A;
            // Without a 2-byte 9F4D value the scan tries SFIs 0x0B to 0x1F with up to 10 records
            // each; with one, only its SFI and its record count are used.
            if (appInfo != null && appInfo.getLength() == 2) {
                endSfi = appInfo.getValue().getBytes()[0] & 0xFF;
                endRec = appInfo.getValue().getBytes()[1] & 0xFF;
                startSfi = endSfi;
            }
            transList = new ArrayList<>();
            for (int sfi = startSfi; sfi <= endSfi; sfi++) {
                response = channel.readRecord(sfi, 1);
                // Each pass adds the record read on the previous pass before reading the next one,
                // so after record 10 of 10 succeeds the loop exits with that record not yet added.
                // If record 4 fails instead, records 1 to 3 stay in transList.
                for (int count = 2; count <= endRec && response.isSuccess(); count++) {
                    transList.add(new BalanceInfo(response.getData()));
                    response = channel.readRecord(sfi, count);
                }
                // Scanning stops at the first SFI whose last read succeeded, after adding that
                // record. An SFI where a read failed moves the scan on to the next one.
                if (response.isSuccess()) {
                    transList.add(new BalanceInfo(response.getData()));
                    return;
                }
            }
        }
    }

    /**
     * With connect false this returns the stored value. Otherwise it reads GET DATA 9F79 and takes
     * its hex digits as a decimal count of hundredths; for example, 000000012345 gives 123.45. A
     * failed status keeps the stored value, while a non-decimal digit or an IOException sets it to
     * 0.
     */
    @Override
    public double getBalance(boolean connect) {
        if (!connect) {
            return balance2;
        }
        try {
            CardResponse response = channel.getData((short) 0x9F79);
            if (response.isSuccess()) {
                ApduResponse apduResponse = new ApduResponse(response);
                balance2 = Double.parseDouble(apduResponse.getValue().toHexString()) / 100;
            }
        } catch (NumberFormatException ex) {
            balance2 = 0;
        } catch (IOException ex) {
            balance2 = 0;
        }
        return balance2;
    }

    public String creditLoad(String param) throws CardException, IOException {
        // buildPacket must run first because it sets amount, date and the random number that
        // getField55 reads. parseCardData must run before getField55.
        String packet = buildPacket(param);
        // Sends the packet as the first GENERATE AC; a non-success status becomes a CardException
        // carrying that status.
        CardResponse response = channel.generateAc(packet);
        if (!response.isSuccess()) {
            throw new CardException(response.getStatus());
        }
        parseCardData(response);
        return getField55();
    }

    @Override
    public void initialize(IsoDepChannel channel) throws CardException, IOException {
        // Stored before the AID check, so credit, debit and getBalance use this channel even when
        // getAid2 returns null.
        this.channel = channel;
        String aid = getAid2();
        if (aid != null) {
            byte[] param = HexConverter.hexToBytes(aid);
            CardResponse selectResponse = channel.selectApplication(param);
            // The SELECT response is parsed into the transceiver's collected TLVs before its
            // status is checked; the getAll loop further down reads that collection.
            ApduTransceiver.getInstance(channel).parse(selectResponse);
            if (!selectResponse.isSuccess()) {
                throw new CardException("应用ID不存在");
            }
            // 9F4D feeds loadTransList; the value of tag 84 becomes fileName, which is sent as tag
            // 84 by getField55 and getIccInfo.
            appInfo = ApduTransceiver.getInstance(channel).find(selectResponse, new ApduCommand((short) 0x9F4D));
            ApduResponse aflResponse = ApduTransceiver.getInstance(channel).find(selectResponse, new ApduCommand((byte) 0x84));
            fileName = aflResponse.getValue().toHexString();
            // The reader derives the DOL from the SELECT response, and buildDolData turns it into
            // the GPO data.
            ApduResponse dol = context.sendCommand(selectResponse);
            String gpoCmd = buildDolData(dol);
            CardResponse gpoResponse = channel.sendGpo(HexConverter.hexToBytes(gpoCmd));
            if (!gpoResponse.isSuccess()) {
                throw new CardException("获取GPO异常:" + StatusWord.getStatusMessage(gpoResponse.getStatus()));
            }
            ApduTransceiver.getInstance(channel).parse(gpoResponse);
            ApduResponse afl = context.getProcessingOptions(gpoResponse);
            String gpo = afl.getValue().toHexString();
            // The first 4 hex chars (2 bytes) of the processing-options value are kept as
            // appChange; the remainder is passed to readAfl.
            appChange = gpo.substring(0, 4);
            gpo = gpo.substring(4);
            context.readAfl(HexConverter.hexToBytes(gpo));
            // Takes the card number (5A), the two dates (5F25, 5F24), 9F08 and 5F34 from every TLV
            // collected so far; a later entry with the same tag overwrites an earlier one.
            for (ApduResponse info : ApduTransceiver.getInstance(channel).getAll()) {
                int tag = info.getTag().toInt();
                if (tag == 0x5a) {
                    cardNo = info.getValue().toHexString();
                    if (cardNo.endsWith("F")) {
                        cardNo = cardNo.substring(0, cardNo.length() - 1);
                    }
                } else if (tag == 0x5f25) {
                    startDate = info.getValue().toHexString();
                } else if (tag == 0x5f24) {
                    endDate = info.getValue().toHexString();
                } else if (tag == 0x9F08) {
                    cardScript = info.getValue().toHexString();
                } else if (tag == 0x5F34) {
                    cardSer = info.getValue().toHexString();
                }
            }
            // Each GET DATA below is optional: a failed status leaves the field at its default,
            // while an IOException propagates and stops before loadTransList.
            CardResponse extraInfo = channel.getData((short) 0x9F13);
            if (extraInfo.isSuccess()) {
                this.extraInfo = new ApduResponse(extraInfo).getValue().toHexString();
            }
            CardResponse countOffline = channel.getData((short) 0x9F36);
            if (countOffline.isSuccess()) {
                transCount = new ApduResponse(countOffline).getValue().toHexString();
            }
            CardResponse singleLimitResponse = channel.getData((short) 0x9F78);
            if (singleLimitResponse.isSuccess()) {
                ApduResponse countResponse = new ApduResponse(singleLimitResponse);
                // Hex digits are read as decimal hundredths, as in getBalance, but a
                // NumberFormatException here propagates out of initialize.
                singleLimit = Double.parseDouble(countResponse.getValue().toHexString()) / 100;
            }
            CardResponse loadLimitResponse = channel.getData((short) 0x9F77);
            if (loadLimitResponse.isSuccess()) {
                loadLimit = Double.parseDouble(new ApduResponse(loadLimitResponse).getValue().toHexString()) / 100;
            }
            loadTransList();
        }
    }

    @Override
    public void credit(String loadSer, String amount, String checkVal) throws CardException, IOException {
        // Selects file 3F00 before the inherited credit sends its command on the same channel; the
        // result of this SELECT is not checked.
        channel.selectFile(new byte[]{0x3F, 0x00});
        super.credit(loadSer, amount, checkVal);
    }

    /**
     * 交易流程对返回的字段拼接为TLV
     *
     * @return TLV报文
     */
    public String getField55() {
        // Requires creditLoad (or buildPacket and parseCardData) to have run; a null
        // transDate throws here. Tag 9A takes yyMMdd by dropping the century digits.
        Map<String, String> params = new HashMap<String, String>();
        params.put("9F27", pwdInfo);
        params.put("9F36", transCount);
        params.put("9F26", pwdValue);
        params.put("9F10", cardData);
        params.put("9F37", unpredictableNum);
        params.put("9A", transDate.substring(2));
        params.put("9C", transType);
        params.put("9F02", amount);
        params.put("5F2A", transCurrency);
        params.put("82", appChange);
        params.put("9F1A", countryCode);
        params.put("9F03", otherAmount);
        params.put("9F33", terminalInfo);
        params.put("95", terminalCapability);
        params.put("9F34", checkMethod);
        params.put("9F35", terminalKind);
        params.put("9F1E", equipmentNo);
        params.put("84", fileName);
        params.put("9F09", version);
        // Fixed at 0001 for every packet, since nothing in this class reassigns it.
        params.put("9F41", transSeqCount);
        params.put("91", "");
        params.put("71", "");
        params.put("72", "");
        params.put("DF31", limitFlag);
        params.put("9F79", "");
        params.put("9F63", "");
        params.put("DF32", "");
        params.put("DF33", "");
        params.put("DF34", "");
        params.put("8A", "");
        // Values that are still null here, such as appChange before initialize, are also dropped
        // by buildTlv.
        return buildTlv(params);
    }

    /**
     * 从写卡脚本中提取出各个指令进行写卡
     *
     * @param cardScript 写卡脚本
     * @throws IOException 发送异常
     */
    public void scriptNotice(String cardScript) throws CardException, IOException {
        // The script must hold at least 58 hex chars, because its parts are cut at fixed offsets
        // counted from the end.
        if (cardScript == null || cardScript.equals("") || cardScript.length() < 58) {
            throw new CardException("写卡脚本异常");
        }
        // With a 58-char script, l71 is chars 0 to 20 and cardSeq is its last 4 chars (16 to 20).
        // Chars 20 to 28 are skipped, and l72 is the final 30 chars, 28 to 58.
        String l71 = cardScript.substring(cardScript.length() - 58, cardScript.length() - 38);
        cardSeq = l71.substring(16);
        String l72 = cardScript.substring(cardScript.length() - 30);
        CardResponse l71Response = channel.externalAuthenticate(l71);
        if (l71Response.isSuccess()) {
            // buildWriteCommand reuses the amount, date, time and random number from buildPacket,
            // so creditLoad must have run in this session.
            String packet = buildWriteCommand(cardSeq);
            CardResponse l72Response = channel.generateSecondAc(packet);
            if (l72Response.isSuccess()) {
                // Replaces the values from the first GENERATE AC, so getField55 or getIccInfo
                // called afterwards report the second one.
                parseCardData(l72Response);
                // l72 is sent as a raw command: 30 hex chars, which is 15 bytes.
                CardResponse l72Response2 = channel.transceive(HexConverter.hexToBytes(l72));
                if (l72Response2.isSuccess()) {
                    limitFlag = "2000000000";
                    // The channel is closed on success and on a failed status alike. The caller
                    // cannot send further commands on it after scriptNotice.
                    channel.close();
                    return;
                }
            }
        }
        channel.close();
        throw new CardException("写卡失败");
    }

    /**
     * 生成写卡命令
     *
     * @param cardSer 交易序列
     * @return 写卡命令
     */
    public String buildWriteCommand(String cardSer) {
        // Same layout as buildPacket without sessionHeader, prefixed by cardSer; with a 4-char
        // cardSer the result is 4 + 64 = 68 hex chars, or 34 bytes.
        return new StringBuffer().append(cardSer)
                .append(amount)
                .append(otherAmount)
                .append(transCurrency)
                .append(terminalCapability)
                .append(countryCode)
                .append(transDate.substring(2))
                .append(transType)
                .append(unpredictableNum)
                .append(transTime).toString();
    }

    /**
     * Snapshot of the transaction values for the caller. transDate must already be set by
     * buildPacket, or substring throws NullPointerException. A JSONException is swallowed, and the
     * keys put before it remain.
     */
    public JSONObject getIccInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("pwd", pwdValue);
            json.put("pwdInfo", pwdInfo);
            json.put("carddata", cardData);
            json.put("nodata", unpredictableNum);
            json.put("transcount", transCount);
            json.put("checkvalue", terminalCapability);
            json.put("transdate", transDate.substring(2));
            json.put("transtype", transType);
            json.put("amt", amount);
            json.put("transcurcode", transCurrency);
            json.put("appchange", appChange);
            json.put("countrycode", countryCode);
            json.put("otheramt", otherAmount);
            json.put("terminal", terminalInfo);
            json.put("checkmethod", checkMethod);
            json.put("terminalType", terminalKind);
            json.put("equipmentNo", equipmentNo);
            json.put("fileName", fileName);
            json.put("version", version);
            json.put("transSeqCount", transSeqCount);
            json.put("authData", "");
            json.put("cardScript1", "");
            json.put("cardScript2", "");
            json.put("cardScriptValue", "");
            json.put("cashCode", "");
            json.put("flagInfo", "");
        } catch (JSONException e) {
        }
        return json;
    }

    /**
     * Calls getBalance(true), so each call sends GET DATA 9F79 on the channel, and an I/O failure
     * shows as balance 0. A null transList gives an empty trans array, and the JSON is returned as
     * text.
     */
    public String getCardInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("cardNo", cardNo);
            json.put("startDate", startDate);
            json.put("endDate", endDate);
            json.put("balance", getBalance(true));
            json.put("cardSer", cardSer);
            json.put("state", "0");
            json.put("singleLimit", singleLimit);
            json.put("loadLimit", loadLimit);
            JSONArray array = new JSONArray();
            if (transList != null) {
                for (BalanceInfo info : transList) {
                    array.put(info.toJson());
                }
            }
            json.put("trans", array);
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * 组装交易报文
     *
     * @param amount 金额
     * @return 交易流程数据
     * @throws CardException 参数错误异常
     */
    public String buildPacket(String amount) throws CardException {
        // Amounts are decimal-digit strings of at most 12 chars; a longer one throws before any
        // field changes.
        StringBuffer sb = new StringBuffer(amount);
        if (sb.length() > 12) {
            throw new CardException("交易金额不符合规范,最大金额不能超过10亿位");
        }
        sb = sb.reverse();
        // Left-pads to 12 digits by reversing, appending the missing zeros from the template and
        // reversing back: 100 becomes 001, gains 9 zeros to give 001000000000, and reverses to
        // 000000000100. A 12-char amount gains nothing.
        this.amount = sb.append("000000000000", sb.length(), "000000000000".length()).reverse().toString();
        // Date and time are fixed by the first call, so later packets in the session carry that
        // first moment, while the amount is replaced on every call.
        if (this.transDate == null || this.transTime == null) {
            Calendar rightNow = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sdf.format(rightNow.getTime());
            this.transDate = time.substring(0, 8);
            this.transTime = time.substring(8, 14);
        }
        if (this.unpredictableNum == null) {
            // 8 random hex digits from SecureRandom, which is 4 bytes, sent as 9F37 by getField55.
            List<String> charList = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F");
            SecureRandom random = new SecureRandom();
            StringBuilder sbb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sbb.append(charList.get(random.nextInt(charList.size())));
            }
            this.unpredictableNum = sbb.toString();
        }

        // Lengths in hex chars are 12 + 12 + 4 + 10 + 4 + 6 + 2 + 8 + 6 + 40 = 104, giving a
        // 52-byte packet.
        String transPacket = new StringBuffer().append(this.amount)
                .append(this.otherAmount)
                .append(this.transCurrency)
                .append(this.terminalCapability)
                .append(this.countryCode)
                .append(this.transDate.substring(2))
                .append(this.transType)
                .append(this.unpredictableNum)
                .append(this.transTime)
                .append(sessionHeader).toString();
        return transPacket;
    }
}
