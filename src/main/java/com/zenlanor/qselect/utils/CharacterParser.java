package com.zenlanor.qselect.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin (lower case, no tones, the first reading of each character)
 * through pinyin4j.
 */
public class CharacterParser {
    private static CharacterParser sInstance;

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    public static CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The pinyin of every character of chs, joined; null when any character is not Chinese.
     * For example "张三" gives "zhangsan", "a" gives null.
     */
    public String convert(String chs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String spell = spell(chs.charAt(i));
            if (spell == null) {
                return null;
            }
            sb.append(spell);
        }
        return sb.toString();
    }

    /**
     * Like convert, but keeps every character that has no pinyin as it is: "a张" gives "azhang".
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String spell = spell(chs.charAt(i));
            sb.append(spell == null ? String.valueOf(chs.charAt(i)) : spell);
        }
        return sb.toString();
    }

    private String spell(char c) {
        try {
            String[] spells = PinyinHelper.toHanyuPinyinStringArray(c, mFormat);
            return spells == null || spells.length == 0 ? null : spells[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }
}
