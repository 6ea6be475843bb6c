/*
 * Names five label sources, such as SAVED, THEME and LASTEST_PRINT.
 */
package com.bixolon.labelartist.editor.custom;

public enum LabelType {
    SAVED,
    THEME,
    COLLECTION,
    LASTEST_PRINT,
    OTHERS;
}
