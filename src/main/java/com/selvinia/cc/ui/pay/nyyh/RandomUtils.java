package com.selvinia.cc.ui.pay.nyyh;

import java.util.Random;

/**
 * Random strings for the payment requests of this package.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /**
     * A string of the given length made of the capital letters A to Z.
     */
    public static String getRandomCapitalLetters(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append((char) ('A' + RANDOM.nextInt(26)));
        }
        return sb.toString();
    }
}
