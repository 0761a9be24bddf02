package com.brinevik.nfc3_0.status.tlv;

import com.brinevik.nfc3_0.status.channel.CardResponse;
import com.brinevik.nfc3_0.status.channel.IsoDepChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个卡通道上读到的TLV数据集合，及在响应中按标签查找
 */
public class ApduTransceiver {

    private static ApduTransceiver instance;

    private IsoDepChannel channel;

    private List<ApduResponse> all = new ArrayList<>();

    private ApduTransceiver(IsoDepChannel channel) {
        this.channel = channel;
    }

    /**
     * 每个通道一个集合，通道变了(换卡)就重新建立
     */
    public static synchronized ApduTransceiver getInstance(IsoDepChannel channel) {
        if (instance == null || instance.channel != channel) {
            instance = new ApduTransceiver(channel);
        }
        return instance;
    }

    /**
     * 保存响应数据域的各个TLV
     */
    public void parse(CardResponse response) {
        all.addAll(ApduResponse.parseAll(response.getData(), false));
    }

    /**
     * 保存记录模板(70)里的各个TLV
     */
    public void parseRecord(CardResponse response) {
        for (ApduResponse record : ApduResponse.parseAll(response.getData(), false)) {
            if (record.getTag().toInt() == 0x70) {
                all.addAll(ApduResponse.parseAll(record.getValue().getBytes(), false));
            }
        }
    }

    /**
     * 在响应里查找标签，包括构造类TLV内部；没有时返回null
     */
    public ApduResponse find(CardResponse response, ApduCommand tag) {
        return find(ApduResponse.parseAll(response.getData(), false), tag.toInt());
    }

    private ApduResponse find(List<ApduResponse> tlvs, int tag) {
        for (ApduResponse tlv : tlvs) {
            if (tlv.getTag().toInt() == tag) {
                return tlv;
            }
            if (tlv.getTag().isConstructed()) {
                ApduResponse found = find(ApduResponse.parseAll(tlv.getValue().getBytes(), false), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public List<ApduResponse> getAll() {
        return all;
    }

}
