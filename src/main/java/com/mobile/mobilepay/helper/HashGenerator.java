/*
 * Computes a SHA-256 digest of the given bytes: 32 bytes on success, or null if any exception
 * occurs.
 */
package com.mobile.mobilepay.helper;

import java.security.MessageDigest;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class HashGenerator {

    public byte[] generateSha256Hash(byte[] key) {
        byte[] hashbyte = null;
        // Re-adding an installed provider returns -1 and changes nothing, so repeated calls add no
        // duplicate.
        Security.addProvider(new BouncyCastleProvider());
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            hashbyte = digest.digest(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashbyte;
    }

}
