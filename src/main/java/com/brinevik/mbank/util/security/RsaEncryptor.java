/*
 * Encrypts strings with the public key of an X.509 certificate read from the app's assets through
 * AssetManager.open. getInstance caches the first encryptor that loads in the public static field
 * instance. A failed load returns an uncached encryptor, and the next call retries. encrypt
 * handles the UTF-8 bytes in 100-byte chunks with RSA/ECB/PKCS1Padding and Base64-encodes the
 * joined blocks.
 */
package com.brinevik.mbank.util.security;

import android.app.Application;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang.ArrayUtils;

public class RsaEncryptor {
	private Cipher cipher;
	/**
	 * Public, so outside code can read or replace it; setting it to null makes the next
	 * getInstance load again.
	 */
	public static RsaEncryptor instance = null;

	private RsaEncryptor() {}

	public static RsaEncryptor getInstance(Application application, String certLocationInAssets) {
		if (instance == null) {
			RsaEncryptor encryptor = new RsaEncryptor();
			try {
				encryptor.loadCertificate(application, certLocationInAssets);
				instance = encryptor;
			} catch (Exception e) {
				return encryptor;
			}
		}
		return instance;
	}

	private void loadCertificate(Application application, String certLocationInAssets) throws IOException, InvalidKeyException, NoSuchAlgorithmException, CertificateException, NoSuchPaddingException {
		InputStream stream = application.getAssets().open(certLocationInAssets);
		Certificate certificate;
		try {
			CertificateFactory factory = CertificateFactory.getInstance("X.509");
			certificate = factory.generateCertificate(stream);
		} finally {
			// An IOException from close propagates, and getInstance then treats the load as
			// failed.
			stream.close();
		}
		PublicKey key = certificate.getPublicKey();
		// name of this transformation: [algorithm]/[mode]/[padding]
		cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
	}

	public String encrypt(String srcStr) throws UnsupportedEncodingException, CloneNotSupportedException, BadPaddingException, IllegalBlockSizeException {

		byte[] src = srcStr.getBytes("UTF-8");

		// With a 1024-bit key, PKCS#1 allows 117 bytes per block, so 100 fits, and each chunk
		// encrypts to 128 bytes.
		final int blockSize = 100;
		byte[] encryptedBytes = null;
		for (int offset = 0; offset < src.length; offset += blockSize) {
			// On the first pass encryptedBytes is null, and addAll returns a copy of the encrypted
			// chunk.
			encryptedBytes = ArrayUtils.addAll(encryptedBytes, cipher.doFinal(ArrayUtils.subarray(src, offset, offset + blockSize)));
		}
		return Base64Codec.encode(encryptedBytes);
	}

}
