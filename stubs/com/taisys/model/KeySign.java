package com.taisys.model;

import android.content.Context;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.PKCS10CertificationRequest;

/**
 * Stand-in for the SIM secure element's key-signing SDK (com.taisys.model.KeySign), a device that
 * is not here. It keeps a PIN (3 tries), an RSA key pair and the issued certificate in memory and
 * signs with that key; it is not the vendor's SDK and talks to no SIM. Codes as the app reads them:
 * "0" success, a positive count of tries left, "-2" PIN locked, "-3" PIN already set, "-1" other.
 */
public class KeySign {

    public interface ServiceSupported {
        void isServiceSupported(boolean flag);
    }

    private static final int PIN_TRIES = 3;

    private String pin;
    private int triesLeft = PIN_TRIES;
    private boolean verified;
    private KeyPair keyPair;
    private byte[] cert;

    public void openSEService(Context context, ServiceSupported callback) {
        callback.isServiceSupported(true);
    }

    public void closeSEService() {
        verified = false;
    }

    public boolean hasSetPin() {
        return pin != null;
    }

    public String setPin(String pin1, String pin2) {
        if (pin != null) {
            return "-3";
        }
        if (pin1 == null || pin1.isEmpty() || !pin1.equals(pin2)) {
            return "-1";
        }
        pin = pin1;
        return "0";
    }

    public String verifyPin(String pin1) {
        if (pin == null) {
            return "-1";
        }
        if (triesLeft == 0) {
            return "-2";
        }
        if (pin.equals(pin1)) {
            triesLeft = PIN_TRIES;
            verified = true;
            return "0";
        }
        verified = false;
        return --triesLeft > 0 ? String.valueOf(triesLeft) : "-2";
    }

    /**
     * Clears the PIN, the key pair and the certificate.
     */
    public boolean resetKey() {
        pin = null;
        triesLeft = PIN_TRIES;
        verified = false;
        keyPair = null;
        cert = null;
        return true;
    }

    public String[] getKeyID() {
        try {
            return new String[]{"0", hex(MessageDigest.getInstance("SHA-1").digest(keys().getPublic().getEncoded()))};
        } catch (Exception e) {
            return new String[]{"-1"};
        }
    }

    /**
     * Signs the data with SHA256withRSA after a verified PIN; the signature comes back as hex.
     */
    public String[] signData(String data, int type) {
        if (!verified) {
            return new String[]{"-1"};
        }
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(keys().getPrivate());
            signature.update(data.getBytes("UTF-8"));
            return new String[]{"0", hex(signature.sign())};
        } catch (Exception e) {
            return new String[]{"-1"};
        }
    }

    /**
     * A PKCS#10 request for the key pair, Base64.
     */
    public String[] getCSR() {
        try {
            PKCS10CertificationRequest csr = new PKCS10CertificationRequest("SHA256withRSA",
                    new X500Principal("CN=" + getKeyID()[1]), keys().getPublic(), null, keys().getPrivate());
            return new String[]{"0", Base64.getEncoder().encodeToString(csr.getEncoded())};
        } catch (Exception e) {
            return new String[]{"-1"};
        }
    }

    /**
     * Stores the certificate the bank issued, given in Base64.
     */
    public String updCert(String certificate) {
        try {
            cert = Base64.getDecoder().decode(certificate);
            return "0";
        } catch (Exception e) {
            return "-1";
        }
    }

    /**
     * The stored certificate as hex.
     */
    public String[] getCert() {
        return cert == null ? new String[]{"-1"} : new String[]{"0", hex(cert)};
    }

    private KeyPair keys() throws Exception {
        if (keyPair == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keyPair = generator.generateKeyPair();
        }
        return keyPair;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

}
