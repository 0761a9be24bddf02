/*
 * Four outcome values a caller can report: success, error, failure or cancel.
 */
package com.brinevik.mbank.psbc.android.fingerprint;

public enum  ResultCode {
    SUCCESS,
    ERROR,
    FAILED,
    CANCEL;
}
