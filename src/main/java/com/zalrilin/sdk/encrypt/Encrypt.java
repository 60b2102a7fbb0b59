/*
 * Produces an MD5 signature of a string by delegating to MD5.encrypt.
 */
package com.zalrilin.sdk.encrypt;

public class Encrypt {

    public static String createSignByMD5(String signStr) {
        return MD5.encrypt(signStr);
    }
}
