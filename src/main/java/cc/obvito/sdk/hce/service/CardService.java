/*
 * Host card emulation service that takes each APDU from the reader, decodes CLA and INS, and hands
 * SELECT, GET PROCESSING OPTIONS and READ RECORD to an ApduHandler. On every command, the database
 * is opened if it is not already open. A CardSession is loaded on the first command after
 * activation and reused until onDeactivated drops it, so each tap reads card data afresh. A SELECT
 * naming the PPSE goes to PpseApduHandler; other SELECTs and the two remaining commands go to an
 * EmvApduHandler over the same session.
 */
package cc.obvito.sdk.hce.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.nfc.cardemulation.HostApduService;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.hce.api.ApduHandler;
import cc.obvito.sdk.hce.handler.EmvApduHandler;
import cc.obvito.sdk.hce.handler.PpseApduHandler;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class CardService extends HostApduService {

    /**
     * Null between taps; created lazily by processCommandApdu and cleared in onDeactivated.
     */
    private CardSession cardSession;

    @Override
    public void onDeactivated(int reason) {
        cardSession = null;
        Log.i("closeData = ", "close database") ;
    }

    private final byte[] ppseAid = {
            // 2PAY.SYS.DDF01
            0x32, 0x50, 0x41, 0x59, 0x2E, 0x53, 0x59, 0x53, 0x2E, 0x44, 0x44, 0x46, 0x30, 0x31
    };

    /**
     * Set to the first service instance and kept for the process lifetime, then used for every
     * database call.
     */
    private static Context context;
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年-MM月dd日 HH:mm:ss:SSS");

    @Override
    public byte[] processCommandApdu(byte[] apdu, Bundle extras) {
        Log.i("一开始接收指令:", "" + apdu.toString());
        Log.i("刷卡时间前", dateFormat.format(new Date(System.currentTimeMillis())));
        if (context == null) {
            context = this;
        }
        Log.i("上下文是:", "" + context.toString());
        Log.i("openDatabase时间前", dateFormat.format(new Date(System.currentTimeMillis())));
        boolean isOpen = BaseDao.isDatabaseOpen(context);
        Log.i("isOpen = ", "" + isOpen);
        if (!isOpen) {
            BaseDao.openDatabase(context);
        }
        Log.i("openDatabase时间后", dateFormat.format(new Date(System.currentTimeMillis())));
        // These checks run only after the database is opened; fewer than 4 bytes means the CLA,
        // INS, P1 and P2 header is incomplete.
        if (apdu == null) {
            return TlvElement.SW_UNKNOWN;
        } else if (apdu.length < 4) {
            return TlvElement.SW_WRONG_LENGTH;
        }
        Log.i("测试时间:", dateFormat.format(new Date(System.currentTimeMillis())));
        // init runs once per session; if it fails, ready stays false and the handlers refuse until
        // deactivation brings a new session.
        if (cardSession == null) {
            cardSession = new CardSession(this);
            cardSession.init();
        }
        Log.i("测试时间3", dateFormat.format(new Date(System.currentTimeMillis())));

        ApduHandler handler = new EmvApduHandler(cardSession);
        Log.i("测试时间4", dateFormat.format(new Date(System.currentTimeMillis())));
        ByteBuffer bb = ByteBuffer.wrap(apdu);

        byte cla = bb.get();
        byte ins = bb.get();
        byte p1 = bb.get();
        byte p2 = bb.get();
        Log.i("测试时间5", dateFormat.format(new Date(System.currentTimeMillis())));
        // Packs CLA into the high byte and INS into the low byte, e.g. CLA 80 with INS A8 gives
        // 0x80A8; the masks drop sign extension from negative bytes.
        int command = (ins & 0xFF) | ((cla << 8) & 0xFF00);

        byte[] response;
        switch (command) {
            case 0x00A4:
                // Only P1P2 0400 and 0402, selection by name, are accepted.
                int p1p2 = (p1 << 8 & 0xFF00) | (p2 & 0xFF);

                if (p1p2 != 0x0400 && p1p2 != 0x0402) {
                    response = TlvElement.SW_INCORRECT_DATA;
                } else if (!bb.hasRemaining() || bb.remaining() < 1 + (apdu[4] & 0xFF)) {
                    response = TlvElement.SW_WRONG_LENGTH;
                } else {
                    byte data_len = bb.get();
                    byte[] aid = new byte[data_len & 0xFF];
                    bb.get(aid);

                    // The PPSE is matched by its exact 14-byte name; any other AID is answered by
                    // the EMV handler.
                    if (data_len == 14 && Arrays.equals(aid, ppseAid)) {
                        Log.i("测试时间6", dateFormat.format(new Date(System.currentTimeMillis())));
                        handler = new PpseApduHandler(cardSession);
                        Log.i("测试时间7", dateFormat.format(new Date(System.currentTimeMillis())));
                        response = handler.handleFallback(apdu, extras);
                        Log.i("测试时间8", dateFormat.format(new Date(System.currentTimeMillis())));
                    } else {
                        response = handler.handleSelect(apdu);
                    }
                }
                break;
            case 0x80A8:
                response = handler.handleGetProcessingOptions(apdu);
                break;
            case 0x00B2:
                response = handler.handleReadRecord(apdu);
                break;
            default:
                // Classes 00 and 80 with an unknown instruction get 6D00; any other class gets
                // 6E00.
                if (cla == 0 || cla == (byte) 0x80) {
                    response = TlvElement.SW_INS_NOT_SUPPORTED;
                } else {
                    response = TlvElement.SW_CLA_NOT_SUPPORTED;
                }
                break;
        }
        Log.i("刷卡时间后", dateFormat.format(new Date(System.currentTimeMillis())));
        Log.i("最后接收指令:", "" + response.toString());
        return response;
    }

}
