/*
 * Runs a fingerprint authentication test screen. At startup it generates an AES key in the Android
 * keystore that requires user authentication, builds a CBC/PKCS7 encrypting cipher from that key
 * and wraps it in a CryptoObject. Tapping the first button checks device support and enrolled
 * fingerprints, then passes the CryptoObject to FingerprintHelper, whose callbacks on this
 * activity report each result as a toast. initData sets text on views looked up in initView, so
 * initView must run first, and onPause stops any authentication still in progress.
 */
package com.brinevik.mbank.psbc.android.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinevik.android.activity.YTBaseActivity;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintHelper;
import com.brinevik.mbank.psbc.android.fingerprint.FingerprintChecker;
import com.brinevik.utils.ToastUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class TestActivity extends YTBaseActivity implements View.OnClickListener,FingerprintHelper.Callback{
    private Button testButton1,testButton2,testButton3;
    private ImageView backButton;
    private TextView titleText;
    private FingerprintManager fingerprintManager ;
    private FingerprintManager.CryptoObject cryptoObject;
    private FingerprintHelper fingerprintHelper ;
    private KeyStore keyStore;
    private Cipher cipher;
    private KeyGenerator keyGenerator;



    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Shows the error text supplied with the callback; the numeric error id is ignored.
        ToastUtils.showShort(context,errString.toString());
    }

    @Override
    public void onFingerprintHelp(String helpString) {
        ToastUtils.showShort(context,helpString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.test;
    }

    @Override
    protected void initView() {
        testButton1=(Button)findViewById(R.id.btnTest1);
        testButton2=(Button)findViewById(R.id.btnTest2);
        testButton3=(Button)findViewById(R.id.btnTest3);

        //头部标题设置
        backButton = (ImageView) findViewById(R.id.title_normal_iv_back);
        titleText=(TextView)findViewById(R.id.title_normal_tv_title);
    }

    @Override
    protected void initListener() {
        testButton1.setOnClickListener(this);
        testButton2.setOnClickListener(this);
        testButton3.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        testButton1.setText("指纹登录测试");
        testButton2.setText("");
        testButton3.setText("");
        titleText.setText("测试");

        // The cipher is only initialised once the key exists, because initCipher reads the key
        // back from the keystore by alias.
        if (!createKey()){
            ToastUtils.showLong(context,"create key error");
        }else{
            if (initCipher())cryptoObject=new FingerprintManager.CryptoObject(cipher);
        }
        // Without a key cryptoObject stays null, and the test authenticates without it.
        fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
        fingerprintHelper=new FingerprintHelper( fingerprintManager, this);


    }

    /**
     * 开始指纹认证
     */
    private void startFingerprintAuth(){
        // Checks run in order: hardware support first, then enrolled fingerprints, so a device
        // without a sensor never reaches the enrollment check.
        if (!FingerprintChecker.isSupported(context))ToastUtils.showShort(context,"当前设备不支持指纹登录");
        else if (!FingerprintChecker.hasEnrolledFingerprints(context))ToastUtils.showShort(context,"您未设置指纹");
        else {
            fingerprintHelper.startAuthentication(cryptoObject);
        }
    }


    @Override
    public void onAuthSucceeded() {
        ToastUtils.showShort(context,"指纹认证成功");
    }

    @Override
    public void onAuthFailed() {
        ToastUtils.showShort(context,"指纹认证失败");
    }

    /**
     * 创建一个密钥  KeyStore 是用于存储密钥的容器,KeyStore 的存储和读取需要一个密码，这里我们给的是 null，表示不需要密码。
     *
     */
    @TargetApi(23)
    public boolean createKey(){
        boolean isSuccess=true;
        try {
            // Both methods share this KeyStore field, so initCipher depends on createKey having
            // assigned it.
            keyStore=KeyStore.getInstance("AndroidKeyStore");
            //必须load,否则抛出java.security.KeyStoreException: Uninitialized keystore
            keyStore.load(null);
            //KeyGenerator 用于生成密钥。由于是对称加密算法，所以这里是 AES
            keyGenerator= KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The alias "my_key" must match the one initCipher looks up. Because user
            // authentication is required, the key cannot be used for encryption until the user has
            // authenticated.
            keyGenerator.init(new
                    KeyGenParameterSpec.Builder("my_key",
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (IllegalStateException illegalStateException){
            // An IllegalStateException here is reported with a toast asking the user to register a
            // fingerprint. Any other exception only makes the method return false.
            ToastUtils.showShort(context,"Go to 'Settings -> Security -> Fingerprint' and register at " +
                    "least one fingerprint");
            isSuccess=false;
        }catch (Exception e){
            isSuccess=false;
        }
        return isSuccess;
    }


    @TargetApi(23)
    public boolean initCipher() {
        boolean isSuccess=true;
        try {
            // Loading again with a null parameter is harmless, and getKey is passed a null
            // password, matching how the key was stored.
            keyStore.load(null);
            SecretKey key = (SecretKey)keyStore.getKey("my_key", null);
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            // The cipher is left in encrypt mode so that FingerprintManager can bind it to the
            // authentication.
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (KeyPermanentlyInvalidatedException e) {
            // The keystore throws this when the key has been invalidated, for example after new
            // fingerprints are enrolled. The method then returns false and cryptoObject stays
            // null.
            isSuccess = false;
        } catch (KeyStoreException | CertificateException
                | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            // These checked exceptions are not turned into false but rethrown, so they abort
            // initData instead of being reported.
            throw new RuntimeException("Failed to init Cipher", e);
        }catch (NoSuchPaddingException e){
            isSuccess=false;
        }
        return isSuccess;
    }

    @Override
    public void onClick(View view) {
        // Only btnTest1 has a case. The other two buttons and the back button have listeners but
        // do nothing when clicked.
        switch (view.getId()){
            case R.id.btnTest1:
                startFingerprintAuth();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that happens before initData has created the helper.
        if (fingerprintHelper != null) {
            fingerprintHelper.stopAuthentication();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
