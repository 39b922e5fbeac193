/*
 * Stand-in for the sign-in SDK's Coder (the maker's SDK cannot be had): request signatures.
 */
package com.xiaomi.accountsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Coder {

    /**
     * Base64 of the SHA-1 of "METHOD&path&k1=v1&...&security" (the method and path only when
     * given, the params in the map's order); null without a security.
     */
    public static String generateSignature(String method, String path, Map<String, String> params,
            String security) {
        if (security == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        if (method != null) {
            parts.add(method.toUpperCase());
        }
        if (path != null) {
            parts.add(path);
        }
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                parts.add(entry.getKey() + "=" + entry.getValue());
            }
        }
        parts.add(security);
        try {
            byte[] digest = MessageDigest.getInstance("SHA1")
                    .digest(String.join("&", parts).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
