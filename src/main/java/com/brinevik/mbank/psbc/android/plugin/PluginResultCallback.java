/*
 * Callback contract for plugin outcomes: an error message, a prompt carrying result JSON, a named
 * result, or a detailed result.
 */
package com.brinevik.mbank.psbc.android.plugin;

public interface PluginResultCallback {
    void onError(String message);

    void onPrompt(String methodName, boolean hasRet, String resultJson);

    void onResult(String methodName, boolean hasRet, String funcName);

    void onFullResult(String methodName, boolean hasRet, String resultType, String resucbNamelt, boolean success, String method, String param);
}
