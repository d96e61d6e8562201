/*
 * Hashes a password joined with a numeric id: the text becomes UTF-8 bytes, MessageDigest "SHA"
 * (SHA-1) digests them, and Base64.encodeBytes turns the digest into text.
 */
package com.galvitix.electroserver5.client.util;

import java.security.MessageDigest;

public class CryptoTools {
    
    public byte[] generateHash(byte[] dataToHash) {
        MessageDigest digest = null;

        try {
            digest = MessageDigest.getInstance("SHA");
        } catch (Exception e) {
            // A missing algorithm is rethrown unchecked, so callers need no checked-exception
            // handling.
            throw new RuntimeException(e);
        }

        byte[] hashBytes = digest.digest(dataToHash);

        return hashBytes;
    }

    public String generateAndEncodeHash(byte[] dataToHash) {
        byte[] hashBytes = generateHash(dataToHash);
        String hash = Base64.encodeBytes(hashBytes);

        return hash;
    }

    public String generatePasswordHash(String visiblePassword, long hashId) {
        // For password pw and id 7 the hashed text is pw___7.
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
