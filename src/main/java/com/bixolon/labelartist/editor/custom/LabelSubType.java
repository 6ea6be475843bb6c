/*
 * Lists label subcategories in three groups separated by blank lines, followed by a final NONE
 * value.
 */
package com.bixolon.labelartist.editor.custom;

public enum LabelSubType {
    WAREHOUSE,
    ORDER,
    FRESH,
    PRICE,
    ADDRESS,
    SHIPPING,
    NAMETAG,

    TITLE,
    ETC,
    NOTICE,
    EVENT,
    FOUNDATION,

    THEME,
    COLLECTION,
    GALLERY,

    NONE;
}
