/*
 * Builds random names and passwords from lowercase letters and digits using SecureRandom. The name
 * starts with a letter so that it can pass CheckUtil's first-letter rule.
 */
package com.qh.qhgamesdk.utils;

import java.security.SecureRandom;

// 生成快速注册用的随机账号密码，符合CheckUtil的规则
public class RandomUtil {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyz";
    private static final String CHARS = LETTERS + "0123456789";
    private static final SecureRandom random = new SecureRandom();

    public static String randomUserName(int length) {
        // length includes the leading letter: randomUserName(8) gives one letter plus seven
        // letters or digits, within CheckUtil's 6 to 20.
        return pick(LETTERS, 1) + pick(CHARS, length - 1);
    }

    public static String randomPassword(int length) {
        return pick(CHARS, length);
    }

    private static String pick(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
