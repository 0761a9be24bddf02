/*
 * Turns an HTTP response body into a typed result or a numbered failure. onSuccess optionally
 * decrypts the body, parses it as a JSON object, and reads the success flag, message and result
 * fields named by the shared ResponseKeys. It then records a Result2 and calls the abstract
 * onSuccess(T) or onFailure(int, String) hook. Network-level failures are mapped to codes in the
 * other onFailure. The decryptor and keys are static, so they apply to every handler.
 */
package com.brinevik.service.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.brinevik.net.AsyncResponseHandler;
import com.brinevik.utils.StringUtils2;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.Header;
import org.apache.http.client.HttpResponseException;

public abstract class JsonResponseHandler<T> extends AsyncResponseHandler {
    private static ResponseDecryptor decryptor;
    private static ResponseKeys keys = new DefaultResponseKeys();

    /**
     * Target class for Gson; null when it could not be found, in which case successful results are
     * delivered as null.
     */
    private Class<T> type;
    private String key = null;
    private Result2 result;

    static {
        decryptor = null;
    }

    public static void setDecryptor(ResponseDecryptor d) {
        decryptor = d;
    }

    public JsonResponseHandler(String k) {
        key = k;
        // Reads T from the subclass's generic superclass, so this constructor needs a subclass
        // that declares a concrete class argument, such as an anonymous new
        // JsonResponseHandler<User>(k) {}; an argument like List<User> yields null.
        type = typeArgument();
    }

    @SuppressWarnings("unchecked")
    private Class<T> typeArgument() {
        Type sup = getClass().getGenericSuperclass();
        if (sup instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
            if (arg instanceof Class)
                return (Class<T>) arg;
        }
        return null;
    }

    public JsonResponseHandler(Class<T> t, String k) {
        this(t, "UTF-8", k);
    }

    public JsonResponseHandler(Class<T> t, String encoding, String key) {
        super(encoding);
        this.key = key;
        type = t;
    }

    @Override
    public void onSuccess(int code, Header[] headers, String body) {

        // Decrypts only when a key and a decryptor are both set and the body does not already
        // begin with "{", so plain JSON passes through unchanged.
        if (key != null && decryptor != null && !body.startsWith("{"))
            body = decryptor.decrypt(body, key);

        boolean success = false;
        String message = "";
        try {
            Gson gson = new Gson();
            // A body that is valid JSON but not an object, such as an array, makes getAsJsonObject
            // throw IllegalStateException, which is reported as -801.
            JsonObject jobj = new JsonParser().parse(body).getAsJsonObject();

            String succKey = keys.successKey();
            if (jobj.has(succKey))
                success = jobj.get(succKey).getAsBoolean();

            String msgKey = keys.messageKey();
            if (jobj.has(msgKey)) {
                JsonElement el = jobj.get(msgKey);
                message = (el.isJsonNull()) ? "" : el.getAsString();
            }

            // Result2 is stored before any hook runs, so getResult called inside onSuccess or
            // onFailure already sees this response.
            result = new Result2(String.valueOf(code), "", message);
            result.setJson(jobj);
            result.setRawBody(body);

            String resKey = keys.resultKey();
            if (jobj.has(resKey)) {
                // A present result field is parsed only when success is true; a parse error gives
                // -800.
                if (success) {
                    JsonElement el = jobj.get(resKey);
                    try {
                        T results = (this.type == null) ? null : gson.fromJson(el, this.type);
                        deliver(results);
                    } catch (JsonSyntaxException e) {
                        failWithCode(-800);// Json数据格式错误
                    }
                } else {
                    // String.valueOf of the element keeps the JSON quotes, so they are stripped:
                    // "error":"403" becomes 403 and maps to code 403, while a missing field gives
                    // "null" and falls through to -700 with the server message. 401 and 403 get
                    // fixed messages; the 10100x codes keep the server message.
                    String error = String.valueOf(jobj.get("error")).replaceAll("\"", "");
                    if (!StringUtils2.isEmpty(error) && "401".equals(error))
                        onFailure(401, "您的登录信息已经超时，请重新登录");
                    else if (!StringUtils2.isEmpty(error) && "403".equals(error))
                        onFailure(403, "您的账号已在其他设备登录，请重新登录");
                    else if (!StringUtils2.isEmpty(error) && "101001".equals(error))
                        onFailure(101001, message);
                    else if (!StringUtils2.isEmpty(error) && "101002".equals(error))
                        onFailure(101002, message);
                    else if (!StringUtils2.isEmpty(error) && "101003".equals(error))
                        onFailure(101003, message);
                    else if (!StringUtils2.isEmpty(error) && "101004".equals(error))
                        onFailure(101004, message);
                    else if (!StringUtils2.isEmpty(error) && "101005".equals(error))
                        onFailure(101005, message);
                    else if (!StringUtils2.isEmpty(error) && "101006".equals(error))
                        onFailure(101006, message);
                    else
                        onFailure(-700, message);// 请求成功，但返回失败信息
                }
            } else if (!success) {
                // Same error mapping as above, for a failure with no result field.
                String error = String.valueOf(jobj.get("error")).replaceAll("\"", "");
                if (!StringUtils2.isEmpty(error) && "401".equals(error))
                    onFailure(401, "您的登录信息已经超时，请重新登录");
                else if (!StringUtils2.isEmpty(error) && "403".equals(error))
                    onFailure(403, "您的账号已在其他设备登录，请重新登录");
                else if (!StringUtils2.isEmpty(error) && "101001".equals(error))
                    onFailure(101001, message);
                else if (!StringUtils2.isEmpty(error) && "101002".equals(error))
                    onFailure(101002, message);
                else if (!StringUtils2.isEmpty(error) && "101003".equals(error))
                    onFailure(101003, message);
                else if (!StringUtils2.isEmpty(error) && "101004".equals(error))
                    onFailure(101004, message);
                else if (!StringUtils2.isEmpty(error) && "101005".equals(error))
                    onFailure(101005, message);
                else if (!StringUtils2.isEmpty(error) && "101006".equals(error))
                    onFailure(101006, message);
                else
                    onFailure(-700, message);// 请求成功，但返回失败信息
            } else {
                // Success without a result field delivers null.
                onSuccess(null);
            }
        } catch (ResponseFormatException e) {
            // A ResponseFormatException is not turned into a failure code but is rethrown wrapped
            // in IllegalArgumentException.
            throw new IllegalArgumentException(e);
        } catch (JsonSyntaxException e) {
            failWithCode(-801);// Json格式错误
        } catch (IllegalStateException e) {
            failWithCode(-801);// Json格式错误
        } catch (Exception e) {
            // Any other exception, including one thrown from an onFailure hook, is reported as
            // -801.
            failWithCode(-801);// Json格式错误
        }
    }

    /**
     * Exceptions thrown by the subclass's onSuccess are swallowed, so they are not reported as a
     * parse failure.
     */
    private void deliver(T content) {
        try {
            onSuccess(content);
        } catch (Exception e) {
        }
    }

    /**
     * Pairs a code with its text from ErrorMessages.
     */
    private void failWithCode(int code) {
        onFailure(code, ErrorMessages.messageFor(code));
    }

    /**
     * HTTP status errors keep their own status code and message; SSLPeerUnverifiedException gives
     * -901, and anything else gives -900.
     */
    @Override
    public void onFailure(int code, Header[] headers, String body, Throwable error) {
        error.printStackTrace();
        // 请求失败
        if (error instanceof HttpResponseException) {
            HttpResponseException e = (HttpResponseException) error;
            onFailure(e.getStatusCode(), e.getMessage());
        } else if (error instanceof SSLPeerUnverifiedException) {
            failWithCode(-901);// SSL证书校验错误
        } else {
            failWithCode(-900);// 链接超时或网络异常
        }
    }

    public abstract void onSuccess(T obj);

    public abstract void onFailure(int statusCode, String message);

    public Result2 getResult() {
        return result;
    }

    /**
     * Snapshot of one response: the HTTP code as text, an empty tag, the message field, the parsed
     * object and the decrypted body.
     */
    public static class Result2 {
        private final String code;
        private final String tag;
        private final String message;
        private JsonObject json;
        private String rawBody;

        public Result2(String statusCode, String tag, String error) {
            this.code = statusCode;
            this.message = error;
            this.tag = tag;
        }

        public String getMessage() {
            return message;
        }

        void setJson(JsonObject j) {
            this.json = j;
        }

        void setRawBody(String body) {
            this.rawBody = body;
        }

        /** The answer as it came, decrypted. */
        public String getBody() {
            return rawBody;
        }
    }

    /**
     * Names the three top-level fields read by onSuccess; DefaultResponseKeys is the one
     * installed.
     */
    public interface ResponseKeys {
        String successKey();

        String messageKey();

        String resultKey();
    }
}
