/*
 * Carries an account key and value plus a LockAuthActivity reference to subscribers through
 * EventPoster.postLockAuthEvent; every field is public, so any receiver can change it.
 */
package com.brinevik.mbank.psbc.android.event;

import com.brinevik.mbank.psbc.android.activity.LockAuthActivity;

public class LockAuthEvent {

    public String accountKey;
    public String accountValue;

    public LockAuthActivity lockAuthActivity;

    public LockAuthEvent(String accountKey, String accountValue, LockAuthActivity lockAuthActivity) {
        this.accountKey = accountKey;
        this.accountValue = accountValue;
        this.lockAuthActivity = lockAuthActivity;
    }

}
