package com.ixralio.chinese.util;

import com.ibm.icu.text.Transliterator;

/**
 * Converts Myanmar text from Unicode to the Zawgyi encoding, through ICU's transliterator.
 */
public class Unicode2Zawgyi {
    private static final Transliterator UNICODE_TO_ZAWGYI = Transliterator.getInstance("my-Zawgyi");

    public static String Uni_Z1(String unicode) {
        return unicode == null ? null : UNICODE_TO_ZAWGYI.transliterate(unicode);
    }
}
