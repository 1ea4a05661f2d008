/*
 * Builds the string that HttpClient.post signs: the parameters minus any key equal to "sign"
 * (ignoring case), sorted by key and joined as key=value pairs with "&". The JSONObject overload
 * first flattens the object with convertJsonObjectToMap and then follows the same steps as the Map
 * overload. PublicParam supplies the common fields (app id, source, timestamp in seconds and a
 * random nonce), and RSAencrypt encrypts text with an embedded public key.
 */
package com.mitevia.jzsq.webservice;

import android.content.Context;
import android.util.Base64;

import com.lanvezo.activity.R;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.crypto.Cipher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对json数据做处理，对JSON键值对按照 key 的 ASCII 码字典序升序排序
 * 当参数为 JSONObject 对象时转换为 JSON 字符串
 */
public class ParamSorter {
    /**
     * 62-character alphabet from which the nonce is drawn.
     */
    private static final String CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    /**
     * PKCS#1 v1.5 padding limits plaintext to the key size in bytes minus 11; longer input makes
     * doFinal throw.
     */
    private static final String TRANSFORMATIONRSA = "RSA/ECB/PKCS1Padding";
    /**
     * One shared SecureRandom for all nonces.
     */
    private static final SecureRandom random = new SecureRandom();

    /**
     * JSONObject参数排序拼接
     */
    public static String createSortedParamString(JSONObject apiParams) {
        // 1. 参数转换为Map，过滤sign参数，null值替换为空字符串
        Map<String, String> params = convertJsonObjectToMap(apiParams);
        // Collectors.toMap throws on null values, so nulls become "" before collecting. Duplicate
        // keys cannot occur because the source is already a map.
        Map<String, String> filtered = params.entrySet().stream()
                .filter(entry -> !"sign".equalsIgnoreCase(entry.getKey())) // 移除sign参数
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        entry -> entry.getValue() != null ? entry.getValue() : "")
                );

        // 2. 按参数名排序
        List<Map.Entry<String, String>> entries = new ArrayList<>(filtered.entrySet());
        // comparingByKey uses String.compareTo (UTF-16 code-unit order), so uppercase sorts before
        // lowercase: "Zeta" comes before "alpha". Values are not URL-encoded, so a value "x&y"
        // appears raw in the joined string.
        entries.sort(Map.Entry.comparingByKey());

        // 3. 拼接成key=value&key2=value2形式
        return entries.stream()
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining("&"));
    }

    /**
     * 使用内置RSA公钥加密，返回Base64字符串
     */
    public static String RSAencrypt(String arg0) throws Exception {
        String pubKey = "<RSAKeyValue><Modulus>r5vIX+CJxijQ2ZvcyQ7OsA6CkZ0wcv9bHV1r0fHVJfAiCTL14GyUSA5qhip8NU1LqAo9mq1QuofxlzR9wgTIQmrIjfKU5NeJm1wR/NWEXJFXqxniDcaqu6bQwCw7e/syJnEdJSee0h0eHK4sV2AtMbDCyYN+OuP/tt1NU4dqfRl61RZxMpwwZmMr11MjFuB1EYdJgfuwJxvyYxHDvBTdpIVoeMLay8wNl7uuALuUY9tJcYP7QGpBVKzqePGCoVQjRPl70n6v7VEb94aa2eBNcpwIRdHQyTQRrkGooxwF2X30bSuUGjVpz+t6DriV1g0TDbzLMTlXO9q5q8241sBh5w==</Modulus><Exponent>AQAB</Exponent></RSAKeyValue>";
        // Modulus and exponent are cut out of their XML-style tags by string splitting and then
        // Base64-decoded.
        String RSAModulus = pubKey.split("<Modulus>")[1].split("</Modulus>")[0];
        String RSAExponent = pubKey.split("<Exponent>")[1].split("</Exponent>")[0];
        byte[] byteMod = Base64.decode(RSAModulus, Base64.DEFAULT);
        byte[] byteExp = Base64.decode(RSAExponent, Base64.DEFAULT);
        // The signum of 1 reads the bytes as an unsigned big-endian number, so a leading high bit
        // does not make the modulus negative.
        BigInteger Mod = new BigInteger(1, byteMod);
        BigInteger Exp = new BigInteger(1, byteExp);
        RSAPublicKeySpec rsaPubKey = new RSAPublicKeySpec(Mod, Exp);
        KeyFactory kf = KeyFactory.getInstance("RSA");
        PublicKey mPublicKey = kf.generatePublic(rsaPubKey);

        Cipher cipher = Cipher.getInstance(TRANSFORMATIONRSA);
        cipher.init(Cipher.ENCRYPT_MODE, mPublicKey);
        byte[] plainText = arg0.getBytes(StandardCharsets.UTF_8);
        byte[] enBytes = cipher.doFinal(plainText);
        // Base64.DEFAULT wraps lines at 76 characters and appends a newline, so the result
        // contains line breaks.
        String enc = Base64.encodeToString(enBytes, Base64.DEFAULT);
        return enc;
    }

    /**
     * Map参数排序拼接
     */
    public static String createSortedParamString(Map<String, String> params) {
        // 1. 过滤sign参数，null值替换为空字符串
        Map<String, String> filtered = params.entrySet().stream()
                .filter(entry -> !"sign".equalsIgnoreCase(entry.getKey())) // 移除sign参数
                .collect(Collectors.toMap(
                        Map.Entry::getKey,
                        entry -> entry.getValue() != null ? entry.getValue() : "")
                );

        // 2. 按参数名排序
        List<Map.Entry<String, String>> entries = new ArrayList<>(filtered.entrySet());
        // Same ordering rule as the JSONObject overload.
        entries.sort(Map.Entry.comparingByKey());

        // 3. 拼接成key=value&key2=value2形式
        return entries.stream()
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining("&"));
    }

    /**
     * JsonObject类型转Map
     */
    public static Map<String, String> convertJsonObjectToMap(JSONObject jsonObject) {
        // Returns an empty map for null input. Nested objects become their JSON text, and numbers
        // go through String.valueOf (100.5 becomes "100.5"). Arrays and anything else use
        // toString. On JSONException the keys converted so far are returned.
        Map<String, String> map = new HashMap<>();

        if (jsonObject == null) {
            return map;
        }

        try {
            // 获取JSONObject的所有键
            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                Object value = jsonObject.get(key);

                // 处理不同类型的值
                if (value == null) {
                    // 保留null值
                    map.put(key, null);
                } else if (value instanceof JSONObject) {
                    // 嵌套JSONObject转换为字符串
                    map.put(key, value.toString());
                } else if (value instanceof Number) {
                    // 数字类型转字符串
                    map.put(key, String.valueOf(value));
                } else {
                    // 其他类型直接转字符串
                    map.put(key, value.toString());
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
            // 返回已转换的部分map
        }

        return map;
    }

    /**
     * Builds a fresh object on each call, so every call gets a new timestamp and nonce. The
     * timestamp is whole seconds: 12345678 ms becomes 12345.
     */
    public static JSONObject PublicParam(Context cxt) {
        // 此处为公共参数
        JSONObject jb = new JSONObject();
        try {
            jb.put("appid", cxt.getString(R.string.UNI_apiID));
            jb.put("source", "app");
            jb.put("timestamp", System.currentTimeMillis() / 1000);
            jb.put("nonce", generateRandomString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jb;
    }

    /**
     * 生成nonce值
     */
    public static String generateRandomString() {
        // nextInt(27) yields 0 to 26, so the nonce is 10 to 36 characters long.
        int length = random.nextInt(27) + 10;
        StringBuilder result = new StringBuilder(length);

        for (int i = 0; i < length; i++) {
            result.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }

        return result.toString();
    }

    /**
     * URI编码处理方法
     */
    private static String urlEncode(String input) {
        if (input == null) return "";
        return URLEncoder.encode(input, StandardCharsets.UTF_8)
                .replace("+", "%20")
                .replace("%7E", "~")
                .replace("%2A", "*")
                .replace("%27", "'")
                .replace("%28", "(")
                .replace("%29", ")");
    }

    /**
     * main方法测试参数拼接
     *
     * @throws JSONException
     */
    public static void main() throws JSONException {

        // 测试参数排序拼接
        JSONObject params = new JSONObject();
        // With these inputs the sign entry is dropped and the remaining keys sort as amount,
        // app_id, currency, description, nonce, timestamp (in ASCII order). Values such as "测试订单 &
        // 支付" appear unencoded.
        params.put("timestamp", "1689811200");
        params.put("app_id", "APP_123456");
        params.put("nonce", "5kR4bK");
        params.put("sign", "a1b2c3d4e5f6");
        params.put("amount", "100.50");
        params.put("currency", "CNY");
        params.put("description", "测试订单 & 支付");
        params.put("empty_param", null);
        String result = ParamSorter.createSortedParamString(params);
        System.out.println("拼接结果: " + result);
    }
}
