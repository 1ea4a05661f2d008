/*
 * Regex validators that return false for null and otherwise require the whole string to match. The
 * mobile and email checks are static; the name and ID-card checks need an instance.
 */
package com.mitevia.jzsq.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtil {

    public CheckUtil() {
    }

    /** 手机号：1 开头的 11 位数字 */
    public static boolean isMobileNum(String mobile) {
        // The second digit must be 3 to 9 and exactly nine digits follow, so any 11-digit number
        // starting with 12 fails.
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /** 用户名 / 密码：字母、数字、下划线 */
    public boolean checkName(String name) {
        return name != null && Pattern.matches("^[A-Za-z0-9_]+$", name);
    }

    public boolean checkMobileNO(String mobile) {
        return isMobileNum(mobile);
    }

    /** 18 位身份证号 */
    public boolean checkId(String id) {
        return id != null && Pattern.matches("^\\d{17}[\\dXx]$", id);
    }

    /** 15 位身份证号 */
    public boolean checkIds(String id) {
        return id != null && Pattern.matches("^\\d{15}$", id);
    }

    /** 邮箱 */
    public static boolean checkEmail(String email) {
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }
}
