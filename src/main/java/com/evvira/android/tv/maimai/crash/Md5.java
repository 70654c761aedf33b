/*
 * Computes the MD5 digest of a byte array, either as a 32-character lowercase hex string or as the
 * raw 16 bytes; both methods return null if the digest cannot be computed.
 */
package com.evvira.android.tv.maimai.crash;

import java.security.MessageDigest;

public final class Md5 {

    public static final String getMessageDigest(byte[] buffer) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8','9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The unsigned shift and mask take the high nibble, then the low one, so each byte
                // yields two hex characters; for example, byte 0xA3 gives 'a' then '3'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception ignore) {
        }
        return null;
    }

    public static final byte[] getRawDigest(byte[] buffer) {
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            return mdTemp.digest();
        } catch (Exception e) {
        }
        return null;
    }
}
