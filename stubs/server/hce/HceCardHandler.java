package server.hce;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the HCE cloud-card server (stand-in, not the bank's system). One POST endpoint in the
 * SDK's own JSON format: every answer carries txnType (echoed), rspCode ("S0000000" on success, the
 * server's F-codes otherwise) and, for requests sent inside a session, encryptedData (SM4, the
 * session key). The SDK's transaction types are hidden strings left blank, so requests are told
 * apart by their fields: register (deviceHash), SDK status (notifyRlt), session (mpaId and userId
 * only), and inside a session: access PIN, card sync (card), apply (pan), SMS code and cancel
 * (token alone: a pending card gets a code, an active one is cancelled), activate (activeCode),
 * activation notice (credentialIndex), key update (token and access PIN; atctimes is absent when
 * no key is left). Devices, sessions, cards, SMS codes
 * and limit keys live in this handler's memory; card keys travel encrypted under the access PIN.
 * BankServer serves it under /mbank_f/hce; the app points the SDK there from its own server setting
 * (AppConfig.configureServiceUrls: BASE_URL + "/hce").
 */
public class HceCardHandler implements HttpHandler {
    /** The one card server that BankServer serves under /mbank_f/hce. */
    public static final HceCardHandler SERVER = new HceCardHandler();
    private static final String OK = "S0000000";
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Card> cards = new HashMap<>();

    /** A registered device: the keys it holds and its current access PIN. */
    public static class Device {
        public String userId, mpaId, deviceHash, confKey, macKey, accessPin;
    }

    /** A card and the plain limit keys issued for it (clUmd is the cryptogram key). */
    public static class Card {
        public String token, tokenSn = "01", mpaId, pan, status = "pending", smsCode, accessPin;
        public final List<String[]> keys = new ArrayList<>();
    }

    private static class Session {
        String mpaId, key, devAuthCode;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer;
        synchronized (this) {
            answer = answer(JsonParser.parseString(body).getAsJsonObject());
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Registers a device as the register request does and returns it. */
    public synchronized Device registerDevice(String userId, String deviceHash, String accessPin) {
        Device device = new Device();
        device.userId = userId;
        device.mpaId = hex(8);
        device.deviceHash = deviceHash;
        device.confKey = hex(16);
        device.macKey = hex(16);
        device.accessPin = accessPin;
        devices.put(device.mpaId, device);
        return device;
    }

    public synchronized Card card(String token) {
        return cards.get(token);
    }

    /**
     * Checks a GPO answer's cryptogram (9F26) against the card's limit key, as the issuer would:
     * SM4 CBC-MAC over the terminal data of the GPO command, the AIP "7C00", the ATC (9F36) and
     * "03A00000", padded with 80 00...
     */
    public synchronized boolean verifyCryptogram(String token, byte[] gpoCommand, String gpoAnswerHex) {
        String atc = tagValue(gpoAnswerHex, "9F3602");
        String cryptogram = tagValue(gpoAnswerHex, "9F2608");
        byte[] data = Arrays.copyOfRange(gpoCommand, 5 + 2 + 4, 5 + 35);
        byte[] tail = unhex("7C00" + atc + "03A00000");
        byte[] message = Arrays.copyOf(data, data.length + tail.length + 1);
        System.arraycopy(tail, 0, message, data.length, tail.length);
        message[data.length + tail.length] = (byte) 0x80;
        message = Arrays.copyOf(message, (message.length + 15) / 16 * 16);
        for (String[] key : cards.get(token).keys) {
            byte[] mac = new byte[16];
            for (int i = 0; i < message.length; i += 16) {
                for (int j = 0; j < 16; j++) {
                    mac[j] ^= message[i + j];
                }
                mac = sm4Blocks(unhex(key[2]), mac, true);
            }
            if (hexOf(Arrays.copyOf(mac, 8)).equalsIgnoreCase(cryptogram)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject answer(JsonObject request) {
        if (request.has("sessionId")) {
            Session session = sessions.get(request.get("sessionId").getAsString());
            if (session == null) {
                return reply(request, "F2990113");
            }
            JsonObject inner = JsonParser.parseString(new String(sm4(unhex(session.key),
                    Base64.getMimeDecoder().decode(request.get("encryptedData").getAsString()), false),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            if (!session.devAuthCode.equals(str(inner, "devAuthCode"))) {
                return reply(inner, "F2990113");
            }
            JsonObject plain = inSession(devices.get(session.mpaId), inner, str(request, "pinData"));
            if (!OK.equals(plain.get("rspCode").getAsString())) {
                return plain;
            }
            JsonObject answer = reply(inner, OK);
            answer.addProperty("encryptedData", Base64.getEncoder().encodeToString(
                    sm4(unhex(session.key), plain.toString().getBytes(StandardCharsets.UTF_8), true)));
            return answer;
        }
        if (request.has("deviceHash")) {
            String accessPin = pin(request);
            Device device = registerDevice(str(request, "userId"), str(request, "deviceHash"), accessPin);
            JsonObject answer = reply(request, OK);
            answer.addProperty("userId", device.userId);
            answer.addProperty("mpaId", device.mpaId);
            answer.addProperty("confKey", encryptUnder(accessPin, device.confKey));
            answer.addProperty("macKey", encryptUnder(accessPin, device.macKey));
            return answer;
        }
        Device device = devices.get(str(request, "mpaId"));
        if (device == null || !device.userId.equals(str(request, "userId"))) {
            return reply(request, "FF400298");
        }
        if (request.has("notifyRlt")) {
            JsonObject answer = reply(request, OK);
            answer.addProperty("reloadFlag", cardsOf(device, "active").isEmpty() ? "00" : "01");
            return answer;
        }
        Session session = new Session();
        String randomCipher = hex(16);
        session.mpaId = device.mpaId;
        session.key = hexOf(sm4Blocks(unhex(device.confKey), unhex(randomCipher), true));
        session.devAuthCode = sha256Hex(device.mpaId + randomCipher + device.deviceHash);
        String sessionId = hex(8);
        sessions.put(sessionId, session);
        JsonObject answer = reply(request, OK);
        answer.addProperty("sessionId", sessionId);
        answer.addProperty("randomCipher", randomCipher);
        answer.addProperty("sessionValidity", "600");
        return answer;
    }

    private JsonObject inSession(Device device, JsonObject request, String pinData) {
        Card card = request.has("token") ? cards.get(str(request, "token")) : null;
        if (request.has("token") && (card == null || !card.mpaId.equals(device.mpaId))) {
            return reply(request, "F2990070");
        }
        if (request.has("pan")) {
            if (pinData == null || pinData.length() < 6) {
                return reply(request, "F2990980");
            }
            card = new Card();
            card.token = "6" + digits(18);
            card.mpaId = device.mpaId;
            card.pan = str(request, "pan");
            cards.put(card.token, card);
            JsonObject answer = reply(request, OK);
            answer.addProperty("token", card.token);
            answer.addProperty("tokenSn", card.tokenSn);
            answer.addProperty("panLast4", card.pan.substring(card.pan.length() - 4));
            answer.addProperty("effectiveDate", date(0));
            answer.addProperty("expiryDate", date(3 * 365));
            answer.addProperty("cardPrn", digits(8));
            return answer;
        }
        if (request.has("activeCode")) {
            if (card.smsCode == null) {
                return reply(request, "F2990022");
            }
            if (!card.smsCode.equals(str(request, "activeCode"))) {
                return reply(request, "F2990012");
            }
            card.accessPin = pin(request);
            return keysAnswer(request, card, true);
        }
        if (request.has("credentialIndex")) {
            card.status = "active";
            card.smsCode = null;
            return reply(request, OK);
        }
        if (card != null && request.has("accessPin")) {
            if (!"active".equals(card.status)) {
                return reply(request, "F2990070");
            }
            card.accessPin = pin(request);
            JsonObject answer = keysAnswer(request, card, false);
            answer.addProperty("operType", "01");
            answer.addProperty("updateFlag", "0");
            return answer;
        }
        if (request.has("card")) {
            return reply(request, OK);
        }
        if (request.has("accessPin")) {
            device.accessPin = pin(request);
            JsonObject answer = riskAnswer(request);
            JsonArray list = new JsonArray();
            for (Card active : cardsOf(device, "active")) {
                active.accessPin = device.accessPin;
                JsonObject item = keysAnswer(request, active, true);
                item.addProperty("token", active.token);
                item.addProperty("tokenSn", active.tokenSn);
                item.addProperty("status", "01");
                item.addProperty("panLast4", active.pan.substring(active.pan.length() - 4));
                item.addProperty("mainCardNum", active.pan);
                list.add(item);
            }
            answer.add("card", list);
            return answer;
        }
        if ("pending".equals(card.status)) {
            card.smsCode = digits(6);
            return reply(request, OK);
        }
        if (!"active".equals(card.status)) {
            return reply(request, "F2990979");
        }
        card.status = "cancelled";
        return reply(request, OK);
    }

    /** New limit keys (clUmd/clMd under the card's access PIN), DGIs and risk settings. */
    private JsonObject keysAnswer(JsonObject request, Card card, boolean withDgis) {
        JsonObject answer = riskAnswer(request);
        answer.addProperty("paramUpdNum", String.valueOf(card.keys.size() + 1));
        JsonArray keys = new JsonArray();
        for (int i = 0; i < 3; i++) {
            String[] key = {String.valueOf(card.keys.size() + 1), String.format("%04d", card.keys.size() + 1), hex(16), hex(16)};
            card.keys.add(key);
            JsonObject item = new JsonObject();
            item.addProperty("keyIndex", key[0]);
            item.addProperty("credentialIndex", key[1]);
            item.addProperty("clUmd", encryptUnder(card.accessPin, key[2]));
            item.addProperty("clMd", encryptUnder(card.accessPin, key[3]));
            item.addProperty("version", "01");
            item.addProperty("expiryDate", date(30));
            item.addProperty("atc", String.format("%04X", card.keys.size()));
            keys.add(item);
        }
        answer.add("limitKey", keys);
        if (withDgis) {
            String aid = "A000000333010101";
            String app = "4F08" + aid + "87010150" + "0A" + hexOf("CLOUD CARD".getBytes(StandardCharsets.US_ASCII));
            String fci = "BF0C" + String.format("%02X", app.length() / 2 + 2) + "61" + String.format("%02X", app.length() / 2) + app;
            String ppse = "840E325041592E5359532E4444463031" + "A5" + String.format("%02X", fci.length() / 2) + fci;
            String track2 = card.pan + "D" + date(3 * 365).substring(2, 6) + "220000000000000";
            track2 = track2.length() % 2 == 0 ? track2 : track2 + "F";
            JsonArray dgis = new JsonArray();
            dgis.add("PPSE|6F" + String.format("%02X", ppse.length() / 2) + ppse);
            dgis.add("9103|A50A500843444F5544434152");
            dgis.add("0301|57" + String.format("%02X", track2.length() / 2) + track2 + "5F340101");
            dgis.add("9207|9F101207010103A00000010A010000000000000000");
            dgis.add("0E01|9F4D020B0A");
            answer.add("personalizedData", dgis);
        }
        return answer;
    }

    private JsonObject riskAnswer(JsonObject request) {
        JsonObject answer = reply(request, OK);
        answer.addProperty("oneLmt", "1000");
        answer.addProperty("dayInAdvance", "3");
        answer.addProperty("downloadNum", "3");
        answer.addProperty("updateThreshold", "1");
        return answer;
    }

    private List<Card> cardsOf(Device device, String status) {
        List<Card> list = new ArrayList<>();
        for (Card card : cards.values()) {
            if (card.mpaId.equals(device.mpaId) && status.equals(card.status)) {
                list.add(card);
            }
        }
        return list;
    }

    private static JsonObject reply(JsonObject request, String rspCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("txnType", str(request, "txnType"));
        answer.addProperty("rspCode", rspCode);
        answer.addProperty("rspMsg", OK.equals(rspCode) ? "success" : "refused");
        return answer;
    }

    private static String str(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    /** The access PIN arrives under the JME stand-in's plain reversible encoding (Base64). */
    private static String pin(JsonObject request) {
        return new String(Base64.getDecoder().decode(str(request, "accessPin")), StandardCharsets.UTF_8);
    }

    private static String encryptUnder(String accessPin, String text) {
        return Base64.getEncoder().encodeToString(sm4(unhex(accessPin), text.getBytes(StandardCharsets.UTF_8), true));
    }

    /** SM4 ECB with PKCS#7: padded on encryption, unpadded on decryption. */
    private static byte[] sm4(byte[] key, byte[] data, boolean encrypt) {
        byte[] in = data;
        if (encrypt) {
            int p = 16 - data.length % 16;
            in = Arrays.copyOf(data, data.length + p);
            Arrays.fill(in, data.length, in.length, (byte) p);
        }
        byte[] out = sm4Blocks(key, in, encrypt);
        return encrypt ? out : Arrays.copyOf(out, out.length - out[out.length - 1]);
    }

    /** SM4 ECB over whole blocks, no padding. */
    private static byte[] sm4Blocks(byte[] key, byte[] in, boolean encrypt) {
        SM4Engine engine = new SM4Engine();
        engine.init(encrypt, new KeyParameter(key));
        byte[] out = new byte[in.length];
        for (int i = 0; i < in.length; i += 16) {
            engine.processBlock(in, i, out, i);
        }
        return out;
    }

    private static String tagValue(String hex, String tagAndLength) {
        int at = hex.indexOf(tagAndLength) + tagAndLength.length();
        return hex.substring(at, at + 2 * Integer.parseInt(tagAndLength.substring(tagAndLength.length() - 2), 16));
    }

    private static String sha256Hex(String hexText) {
        String even = hexText.length() % 2 == 0 ? hexText : hexText.substring(0, hexText.length() - 1);
        try {
            return hexOf(MessageDigest.getInstance("SHA-256").digest(unhex(even))).toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hexOf(b);
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static String date(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
    }

    private static byte[] unhex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static String hexOf(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
