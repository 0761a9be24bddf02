/*
 * Callback pair a dialog calls after its confirm or cancel button dismisses it.
 */
package com.brinevik.nfc3_0.dialog;

public interface ConfirmListener {
    public void onConfirm();

    public void onCancel();
}
