package com.bixolon.labelartist.editor.utils;

import android.content.res.Resources;
import android.graphics.Typeface;

import com.bixolon.labelartist.R;
import com.bixolon.labelartist.editor.viewmodel.TextLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Font catalogue: the fonts drawn on the phone (the system's sans-serif and serif typefaces)
 * followed by the printer's vector fonts, and the size lists. The UI sizes are "5", "6",
 * ... and the float lists hold, at the same index, the text size as a fraction of the canvas
 * width, so callers index all three with uiSize - 5.
 */
public class FontProvider {

    private static final int MIN_UI_SIZE = 5;
    private static final int MAX_UI_SIZE = 100;
    private static final float FIRST_FONT_SIZE = 0.0116f;
    private static final List<String> PHONE_FONTS = Arrays.asList("DejaVuSans", "DejaVuSerif");

    private final List<String> fontNames = new ArrayList<>();

    public FontProvider(Resources resources) {
        fontNames.addAll(PHONE_FONTS);
        fontNames.addAll(Arrays.asList(resources.getStringArray(R.array.vector_font)));
    }

    /**
     * A phone font is drawn in its system typeface; any other name (a printer font, or a size
     * string from the size list) gets the default typeface.
     */
    public Typeface getTypeface(String typefaceName) {
        int index = PHONE_FONTS.indexOf(typefaceName);
        return index < 0 ? Typeface.DEFAULT : index == 0 ? Typeface.SANS_SERIF : Typeface.SERIF;
    }

    public List<String> getFontNames() {
        return fontNames;
    }

    public String getDefaultFontName() {
        return fontNames.get(0);
    }

    public List<String> getFontSizeForUI() {
        List<String> sizes = new ArrayList<>();
        for (int size = MIN_UI_SIZE; size <= MAX_UI_SIZE; size++) {
            sizes.add(String.valueOf(size));
        }
        return sizes;
    }

    /**
     * Sizes accumulate in steps of TextLayer.Limits.VECTOR_FONT_SIZE_STEP, so UI size 30 (index
     * 25) holds exactly 0.051600005f, the size a new text gets.
     */
    public List<Float> getFontSizeForFLoat() {
        List<Float> sizes = new ArrayList<>();
        float size = FIRST_FONT_SIZE;
        for (int i = MIN_UI_SIZE; i <= MAX_UI_SIZE; i++) {
            sizes.add(size);
            size += TextLayer.Limits.VECTOR_FONT_SIZE_STEP;
        }
        return sizes;
    }

    /**
     * Vector fonts are shown on screen at the same sizes as device fonts.
     */
    public List<Float> getFontSizeForVectorFLoat() {
        return getFontSizeForFLoat();
    }
}
