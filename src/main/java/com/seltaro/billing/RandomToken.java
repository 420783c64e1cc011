package com.seltaro.billing;

import java.security.SecureRandom;

/**
 * Makes random tokens of a fixed length from the characters 0-9 and a-z, such as the payload of
 * a purchase request.
 */
public class RandomToken {
    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyz";

    private final SecureRandom random = new SecureRandom();
    private final int length;

    public RandomToken(int length) {
        this.length = length;
    }

    /** A fresh random token of the length given to the constructor. */
    public String next() {
        StringBuilder token = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            token.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }
        return token.toString();
    }
}
