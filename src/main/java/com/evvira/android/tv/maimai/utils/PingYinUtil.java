/*
 * Builds an initials string by mapping each Chinese character to the first letter of its first
 * pinyin4j reading, lowercase and without tone, and copying every other character unchanged.
 */
package com.evvira.android.tv.maimai.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PingYinUtil {

    /**
     * 取每个汉字拼音的首字母（小写），非汉字原样保留。例如 "倩影" 得 "qy"，"A倩1" 得 "Aq1"。
     * 多音字取第一个读音。
     */
    public static String converterToFirstSpell(String chines) {
        StringBuilder pinyinName = new StringBuilder();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : chines.toCharArray()) {
            String[] pinyins = null;
            // Only characters above 128 are looked up. pinyin4j returns null for characters that
            // are not Chinese, such as full-width punctuation, so those are copied as they are.
            if (c > 128) {
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, defaultFormat);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            // The character is also copied when the format exception was caught, because pinyins
            // stays null.
            if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                pinyinName.append(pinyins[0].charAt(0));
            } else {
                pinyinName.append(c);
            }
        }
        return pinyinName.toString();
    }
}
