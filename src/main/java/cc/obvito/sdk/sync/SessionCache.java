/*
 * Process-wide map from a session id to one server session's keys and token.
 * SdkInfoSender.postSigned reads a record to encrypt, ResponseCallback.parseResponse reads one to
 * decrypt, and ResponseCallback.finish drops one after a failure.
 */
package cc.obvito.sdk.sync;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SessionCache implements Serializable {
    /**
     * Records are keyed by their own sessionId, so a caller's request key finds one only when it
     * equals that id.
     */
    private Map<String, SessionRecord> sessions = new HashMap<>();

    private SessionCache() {
    }

    public static SessionCache getInstance() {
        return SessionCache.InstanceHolder.instance;
    }

    public SessionRecord getSession(String str) {
        return sessions.get(str);
    }

    public void putSession(SessionRecord record) {
        // Writes lock on the Class object, shared by all callers.
        synchronized (getClass()) {
            sessions.put(record.getSessionId(), record);
        }
    }

    public void removeSession(String str) {
        synchronized (getClass()) {
            sessions.remove(str);
        }
    }

    @Override
    public String toString() {
        String str = "";
        for (String key : sessions.keySet()) {
            str = "" + str + "\n    " + sessions.get(key);
        }
        return "" + getClass().getSimpleName() + "{" + str + "}";
    }

    /**
     * Plain holder; a record put with a null sessionId is stored under the null key of the
     * HashMap.
     */
    public static class SessionRecord {
        private String encryptKey;
        private String signKey;
        private long expiryTime;
        private String sessionId;
        private String sessionToken;

        public String getSessionId() {
            return sessionId;
        }

        public void setExpiryTime(long expiryTime) {
            this.expiryTime = expiryTime;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getEncryptKey() {
            return encryptKey;
        }

        public void setEncryptKey(String encryptKey) {
            this.encryptKey = encryptKey;
        }

        public String getSessionToken() {
            return sessionToken;
        }

        public void setSignKey(String signKey) {
            this.signKey = signKey;
        }

        public void setSessionToken(String sessionToken) {
            this.sessionToken = sessionToken;
        }

        @Override
        public String toString() {
            return "" + getClass().getSimpleName() + "{'" + sessionId + "', " + expiryTime + ", '" + encryptKey + "', '" + signKey + "', '" + sessionToken + "'}";
        }
    }

    /**
     * Holder idiom: the single instance is created when getInstance first loads this class.
     */
    private static class InstanceHolder {
        private static SessionCache instance = new SessionCache();
    }
}
