package com.galvitix.electroserver5.utils;

import java.security.MessageDigest;

public class CryptoTools {

    /**
     * generate a hash
     */
    public byte[] generateHash(byte[] dataToHash) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return digest.digest(dataToHash);
    }

    /**
     * generate the hash and return as a base 64 encoded string.
     */
    public String generateAndEncodeHash(byte[] dataToHash) {
        byte[] hashBytes = generateHash(dataToHash);
        return Base64.encodeBytes(hashBytes);
    }

    /**
     * generate a password hash by appending some more cruft on, and then pass the encoded data off to generateAndEncodeHash
     */
    public String generatePasswordHash(String visiblePassword, long hashId) {
        String dataToHash = visiblePassword + "___" + hashId;
        byte[] bytes = null;
        try {
            bytes = dataToHash.getBytes("UTF-8");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return generateAndEncodeHash(bytes);
    }
}
