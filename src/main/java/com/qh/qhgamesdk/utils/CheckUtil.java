/*
 * Format checks for names and passwords. null fails both, and "1player" fails the name rule
 * because it starts with a digit.
 */
package com.qh.qhgamesdk.utils;

public class CheckUtil {

    // 账号：字母开头，6-20位字母或数字
    public static boolean isValidUserName(String user) {
        return user != null && user.matches("[a-zA-Z][a-zA-Z0-9]{5,19}");
    }

    // 密码：6-20位字母或数字
    public static boolean isValidPassword(String password) {
        return password != null && password.matches("[a-zA-Z0-9]{6,20}");
    }
}
