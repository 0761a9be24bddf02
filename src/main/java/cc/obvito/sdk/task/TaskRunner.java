/*
 * Runs a queue of card-maintenance tasks against the local database and the server. Callers fill
 * the queue with addTasks and then call run. run opens the database, sends each task by its type
 * code to a private handler, clears the queue and closes the database. The handlers delete an
 * unconfirmed card, delete expired keys, or build a ParamUpdateRequest from the stored SDK, card
 * and key rows and send it with an UpdateCardTask as callback. sendCardRequest builds a
 * CardChangeRequest the same way for a ResumeCardTask, and TaskManager's in-memory state is
 * updated after each deletion.
 */
package cc.obvito.sdk.task;

import android.content.Context;

import cc.obvito.sdk.validation.EmptyUtils;
import cc.obvito.sdk.constants.AppConfig;
import cc.obvito.sdk.crypto.CryptoUtil2;
import cc.obvito.sdk.crypto.JmeCrypto;
import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.dao2.CardInfoDao;
import cc.obvito.sdk.db.dao2.CardKeyDao;
import cc.obvito.sdk.db.dao2.SdkInfoDao;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.db.tblbean.TblCardKey;
import cc.obvito.sdk.db.tblbean.TblSdkInfo;
import cc.obvito.sdk.sync.SdkInfoSender;
import cc.obvito.sdk.task.model.TaskItem;
import cc.obvito.sdk.task.model.TaskManager;
import cc.obvito.sdk.trade.card.ResumeCardTask;
import cc.obvito.sdk.trade.card.UpdateCardTask;
import cc.obvito.sdk.trade.client.CardParam;
import cc.obvito.sdk.trade.hcesdk.RspCode;
import cc.obvito.sdk.trade.request.CardChangeRequest;
import cc.obvito.sdk.trade.request.ParamUpdateRequest;

import java.util.ArrayList;
import java.util.List;

public class TaskRunner implements Runnable {
    private static TaskRunner instance = null;
    private Context context;
    /**
     * Pending queue. addTasks appends to it and run clears it after dispatching, so each queued
     * task is handled by exactly one run call.
     */
    private List<TaskItem> tasks;

    private TaskRunner(Context context) {
        this.context = context;
        tasks = new ArrayList<>();
    }

    /**
     * Singleton for the process. Only the Context from the first call is kept, and contexts passed
     * later are ignored.
     */
    public static TaskRunner getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskRunner(context);
                }
            }
        }

        return instance;
    }

    /**
     * Deletes the expired key rows and then clears TaskManager's loaded flag, so TaskManager can
     * turn ready once its lists are also empty.
     */
    private void cleanupExpiredKeys() {
        CardKeyDao dao = new CardKeyDao(context);

        dao.deleteExpiredKeys();

        TaskManager.getInstance(context).markNotLoaded();
    }

    /**
     * Expects the params map to hold a CardParam under "CardParam", as createRemoveCardTask sets
     * it. The card row is deleted first, and then the matching in-memory entry is removed so
     * buildTaskList will not schedule this card again.
     */
    private void removeUnconfirmedCard(TaskItem task) {
        CardParam cardParam = (CardParam) task.getParams().get("CardParam");

        CardInfoDao cardInfoDao = new CardInfoDao(context);

        cardInfoDao.deleteUnconfirmedCard(cardParam);

        TaskManager.getInstance(context).removeCardEntry(cardParam);
    }

    /**
     * Sends a parameter-update request for one card. If no pending SDK info row exists, the card
     * row is missing, or the access PIN cannot be encrypted, it reports through
     * updateCardTask.notifyError and sends nothing. Otherwise the request is sent with
     * updateCardTask as the callback.
     */
    private void sendUpdateRequest(TaskItem task) {
        CardParam cardParam = (CardParam) task.getParams().get("CardParam");

        // A new random PIN is made for each request. The plain value goes to the callback object,
        // and only its encrypted form is put into the request.
        String accessPin = CryptoUtil2.generateRandomKey();

        UpdateCardTask updateCardTask = new UpdateCardTask(context);

        updateCardTask.setCardParam(cardParam);
        updateCardTask.setAccessPin(accessPin);

        SdkInfoDao sdkInfoDao = new SdkInfoDao(context);

        TblSdkInfo tblSdkInfo = sdkInfoDao.findPendingSdkInfo();

        if (tblSdkInfo == null) {
            updateCardTask.notifyError(null, RspCode.HCE_SYSTEM_NOT_INITIALIZED);

            return;
        }

        CardInfoDao cardInfoDao = new CardInfoDao(context);

        TblCardInfo tblCardInfo = cardInfoDao.findCard(cardParam);

        if (tblCardInfo == null) {
            updateCardTask.notifyError(null, RspCode.DEVICE_CARD_NOT_FOUND);

            return;
        }

        CardKeyDao cardKeyDao = new CardKeyDao(context);

        List<TblCardKey> cardKeys = cardKeyDao.findValidKeys(cardParam);

        TblCardKey tblCardKey = null;

        // The ATC comes from the last element of the valid-key list. With no valid keys the
        // request carries a null ATC instead of failing. For example, with three valid keys the
        // third key's ATC is sent.
        if (cardKeys != null && !cardKeys.isEmpty()) {
            tblCardKey = cardKeys.get(cardKeys.size() - 1);
        }

        String accessPinJme = JmeCrypto.encryptRandomBase64(accessPin);

        if (EmptyUtils.isEmpty(accessPinJme)) {
            updateCardTask.notifyError(null, RspCode.APP_ERROR);

            return;
        }

        ParamUpdateRequest request = new ParamUpdateRequest();

        request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
        request.setToken(cardParam.getToken());
        request.setTokenSn(cardParam.getTokenSn());
        request.setMpaId(tblSdkInfo.getMpaId());
        request.setUserId(tblSdkInfo.getUserId());
        request.setParamUpdNum(tblCardInfo.getParamUpdNum());
        request.setAtctimes(tblCardKey != null ? tblCardKey.getAtc() : null);
        request.setAccessPin(accessPinJme);

        SdkInfoSender.newBuilder()
                .setUrl(AppConfig.getBaseUrl(""))
                .setContext(context)
                .setRequest(request)
                .setCallback(updateCardTask)
                .build()
                .send();
    }

    /**
     * Appends instead of replacing, so tasks added by several calls before run all stay queued
     * until run finishes.
     */
    public void addTasks(List<TaskItem> tasks) {
        this.tasks.addAll(tasks);
    }

    /**
     * Builds a card-change request from the card's latest key and sends it with resumeCardTask as
     * callback and a retry count of 2. A missing SDK info row or a missing key is reported through
     * notifyError, and then nothing is sent.
     */
    public void sendCardRequest(CardParam cardParam, String requestKey, String changePanFlag) {
        ResumeCardTask resumeCardTask = new ResumeCardTask(context);

        resumeCardTask.setCardParam(cardParam);
        resumeCardTask.setRequestKey(requestKey);

        SdkInfoDao sdkInfoDao = new SdkInfoDao(context);

        TblSdkInfo tblSdkInfo = sdkInfoDao.findPendingSdkInfo();

        if (tblSdkInfo == null) {
            resumeCardTask.notifyError(null, RspCode.HCE_SYSTEM_NOT_INITIALIZED);

            return;
        }

        CardKeyDao cardKeyDao = new CardKeyDao(context);

        TblCardKey tblCardKey = cardKeyDao.findLatestKey(cardParam);

        if (tblCardKey == null) {
            resumeCardTask.notifyError(null, RspCode.DEVICE_CARD_ACTIVATION_INVALID);

            return;
        }

        CardChangeRequest request = new CardChangeRequest();

        request.setTxnType(CryptoUtil2.decryptFromBase64("", ""));
        request.setMpaId(tblSdkInfo.getMpaId());
        request.setUserId(tblSdkInfo.getUserId());
        request.setNotifyRlt("1");
        request.setChangePanFlag(changePanFlag);
        request.setToken(cardParam.getToken());
        request.setTokenSn(cardParam.getTokenSn());
        request.setCredentialIndex(tblCardKey.getCredentialIndex());

        SdkInfoSender.newBuilder()
                .setContext(context)
                .setUrl(AppConfig.getBaseUrl(""))
                .setRequest(request)
                .setCallback(resumeCardTask)
                .setRetryCount(2)
                .build()
                .send();
    }

    @Override
    public void run() {
        // The database stays open for the whole loop because every handler uses DAOs. It is closed
        // only after the queue has been cleared.
        BaseDao.openDatabase(context);

        // Task types: "00" parameter update, "01" card removal, "02" key cleanup
        for (TaskItem task : tasks) {
            // A type code that matches no case is skipped, and it is dropped when the queue is
            // cleared.
            switch (task.getType()) {
                case "01":
                    removeUnconfirmedCard(task);

                    break;
                case "00":
                    sendUpdateRequest(task);

                    break;
                case "02":
                    cleanupExpiredKeys();

                    break;
            }
        }

        tasks.clear();

        BaseDao.closeDatabase(context);
    }
}
