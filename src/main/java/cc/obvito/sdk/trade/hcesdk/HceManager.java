package cc.obvito.sdk.trade.hcesdk;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Build;

import cc.obvito.sdk.base.device.DeviceFingerprint;
import cc.obvito.sdk.util.DeviceInfo;
import cc.obvito.sdk.base.device.NetUtils;
import cc.obvito.sdk.device.info.PhoneInfo;
import cc.obvito.sdk.base.util.StringUtils;
import cc.obvito.sdk.constants.AppConfig;
import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.crypto.KeyEncryptor;
import cc.obvito.sdk.db.dao2.CardInfoDao;
import cc.obvito.sdk.db.dao2.CardKeyDao;
import cc.obvito.sdk.db.dao.SdkDataDao;
import cc.obvito.sdk.db.dao2.SdkInfoDao;
import cc.obvito.sdk.db.manager.DbManager;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.db.tblbean.TblCardKey;
import cc.obvito.sdk.db.tblbean.TblSdkInfo;
import cc.obvito.sdk.hce.service.CardService;
import cc.obvito.sdk.net.request.HttpRequest;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.task.TaskService;
import cc.obvito.sdk.task.model.TaskParam;
import cc.obvito.sdk.trade.client.ActiveCardParam;
import cc.obvito.sdk.trade.client.ApplyCardParam;
import cc.obvito.sdk.trade.client.CardInfoParam;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.client.HceInitParam;
import cc.obvito.sdk.trade.client.SdkInitParam;
import cc.obvito.sdk.trade.handler.AccessPinHandler;
import cc.obvito.sdk.trade.handler.ActivateCardHandler;
import cc.obvito.sdk.trade.handler.ApplyCardHandler;
import cc.obvito.sdk.trade.handler.CancelCardHandler;
import cc.obvito.sdk.trade.handler.CardKeyHandler;
import cc.obvito.sdk.trade.handler.CardListHandler;
import cc.obvito.sdk.trade.handler.MsgAuthCodeHandler;
import cc.obvito.sdk.trade.card.SdkRegisterHandler;
import cc.obvito.sdk.trade.card.SdkStatusHandler;
import cc.obvito.sdk.trade.interfaces.CheckableParam;
import cc.obvito.sdk.trade.interfaces.HceInterface;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.request.AccessPinRequest;
import cc.obvito.sdk.trade.request.ActivateCardRequest;
import cc.obvito.sdk.trade.request.ApplyCardRequest;
import cc.obvito.sdk.trade.request.CancelCardRequest;
import cc.obvito.sdk.trade.request.CardKeyRequest;
import cc.obvito.sdk.trade.request.CardListRequest;
import cc.obvito.sdk.trade.request.MsgAuthCodeRequest;
import cc.obvito.sdk.trade.request.SdkRegisterRequest;
import cc.obvito.sdk.trade.request.SdkStatusRequest;

import java.util.ArrayList;
import java.util.List;

public class HceManager implements HceInterface {

    private static HceManager instance = null;

    private boolean initFailed;

    private Context context;

    private boolean unsupported;

    private HceManager(Context context) {
        this.context = context;
        this.unsupported = !DeviceInfo.isNfcHceSupported(context);
    }

    public static HceManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HceManager.class) {
                if (instance == null) {
                    instance = new HceManager(context);
                }
            }
        }
        return instance;
    }

    private void registerSdk(SdkInitParam sdkInitParam, SdkRegisterHandler callback) {
        String accessPin = CryptoUtil2.generateRandomKey();
        callback.setAccessPin(accessPin);
        PhoneInfo phoneInfo = new DeviceInfo().collectDeviceReport(context);
        if (phoneInfo == null) {
            callback.finish(null, RspCode.ERROR_DEVICE_INFO);
        } else {
            SdkDataDao.reset(context);
            String encryptedPin = KeyEncryptor.encrypt(accessPin);
            if (StringUtils.isEmpty(encryptedPin)) {
                callback.finish(null, RspCode.ERROR_ENCRYPT_FAILED);
            } else {
                SdkRegisterRequest request = new SdkRegisterRequest();
                request.setSerialNo(CryptoUtil2.generateSerialNo("", ""));
                request.setUserId(sdkInitParam.getUserId());
                request.setRegisterType("0");
                request.setManufacturer(phoneInfo.getHardwareInfo().getManufacturer());
                request.setModel(phoneInfo.getHardwareInfo().getModel());
                request.setOsName(phoneInfo.getSystemInfo().getOsName());
                request.setOsVersion(phoneInfo.getSystemInfo().getOsVersion());
                request.setImei(phoneInfo.getHardwareInfo().getImei());
                request.setDeviceId(DeviceInfo.getDeviceId(context));
                request.setImsi(phoneInfo.getHardwareInfo().getImsi());
                request.setMac(phoneInfo.getHardwareInfo().getMac());
                request.setSdkVersion(phoneInfo.getSystemInfo().getSdkVersion());
                request.setKernelVersion(phoneInfo.getSystemInfo().getKernelVersion());
                request.setBuildNumber(phoneInfo.getSystemInfo().getBuildNumber());
                request.setClientType("1");
                request.setRootFlag("0");
                request.setReserved(null);
                request.setIpAddress(NetUtils.getIpAddress(context));
                request.setEncryptedPin(encryptedPin);
                request.setDeviceHash(DeviceFingerprint.getDeviceHash(context));
                HttpRequest.builder().setUrl(AppConfig.getUrl("")).setContext(context).setRequest(request)
                        .setCallback(callback).build().send();
            }
        }
    }

    private void startTaskService(String data) {
        TaskParam taskParam = new TaskParam();
        taskParam.setData(data);
        if (context != null) {
            Intent intent = new Intent(context, TaskService.class);
            intent.putExtra("KEY_PARAM", taskParam);
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    // Reports the first failing precondition to the callback, if one is given.
    private boolean checkAvailable(ResponseCallback callback, CheckableParam param, boolean checkParam) {
        boolean available = true;
        boolean rooted = DeviceInfo.isRooted(context);
        boolean invalidParam = checkParam && !ParamUtils.isValid(param);
        if (unsupported || initFailed || rooted || invalidParam) {
            if (callback != null) {
                if (unsupported) {
                    callback.finish(null, RspCode.ERROR_HCE_NOT_SUPPORTED);
                } else if (rooted) {
                    callback.finish(null, RspCode.ERROR_DEVICE_ROOTED);
                } else if (initFailed) {
                    callback.finish(null, RspCode.ERROR_SDK_INIT_FAILED);
                } else {
                    callback.finish(null, RspCode.ERROR_INVALID_PARAM);
                }
            }
            available = false;
        }
        return available;
    }

    public void updateCardKey(CardParam cardParam, MpaClientInterface clientInterface, String tag) {
        CardKeyHandler handler = new CardKeyHandler(context, clientInterface);
        handler.setCardParam(cardParam);
        handler.setTag(tag);
        TblSdkInfo sdkInfo = new SdkInfoDao(context).getSdkInfo();
        if (sdkInfo == null) {
            handler.finish(null, RspCode.ERROR_SDK_NOT_INITIALIZED);
        } else {
            TblCardKey cardKey = new CardKeyDao(context).getCardKey(cardParam);
            if (cardKey == null) {
                handler.finish(null, RspCode.ERROR_CARD_KEY_NOT_FOUND);
            } else {
                CardKeyRequest request = new CardKeyRequest();
                request.setSerialNo(CryptoUtil2.generateSerialNo("", ""));
                request.setToken(cardParam.getToken());
                request.setTokenSn(cardParam.getTokenSn());
                request.setClientType("1");
                request.setUserId(sdkInfo.getUserId());
                request.setMpaId(sdkInfo.getMpaId());
                request.setCredentialIndex(cardKey.getCredentialIndex());
                HttpRequest.builder().setContext(context).setUrl(AppConfig.getUrl("")).setRetryCount(2).setCallback(handler)
                        .setRequest(request).build().send();
            }
        }
    }

    public void querySdkStatus(MpaClientInterface clientInterface) {
        SdkStatusHandler handler = new SdkStatusHandler(context, clientInterface);
        TblSdkInfo sdkInfo = new SdkInfoDao(context).findSdkInfo(null, null);
        if (sdkInfo == null) {
            handler.finish(null, RspCode.ERROR_SDK_NOT_INITIALIZED);
        } else {
            SdkStatusRequest request = new SdkStatusRequest();
            request.setSerialNo(CryptoUtil2.generateSerialNo("", ""));
            request.setMpaId(sdkInfo.getMpaId());
            request.setUserId(sdkInfo.getUserId());
            request.setClientType("1");
            HttpRequest.builder().setContext(context).setUrl(AppConfig.getUrl("")).setRequest(request).setCallback(handler)
                    .setTimeout(3000).build().send();
        }
    }

    public void syncCardList(MpaClientInterface clientInterface, String tag) {
        CardListHandler handler = new CardListHandler(context, clientInterface);
        handler.setTag(tag);
        TblSdkInfo sdkInfo = new SdkInfoDao(context).findSdkInfo(null, null);
        if (sdkInfo == null) {
            handler.finish(null, RspCode.ERROR_SDK_NOT_INITIALIZED);
        } else {
            List<TblCardInfo> cardInfos = new CardInfoDao(context).getAllCardInfo();
            List<CardListRequest.CardItem> cardItems = new ArrayList<>();
            for (TblCardInfo cardInfo : cardInfos) {
                CardParam cardParam = new CardParam(cardInfo.getToken(), cardInfo.getTokenSn());
                TblCardKey cardKey = new CardKeyDao(context).getCardKey(cardParam);
                CardListRequest.CardItem cardItem = new CardListRequest.CardItem();
                cardItem.setToken(cardInfo.getToken());
                cardItem.setTokenSn(cardInfo.getTokenSn());
                cardItem.setCredentialIndex(cardKey != null ? cardKey.getCredentialIndex() : null);
                cardItems.add(cardItem);
            }
            CardListRequest request = new CardListRequest();
            request.setMpaId(sdkInfo.getMpaId());
            request.setSerialNo(CryptoUtil2.generateSerialNo("", ""));
            request.setUserId(sdkInfo.getUserId());
            request.setClientType("1");
            request.setCardList(cardItems);
            HttpRequest.builder().setUrl(AppConfig.getUrl("")).setContext(context).setRequest(request).setCallback(handler).build()
                    .send();
        }
    }

    @Override
    public void activateCloudCardForGetMsgAuthCode(CardParam cardParam, MpaClientInterface clientInterface) {
        MsgAuthCodeHandler handler = new MsgAuthCodeHandler(context, clientInterface);
        if (checkAvailable(handler, cardParam, true)) {
            DbManager.open(context);
            TblSdkInfo sdkInfo = new SdkInfoDao(context).getSdkInfo();
            if (sdkInfo == null) {
                handler.finish(null, RspCode.ERROR_SDK_NOT_INITIALIZED);
            } else {
                MsgAuthCodeRequest request = new MsgAuthCodeRequest();
                request.setMpaId(sdkInfo.getMpaId());
                request.setToken(cardParam.getToken());
                request.setTokenSn(cardParam.getTokenSn());
                request.setSerialNo(CryptoUtil2.generateSerialNo("", ""));
                request.setUserId(sdkInfo.getUserId());
                HttpRequest.builder().setUrl(AppConfig.getUrl("")).setContext(context).setRequest(request).setCallback(handler)
                        .build().send();
                DbManager.close(context);
            }
        }
    }

    @Override
    public void activateCloudCardForSubmit(ActiveCardParam activeCardParam, MpaClientInterface clientInterface) {
        ActivateCardHandler handler = new ActivateCardHandler(context, clientInterface);
        if (checkAvailable(handler, activeCardParam, true)) {
            CardParam cardParam = new CardParam(activeCardParam.getToken(), activeCardParam.getTokenSn());
            handler.setCardParam(cardParam);
            DbManager.open(context);
            if (new CardInfoDao(context).getCardInfo(cardParam) == null) {
                handler.finish(null, RspCode.ERROR_CARD_NOT_FOUND);
            } else {
                String accessPin = CryptoUtil2.generateRandomKey();
                handler.setAccessPin(accessPin);
                TblSdkInfo sdkInfo = new SdkInfoDao(context).getSdkInfo();
                if (sdkInfo == null) {
                    handler.finish(null, RspCode.ERROR_SDK_NOT_INITIALIZED);
                } else {
                    String encryptedPin = KeyEncryptor.encrypt(accessPin);
                    if (StringUtils.isEmpty(encryptedPin)) {
                        handler.finish(null, RspCode.ERROR_ENCRYPT_FAILED);
                    } else {
                        ActivateCardRequest request = new ActivateCardRequest();
                        request.setSerialNo(CryptoUtil2.generateSerialNo("", ""));
                        request.setUserId(sdkInfo.getUserId());
                        request.setToken(cardParam.getToken());
                        request.setTokenSn(cardParam.getTokenSn());
                        request.setMpaId(sdkInfo.getMpaId());
                        request.setActivateCode(activeCardParam.getActivateCode());
                        request.setEncryptedPin(encryptedPin);
                        HttpRequest.builder().setUrl(AppConfig.getUrl("")).setContext(context).setRequest(request)
                                .setCallback(handler).build().send();
                        DbManager.close(context);
                    }
                }
            }
        }
    }

    @Override
    public void applyCloudCardForSubmit(ApplyCardParam applyCardParam, MpaClientInterface clientInterface) {
        ApplyCardHandler handler = new ApplyCardHandler(context, clientInterface);
        handler.setApplyCardParam(applyCardParam);
        if (checkAvailable(handler, applyCardParam, true)) {
            DbManager.open(context);
            TblSdkInfo sdkInfo = new SdkInfoDao(context).getSdkInfo();
            if (sdkInfo == null) {
                handler.finish(null, RspCode.ERROR_SDK_NOT_INITIALIZED);
            } else {
                String mainCardNum = applyCardParam.getMainCardNum();
                if (new CardInfoDao(context).containsMainCard(mainCardNum)) {
                    handler.finish(null, RspCode.ERROR_CARD_EXISTS);
                } else {
                    ApplyCardRequest request = new ApplyCardRequest();
                    request.setPassword(applyCardParam.getPassword());
                    request.setSerialNo(CryptoUtil2.generateSerialNo("", ""));
                    request.setUserId(sdkInfo.getUserId());
                    request.setUserName(applyCardParam.getUserName());
                    request.setIdType(applyCardParam.getIdType());
                    request.setIdValue(applyCardParam.getIdValue());
                    request.setTelNo(applyCardParam.getTelNo());
                    request.setEmail(applyCardParam.getEmail());
                    request.setMainCardNum(applyCardParam.getMainCardNum());
                    request.setMainCardExpDate(applyCardParam.getMainCardExpDate());
                    request.setMpaId(sdkInfo.getMpaId());
                    HttpRequest.builder().setUrl(AppConfig.getUrl("")).setContext(context).setRequest(request)
                            .setCallback(handler).build().send();
                    DbManager.close(context);
                }
            }
        }
    }

    public void updateAccessPin(MpaClientInterface clientInterface) {
        String accessPin = CryptoUtil2.generateRandomKey();
        AccessPinHandler handler = new AccessPinHandler(context, clientInterface);
        handler.setAccessPin(accessPin);
        TblSdkInfo sdkInfo = new SdkInfoDao(context).findSdkInfo(null, null);
        if (sdkInfo == null) {
            handler.finish(null, RspCode.ERROR_SDK_NOT_INITIALIZED);
        } else {
            String encryptedPin = KeyEncryptor.encrypt(accessPin);
            if (StringUtils.isEmpty(encryptedPin)) {
                handler.finish(null, RspCode.ERROR_ENCRYPT_FAILED);
            } else {
                AccessPinRequest request = new AccessPinRequest();
                request.setSerialNo(CryptoUtil2.generateSerialNo("", ""));
                request.setUserId(sdkInfo.getUserId());
                request.setMpaId(sdkInfo.getMpaId());
                request.setEncryptedPin(encryptedPin);
                HttpRequest.builder().setUrl(AppConfig.getUrl("")).setContext(context).setRequest(request).setCallback(handler)
                        .build().send();
            }
        }
    }

    @Override
    public void cancelCloudCard(CardParam cardParam, MpaClientInterface clientInterface) {
        CancelCardHandler handler = new CancelCardHandler(context, clientInterface);
        handler.setCardParam(cardParam);
        if (checkAvailable(handler, cardParam, true)) {
            DbManager.open(context);
            TblSdkInfo sdkInfo = new SdkInfoDao(context).getSdkInfo();
            if (sdkInfo == null) {
                handler.finish(null, RspCode.ERROR_SDK_NOT_INITIALIZED);
            } else {
                TblCardInfo cardInfo = new CardInfoDao(context).getCardInfo(cardParam);
                if (cardInfo == null) {
                    handler.finish(null, RspCode.ERROR_CARD_NOT_FOUND);
                } else if (!"02".equals(cardInfo.getStatus())) {
                    handler.finish(null, RspCode.ERROR_CARD_STATUS);
                } else {
                    CancelCardRequest request = new CancelCardRequest();
                    request.setSerialNo(CryptoUtil2.generateSerialNo("", ""));
                    request.setToken(cardParam.getToken());
                    request.setTokenSn(cardParam.getTokenSn());
                    request.setUserId(sdkInfo.getUserId());
                    request.setMpaId(sdkInfo.getMpaId());
                    HttpRequest.builder().setUrl(AppConfig.getUrl("")).setContext(context).setRequest(request)
                            .setCallback(handler).build().send();
                    DbManager.close(context);
                }
            }
        }
    }

    @Override
    public List<CardInfoParam> getAllCloudCards() {
        List<CardInfoParam> cardInfoParams = null;
        if (checkAvailable(null, null, false)) {
            DbManager.open(context);
            List<TblCardInfo> cardInfos = new CardInfoDao(context).getAllCardInfo();
            DbManager.close(context);
            cardInfoParams = new ArrayList<>();
            for (TblCardInfo cardInfo : cardInfos) {
                cardInfoParams.add(ParamUtils.toCardInfoParam(cardInfo));
            }
        }
        return cardInfoParams;
    }

    @Override
    public void initHceSdk(HceInitParam initParam) {
        if (!unsupported) {
            initFailed = !ParamUtils.isValidInitParam(initParam) || !KeyEncryptor.isReady();
            if (!initFailed) {
                AppConfig.init(null);
                startTaskService((String) null);
            }
        }
    }

    @Override
    @TargetApi(19)
    public boolean isDefaultPayApplication() {
        return checkAvailable(null, null, false) && Build.VERSION.SDK_INT >= 19
                ? CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(context))
                .isDefaultServiceForCategory(new ComponentName(context, CardService.class.getCanonicalName()), "payment")
                : false;
    }

    @Override
    public void sdkInitialize(SdkInitParam sdkInitParam, MpaClientInterface clientInterface) {
        SdkRegisterHandler registerHandler = new SdkRegisterHandler(context, clientInterface);
        if (checkAvailable(registerHandler, sdkInitParam, true)) {
            DbManager.open(context);
            TblSdkInfo sdkInfo = new SdkInfoDao(context).findSdkInfo(null, null);
            if (sdkInfo == null) {
                registerSdk(sdkInitParam, registerHandler);
                DbManager.close(context);
            } else if (!(sdkInfo.getUserId().equals(sdkInitParam.getUserId())
                    && sdkInfo.getDeviceHash().equals(DeviceFingerprint.getDeviceHash(context)))) {
                // another user or another device: register again
                registerSdk(sdkInitParam, registerHandler);
                DbManager.close(context);
            } else {
                switch (sdkInfo.getStatus()) {
                    case "00":
                        querySdkStatus(clientInterface);
                        break;
                    case "01":
                        updateAccessPin(clientInterface);
                        break;
                    case "02":
                        syncCardList(clientInterface, null);
                        break;
                    case "03":
                        registerHandler.complete(RspCode.ERROR_NONE, null, null);
                        break;
                    default:
                        registerSdk(sdkInitParam, registerHandler);
                        break;
                }
                DbManager.close(context);
            }
        }
    }

    @Override
    @TargetApi(19)
    public boolean setDefaultPayApplication() {
        boolean started = false;
        if (checkAvailable(null, null, false) && Build.VERSION.SDK_INT >= 19) {
            ComponentName cardService = new ComponentName(context, CardService.class.getCanonicalName());
            Intent intent = new Intent("android.nfc.cardemulation.action.ACTION_CHANGE_DEFAULT");
            intent.putExtra("category", "payment");
            intent.putExtra("component", cardService);
            intent.setFlags(268435456);
            context.startActivity(intent);
            started = true;
        }
        return started;
    }

    @Override
    public boolean setDefaultPayCard(CardParam cardParam) {
        boolean result;
        if (!checkAvailable(null, cardParam, true)) {
            result = false;
        } else {
            DbManager.open(context);
            result = new CardInfoDao(context).setDefaultCard(cardParam);
            DbManager.close(context);
        }
        return result;
    }
}
