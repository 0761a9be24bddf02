/*
 * Holds the in-memory schedule of card-maintenance work, rebuilt from the card table at most once
 * between midnights. refreshIfDue reloads once nextRunTime has passed. Cards with status "02"
 * become pending update tasks when their task record is "00" and a key apply is required, and
 * every other card becomes an entry due 36 hours after its apply time. TaskService reads the lists
 * and flags to build tasks. Items are removed through removeCardEntry, markNotLoaded and
 * onKeyDownloadResult. The ready flag turns true once nothing is loaded and both lists are empty,
 * and TaskService then schedules nothing.
 */
package cc.obvito.sdk.task.model;

import android.content.Context;

import cc.obvito.sdk.util.DateUtils;
import cc.obvito.sdk.util.ExceptionLogger;
import cc.obvito.sdk.db.dao.BaseDao;
import cc.obvito.sdk.db.dao2.CardInfoDao;
import cc.obvito.sdk.db.dao2.CardManager;
import cc.obvito.sdk.db.dao2.TaskInfoDao;
import cc.obvito.sdk.db.tblbean.TblCardInfo;
import cc.obvito.sdk.trade.client.CardParam;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TaskManager {
    private static TaskManager instance = null;
    private Context context;
    /**
     * True means no work is outstanding. TaskService skips building tasks while this flag is set.
     */
    private boolean ready;
    /**
     * Time of the next reload in epoch millis. It starts at 0, so the first refreshIfDue always
     * loads.
     */
    private long nextRunTime;
    private List<PendingCardEntry> cardEntries;
    private List<CardTask> pendingTasks;
    /**
     * Set by a load that found cards, meaning an expired-key cleanup is due. markNotLoaded clears
     * it.
     */
    private boolean loaded;

    private TaskManager(Context context) {
        this.context = context;
        ready = false;
        nextRunTime = 0;
        cardEntries = new ArrayList<>();
        pendingTasks = new ArrayList<>();
        loaded = false;
    }

    public static TaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * If the apply time cannot be parsed, targetTime becomes the current time and the entry is due
     * at once.
     */
    private void addCardEntry(TblCardInfo tblCardInfo) {
        CardParam cardParam = new CardParam(tblCardInfo.getToken(), tblCardInfo.getTokenSn());
        long targetTime;

        try {
            Calendar calendar = DateUtils.parseCalendar(tblCardInfo.getApplyDateTime(), DateUtils.DATETIME_FORMAT);

            // Entry becomes due 36 hours after the apply time
            calendar.add(Calendar.HOUR, 36);

            targetTime = calendar.getTimeInMillis();
        } catch (ParseException e) {
            ExceptionLogger.logException(e);

            targetTime = System.currentTimeMillis();
        }

        PendingCardEntry cardEntry = new PendingCardEntry();

        cardEntry.setCardParam(cardParam);
        cardEntry.setExpireTime(targetTime);
        cardEntries.add(cardEntry);
    }

    private void addPendingTask(TblCardInfo tblCardInfo) {
        CardParam cardParam = new CardParam(tblCardInfo.getToken(), tblCardInfo.getTokenSn());
        TaskInfoDao taskInfoDao = new TaskInfoDao(context);
        // The task record for this card is fetched or created through findOrCreateTask. A pending
        // task is added only when its status is "00" and CardManager reports that a key apply is
        // required.
        boolean needed = "00".equals(taskInfoDao.findOrCreateTask(cardParam, "00").getStatus())
                && CardManager.isKeyApplyRequired(context, cardParam);

        if (!needed) {
            return;
        }

        CardTask cardTask = new CardTask();

        cardTask.setCardParam(cardParam);
        pendingTasks.add(cardTask);
    }

    /**
     * Sets the next reload to the coming local midnight. For example, a call at 15:30 schedules
     * the next refresh for 00:00 of the following day.
     */
    private void scheduleNextRun() {
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        nextRunTime = calendar.getTimeInMillis();
    }

    private void loadCards() {
        CardInfoDao cardInfoDao = new CardInfoDao(context);
        List<TblCardInfo> tblCardInfos = cardInfoDao.queryAll();

        // A missing or empty card table clears both lists and marks the manager ready.
        if (tblCardInfos == null || tblCardInfos.isEmpty()) {
            resetState();

            return;
        }

        cardEntries.clear();
        pendingTasks.clear();

        for (TblCardInfo tblCardInfo : tblCardInfos) {
            if ("02".equals(tblCardInfo.getStatus())) {
                addPendingTask(tblCardInfo);
            } else {
                addCardEntry(tblCardInfo);
            }
        }

        // Any load with at least one card sets ready to false, even if both lists stay empty. For
        // example, if only "02" cards exist and none needs work, ready comes back only after the
        // cleanup task calls markNotLoaded.
        loaded = true;
        ready = false;
    }

    private void resetState() {
        cardEntries.clear();
        pendingTasks.clear();
        loaded = false;
        ready = true;
    }

    /**
     * Only ever sets ready, never clears it. The condition needs the loaded flag off and both
     * lists empty.
     */
    private void updateReadyState() {
        if (!loaded && cardEntries.isEmpty() && pendingTasks.isEmpty()) {
            ready = true;
        }
    }

    /**
     * Removes only the first matching entry. A null cardParam matches nothing.
     */
    public void removeCardEntry(CardParam cardParam) {
        for (PendingCardEntry entry : cardEntries) {
            if (cardParam != null && cardParam.equals(entry.getCardParam())) {
                cardEntries.remove(entry);
                updateReadyState();

                break;
            }
        }
    }

    /**
     * Records the key-download outcome for the card in the task table. If the download failed and
     * recordResult does not report the task finished, the pending task stays for another try.
     * Otherwise the first matching pending task is removed and the manager may turn ready.
     */
    public void onKeyDownloadResult(CardParam cardParam, boolean result) {
        BaseDao.logTableRecords(context, new TaskInfoDao(context), "下载限制密钥与风控参数(成功: " + result + ")(前)");

        boolean finished = new TaskInfoDao(context).recordResult(cardParam, "00", result);

        if (!result && !finished) {
            return;
        }

        for (CardTask cardTask : pendingTasks) {
            if (cardParam != null && cardParam.equals(cardTask.getCardParam())) {
                synchronized (getClass()) {
                    pendingTasks.remove(cardTask);
                }

                updateReadyState();

                break;
            }
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Returns the live lists, not copies, and callers iterate them directly.
     */
    public List<PendingCardEntry> getCardEntries() {
        return cardEntries;
    }

    public List<CardTask> getPendingTasks() {
        return pendingTasks;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Opens and closes the database itself, so callers need not hold it open.
     */
    public void refreshIfDue() {
        if (nextRunTime <= System.currentTimeMillis()) {
            BaseDao.openDatabase(context);
            loadCards();
            scheduleNextRun();
            BaseDao.closeDatabase(context);
        }
    }

    public void markNotLoaded() {
        loaded = false;

        updateReadyState();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{"
                + nextRunTime + ", "
                + ready + ", "
                + cardEntries + ", "
                + pendingTasks + ", "
                + loaded + "}";
    }

    public static class PendingCardEntry {
        private CardParam cardParam;
        private long expireTime;

        public CardParam getCardParam() {
            return cardParam;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setCardParam(CardParam cardParam) {
            this.cardParam = cardParam;
        }

        public long getExpireTime() {
            return expireTime;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + cardParam + ", " + expireTime + "}";
        }
    }

    public static class CardTask {
        private CardParam cardParam;

        public CardParam getCardParam() {
            return cardParam;
        }

        public void setCardParam(CardParam cardParam) {
            this.cardParam = cardParam;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{" + cardParam + "}";
        }
    }
}
