/*
 * A single shared manager drives the HCE card lifecycle: setup, SDK registration, card apply,
 * activate, cancel, listing and choosing the default payment card and service. Most operations
 * follow one pattern: checkAvailable gates the call, the stored SDK record is read through
 * SdkInfoDao, a request object is filled from that record and the caller's parameters, and
 * SdkInfoSender sends it with a task or handler that receives the server reply or an RspCode
 * error. Two flags hold the shared state: unsupported is fixed when the instance is built, and
 * initFailed is set by initHceSdk. Several entry points wrap their DAO work in
 * BaseDao.openDatabase and closeDatabase. sdkInitialize either registers the device or, based on
 * the stored status, hands off to querySdkStatus, updateAccessPin or syncCardList.
 */
package cc.obvito.sdk.trade.hcesdk;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Build;

import cc.obvito.sdk.util.DeviceInfo;
import cc.obvito.sdk.device.info.PhoneInfo;
import cc.obvito.sdk.constants.AppConfig;
import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.crypto.JmeCrypto;
import cc.obvito.sdk.db.dao2.CardInfoDao;
import cc.obvito.sdk.db.dao2.CardKeyDao;
import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.dao2.SdkInfoDao;
import cc.obvito.sdk.db.dao2.CardManager;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.db.tblbean.TblCardKey;
import cc.obvito.sdk.db.tblbean.TblSdkInfo;
import cc.obvito.sdk.hce.service.CardService;
import cc.obvito.sdk.sync.SdkInfoSender;
import cc.obvito.sdk.net.response.ResponseCallback;
import cc.obvito.sdk.task.TaskService;
import cc.obvito.sdk.task.model.TaskParam;
import cc.obvito.sdk.trade.client.ActiveCardParam;
import cc.obvito.sdk.trade.client.ApplyCardParam;
import cc.obvito.sdk.trade.client.CardInfoParam;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.client.HceInitParam;
import cc.obvito.sdk.trade.client.SdkInitParam;
import cc.obvito.sdk.trade.card.ActivateCardTask;
import cc.obvito.sdk.trade.card.ApplyCardTask;
import cc.obvito.sdk.trade.card.CancelCardTask;
import cc.obvito.sdk.trade.card.CardDeleteHandler;
import cc.obvito.sdk.trade.card.CardDownloadHandler;
import cc.obvito.sdk.trade.card.GetMsgAuthCodeTask;
import cc.obvito.sdk.trade.card.SdkRegisterHandler;
import cc.obvito.sdk.trade.card.SdkStatusHandler;
import cc.obvito.sdk.trade.card.SubmitCardTask;
import cc.obvito.sdk.trade.interfaces.CardRequest;
import cc.obvito.sdk.trade.interfaces.HceInterface;
import cc.obvito.sdk.trade.interfaces.MpaClientInterface;
import cc.obvito.sdk.trade.request.AccessPinRequest;
import cc.obvito.sdk.trade.request.CardListRequest;
import cc.obvito.sdk.trade.request.DeviceInfoRequest;
import cc.obvito.sdk.trade.request.NotifyRequest;
import cc.obvito.sdk.trade.request.PinCardRequest;
import cc.obvito.sdk.trade.request.TokenActivateRequest;
import cc.obvito.sdk.trade.request.TokenBindRequest;
import cc.obvito.sdk.trade.request.TokenNotifyRequest;
import cc.obvito.sdk.trade.request.TokenQueryRequest;
import cc.obvito.sdk.util.DbKeyProvider;
import cc.obvito.sdk.validation.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HceInterface. Errors reach callers only through the handler passed to notifyError, or
 * through false or null return values when no handler is given.
 */
public class HceManager implements HceInterface {

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static HceManager instance = null;

    /**
     * Stays false until initHceSdk runs, so checked calls are not blocked before setup. After a
     * failed setup it blocks every checked call with APP_INIT_ERROR until a later initHceSdk
     * succeeds and resets it.
     */
    private boolean initFailed;

    /**
     * The context from the first getInstance call; every DAO, service start and intent uses it.
     */
    private Context context;

    /**
     * Set once in the constructor from the device's NFC HCE support and never changed afterwards.
     */
    private boolean unsupported;

    private HceManager(Context context) {
        this.context = context;
        this.unsupported = !DeviceInfo.isNfcHceSupported(context);
    }

    /**
     * Only the first call builds the instance. Later calls return that same object and ignore
     * their context argument.
     */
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

    /**
     * The plain access pin goes to the handler, and only its encrypted form goes into the request.
     * A null device report fails with NO_DEVICE_ID_PERMISSION before anything local is touched.
     */
    private void registerSdk(SdkInitParam sdkInitParam, SdkRegisterHandler callback) {
        String accessPin = CryptoUtil2.generateRandomKey();
        callback.setAccessPin(accessPin);
        PhoneInfo phoneInfo = new DeviceInfo().collectDeviceReport(context);
        if (phoneInfo == null) {
            callback.notifyError(null, RspCode.NO_DEVICE_ID_PERMISSION);
        } else {
            // Stored data is wiped before the pin is encrypted. If encryption then yields an empty
            // result, the APP_ERROR path still leaves the local database cleared.
            CardManager.clearDatabase(context);
            String encryptedPin = JmeCrypto.encryptRandomBase64(accessPin);
            if (EmptyUtils.isEmpty(encryptedPin)) {
                callback.notifyError(null, RspCode.APP_ERROR);
            } else {
                DeviceInfoRequest request = new DeviceInfoRequest();
                request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
                request.setUserId(sdkInitParam.getUserId());
                request.setDeviceModel(phoneInfo.getPhoneHardwareInfo().getTerminalType());
                request.setOsType(phoneInfo.getPhoneSoftwareInfo().getMobileOsType());
                request.setOsVersion(phoneInfo.getPhoneSoftwareInfo().getMobileOsVersion());
                request.setImei(phoneInfo.getPhoneHardwareInfo().getImei());
                request.setDeviceId(DeviceInfo.getDeviceId(context));
                request.setMac(phoneInfo.getPhoneHardwareInfo().getMac());
                // The only caller, sdkInitialize, has already passed checkAvailable, which rejects
                // rooted or debug-enabled devices. The flag is therefore sent as the constant "0".
                request.setIsRoot("0");
                request.setAccessPin(encryptedPin);
                request.setDeviceHash(DbKeyProvider.getDeviceHash(context));
                SdkInfoSender.newBuilder().setUrl(AppConfig.getBaseUrl("")).setContext(context).setRequest(request)
                        .setCallback(callback).build().send();
            }
        }
    }

    /**
     * Passes the name to TaskService inside a TaskParam under the extra "KEY_PARAM". If the
     * context is null, nothing is started and no error is raised.
     */
    private void startTaskService(String data) {
        TaskParam taskParam = new TaskParam();
        taskParam.setName(data);
        if (context != null) {
            Intent intent = new Intent(context, TaskService.class);
            intent.putExtra("KEY_PARAM", taskParam);
            // From Android O onward, background apps may not start ordinary services, so
            // startForegroundService is used. The started service must then call startForeground
            // soon, as Android requires.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }

    // Reports the first failing precondition to the callback, if one is given.
    private boolean checkAvailable(ResponseCallback callback, CardRequest param, boolean checkParam) {
        boolean available = true;
        // The root and ADB check runs again on every call, so a device that enables debugging
        // after setup is rejected from then on.
        boolean rooted = DeviceInfo.isRootedOrAdbEnabled(context);
        // The && short-circuit means a false checkParam skips validation entirely. This lets
        // callers pass a null param, as getAllCloudCards does.
        boolean invalidParam = checkParam && !ParamValidator.isValidParam(param);
        if (unsupported || initFailed || rooted || invalidParam) {
            if (callback != null) {
                // Only one code is reported, in a fixed order: unsupported, then rooted, then
                // initFailed, then invalid parameter. For example, if the device is both
                // unsupported and rooted, only HCE_UNSUPPORTED is reported.
                if (unsupported) {
                    callback.notifyError(null, RspCode.HCE_UNSUPPORTED);
                } else if (rooted) {
                    callback.notifyError(null, RspCode.ROOT_OR_DEBUG);
                } else if (initFailed) {
                    callback.notifyError(null, RspCode.APP_INIT_ERROR);
                } else {
                    callback.notifyError(null, RspCode.INVALID_PARAM);
                }
            }
            available = false;
        }
        return available;
    }

    /**
     * No checkAvailable gate here. The call needs an active SDK record and the latest stored key
     * for the card, and sends that key's credential index. The sender retries twice, and the tag
     * becomes the handler's request key.
     */
    public void updateCardKey(CardParam cardParam, MpaClientInterface clientInterface, String tag) {
        ActivateCardTask handler = new ActivateCardTask(context, clientInterface);
        handler.setCardParam(cardParam);
        handler.setRequestKey(tag);
        TblSdkInfo sdkInfo = new SdkInfoDao(context).findActiveSdkInfo();
        if (sdkInfo == null) {
            handler.notifyError(null, RspCode.HCE_SYSTEM_NOT_INITIALIZED);
        } else {
            TblCardKey cardKey = new CardKeyDao(context).findLatestKey(cardParam);
            if (cardKey == null) {
                handler.notifyError(null, RspCode.DEVICE_CARD_ACTIVATION_INVALID);
            } else {
                TokenNotifyRequest request = new TokenNotifyRequest();
                request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
                request.setToken(cardParam.getToken());
                request.setTokenSn(cardParam.getTokenSn());
                request.setNotifyRlt("1");
                request.setUserId(sdkInfo.getUserId());
                request.setMpaId(sdkInfo.getMpaId());
                request.setCredentialIndex(cardKey.getCredentialIndex());
                SdkInfoSender.newBuilder().setContext(context).setUrl(AppConfig.getBaseUrl("")).setRetryCount(2).setCallback(handler)
                        .setRequest(request).build().send();
            }
        }
    }

    /**
     * Reads the single stored SDK record with findOne(null, null), not findActiveSdkInfo, so it
     * works whatever status the record holds. This is what lets sdkInitialize call it for status
     * "00". The timeout passed to the sender is 3000.
     */
    public void querySdkStatus(MpaClientInterface clientInterface) {
        SdkStatusHandler handler = new SdkStatusHandler(context, clientInterface);
        TblSdkInfo sdkInfo = new SdkInfoDao(context).findOne(null, null);
        if (sdkInfo == null) {
            handler.notifyError(null, RspCode.HCE_SYSTEM_NOT_INITIALIZED);
        } else {
            NotifyRequest request = new NotifyRequest();
            request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
            request.setMpaId(sdkInfo.getMpaId());
            request.setUserId(sdkInfo.getUserId());
            request.setNotifyRlt("1");
            SdkInfoSender.newBuilder().setContext(context).setUrl(AppConfig.getBaseUrl("")).setRequest(request).setCallback(handler)
                    .setTimeout(3000).build().send();
        }
    }

    /**
     * Every stored card is reported, even one with no key. Such a card is sent with a null
     * credential index instead of being left out. With no stored cards, the request carries an
     * empty list.
     */
    public void syncCardList(MpaClientInterface clientInterface, String tag) {
        CardDeleteHandler handler = new CardDeleteHandler(context, clientInterface);
        handler.setRequestKey(tag);
        TblSdkInfo sdkInfo = new SdkInfoDao(context).findOne(null, null);
        if (sdkInfo == null) {
            handler.notifyError(null, RspCode.HCE_SYSTEM_NOT_INITIALIZED);
        } else {
            List<TblCardInfo> cardInfos = new CardInfoDao(context).queryAll();
            List<CardListRequest.CardItem> cardItems = new ArrayList<>();
            for (TblCardInfo cardInfo : cardInfos) {
                CardParam cardParam = new CardParam(cardInfo.getToken(), cardInfo.getTokenSn());
                // A fresh CardKeyDao is created for each card, and findLatestKey picks that card's
                // most recent key.
                TblCardKey cardKey = new CardKeyDao(context).findLatestKey(cardParam);
                CardListRequest.CardItem cardItem = new CardListRequest.CardItem();
                cardItem.setToken(cardInfo.getToken());
                cardItem.setTokenSn(cardInfo.getTokenSn());
                cardItem.setCredentialIndex(cardKey != null ? cardKey.getCredentialIndex() : null);
                cardItems.add(cardItem);
            }
            CardListRequest request = new CardListRequest();
            request.setMpaId(sdkInfo.getMpaId());
            request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
            request.setUserId(sdkInfo.getUserId());
            request.setNotifyRlt("1");
            request.setCard(cardItems);
            SdkInfoSender.newBuilder().setUrl(AppConfig.getBaseUrl("")).setContext(context).setRequest(request).setCallback(handler).build()
                    .send();
        }
    }

    @Override
    public void activateCloudCardForGetMsgAuthCode(CardParam cardParam, MpaClientInterface clientInterface) {
        GetMsgAuthCodeTask handler = new GetMsgAuthCodeTask(context, clientInterface);
        // The parameter is validated here, before the database is opened, so an invalid token
        // fails without any DAO access.
        if (checkAvailable(handler, cardParam, true)) {
            BaseDao.openDatabase(context);
            TblSdkInfo sdkInfo = new SdkInfoDao(context).findActiveSdkInfo();
            if (sdkInfo == null) {
                handler.notifyError(null, RspCode.HCE_SYSTEM_NOT_INITIALIZED);
            } else {
                TokenBindRequest request = new TokenBindRequest();
                request.setMpaId(sdkInfo.getMpaId());
                request.setToken(cardParam.getToken());
                request.setTokenSn(cardParam.getTokenSn());
                request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
                request.setUserId(sdkInfo.getUserId());
                SdkInfoSender.newBuilder().setUrl(AppConfig.getBaseUrl("")).setContext(context).setRequest(request).setCallback(handler)
                        .build().send();
                // The database is closed once send() returns. Error paths that return through
                // notifyError skip this close.
                BaseDao.closeDatabase(context);
            }
        }
    }

    @Override
    public void activateCloudCardForSubmit(ActiveCardParam activeCardParam, MpaClientInterface clientInterface) {
        // The card must already be stored locally, which is checked before a pin is generated.
        // Each activation makes a new random access pin. The handler keeps the plain pin, and the
        // request carries the encrypted pin together with the caller's activation code.
        SubmitCardTask handler = new SubmitCardTask(context, clientInterface);
        if (checkAvailable(handler, activeCardParam, true)) {
            // A CardParam is rebuilt from just the token and token serial, so the handler and the
            // DAO lookup use the same key form as the other card calls.
            CardParam cardParam = new CardParam(activeCardParam.getToken(), activeCardParam.getTokenSn());
            handler.setCardParam(cardParam);
            BaseDao.openDatabase(context);
            if (new CardInfoDao(context).findCard(cardParam) == null) {
                handler.notifyError(null, RspCode.DEVICE_CARD_NOT_FOUND);
            } else {
                String accessPin = CryptoUtil2.generateRandomKey();
                handler.setAccessPin(accessPin);
                TblSdkInfo sdkInfo = new SdkInfoDao(context).findActiveSdkInfo();
                if (sdkInfo == null) {
                    handler.notifyError(null, RspCode.HCE_SYSTEM_NOT_INITIALIZED);
                } else {
                    String encryptedPin = JmeCrypto.encryptRandomBase64(accessPin);
                    if (EmptyUtils.isEmpty(encryptedPin)) {
                        handler.notifyError(null, RspCode.APP_ERROR);
                    } else {
                        TokenActivateRequest request = new TokenActivateRequest();
                        request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
                        request.setUserId(sdkInfo.getUserId());
                        request.setToken(cardParam.getToken());
                        request.setTokenSn(cardParam.getTokenSn());
                        request.setMpaId(sdkInfo.getMpaId());
                        request.setActiveCode(activeCardParam.getActivateCode());
                        request.setAccessPin(encryptedPin);
                        SdkInfoSender.newBuilder().setUrl(AppConfig.getBaseUrl("")).setContext(context).setRequest(request)
                                .setCallback(handler).build().send();
                        BaseDao.closeDatabase(context);
                    }
                }
            }
        }
    }

    @Override
    public void applyCloudCardForSubmit(ApplyCardParam applyCardParam, MpaClientInterface clientInterface) {
        // setApplyParam runs before the availability check, so the handler already holds the
        // application data even when it only reports an error.
        ApplyCardTask handler = new ApplyCardTask(context, clientInterface);
        handler.setApplyParam(applyCardParam);
        if (checkAvailable(handler, applyCardParam, true)) {
            BaseDao.openDatabase(context);
            TblSdkInfo sdkInfo = new SdkInfoDao(context).findActiveSdkInfo();
            if (sdkInfo == null) {
                handler.notifyError(null, RspCode.HCE_SYSTEM_NOT_INITIALIZED);
            } else {
                String mainCardNum = applyCardParam.getMainCardNum();
                // A main card number that is already stored locally is rejected with
                // BANK_CARD_IN_USE before any request is sent.
                if (new CardInfoDao(context).existsByMainCardNum(mainCardNum)) {
                    handler.notifyError(null, RspCode.BANK_CARD_IN_USE);
                } else {
                    PinCardRequest request = new PinCardRequest();
                    // The applicant's password travels in the request's requestKey field.
                    request.setRequestKey(applyCardParam.getPassword());
                    request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
                    request.setUserId(sdkInfo.getUserId());
                    request.setUserName(applyCardParam.getUserName());
                    request.setIdType(applyCardParam.getIdType());
                    request.setIdValue(applyCardParam.getIdValue());
                    request.setTelNo(applyCardParam.getTelNo());
                    request.setEmail(applyCardParam.getEmail());
                    request.setPan(applyCardParam.getMainCardNum());
                    request.setPanExpDate(applyCardParam.getMainCardExpDate());
                    request.setMpaId(sdkInfo.getMpaId());
                    SdkInfoSender.newBuilder().setUrl(AppConfig.getBaseUrl("")).setContext(context).setRequest(request)
                            .setCallback(handler).build().send();
                    BaseDao.closeDatabase(context);
                }
            }
        }
    }

    /**
     * Creates and sends a new access pin the same way registerSdk does, but for an existing
     * record, found with findOne(null, null) whatever its status. There is no availability gate.
     * CardDownloadHandler receives the plain pin.
     */
    public void updateAccessPin(MpaClientInterface clientInterface) {
        String accessPin = CryptoUtil2.generateRandomKey();
        CardDownloadHandler handler = new CardDownloadHandler(context, clientInterface);
        handler.setAccessPin(accessPin);
        TblSdkInfo sdkInfo = new SdkInfoDao(context).findOne(null, null);
        if (sdkInfo == null) {
            handler.notifyError(null, RspCode.HCE_SYSTEM_NOT_INITIALIZED);
        } else {
            String encryptedPin = JmeCrypto.encryptRandomBase64(accessPin);
            if (EmptyUtils.isEmpty(encryptedPin)) {
                handler.notifyError(null, RspCode.APP_ERROR);
            } else {
                AccessPinRequest request = new AccessPinRequest();
                request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
                request.setUserId(sdkInfo.getUserId());
                request.setMpaId(sdkInfo.getMpaId());
                request.setAccessPin(encryptedPin);
                SdkInfoSender.newBuilder().setUrl(AppConfig.getBaseUrl("")).setContext(context).setRequest(request).setCallback(handler)
                        .build().send();
            }
        }
    }

    @Override
    public void cancelCloudCard(CardParam cardParam, MpaClientInterface clientInterface) {
        // setCardParam runs before the check so the handler knows the card on every path,
        // including error paths.
        CancelCardTask handler = new CancelCardTask(context, clientInterface);
        handler.setCardParam(cardParam);
        if (checkAvailable(handler, cardParam, true)) {
            BaseDao.openDatabase(context);
            TblSdkInfo sdkInfo = new SdkInfoDao(context).findActiveSdkInfo();
            if (sdkInfo == null) {
                handler.notifyError(null, RspCode.HCE_SYSTEM_NOT_INITIALIZED);
            } else {
                TblCardInfo cardInfo = new CardInfoDao(context).findCard(cardParam);
                if (cardInfo == null) {
                    handler.notifyError(null, RspCode.DEVICE_CARD_NOT_FOUND);
                } else if (!"02".equals(cardInfo.getStatus())) {
                    handler.notifyError(null, RspCode.DEVICE_CARD_NOT_ACTIVATED_CANNOT_CANCEL);
                } else {
                    TokenQueryRequest request = new TokenQueryRequest();
                    request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
                    request.setToken(cardParam.getToken());
                    request.setTokenSn(cardParam.getTokenSn());
                    request.setUserId(sdkInfo.getUserId());
                    request.setMpaId(sdkInfo.getMpaId());
                    SdkInfoSender.newBuilder().setUrl(AppConfig.getBaseUrl("")).setContext(context).setRequest(request)
                            .setCallback(handler).build().send();
                    BaseDao.closeDatabase(context);
                }
            }
        }
    }

    @Override
    public List<CardInfoParam> getAllCloudCards() {
        // Returns null when the manager is unavailable, and an empty list when it is available but
        // has no stored cards. Callers can tell these two cases apart.
        List<CardInfoParam> cardInfoParams = null;
        if (checkAvailable(null, null, false)) {
            BaseDao.openDatabase(context);
            List<TblCardInfo> cardInfos = new CardInfoDao(context).queryAll();
            // The database is closed before mapping, because the mapping works only on the rows
            // already loaded.
            BaseDao.closeDatabase(context);
            cardInfoParams = new ArrayList<>();
            for (TblCardInfo cardInfo : cardInfos) {
                cardInfoParams.add(ParamValidator.toCardInfoParam(cardInfo));
            }
        }
        return cardInfoParams;
    }

    @Override
    public void initHceSdk(HceInitParam initParam) {
        // On an unsupported device setup is skipped and initFailed is left as it was.
        // checkAvailable reports HCE_UNSUPPORTED first in any case.
        if (!unsupported) {
            // Both a valid parameter and ready crypto are required. If either is missing,
            // initFailed becomes true and neither AppConfig nor the task service is started.
            initFailed = !ParamValidator.isValidParam(initParam) || !JmeCrypto.isJmeReady();
            if (!initFailed) {
                AppConfig.init(null);
                startTaskService(null);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean isDefaultPayApplication() {
        // Returns false if the manager is unavailable or the platform is below KitKat, the level
        // at which the CardEmulation API appeared. Otherwise it asks whether CardService is the
        // default service for the "payment" category.
        return checkAvailable(null, null, false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? CardEmulation.getInstance(NfcAdapter.getDefaultAdapter(context))
                .isDefaultServiceForCategory(new ComponentName(context, CardService.class.getCanonicalName()), "payment")
                : false;
    }

    @Override
    public void sdkInitialize(SdkInitParam sdkInitParam, MpaClientInterface clientInterface) {
        // Runs the availability and parameter check once, up front. The status-driven helpers it
        // calls do no checks of their own.
        SdkRegisterHandler registerHandler = new SdkRegisterHandler(context, clientInterface);
        if (checkAvailable(registerHandler, sdkInitParam, true)) {
            BaseDao.openDatabase(context);
            TblSdkInfo sdkInfo = new SdkInfoDao(context).findOne(null, null);
            // No stored record means a first-time registration.
            if (sdkInfo == null) {
                registerSdk(sdkInitParam, registerHandler);
                BaseDao.closeDatabase(context);
            } else if (!(sdkInfo.getUserId().equals(sdkInitParam.getUserId())
                    && sdkInfo.getDeviceHash().equals(DbKeyProvider.getDeviceHash(context)))) {
                // another user or another device: register again
                registerSdk(sdkInitParam, registerHandler);
                BaseDao.closeDatabase(context);
            } else {
                // The stored record matches this user and device, so its status decides the next
                // step. "00" queries the status, "01" renews the access pin, "02" syncs the card
                // list, and "03" finishes at once with ERROR_NONE. Any other value registers
                // again, which wipes local data. The helpers build their own handlers from
                // clientInterface, so registerHandler is used only in the "03" and default
                // branches.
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
                        registerHandler.finish(RspCode.ERROR_NONE, null, null);
                        break;
                    default:
                        registerSdk(sdkInitParam, registerHandler);
                        break;
                }
                BaseDao.closeDatabase(context);
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean setDefaultPayApplication() {
        // Returns true as soon as the system's change-default dialog is launched, not when the
        // user accepts it. It returns false when unavailable or below KitKat.
        boolean started = false;
        if (checkAvailable(null, null, false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ComponentName cardService = new ComponentName(context, CardService.class.getCanonicalName());
            // The action and the "category" and "component" extras are the platform's
            // CardEmulation change-default action and its extras. They name CardService for the
            // payment category.
            Intent intent = new Intent("android.nfc.cardemulation.action.ACTION_CHANGE_DEFAULT");
            intent.putExtra("category", "payment");
            intent.putExtra("component", cardService);
            // FLAG_ACTIVITY_NEW_TASK is required because the stored context may not be an
            // Activity. Android refuses to start an activity from a non-Activity context without
            // it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            started = true;
        }
        return started;
    }

    @Override
    public boolean setDefaultPayCard(CardParam cardParam) {
        // No callback is given to checkAvailable, so an unavailable manager or invalid card
        // returns false silently. Otherwise the result is whatever switchDefaultCard reports.
        boolean result;
        if (!checkAvailable(null, cardParam, true)) {
            result = false;
        } else {
            BaseDao.openDatabase(context);
            result = new CardInfoDao(context).switchDefaultCard(cardParam);
            BaseDao.closeDatabase(context);
        }
        return result;
    }
}
