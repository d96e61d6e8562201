/*
 * Holds one client's security state: a random hash id fixed when the object is built, plus a key
 * exchange context and an encryption context that are set and read later through the accessors.
 * The two context fields are volatile, so a context set on one thread is seen by a later read on
 * another thread without locking.
 */
package com.galvitix.electroserver5.entities;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Security tokens of a client: a random hash id plus the key exchange and
 * encryption contexts.
 */
public class SecurityTokens {

    private static final Random clientRng = new SecureRandom();

    private static final int HASH_ID_MAX = 500000000;
    private final int hashId;

    private volatile DHKeyExchangeContext dhKeyExchangeContext;
    private volatile AesEncryptionContext aesEncryptionContext;

    public SecurityTokens() {
        // nextInt(HASH_ID_MAX) on the shared SecureRandom gives a value from 0 up to 499,999,999
        // inclusive, so the id is never negative.
        this.hashId = clientRng.nextInt(HASH_ID_MAX);
    }

    public int getHashId() {
        return hashId;
    }

    public DHKeyExchangeContext getDhKeyExchangeContext() {
        return dhKeyExchangeContext;
    }

    public void setDhKeyExchangeContext(
            DHKeyExchangeContext dhKeyExchangeContext) {
        this.dhKeyExchangeContext = dhKeyExchangeContext;
    }

    public AesEncryptionContext getAesEncryptionContext() {
        return aesEncryptionContext;
    }

    public void setAesEncryptionContext(
            AesEncryptionContext aesEncryptionContext) {
        this.aesEncryptionContext = aesEncryptionContext;
    }

    @Override
    public String toString() {
        // Only hashId is printed; the two contexts are left out of the text.
        return
                "SecurityTokens{, hashId=" + hashId +
                '}';
    }
}
