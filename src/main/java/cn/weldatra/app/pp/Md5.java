/*
 * Computes lowercase hex MD5 digests of strings. They are used to sign requests and messages and
 * to make the random 32-character ids that new messages get.
 */
package cn.weldatra.app.pp;

import cn.seldevan.app.util.log.Logger;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5 {
    /**
     * Returns null if the platform offers no MD5. The input is encoded with the platform default
     * charset.
     */
    public static String encode(String input) {

        String hex = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            hex = _toHex(digester.digest(input.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            Logger.e(e);
        }

        return hex;
    }

    public static String encode(StringBuilder sb) {
        return encode(sb.toString());
    }

    /**
     * Hashes the current milliseconds joined with a random double; different inputs give different
     * ids, but uniqueness is not guaranteed.
     */
    public static String random32() {
        return encode(String.valueOf(System.currentTimeMillis()) + String.valueOf(Math.random()));
    }

    private static String _toHex(byte[] bytes) {

        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // %02x formats the byte's unsigned value as two digits, so -1 becomes "ff" and 10
            // becomes "0a".
            builder.append(String.format("%1$02x", b));
        }
        return builder.toString();
    }
}
