package com.solveren.videos.calls.linggan.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;

/**
 * 把汉字转成拼音（pinyin4j），供 PinyinUtil 排序联系人用
 */
public class PinyinConverter {
    public static final int PINYIN = 1;
    /** 非汉字，PinyinUtil 原样保留 text */
    public static final int LATIN = 2;

    private static final PinyinConverter instance = new PinyinConverter();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static class Token {
        public int type;
        public String text;
        public String pinyin;

        Token(int type, String text, String pinyin) {
            this.type = type;
            this.text = text;
            this.pinyin = pinyin;
        }
    }

    private PinyinConverter() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static PinyinConverter getInstance() {
        return instance;
    }

    /**
     * Each Chinese character becomes a PINYIN token with its first reading; each run of other
     * characters becomes one LATIN token.
     */
    public ArrayList<Token> convert(String input) throws BadHanyuPinyinOutputFormatCombination {
        ArrayList<Token> tokens = new ArrayList<Token>();
        StringBuilder latin = new StringBuilder();
        for (char c : input.toCharArray()) {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            if (readings == null || readings.length == 0) {
                latin.append(c);
                continue;
            }
            addLatin(tokens, latin);
            tokens.add(new Token(PINYIN, String.valueOf(c), readings[0]));
        }
        addLatin(tokens, latin);
        return tokens;
    }

    private void addLatin(ArrayList<Token> tokens, StringBuilder latin) {
        if (latin.length() > 0) {
            tokens.add(new Token(LATIN, latin.toString(), latin.toString()));
            latin.setLength(0);
        }
    }
}
