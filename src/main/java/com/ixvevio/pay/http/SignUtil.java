/*
 * Signs request parameters by URL-encoding each key=value pair as UTF-8, sorting the pairs without
 * regard to case, and joining them with '&'. The result ends with "sign=" and the MD5 hex digest
 * of StringBuilderUtils.join applied to the joined pairs and the sign key.
 */
package com.ixvevio.pay.http;

import android.text.TextUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.StringBuilderUtils;

class SignUtil {
    /**
     * Example: {"order_id":"7","key":"k"} sorts to "key=k&order_id=7&"; the signature covers
     * "key=k&order_id=7", and the result is "key=k&order_id=7&sign=" followed by 32 hex
     * characters.
     */
    public static String buildSignedQuery(HashMap<String, String> params, String signKey) {
        List<String> paramList = new ArrayList<String>();
        StringBuffer query = new StringBuffer();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    paramList.add(URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                            + URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
                // Sorting makes the output independent of HashMap iteration order.
                Collections.sort(paramList,new Comparator<String>() {
                    @Override
                    public int compare(String s, String t1) {
                        return s.compareToIgnoreCase(t1);
                    }
                });
                for (String item : paramList) {
                    query.append(item);
                    query.append("&");
                }
            }
            String sign = "";
            // With no params the signature covers the empty string and the result is "sign=..."
            // alone; the else branch removes the trailing '&', which would fail on an empty
            // buffer.
            if(TextUtils.isEmpty(query.toString())){
                sign = "sign=" + md5Hex(query.toString(),signKey);
            }else {
                sign = "sign=" + md5Hex(query.substring(0, query.length() - 1),signKey);
            }
            query.append(sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return query.toString();
    }

    /**
     * Returns the lowercase hex of the 16-byte digest, always 32 characters on success. Masking
     * with 0xFF keeps negative bytes from sign-extending, so -1 prints as "ff". On failure it
     * returns the characters produced so far.
     */
    public static String md5Hex(String text,String signKey) {
        String signedStr = StringBuilderUtils.join(text,signKey);
        StringBuffer result = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(signedStr.getBytes("UTF-8"));
            byte b[] = messageDigest.digest();
            int l = b.length;
            for (int i = 0; i < l; ++i) {
                result.append(String.format("%02x", b[i] & 0xFF));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
