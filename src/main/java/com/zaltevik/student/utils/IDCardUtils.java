package com.zaltevik.student.utils;

/**
 * Reads sex and birth date from a mainland ID number: 18 digits (birth yyyyMMdd at 7-14, sex digit
 * 17, the last one may be X) or the old 15 digits (birth yyMMdd at 7-12, sex digit 15). An odd sex
 * digit means male. A number of any other form gives null.
 */
public class IDCardUtils {

    private static boolean readable(String idCard) {
        return idCard != null && idCard.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    public static String getGenderByIdCard(String idCard) {
        if (!readable(idCard)) {
            return null;
        }
        char sexDigit = idCard.length() == 15 ? idCard.charAt(14) : idCard.charAt(16);
        return (sexDigit - '0') % 2 == 0 ? "女" : "男";
    }

    public static Short getYearByIdCard(String idCard) {
        if (!readable(idCard)) {
            return null;
        }
        if (idCard.length() == 15) {
            return Short.valueOf("19" + idCard.substring(6, 8));
        }
        return Short.valueOf(idCard.substring(6, 10));
    }

    public static Short getMonthByIdCard(String idCard) {
        if (!readable(idCard)) {
            return null;
        }
        if (idCard.length() == 15) {
            return Short.valueOf(idCard.substring(8, 10));
        }
        return Short.valueOf(idCard.substring(10, 12));
    }

    public static Short getDateByIdCard(String idCard) {
        if (!readable(idCard)) {
            return null;
        }
        if (idCard.length() == 15) {
            return Short.valueOf(idCard.substring(10, 12));
        }
        return Short.valueOf(idCard.substring(12, 14));
    }
}
