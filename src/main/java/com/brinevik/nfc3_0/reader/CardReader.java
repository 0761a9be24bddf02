/*
 * Reads a contactless payment card over IsoDep. It selects a payment directory, picks an
 * application class from the card's application identifier, and reads the records listed in an
 * AFL. One instance is cached per IsoDep object, and all TLV parsing and lookup go through the
 * ApduTransceiver bound to its channel. readCard opens the connection if needed, while the other
 * methods use the channel without connecting.
 */
package com.brinevik.nfc3_0.reader;

import android.nfc.tech.IsoDep;

import com.brinevik.nfc3_0.card.app.CardApp;
import com.brinevik.nfc3_0.card.app.CreditCardApp;
import com.brinevik.nfc3_0.card.app.DebitCardApp;
import com.brinevik.nfc3_0.card.session.CardSession;
import com.brinevik.nfc3_0.status.tlv.ApduCommand;
import com.brinevik.nfc3_0.status.tlv.ApduResponse;
import com.brinevik.nfc3_0.status.tlv.ApduTransceiver;
import com.brinevik.nfc3_0.status.channel.CardResponse;
import com.brinevik.nfc3_0.status.channel.IsoDepChannel;
import com.brinevik.nfc3_0.status.CardException;

import java.io.IOException;
import java.util.Arrays;

public class CardReader {
	private static CardReader instance;

	protected static final byte[] PAY_SYS_1_DDF = "1PAY.SYS.DDF01".getBytes(); // 31
																				// 50
																				// 41
																				// 59
																				// 2E
																				// 53
																				// 59
																				// 53
																				// 2E
																				// 44
																				// 44
																				// 46
																				// 30
																				// 31
	protected static final byte[] PAY_SYS_2_DDF = "2PAY.SYS.DDF01".getBytes();
	// 0x3F00
	protected static final byte[] MF_FILE_ID = { 0x3F, 0x00 };

	private IsoDepChannel transceiver;

	private CardReader(IsoDep tag) {
		transceiver = new IsoDepChannel(tag);
	}

	/**
	 * A new reader is built when none exists or the cached one wraps a different IsoDep object,
	 * compared by reference. Otherwise the cached reader and its channel are reused.
	 */
	public static CardReader getInstance(IsoDep tag) {
		if (null == instance || null == instance.transceiver
				|| instance.transceiver.getIsoDep() != tag) {
			instance = new CardReader(tag);
		}
		return instance;
	}

	/**
	 * 读取借贷记卡应用
	 * 
	 * @return
	 * @throws CardException
	 * @throws IOException
	 */
	public CardApp readCard() throws CardException, IOException {
		if (!transceiver.isConnected()) {
			transceiver.connect();
		}
		CardApp app = null;
		CardResponse res = selectDdf(transceiver);

		if (res.isSuccess()) {
			ApduTransceiver.getInstance(transceiver).parse(res);
			// tag 0x4F: application identifier
			ApduResponse apduResponse = ApduTransceiver.getInstance(transceiver).find(res,
					new ApduCommand((byte) 0x4F));
			// Identifier A000000333010101 gives a CreditCardApp and A000000333010102 gives a
			// DebitCardApp. A missing or different identifier gives a generic CardSession. The
			// chosen app then initializes itself over the same channel.
			if (apduResponse == null) {
				app = new CardSession(this);
			} else {
				if (apduResponse.getValue().toHexString().equals("A000000333010101")) {
					app = new CreditCardApp(this);
				} else if (apduResponse.getValue().toHexString().equals("A000000333010102")) {
					app = new DebitCardApp(this);
				} else {
					app = new CardSession(this);
				}
			}
			app.initialize(transceiver);
		} else {
			throw new CardException("重置tag异常");

		}
		return app;
	}

	public ApduResponse sendCommand(CardResponse res) {
		// tag 0x9F38
		ApduResponse apduResponse = ApduTransceiver.getInstance(transceiver).find(res,
				new ApduCommand((short) 0x9F38));
		return apduResponse;

	}

	/**
	 * 选择ddf支付文件
	 * 
	 * @param channel
	 * @return
	 * @throws CardException
	 * @throws IOException
	 */
	public CardResponse selectDdf(IsoDepChannel channel) throws CardException,
			IOException {
		// Selects master file 3F00 first. If that fails, 2PAY.SYS.DDF01 must select or a
		// CardException is thrown. If it succeeds, 1PAY.SYS.DDF01 is tried, and the master file
		// response is returned when that selection fails.
		CardResponse mfRes = channel.selectFile(MF_FILE_ID);
		CardResponse res;
		if (!mfRes.isSuccess()) {
			res = channel.selectByName(PAY_SYS_2_DDF);
			if (!res.isSuccess()) {
				throw new CardException("ResetTag 发生异常，没有合适的ADF或DDF文件,请检查文件结构");
			}
		} else {
			res = channel.selectByName(PAY_SYS_1_DDF);
			if (!res.isSuccess()) {
				res = mfRes;
			}
		}

		return res;

	}

	public void readAfl(byte[] afl) throws CardException, IOException {
		// Each AFL entry is four bytes: the SFI sits in the top five bits of byte 0, and bytes 1
		// and 2 hold the first and last record numbers, while byte 3 is not read. For entry 08 01
		// 03 00, sfi is 1 and records 1 to 3 are read and parsed. An empty AFL reads nothing, and
		// an entry whose first record is above its last is skipped.
		if (!(afl.length % 4 == 0)) {
			throw new CardException("AFL 数据长度不正确");
		}
		for (int i = 0; i < afl.length; i += 4) {
			byte[] rec = Arrays.copyOfRange(afl, i, i + 4);
			int sfi = (rec[0] & 0xff) >> 3;
			int start = (rec[1]) & 0xff;
			int end = rec[2] & 0xff;

			for (int record = start; record <= end; ++record) {
				CardResponse resp = transceiver.readRecord(sfi, record);
				ApduTransceiver.getInstance(transceiver).parse(resp);
				ApduTransceiver.getInstance(transceiver).parseRecord(resp);
			}
		}

	}

	public ApduResponse getProcessingOptions(CardResponse res) {
		// tag 0x80
		ApduResponse apduResponse = ApduTransceiver.getInstance(transceiver).find(res,
				new ApduCommand((byte) 0x80));
		return apduResponse;
	}
}
