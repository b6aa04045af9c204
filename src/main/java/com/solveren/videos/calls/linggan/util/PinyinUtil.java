/*
 * Turns text into lower-case pinyin by joining PinyinConverter tokens, keeping the original text
 * for tokens of type 2 and the pinyin for all others; any exception yields an empty string.
 */
package com.solveren.videos.calls.linggan.util;

import java.util.ArrayList;

public class PinyinUtil {
    /**
     * @param chinese 汉字
     * @return 拼音
     */
    public static String toPinyin(String chinese) {
        try {
            ArrayList<PinyinConverter.Token> tokens = PinyinConverter.getInstance().convert(chinese);
            StringBuilder sb = new StringBuilder();
            // A null or empty token list gives an empty string.
            if (tokens != null && tokens.size() > 0) {
                for (PinyinConverter.Token token : tokens) {
                    if (2 == token.type) {
                        sb.append(token.text);
                    } else {
                        sb.append(token.pinyin);
                    }
                }
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {

        }
        return "";
    }
}
