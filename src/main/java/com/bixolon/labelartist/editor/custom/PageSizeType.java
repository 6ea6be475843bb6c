/*
 * Lists the three length units a page size can use.
 */
package com.bixolon.labelartist.editor.custom;

public enum PageSizeType {
    INCH,
    MM,
    CM;
}
