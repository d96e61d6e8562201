package com.galvitix.electroserver5.entities;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class DHKeyExchangeContext {
    private static final Random rng = new SecureRandom();
    // Diffie-Hellman key size in bits
    private static final int KEY_SIZE = 2048;
    // base (generator)
    private static final BigInteger base = BigInteger.valueOf(5);

    // prime (p)
    private final BigInteger prime;

    // secret
    private final BigInteger secret;

    // shared secret
    private BigInteger sharedSecret;

    public DHKeyExchangeContext() {
        // Each context draws its own 2048-bit probable prime, which is slow to generate.
        this.prime = BigInteger.probablePrime(KEY_SIZE, rng);
        // new BigInteger(2048, rng) lies in 0..2^2048-1. Adding one keeps the secret nonzero,
        // giving 1..2^2048.
        this.secret = new BigInteger(KEY_SIZE, rng).add(BigInteger.ONE);
    }

    public BigInteger getPrime() {
        return prime;
    }

    public BigInteger getBase() {
        return base;
    }

    public BigInteger getSecret() {
        return secret;
    }

    public BigInteger getSharedSecret() {
        return sharedSecret;
    }

    public void setSharedSecret(BigInteger sharedSecret) {
        this.sharedSecret = sharedSecret;
    }
}
