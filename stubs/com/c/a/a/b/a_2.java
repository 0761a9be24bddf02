package com.c.a.a.b;

import a.e;
import a.z;

/**
 * Stand-in for the obfuscated HTTP utility's callback: b parses the response on the worker thread,
 * then a(Object, int) gets the parsed result, or a(e, Exception, int) the failure, on the main
 * thread. The int is the HTTP status, 0 for a timeout, -2 for a response that failed to parse.
 */
public abstract class a_2 {

    public abstract Object b(z response, int status) throws Exception;

    public abstract void a(Object response, int status);

    public abstract void a(e call, Exception exception, int status);
}
