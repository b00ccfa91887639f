/*
 * Formats counts into short labels with the ten-thousand and hundred-million unit suffixes, and
 * parses digit strings with a fallback value.
 */
package com.lordaren.modular.common.base.util;

import android.text.TextUtils;

public class NumberUtils {
    /**
     * Powers of ten used as divisors; the (int) casts give exact values at these sizes.
     */
    public static final int HUNDRED = (int) Math.pow(10,2); //100
    public static final int THOUSAND = (int) Math.pow(10,3); //1000
    public static final int TEN_THOUSAND = (int) Math.pow(10,4); //10000
    public static final int HUNDRED_THOUSAND = (int) Math.pow(10,5); //100000
    public static final int MILLION = (int) Math.pow(10,6); //1000000
    public static final int TEN_MILLION = (int) Math.pow(10,7); //10000000
    public static final int HUNDRED_MILLION = (int) Math.pow(10,8); //100000000

    /**
     * Keeps one decimal, truncated, and drops it when it is zero: 123456 gives wan 12 and xiaoShu
     * 3456/1000 = 3, so 12.3 plus the suffix; 120000 gives 12; 250000000 gives 2.5 with the larger
     * suffix. Negative counts fall into the first branch.
     */
    public static String formatCount(long count) {
        if(count < TEN_THOUSAND){
            /**
             * 1 [1,9999] return 原数
             */
            return String.valueOf(count);
        }else if(count < HUNDRED_MILLION){
            /**
             * 2 [10000,99999999]
             */
            long wan = count/TEN_THOUSAND;
            // 整除后的余数/1000 == 小数点后一位数字
            long xiaoShu = count%TEN_THOUSAND/THOUSAND;

            String text = "";

            if(xiaoShu == 0){
                text = text + wan;
            }else{
                text = text +wan +"."+xiaoShu;
            }
            return text += "万";
        }else{
            /**
             * 3 [100000000, ...]
             */
            long yi = count/HUNDRED_MILLION;
            // 整除后的余数/10000000 == 小数点后一位数字
            long xiaoShu = count%HUNDRED_MILLION/TEN_MILLION;

            String text = "";
            if(xiaoShu == 0){
                text = text + yi;
            }else{
                text = text + yi + "." + xiaoShu;
            }
            text += "亿";
            return text;
        }
    }

    public static int parseIntOrDefault(String text, int defaultValue) {
        // A sign is not a digit, so negative values return the default; a digit string too large
        // for an int makes parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(text) || !TextUtils.isDigitsOnly(text)) {
            return defaultValue;
        }
        return Integer.parseInt(text);
    }


}
