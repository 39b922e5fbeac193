/*
 * Stand-in for the sign-in SDK's SecureRequest (the maker's SDK cannot be had): a real POST of
 * the params signed with the account's security (Coder's signature in "signature"), answering the
 * body's JSON as a map. A refused credential, 401 or 403, is an AccessDeniedException.
 */
package com.xiaomi.accountsdk.request;

import android.net.Uri;

import com.xiaomi.accountsdk.utils.Coder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class SecureRequest {

    public static SimpleRequest.MapContent postAsMap(String url, Map<String, ?> params,
            Map<String, ?> cookies, boolean readBody, String security)
            throws IOException, AccessDeniedException, CipherException, InvalidResponseException {
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (param.getValue() != null) {
                signed.put(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        String signature = Coder.generateSignature("POST", Uri.parse(url).getPath(), signed, security);
        if (signature == null) {
            throw new CipherException("no security to sign with");
        }
        Map<String, String> form = new HashMap<>(signed);
        form.put("signature", signature);
        try {
            return SimpleRequest.toMapContent(SimpleRequest.postAsString(url, form, cookies, readBody));
        } catch (AuthenticationFailureException e) {
            throw new AccessDeniedException(e.getMessage());
        }
    }
}
