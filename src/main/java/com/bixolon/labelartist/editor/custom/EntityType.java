/*
 * Names seven entity kinds, such as IMAGE, TEXT, BARCODE and FRAME.
 */
package com.bixolon.labelartist.editor.custom;

public enum EntityType {
    IMAGE,
    TEXT,
    RECT,
    LINE,
    BARCODE,
    SYMBOL,
    FRAME;
}
