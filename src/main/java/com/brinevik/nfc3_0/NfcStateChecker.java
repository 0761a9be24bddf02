package com.brinevik.nfc3_0;

import android.content.Context;
import android.nfc.NfcAdapter;

/**
 * 检查手机NFC能力：没有NFC、NFC已关闭、NFC已打开
 */
public class NfcStateChecker {

    public enum NfcState {
        NFC_NONE, NFC_CLOSE, NFC_OPEN
    }

    private Context context;

    private NfcStateChecker(Context context) {
        this.context = context;
    }

    public static NfcStateChecker getInstance(Context context) {
        return new NfcStateChecker(context);
    }

    public NfcState getNfcState() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        if (adapter == null) {
            return NfcState.NFC_NONE;
        }
        return adapter.isEnabled() ? NfcState.NFC_OPEN : NfcState.NFC_CLOSE;
    }

}
