/*
 * Signs request data with a shared secret.
 */
package com.fenrerex.tvhome.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignatureUtil {

    /**
     * HMAC-SHA1 of "appId&data" under the secret, Base64 (URL-safe, unpadded), or null when the
     * platform lacks HMAC-SHA1.
     */
    public static String genSignature(String data, String appId, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // The app id comes first: appId "a" with data "b" signs the bytes of "a&b".
            byte[] digest = mac.doFinal((appId + "&" + data).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            // Any other exception, such as one from a null secret, also ends here and yields null.
            return null;
        }
    }
}
