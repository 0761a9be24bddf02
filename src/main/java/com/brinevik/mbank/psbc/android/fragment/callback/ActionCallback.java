/*
 * A single callback with no arguments, where implementers run their action in onAction.
 */
package com.brinevik.mbank.psbc.android.fragment.callback;

public interface ActionCallback {

    public void onAction();
}
