package com.ixralio.chinese.util;

import com.ibm.icu.text.Transliterator;

/**
 * Converts Myanmar text from the Zawgyi encoding to Unicode, through ICU's transliterator.
 */
public class Zg1ToUni51 {
    private static final Transliterator ZAWGYI_TO_UNICODE = Transliterator.getInstance("Zawgyi-my");

    public static String Z1_Uni(String zawgyi) {
        return zawgyi == null ? null : ZAWGYI_TO_UNICODE.transliterate(zawgyi);
    }
}
