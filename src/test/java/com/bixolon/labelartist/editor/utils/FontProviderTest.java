/*
 * Checks that the font provider's UI size strings, float sizes and vector float sizes run in step,
 * so that a stored float size maps back to its label, and checks the default font and the typeface
 * fallback.
 */
package com.bixolon.labelartist.editor.utils;

import android.graphics.Typeface;

import com.bixolon.labelartist.editor.viewmodel.Font;
import com.bixolon.labelartist.editor.viewmodel.TextLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FontProviderTest {

    /**
     * Callers index the three lists with uiSize - 5 and look float sizes up by exact comparison;
     * a new text (size 0.051600005f) must show as UI size 30.
     */
    @Test
    public void sizeListsLineUpWithTheSizesCallersLookUp() {
        FontProvider provider = new FontProvider(RuntimeEnvironment.getApplication().getResources());
        List<String> ui = provider.getFontSizeForUI();
        List<Float> sizes = provider.getFontSizeForFLoat();
        assertEquals(ui.size(), sizes.size());
        assertEquals(ui.size(), provider.getFontSizeForVectorFLoat().size());
        for (int i = 0; i < ui.size(); i++) {
            // Label i is i + 5, so index 25 holds "30".
            assertEquals(i + 5, Integer.parseInt(ui.get(i)));
            // Strictly rising floats mean a given size can sit at one position only.
            assertTrue(i == 0 || sizes.get(i) > sizes.get(i - 1));
        }
        // indexOf compares floats exactly, so the initial text size must appear in the list as is.
        assertEquals("30", ui.get(sizes.indexOf(TextLayer.Limits.INITIAL_FONT_SIZE)));

        Font font = new Font();
        font.setTypeface(provider.getDefaultFontName());
        assertFalse(font.isPrinterFont());
        // A size string and the vector font name both fall back to the default typeface.
        assertEquals(Typeface.DEFAULT, provider.getTypeface("30"));
        assertEquals(Typeface.DEFAULT, provider.getTypeface("VECTOR_FONT_ASCII"));
    }
}
