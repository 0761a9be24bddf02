/*
 * Stand-in for the entry point of the outside HTTP client that the user log uploads through
 * (UserLog names it only by these short names): starts a request to a URL.
 */
package com.b.b;

import android.content.Context;

import com.b.b.b.b_2;

public class h_2 {

    public static h_2 a(Context context) {
        return new h_2();
    }

    /** A request to the URL. */
    public b_2.a_2.a_3 d(String url) {
        return new b_2.a_2.a_3(url);
    }
}
