/*
 * Receives reader state changes plus optional data, such as the CardApp or an error message.
 */
package com.brinevik.nfc3_0.reader.task;

public interface ReaderCallback {
    public void onStateChange(ReaderState state,Object... metaData);
}
