/*
 * Stand-in for the result callback of the outside HTTP client that the user log uploads through
 * (UserLog names it only by these short names): gets the exception, or the answer.
 */
package com.b.a.b;

public interface f<T> {
    void a(Exception e, T result);
}
