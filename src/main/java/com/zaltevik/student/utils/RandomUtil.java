/*
 * Builds random strings of a given length from a fixed alphabet, either uppercase letters with
 * digits or digits alone, drawing from one shared Random.
 */
package com.zaltevik.student.utils;

import java.util.Random;

public class RandomUtil {

    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String NUMBER = "0123456789";
    private static final Random random = new Random();

    //大写字母和数字组成的随机串
    public static String generateUpperString(int length) {
        return generate(UPPER, length);
    }

    //数字组成的随机串
    public static String generateNum(int length) {
        return generate(NUMBER, length);
    }

    private static String generate(String chars, int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each character is drawn on its own and uniformly from the alphabet. Length 0 gives "",
        // and a negative length makes the StringBuilder constructor throw.
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
