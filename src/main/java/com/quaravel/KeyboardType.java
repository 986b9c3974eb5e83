/*
 * Keyboard layouts, each carrying an integer code equal to its declaration position.
 */
package com.quaravel;

public enum KeyboardType {

    Uyghur27(0),

    Uyghur34(1),

    Uyghur45(2),

    Pinyin(3),

    KeyboardAdjust(4),
    ;


    private KeyboardType(int code) {
        this.code = code;
    }
    private int code;
}
