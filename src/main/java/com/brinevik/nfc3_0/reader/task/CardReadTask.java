/*
 * Runs a card read on an AsyncTask and reports to a ReaderCallback as ReaderState values. It sends
 * STARTED before the work and READING once it begins. It then sends FINISHED with the CardApp,
 * ERROR when no app was read, or CANCELED if the task is cancelled. Only the first Tag passed to
 * execute is read.
 */
package com.brinevik.nfc3_0.reader.task;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.AsyncTask;

import com.brinevik.nfc3_0.card.app.CardApp;
import com.brinevik.nfc3_0.reader.CardReader;

public class CardReadTask extends AsyncTask<Tag, ReaderState, CardApp> {

    private ReaderCallback listener;

    public CardReadTask(ReaderCallback callback) {
        listener = callback;
    }

    private CardApp readTag(Tag tag) {
        publishProgress(ReaderState.READING);
        IsoDep dep = IsoDep.get(tag);
        if (null != dep) {
            try {
                if (dep.isConnected()) {
                	//如果连接着先关闭，再由读卡器重新连接
                    dep.close();
                }
                return CardReader.getInstance(dep).readCard();
            } catch (Exception ex) {
                if (listener != null) {
                    listener.onStateChange(ReaderState.ERROR,"读卡异常");
                }
            }
        }
        return null;
    }

    protected CardApp readTagsInBackground(Tag... params) {
        return readTag(params[0]);
    }

    protected void notifyFinished(CardApp app) {
        super.onPostExecute(app);
        if (listener != null) {
            // A null result, from either a missing IsoDep or a caught exception, is reported as
            // ERROR.
            if (app != null) {
                listener.onStateChange(ReaderState.FINISHED,app);
            } else {
                listener.onStateChange(ReaderState.ERROR);
            }
        }
    }

    protected void notifyProgress(ReaderState... values) {
        super.onProgressUpdate(values);
        if (listener != null) {
            // Only the first published state is forwarded.
            listener.onStateChange(values[0]);
        }
    }

    protected void notifyCancelled(CardApp app) {
        super.onCancelled(app);
        if (listener != null) {
            listener.onStateChange(ReaderState.CANCELED);
        }
    }

    @Override
    protected CardApp doInBackground(Tag... params) {
        return readTagsInBackground(params);
    }

    @Override
    protected void onCancelled(CardApp apps) {
        notifyCancelled(apps);
    }

    @Override
    protected void onPostExecute(CardApp apps) {
        notifyFinished(apps);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onStateChange(ReaderState.STARTED);
        }
    }

    @Override
    protected void onProgressUpdate(ReaderState... values) {
        notifyProgress(values);
    }
}
