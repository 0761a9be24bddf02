package com.brinevik.nfc3_0.status.tlv;

import com.brinevik.nfc3_0.HexConverter;
import com.brinevik.nfc3_0.status.channel.CardResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一个BER-TLV数据对象：标签、长度、值
 */
public class ApduResponse {

    private ApduCommand tag;
    private int length;
    private TlvValue value;

    public ApduResponse(ApduCommand tag, TlvValue value) {
        this(tag, value.getBytes().length, value);
    }

    private ApduResponse(ApduCommand tag, int length, TlvValue value) {
        this.tag = tag;
        this.length = length;
        this.value = value;
    }

    /**
     * 响应数据域的第一个TLV，如GET DATA返回的9F79 06 ...
     */
    public ApduResponse(CardResponse response) {
        ApduResponse first = parseAll(response.getData(), false).get(0);
        this.tag = first.tag;
        this.length = first.length;
        this.value = first.value;
    }

    public ApduCommand getTag() {
        return tag;
    }

    public TlvValue getValue() {
        return value;
    }

    public int getLength() {
        return length;
    }

    public String toHexString() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag.getBytes(), 0, tag.getBytes().length);
        // 长度小于128为一字节，否则81/82加一或两字节长度
        if (length > 0xFF) {
            out.write(0x82);
            out.write(length >> 8);
        } else if (length > 0x7F) {
            out.write(0x81);
        }
        out.write(length);
        out.write(value.getBytes(), 0, value.getBytes().length);
        return HexConverter.bytesToHexString(out.toByteArray());
    }

    /**
     * 解析数据对象列表(DOL)：只有标签和长度，没有值，如PDOL
     */
    public static List<ApduResponse> parseList(byte[] dol) {
        return parseAll(dol, true);
    }

    /**
     * 依次解析TLV；dol为true时每项只有标签和长度
     */
    static List<ApduResponse> parseAll(byte[] data, boolean dol) {
        List<ApduResponse> list = new ArrayList<>();
        int i = 0;
        while (i < data.length) {
            // 标签首字节低5位全为1时后续字节也属于标签，直到b8为0的字节
            int start = i;
            if ((data[i++] & 0x1F) == 0x1F) {
                while ((data[i++] & 0x80) != 0) {
                }
            }
            ApduCommand tag = new ApduCommand(Arrays.copyOfRange(data, start, i));
            int length = data[i++] & 0xFF;
            if ((length & 0x80) != 0) {
                int count = length & 0x7F;
                length = HexConverter.bytesToInt(Arrays.copyOfRange(data, i, i + count));
                i += count;
            }
            if (dol) {
                list.add(new ApduResponse(tag, length, new TlvValue(new byte[0])));
            } else {
                if (i + length > data.length) {
                    throw new IllegalArgumentException("TLV长度超出数据范围");
                }
                list.add(new ApduResponse(tag, new TlvValue(Arrays.copyOfRange(data, i, i + length))));
                i += length;
            }
        }
        return list;
    }

}
