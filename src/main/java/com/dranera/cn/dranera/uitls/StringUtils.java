/*
 * Static helpers for spoken text. They strip symbols before text is read aloud, spell a number
 * digit by digit in Chinese words, tidy recognised speech, and test whether a string is all digits
 * or a dialable number.
 */
package com.dranera.cn.dranera.uitls;

/**
 * 字符串处理：朗读前的清理、号码逐位朗读、识别结果整理、号码判断
 */
public class StringUtils {

    /**
     * Indexed by digit value, so c - '0' picks the word; for '7', 55 - 48 = 7 picks the eighth
     * entry.
     */
    private static final String[] DIGIT_WORDS = {"零", "幺", "二", "三", "四", "五", "六", "七", "八", "九"};

    /**
     * 去掉朗读时会被念出来的符号，保留文字、数字和断句用的标点
     */
    public static String replaceSpecial(String str) {
        // Only the characters inside the class are removed; commas, full stops and question marks
        // are not in it, so sentence breaks survive.
        return str.replaceAll("[`~@#$%^&*()_+=|{}\\[\\]<>/\\\\￥…（）—【】《》「」\"'“”‘’]", "");
    }

    /**
     * 号码逐位朗读，例如 "110" 得到 "幺幺零"；不是数字的字符原样保留
     */
    public static String phone2String(String phone) {
        StringBuilder sb = new StringBuilder();
        for (char c : phone.toCharArray()) {
            if (c >= '0' && c <= '9') {
                sb.append(DIGIT_WORDS[c - '0']);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 是否全是数字（至少一位）
     */
    public static boolean isNumeric2(String str) {
        return str.matches("[0-9]+");
    }

    /**
     * 整理识别结果：parseData 用 "|" 分隔每个词，这里去掉分隔符、标点和空白，
     * 例如 "打电话|给|张三|。|" 得到 "打电话给张三"；没说话时得到空串
     */
    public static String format(String str) {
        // \p{P} matches any Unicode punctuation, which covers Chinese marks such as 。 and ，; the |
        // is listed separately because it is not in that category.
        return str.replaceAll("[|\\s\\p{P}]", "");
    }

    /**
     * 是否是可拨打的号码：可带开头的 "+"，中间可有空格或 "-"，至少 3 位数字，例如 "110"、"138-0013-8000"
     */
    public static boolean isPhoneNumberValid(String number) {
        if (number == null) {
            return false;
        }
        // Spaces and hyphens are removed first, so "+86 138-0013-8000" becomes "+8613800138000"
        // and matches; letters, or a + anywhere but the start, fail.
        return number.replaceAll("[\\s-]", "").matches("\\+?[0-9]{3,}");
    }
}
