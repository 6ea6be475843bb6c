package com.bixolon.labelartist.model;

import java.io.Serializable;

/**
 * One symbol: a glyph code point in one of the symbol fonts under assets/fonts.
 */
public class SymbolInfo implements Serializable {

    private int id;
    private String fontName;

    public SymbolInfo(int id, String fontName) {
        this.id = id;
        this.fontName = fontName;
    }

    public SymbolInfo(SymbolInfo other) {
        this(other.id, other.fontName);
    }

    public int getId() {
        return id;
    }

    public String getFontName() {
        return fontName;
    }
}
