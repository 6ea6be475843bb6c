/*
 * Holds the fixed catalogue of label symbols and frame styles, and draws a chosen frame into a
 * transparent bitmap of a requested size. A static initializer fills one list per symbol group
 * with SymbolInfo entries, each a character code plus a font-name key, and one list per frame
 * style with FrameInfo entries. getSymbolObjectData and getSymbolTitleIds group those symbol lists
 * under category keys 0 to 10, in the same order in both maps, and getFrameObjectList returns the
 * four frame lists. getFrame loads a style's sprite sheet through getFrameOriginalImage, cuts out
 * the frame's cell, makes pure white transparent and tiles the cell's corners and edges around the
 * target rectangle. The layout is computed in 300-dpi units, trimmed to whole tiles by
 * alignCenterHorizontal and scaled back to device pixels by byMag.
 */
package com.bixolon.labelartist.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.bixolon.labelartist.BixolonApplication;
import com.bixolon.labelartist.R;
import com.bixolon.labelartist.model.FrameInfo;
import com.bixolon.labelartist.model.SymbolInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every field and method is static and there is no instance state, so once the class is loaded all
 * callers share the lists built in the static block.
 */
public class SymbolFrameUtility {

    /**
     * One list per symbol group, each holding SymbolInfo entries built from a character code and
     * one of the PT_DINGBATS font keys. They are typed ArrayList<Object> so they can go straight
     * into the ArrayList<ArrayList<Object>> values that getSymbolObjectData returns, which means
     * elements come back typed as Object.
     */
    private static ArrayList<Object> ShapesSymbol;
    private static ArrayList<Object> ArrowsSymbol;
    private static ArrayList<Object> AstrologicalSymbol;
    private static ArrayList<Object> ElectricalSymbol;
    private static ArrayList<Object> AlertsSymbol;
    private static ArrayList<Object> FacilitiesSymbol;
    private static ArrayList<Object> SignsSymbol;
    private static ArrayList<Object> HandSignsSymbol;
    private static ArrayList<Object> FacesSymbol;
    private static ArrayList<Object> EmojiSymbol;
    private static ArrayList<Object> OtherSymbol;
    private static ArrayList<Object> EventsSymbol;
    private static ArrayList<Object> PartySymbol;
    private static ArrayList<Object> FoodSymbol;
    private static ArrayList<Object> officeEquipmentSymbol;
    private static ArrayList<Object> DataAnalysisSymbol;
    private static ArrayList<Object> ITCommunicationDevicesSymbol;
    private static ArrayList<Object> AudioVisualSymbol;
    private static ArrayList<Object> ITIconsSymbol;
    private static ArrayList<Object> VehiclesSymbol;
    private static ArrayList<Object> BuildingsSymbol;
    private static ArrayList<Object> IndustrialToolsSymbol;
    private static ArrayList<Object> ScienceMedicalDevicesSymbol;
    private static ArrayList<Object> NatureSymbol;
    private static ArrayList<Object> WeatherCelestialBodiesSymbol;
    private static ArrayList<Object> InsectsFishSymbol;
    private static ArrayList<Object> AnimalsSymbol;
    private static ArrayList<Object> HobbiesSymbol;
    private static ArrayList<Object> SportsSymbol;


    /**
     * Frame catalogue, one list per style. Each FrameInfo pairs a cell index in that style's
     * sprite sheet with one of the category keys below. getFrame uses both values: the key picks
     * the sheet and the index picks the cell.
     */
    private static ArrayList<FrameInfo> simpleFrames;
    private static ArrayList<FrameInfo> decoration1Frames;
    private static ArrayList<FrameInfo> decoration2Frames;
    private static ArrayList<FrameInfo> goneSideFrames;

    /**
     * These category keys are stored in every FrameInfo and matched by string value in the switch
     * of getFrameOriginalImage. A FrameInfo that carries any other string opens no resource. A new
     * style therefore needs a constant here, a case in that switch and its own frame list.
     */
    private static final String SIMPLE_CATEGORY = "SIMPLE_CATEGORY";
    private static final String DECORATION_1_CATEGORY = "DECORATION_1_CATEGORY";
    private static final String DECORATION_2_CATEGORY = "DECORATION_2_CATEGORY";
    private static final String GONE_SIDE_CATEGORY = "GONE_SIDE_CATEGORY";

    /**
     * Font-name keys attached to each SymbolInfo. An entry is identified by its code and its font
     * key together, not by the code alone. For example, 0xF071 under PT_DINGBATS4 in ShapesSymbol
     * and 0xF071 under PT_DINGBATS2 in ArrowsSymbol are two separate entries.
     */
    private static final String PT_DINGBATS1 = "ptmdingbats1";
    private static final String PT_DINGBATS2 = "ptmdingbats2";
    private static final String PT_DINGBATS3 = "ptmdingbats3";
    private static final String PT_DINGBATS4 = "ptmdingbats4";

    static {
        // This block runs once, when the class is first initialised, so every list is complete
        // before any static method here can run. Each list keeps its entries in the order of the
        // add calls, and getSymbolObjectData passes the lists on unchanged. Reordering these lines
        // therefore reorders the entries callers receive.
        ShapesSymbol = new ArrayList<>();
        // The first ShapesSymbol entry, code 0xF02F in the PT_DINGBATS2 font. The codes that
        // follow are not sorted: 0xF033 comes before 0xF031.
        ShapesSymbol.add(new SymbolInfo(0xF02F, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF033, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF031, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF035, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF037, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF039, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF05B, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF05C, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF05D, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF05E, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF030, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF034, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF032, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF036, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF038, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF03A, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF03B, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF03C, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF03D, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF03E, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF07C, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF07D, PT_DINGBATS2));
        ShapesSymbol.add(new SymbolInfo(0xF07E, PT_DINGBATS2));
        // A group can mix fonts. Here a PT_DINGBATS4 code sits among PT_DINGBATS2 codes, so the
        // font cannot be inferred from the group and each entry carries its own key.
        ShapesSymbol.add(new SymbolInfo(0xF071, PT_DINGBATS4));
        ShapesSymbol.add(new SymbolInfo(0xF060, PT_DINGBATS2));

        ArrowsSymbol = new ArrayList<>();
        // ArrowsSymbol is not sorted by code. 0xF0A6 to 0xF0A9 from PT_DINGBATS4 sit between
        // 0xF074 and 0xF075 of PT_DINGBATS2, and 0xF0AA and 0xF0AB from PT_DINGBATS4 close the
        // list.
        ArrowsSymbol.add(new SymbolInfo(0xF071, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF072, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF073, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF074, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF0A6, PT_DINGBATS4));
        ArrowsSymbol.add(new SymbolInfo(0xF0A7, PT_DINGBATS4));
        ArrowsSymbol.add(new SymbolInfo(0xF0A8, PT_DINGBATS4));
        ArrowsSymbol.add(new SymbolInfo(0xF0A9, PT_DINGBATS4));
        ArrowsSymbol.add(new SymbolInfo(0xF075, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF076, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF077, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF078, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF069, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF06A, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF06B, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF06C, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF06D, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF06E, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF06F, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF070, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF025, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF026, PT_DINGBATS2));
        ArrowsSymbol.add(new SymbolInfo(0xF0AA, PT_DINGBATS4));
        ArrowsSymbol.add(new SymbolInfo(0xF0AB, PT_DINGBATS4));

        AstrologicalSymbol = new ArrayList<>();
        AstrologicalSymbol.add(new SymbolInfo(0xF0AC, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0AD, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0CD, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0CE, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0CF, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0D0, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0D1, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0D2, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0D3, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0D4, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0D5, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0D6, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0D7, PT_DINGBATS2));
        AstrologicalSymbol.add(new SymbolInfo(0xF0D8, PT_DINGBATS2));

        ElectricalSymbol = new ArrayList<>();
        // ElectricalSymbol starts with the run 0xF0C9 to 0xF0D9 in PT_DINGBATS1. The last three
        // entries come from PT_DINGBATS4 and PT_DINGBATS2.
        ElectricalSymbol.add(new SymbolInfo(0xF0C9, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0CA, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0CB, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0CC, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0CD, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0CE, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0CF, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0D0, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0D1, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0D2, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0D3, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0D4, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0D5, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0D6, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0D7, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0D8, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF0D9, PT_DINGBATS1));
        ElectricalSymbol.add(new SymbolInfo(0xF063, PT_DINGBATS4));
        ElectricalSymbol.add(new SymbolInfo(0xF050, PT_DINGBATS2));
        ElectricalSymbol.add(new SymbolInfo(0xF053, PT_DINGBATS2));

        // AlertsSymbol is the shortest group in the basic category, with four entries drawn from
        // three fonts.
        AlertsSymbol = new ArrayList<>();
        AlertsSymbol.add(new SymbolInfo(0xF057, PT_DINGBATS1));
        AlertsSymbol.add(new SymbolInfo(0xF06A, PT_DINGBATS4));
        AlertsSymbol.add(new SymbolInfo(0xF05F, PT_DINGBATS2));
        AlertsSymbol.add(new SymbolInfo(0xF069, PT_DINGBATS4));

        FacilitiesSymbol = new ArrayList<>();
        FacilitiesSymbol.add(new SymbolInfo(0xF041, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF042, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF043, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF045, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF044, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF061, PT_DINGBATS4));
        FacilitiesSymbol.add(new SymbolInfo(0xF030, PT_DINGBATS1));
        FacilitiesSymbol.add(new SymbolInfo(0xF068, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF046, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF047, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF049, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF05F, PT_DINGBATS4));
        FacilitiesSymbol.add(new SymbolInfo(0xF048, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF04A, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF04C, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF04D, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF04E, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF058, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF04B, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF067, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF061, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF062, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF063, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF065, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF04F, PT_DINGBATS2));
        FacilitiesSymbol.add(new SymbolInfo(0xF052, PT_DINGBATS2));

        SignsSymbol = new ArrayList<>();
        SignsSymbol.add(new SymbolInfo(0xF055, PT_DINGBATS2));
        SignsSymbol.add(new SymbolInfo(0xF056, PT_DINGBATS2));
        SignsSymbol.add(new SymbolInfo(0xF05A, PT_DINGBATS2));
        SignsSymbol.add(new SymbolInfo(0xF054, PT_DINGBATS2));
        SignsSymbol.add(new SymbolInfo(0xF064, PT_DINGBATS2));
        SignsSymbol.add(new SymbolInfo(0xF051, PT_DINGBATS2));
        SignsSymbol.add(new SymbolInfo(0xF059, PT_DINGBATS2));
        SignsSymbol.add(new SymbolInfo(0xF062, PT_DINGBATS4));
        SignsSymbol.add(new SymbolInfo(0xF07B, PT_DINGBATS2));
        SignsSymbol.add(new SymbolInfo(0xF057, PT_DINGBATS2));

        HandSignsSymbol = new ArrayList<>();
        HandSignsSymbol.add(new SymbolInfo(0xF021, PT_DINGBATS2));
        HandSignsSymbol.add(new SymbolInfo(0xF022, PT_DINGBATS2));
        HandSignsSymbol.add(new SymbolInfo(0xF023, PT_DINGBATS2));
        HandSignsSymbol.add(new SymbolInfo(0xF024, PT_DINGBATS2));
        HandSignsSymbol.add(new SymbolInfo(0xF028, PT_DINGBATS2));
        HandSignsSymbol.add(new SymbolInfo(0xF029, PT_DINGBATS2));
        HandSignsSymbol.add(new SymbolInfo(0xF07E, PT_DINGBATS4));
        HandSignsSymbol.add(new SymbolInfo(0xF062, PT_DINGBATS1));

        FacesSymbol = new ArrayList<>();
        FacesSymbol.add(new SymbolInfo(0xF04D, PT_DINGBATS4));
        FacesSymbol.add(new SymbolInfo(0xF04C, PT_DINGBATS4));
        FacesSymbol.add(new SymbolInfo(0xF04B, PT_DINGBATS4));
        FacesSymbol.add(new SymbolInfo(0xF04A, PT_DINGBATS4));
        FacesSymbol.add(new SymbolInfo(0xF050, PT_DINGBATS4));
        FacesSymbol.add(new SymbolInfo(0xF04E, PT_DINGBATS4));
        FacesSymbol.add(new SymbolInfo(0xF04F, PT_DINGBATS4));
        FacesSymbol.add(new SymbolInfo(0xF02A, PT_DINGBATS2));
        FacesSymbol.add(new SymbolInfo(0xF02B, PT_DINGBATS2));

        EmojiSymbol = new ArrayList<>();
        EmojiSymbol.add(new SymbolInfo(0xF056, PT_DINGBATS4));
        EmojiSymbol.add(new SymbolInfo(0xF055, PT_DINGBATS4));
        EmojiSymbol.add(new SymbolInfo(0xF058, PT_DINGBATS4));
        EmojiSymbol.add(new SymbolInfo(0xF05A, PT_DINGBATS4));
        EmojiSymbol.add(new SymbolInfo(0xF051, PT_DINGBATS4));
        EmojiSymbol.add(new SymbolInfo(0xF053, PT_DINGBATS4));
        EmojiSymbol.add(new SymbolInfo(0xF054, PT_DINGBATS4));
        EmojiSymbol.add(new SymbolInfo(0xF057, PT_DINGBATS4));
        EmojiSymbol.add(new SymbolInfo(0xF059, PT_DINGBATS4));
        EmojiSymbol.add(new SymbolInfo(0xF052, PT_DINGBATS4));

        OtherSymbol = new ArrayList<>();
        OtherSymbol.add(new SymbolInfo(0xF040, PT_DINGBATS2));
        OtherSymbol.add(new SymbolInfo(0xF03F, PT_DINGBATS2));
        // 0xF040 appears twice in OtherSymbol, once under PT_DINGBATS2 and once here under
        // PT_DINGBATS1. Both entries are kept because their font keys differ.
        OtherSymbol.add(new SymbolInfo(0xF040, PT_DINGBATS1));
        OtherSymbol.add(new SymbolInfo(0xF04C, PT_DINGBATS1));
        OtherSymbol.add(new SymbolInfo(0xF04D, PT_DINGBATS1));
        OtherSymbol.add(new SymbolInfo(0xF078, PT_DINGBATS4));
        OtherSymbol.add(new SymbolInfo(0xF077, PT_DINGBATS4));
        OtherSymbol.add(new SymbolInfo(0xF0A2, PT_DINGBATS4));
        OtherSymbol.add(new SymbolInfo(0xF0A3, PT_DINGBATS4));
        OtherSymbol.add(new SymbolInfo(0xF076, PT_DINGBATS4));
        OtherSymbol.add(new SymbolInfo(0xF07A, PT_DINGBATS4));
        OtherSymbol.add(new SymbolInfo(0xF073, PT_DINGBATS4));
        OtherSymbol.add(new SymbolInfo(0xF0A1, PT_DINGBATS4));
        OtherSymbol.add(new SymbolInfo(0xF06C, PT_DINGBATS4));
        OtherSymbol.add(new SymbolInfo(0xF066, PT_DINGBATS2));
        OtherSymbol.add(new SymbolInfo(0xF07D, PT_DINGBATS4));
        OtherSymbol.add(new SymbolInfo(0xF075, PT_DINGBATS4));

        EventsSymbol = new ArrayList<>();
        EventsSymbol.add(new SymbolInfo(0xF0BB, PT_DINGBATS1));
        EventsSymbol.add(new SymbolInfo(0xF0BC, PT_DINGBATS1));
        EventsSymbol.add(new SymbolInfo(0xF0BD, PT_DINGBATS1));
        // EventsSymbol is the first list to use PT_DINGBATS3. Its entries switch between
        // PT_DINGBATS1, PT_DINGBATS2 and PT_DINGBATS3 in a fixed, unsorted order.
        EventsSymbol.add(new SymbolInfo(0xF0A5, PT_DINGBATS3));
        EventsSymbol.add(new SymbolInfo(0xF0C7, PT_DINGBATS2));
        EventsSymbol.add(new SymbolInfo(0xF0C8, PT_DINGBATS2));
        EventsSymbol.add(new SymbolInfo(0xF0C9, PT_DINGBATS2));
        EventsSymbol.add(new SymbolInfo(0xF0CA, PT_DINGBATS2));
        EventsSymbol.add(new SymbolInfo(0xF0CB, PT_DINGBATS2));
        EventsSymbol.add(new SymbolInfo(0xF0A9, PT_DINGBATS3));
        EventsSymbol.add(new SymbolInfo(0xF0CC, PT_DINGBATS2));
        EventsSymbol.add(new SymbolInfo(0xF0A3, PT_DINGBATS3));
        EventsSymbol.add(new SymbolInfo(0xF07E, PT_DINGBATS3));
        EventsSymbol.add(new SymbolInfo(0xF0A1, PT_DINGBATS3));
        EventsSymbol.add(new SymbolInfo(0xF079, PT_DINGBATS3));
        EventsSymbol.add(new SymbolInfo(0xF078, PT_DINGBATS3));
        EventsSymbol.add(new SymbolInfo(0xF0A4, PT_DINGBATS3));
        EventsSymbol.add(new SymbolInfo(0xF0A2, PT_DINGBATS3));
        EventsSymbol.add(new SymbolInfo(0xF0A8, PT_DINGBATS3));
        EventsSymbol.add(new SymbolInfo(0xF0BF, PT_DINGBATS1));
        EventsSymbol.add(new SymbolInfo(0xF0A7, PT_DINGBATS3));

        PartySymbol = new ArrayList<>();
        PartySymbol.add(new SymbolInfo(0xF07A, PT_DINGBATS3));
        PartySymbol.add(new SymbolInfo(0xF0BE, PT_DINGBATS1));
        PartySymbol.add(new SymbolInfo(0xF07B, PT_DINGBATS3));
        PartySymbol.add(new SymbolInfo(0xF07C, PT_DINGBATS3));
        PartySymbol.add(new SymbolInfo(0xF027, PT_DINGBATS2));
        PartySymbol.add(new SymbolInfo(0xF07D, PT_DINGBATS3));
        PartySymbol.add(new SymbolInfo(0xF0C0, PT_DINGBATS1));
        PartySymbol.add(new SymbolInfo(0xF034, PT_DINGBATS4));
        PartySymbol.add(new SymbolInfo(0xF028, PT_DINGBATS4));

        FoodSymbol = new ArrayList<>();
        FoodSymbol.add(new SymbolInfo(0xF0A1, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF0A2, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF0A7, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF0A8, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF0A9, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF033, PT_DINGBATS4));
        FoodSymbol.add(new SymbolInfo(0xF0A6, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF0A3, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF0A4, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF0A5, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF031, PT_DINGBATS4));
        FoodSymbol.add(new SymbolInfo(0xF032, PT_DINGBATS4));
        FoodSymbol.add(new SymbolInfo(0xF035, PT_DINGBATS4));
        FoodSymbol.add(new SymbolInfo(0xF036, PT_DINGBATS4));
        FoodSymbol.add(new SymbolInfo(0xF0AA, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF0AB, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF0AC, PT_DINGBATS1));
        FoodSymbol.add(new SymbolInfo(0xF0DC, PT_DINGBATS2));
        FoodSymbol.add(new SymbolInfo(0xF0D9, PT_DINGBATS2));
        FoodSymbol.add(new SymbolInfo(0xF0DA, PT_DINGBATS2));

        officeEquipmentSymbol = new ArrayList<>();
        officeEquipmentSymbol.add(new SymbolInfo(0xF05D, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF061, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF063, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF058, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF05C, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF05F, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF055, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF05E, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF041, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF059, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF042, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF032, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF033, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF031, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF046, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF067, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF068, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF069, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF06A, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF06B, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF064, PT_DINGBATS1));
        officeEquipmentSymbol.add(new SymbolInfo(0xF03C, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF059, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF05A, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF058, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF043, PT_DINGBATS3));
        officeEquipmentSymbol.add(new SymbolInfo(0xF0E3, PT_DINGBATS2));

        DataAnalysisSymbol = new ArrayList<>();
        DataAnalysisSymbol.add(new SymbolInfo(0xF0A2, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF0A3, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF0A4, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF0A5, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF0A6, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF0A8, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF0A9, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF036, PT_DINGBATS3));
        DataAnalysisSymbol.add(new SymbolInfo(0xF0AA, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF0AB, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF0A7, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF03D, PT_DINGBATS3));
        DataAnalysisSymbol.add(new SymbolInfo(0xF03E, PT_DINGBATS3));
        DataAnalysisSymbol.add(new SymbolInfo(0xF03F, PT_DINGBATS3));
        DataAnalysisSymbol.add(new SymbolInfo(0xF046, PT_DINGBATS4));
        DataAnalysisSymbol.add(new SymbolInfo(0xF047, PT_DINGBATS4));
        DataAnalysisSymbol.add(new SymbolInfo(0xF048, PT_DINGBATS4));
        DataAnalysisSymbol.add(new SymbolInfo(0xF049, PT_DINGBATS4));
        DataAnalysisSymbol.add(new SymbolInfo(0xF079, PT_DINGBATS2));
        DataAnalysisSymbol.add(new SymbolInfo(0xF07A, PT_DINGBATS2));

        ITCommunicationDevicesSymbol = new ArrayList<>();
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF071, PT_DINGBATS1));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF027, PT_DINGBATS3));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF033, PT_DINGBATS3));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF073, PT_DINGBATS1));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF072, PT_DINGBATS1));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF029, PT_DINGBATS3));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF021, PT_DINGBATS3));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF026, PT_DINGBATS3));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF023, PT_DINGBATS3));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF07A, PT_DINGBATS1));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF051, PT_DINGBATS1));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF022, PT_DINGBATS3));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF02A, PT_DINGBATS3));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF02B, PT_DINGBATS3));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF079, PT_DINGBATS1));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF034, PT_DINGBATS1));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF035, PT_DINGBATS1));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF074, PT_DINGBATS1));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF06C, PT_DINGBATS1));
        ITCommunicationDevicesSymbol.add(new SymbolInfo(0xF06D, PT_DINGBATS1));

        AudioVisualSymbol = new ArrayList<>();
        AudioVisualSymbol.add(new SymbolInfo(0xF04E, PT_DINGBATS1));
        AudioVisualSymbol.add(new SymbolInfo(0xF04F, PT_DINGBATS1));
        AudioVisualSymbol.add(new SymbolInfo(0xF056, PT_DINGBATS1));
        AudioVisualSymbol.add(new SymbolInfo(0xF028, PT_DINGBATS3));
        AudioVisualSymbol.add(new SymbolInfo(0xF050, PT_DINGBATS1));
        AudioVisualSymbol.add(new SymbolInfo(0xF0E9, PT_DINGBATS2));
        AudioVisualSymbol.add(new SymbolInfo(0xF0E4, PT_DINGBATS2));
        AudioVisualSymbol.add(new SymbolInfo(0xF06E, PT_DINGBATS1));
        AudioVisualSymbol.add(new SymbolInfo(0xF06F, PT_DINGBATS1));
        AudioVisualSymbol.add(new SymbolInfo(0xF070, PT_DINGBATS1));

        ITIconsSymbol = new ArrayList<>();
        ITIconsSymbol.add(new SymbolInfo(0xF032, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF02D, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF02C, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF02E, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF02F, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF030, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF031, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF024, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF025, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF065, PT_DINGBATS1));
        ITIconsSymbol.add(new SymbolInfo(0xF057, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF054, PT_DINGBATS1));
        ITIconsSymbol.add(new SymbolInfo(0xF052, PT_DINGBATS1));
        ITIconsSymbol.add(new SymbolInfo(0xF053, PT_DINGBATS1));
        ITIconsSymbol.add(new SymbolInfo(0xF03B, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF034, PT_DINGBATS3));
        ITIconsSymbol.add(new SymbolInfo(0xF05B, PT_DINGBATS3));

        VehiclesSymbol = new ArrayList<>();
        VehiclesSymbol.add(new SymbolInfo(0xF05B, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF05C, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF05D, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF05E, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF06C, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF06B, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF04E, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF060, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF066, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF067, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF068, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF069, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF07D, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF07E, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF06A, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF05F, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF06E, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF06D, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF06F, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF07C, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF070, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF071, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF072, PT_DINGBATS3));
        VehiclesSymbol.add(new SymbolInfo(0xF07B, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF04A, PT_DINGBATS1));
        VehiclesSymbol.add(new SymbolInfo(0xF049, PT_DINGBATS1));

        BuildingsSymbol = new ArrayList<>();
        BuildingsSymbol.add(new SymbolInfo(0xF039, PT_DINGBATS1));
        BuildingsSymbol.add(new SymbolInfo(0xF075, PT_DINGBATS3));
        BuildingsSymbol.add(new SymbolInfo(0xF03A, PT_DINGBATS1));
        BuildingsSymbol.add(new SymbolInfo(0xF073, PT_DINGBATS3));
        BuildingsSymbol.add(new SymbolInfo(0xF03B, PT_DINGBATS1));
        BuildingsSymbol.add(new SymbolInfo(0xF077, PT_DINGBATS3));
        BuildingsSymbol.add(new SymbolInfo(0xF03D, PT_DINGBATS1));
        BuildingsSymbol.add(new SymbolInfo(0xF076, PT_DINGBATS3));
        BuildingsSymbol.add(new SymbolInfo(0xF048, PT_DINGBATS3));
        BuildingsSymbol.add(new SymbolInfo(0xF074, PT_DINGBATS3));
        BuildingsSymbol.add(new SymbolInfo(0xF03C, PT_DINGBATS1));
        BuildingsSymbol.add(new SymbolInfo(0xF03E, PT_DINGBATS1));

        IndustrialToolsSymbol = new ArrayList<>();
        IndustrialToolsSymbol.add(new SymbolInfo(0xF076, PT_DINGBATS1));
        IndustrialToolsSymbol.add(new SymbolInfo(0xF075, PT_DINGBATS1));
        IndustrialToolsSymbol.add(new SymbolInfo(0xF077, PT_DINGBATS1));
        IndustrialToolsSymbol.add(new SymbolInfo(0xF078, PT_DINGBATS1));
        IndustrialToolsSymbol.add(new SymbolInfo(0xF04F, PT_DINGBATS3));
        IndustrialToolsSymbol.add(new SymbolInfo(0xF054, PT_DINGBATS3));
        IndustrialToolsSymbol.add(new SymbolInfo(0xF050, PT_DINGBATS3));
        IndustrialToolsSymbol.add(new SymbolInfo(0xF051, PT_DINGBATS3));
        IndustrialToolsSymbol.add(new SymbolInfo(0xF053, PT_DINGBATS3));
        IndustrialToolsSymbol.add(new SymbolInfo(0xF055, PT_DINGBATS3));
        IndustrialToolsSymbol.add(new SymbolInfo(0xF047, PT_DINGBATS3));

        ScienceMedicalDevicesSymbol = new ArrayList<>();
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF04A, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF049, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF052, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF04B, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF04C, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF04D, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF065, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF0C7, PT_DINGBATS1));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF0C8, PT_DINGBATS1));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF061, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF062, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF063, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF064, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF044, PT_DINGBATS3));
        ScienceMedicalDevicesSymbol.add(new SymbolInfo(0xF045, PT_DINGBATS3));

        NatureSymbol = new ArrayList<>();
        NatureSymbol.add(new SymbolInfo(0xF037, PT_DINGBATS1));
        NatureSymbol.add(new SymbolInfo(0xF02A, PT_DINGBATS4));
        NatureSymbol.add(new SymbolInfo(0xF02B, PT_DINGBATS4));
        NatureSymbol.add(new SymbolInfo(0xF029, PT_DINGBATS4));
        NatureSymbol.add(new SymbolInfo(0xF02E, PT_DINGBATS4));
        NatureSymbol.add(new SymbolInfo(0xF02F, PT_DINGBATS4));
        NatureSymbol.add(new SymbolInfo(0xF038, PT_DINGBATS1));
        NatureSymbol.add(new SymbolInfo(0xF030, PT_DINGBATS4));
        NatureSymbol.add(new SymbolInfo(0xF02D, PT_DINGBATS4));
        NatureSymbol.add(new SymbolInfo(0xF0DF, PT_DINGBATS2));
        NatureSymbol.add(new SymbolInfo(0xF0DD, PT_DINGBATS2));
        NatureSymbol.add(new SymbolInfo(0xF0DE, PT_DINGBATS2));

        WeatherCelestialBodiesSymbol = new ArrayList<>();
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0B4, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0B5, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0B6, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0B7, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0B8, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0B9, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0BA, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0C1, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0C2, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0C3, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF06E, PT_DINGBATS4));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF072, PT_DINGBATS4));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0C6, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF0C4, PT_DINGBATS1));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF06F, PT_DINGBATS4));
        WeatherCelestialBodiesSymbol.add(new SymbolInfo(0xF070, PT_DINGBATS4));

        InsectsFishSymbol = new ArrayList<>();
        InsectsFishSymbol.add(new SymbolInfo(0xF0B8, PT_DINGBATS2));
        InsectsFishSymbol.add(new SymbolInfo(0xF0B9, PT_DINGBATS2));
        InsectsFishSymbol.add(new SymbolInfo(0xF0BA, PT_DINGBATS2));
        InsectsFishSymbol.add(new SymbolInfo(0xF0BB, PT_DINGBATS2));
        InsectsFishSymbol.add(new SymbolInfo(0xF0E6, PT_DINGBATS2));
        InsectsFishSymbol.add(new SymbolInfo(0xF02E, PT_DINGBATS1));
        InsectsFishSymbol.add(new SymbolInfo(0xF02B, PT_DINGBATS1));
        InsectsFishSymbol.add(new SymbolInfo(0xF02C, PT_DINGBATS1));

        AnimalsSymbol = new ArrayList<>();
        AnimalsSymbol.add(new SymbolInfo(0xF023, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF024, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF0AE, PT_DINGBATS2));
        AnimalsSymbol.add(new SymbolInfo(0xF0AF, PT_DINGBATS2));
        AnimalsSymbol.add(new SymbolInfo(0xF0B0, PT_DINGBATS2));
        AnimalsSymbol.add(new SymbolInfo(0xF0B1, PT_DINGBATS2));
        AnimalsSymbol.add(new SymbolInfo(0xF0E7, PT_DINGBATS2));
        AnimalsSymbol.add(new SymbolInfo(0xF0B4, PT_DINGBATS2));
        AnimalsSymbol.add(new SymbolInfo(0xF0B5, PT_DINGBATS2));
        AnimalsSymbol.add(new SymbolInfo(0xF028, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF026, PT_DINGBATS1));
        // AnimalsSymbol holds codes 0xF021 to 0xF027 under both PT_DINGBATS4 and PT_DINGBATS1.
        // Each pair is two distinct entries, and the list interleaves them in a fixed order rather
        // than grouping them by font.
        AnimalsSymbol.add(new SymbolInfo(0xF024, PT_DINGBATS4));
        AnimalsSymbol.add(new SymbolInfo(0xF026, PT_DINGBATS4));
        AnimalsSymbol.add(new SymbolInfo(0xF021, PT_DINGBATS4));
        AnimalsSymbol.add(new SymbolInfo(0xF027, PT_DINGBATS4));
        AnimalsSymbol.add(new SymbolInfo(0xF023, PT_DINGBATS4));
        AnimalsSymbol.add(new SymbolInfo(0xF025, PT_DINGBATS4));
        AnimalsSymbol.add(new SymbolInfo(0xF022, PT_DINGBATS4));
        AnimalsSymbol.add(new SymbolInfo(0xF022, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF021, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF025, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF0B7, PT_DINGBATS2));
        AnimalsSymbol.add(new SymbolInfo(0xF0B6, PT_DINGBATS2));
        AnimalsSymbol.add(new SymbolInfo(0xF02D, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF027, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF0B3, PT_DINGBATS2));
        AnimalsSymbol.add(new SymbolInfo(0xF029, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF02A, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF02F, PT_DINGBATS1));
        AnimalsSymbol.add(new SymbolInfo(0xF0B2, PT_DINGBATS2));

        HobbiesSymbol = new ArrayList<>();
        HobbiesSymbol.add(new SymbolInfo(0xF042, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF0BD, PT_DINGBATS2));
        HobbiesSymbol.add(new SymbolInfo(0xF0BE, PT_DINGBATS2));
        HobbiesSymbol.add(new SymbolInfo(0xF0BF, PT_DINGBATS2));
        HobbiesSymbol.add(new SymbolInfo(0xF043, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF0DB, PT_DINGBATS2));
        HobbiesSymbol.add(new SymbolInfo(0xF044, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF045, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF041, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF064, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF065, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF066, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF067, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF068, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF06D, PT_DINGBATS4));
        HobbiesSymbol.add(new SymbolInfo(0xF041, PT_DINGBATS1));
        HobbiesSymbol.add(new SymbolInfo(0xF042, PT_DINGBATS1));
        HobbiesSymbol.add(new SymbolInfo(0xF043, PT_DINGBATS1));
        HobbiesSymbol.add(new SymbolInfo(0xF044, PT_DINGBATS1));
        HobbiesSymbol.add(new SymbolInfo(0xF045, PT_DINGBATS1));
        HobbiesSymbol.add(new SymbolInfo(0xF046, PT_DINGBATS1));
        HobbiesSymbol.add(new SymbolInfo(0xF047, PT_DINGBATS1));
        HobbiesSymbol.add(new SymbolInfo(0xF048, PT_DINGBATS1));
        HobbiesSymbol.add(new SymbolInfo(0xF04B, PT_DINGBATS1));
        HobbiesSymbol.add(new SymbolInfo(0xF0BC, PT_DINGBATS2));

        SportsSymbol = new ArrayList<>();
        SportsSymbol.add(new SymbolInfo(0xF0AD, PT_DINGBATS1));
        SportsSymbol.add(new SymbolInfo(0xF0AE, PT_DINGBATS1));
        SportsSymbol.add(new SymbolInfo(0xF0AF, PT_DINGBATS1));
        SportsSymbol.add(new SymbolInfo(0xF0B0, PT_DINGBATS1));
        SportsSymbol.add(new SymbolInfo(0xF0C1, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF037, PT_DINGBATS4));
        SportsSymbol.add(new SymbolInfo(0xF038, PT_DINGBATS4));
        SportsSymbol.add(new SymbolInfo(0xF03A, PT_DINGBATS4));
        SportsSymbol.add(new SymbolInfo(0xF03B, PT_DINGBATS4));
        SportsSymbol.add(new SymbolInfo(0xF039, PT_DINGBATS4));
        SportsSymbol.add(new SymbolInfo(0xF03C, PT_DINGBATS4));
        SportsSymbol.add(new SymbolInfo(0xF0C4, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF03D, PT_DINGBATS4));
        SportsSymbol.add(new SymbolInfo(0xF0B3, PT_DINGBATS1));
        SportsSymbol.add(new SymbolInfo(0xF0B1, PT_DINGBATS1));
        SportsSymbol.add(new SymbolInfo(0xF0E5, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF0C0, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF040, PT_DINGBATS4));
        SportsSymbol.add(new SymbolInfo(0xF0C6, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF0C5, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF0E0, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF0E1, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF0E2, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF0B2, PT_DINGBATS1));
        SportsSymbol.add(new SymbolInfo(0xF0E8, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF0C2, PT_DINGBATS2));
        SportsSymbol.add(new SymbolInfo(0xF0C3, PT_DINGBATS2));

        // simpleFrames holds ids 0 to 15. getFrame maps an id to column id % 10 and row id / 10 of
        // a grid whose cell side is one tenth of the sheet width. Ids 0 to 9 therefore use the
        // first row and ids 10 to 15 the second, so the frmbasic16 sheet must be at least two
        // cells tall or cropping throws.
        simpleFrames = new ArrayList<>();
        simpleFrames.add(new FrameInfo(0, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(1, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(2, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(3, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(4, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(5, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(6, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(7, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(8, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(9, SIMPLE_CATEGORY));
        // Id 10 wraps to column 0 of row 1. With a 1200-pixel-wide sheet the cell side is 120, so
        // this crop starts at x 0, y 120.
        simpleFrames.add(new FrameInfo(10, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(11, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(12, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(13, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(14, SIMPLE_CATEGORY));
        simpleFrames.add(new FrameInfo(15, SIMPLE_CATEGORY));

        // decoration1Frames holds ids 0 to 11, read from the frmthick2 sheet. Ids 10 and 11 fall
        // in the second row of cells.
        decoration1Frames = new ArrayList<>();
        decoration1Frames.add(new FrameInfo(0, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(1, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(2, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(3, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(4, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(5, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(6, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(7, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(8, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(9, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(10, DECORATION_1_CATEGORY));
        decoration1Frames.add(new FrameInfo(11, DECORATION_1_CATEGORY));

        // decoration2Frames holds ids 0 to 11, read from the frmthin2 sheet. As with
        // decoration1Frames, ids 10 and 11 need a second row of cells.
        decoration2Frames = new ArrayList<>();
        decoration2Frames.add(new FrameInfo(0, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(1, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(2, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(3, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(4, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(5, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(6, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(7, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(8, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(9, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(10, DECORATION_2_CATEGORY));
        decoration2Frames.add(new FrameInfo(11, DECORATION_2_CATEGORY));

        // goneSideFrames holds ids 0 to 9, read from the frmhorz32 sheet, so every id stays within
        // the first row of cells.
        goneSideFrames = new ArrayList<>();
        goneSideFrames.add(new FrameInfo(0, GONE_SIDE_CATEGORY));
        goneSideFrames.add(new FrameInfo(1, GONE_SIDE_CATEGORY));
        goneSideFrames.add(new FrameInfo(2, GONE_SIDE_CATEGORY));
        goneSideFrames.add(new FrameInfo(3, GONE_SIDE_CATEGORY));
        goneSideFrames.add(new FrameInfo(4, GONE_SIDE_CATEGORY));
        goneSideFrames.add(new FrameInfo(5, GONE_SIDE_CATEGORY));
        goneSideFrames.add(new FrameInfo(6, GONE_SIDE_CATEGORY));
        goneSideFrames.add(new FrameInfo(7, GONE_SIDE_CATEGORY));
        goneSideFrames.add(new FrameInfo(8, GONE_SIDE_CATEGORY));
        goneSideFrames.add(new FrameInfo(9, GONE_SIDE_CATEGORY));
    }

    /**
     * Groups the symbol lists by category index 0 to 10, each value listing that category's groups
     * in a fixed order. Keys and inner positions line up one to one with getSymbolTitleIds, so
     * group j under key k here is titled by entry j under key k there.
     */
    public static HashMap<Integer, ArrayList<ArrayList<Object>>> getSymbolObjectData() {
        // The outer map and the per-category lists are new on each call. The innermost lists,
        // however, are the static fields themselves, so any change a caller makes to one is kept
        // and seen by every later call.
        HashMap<Integer, ArrayList<ArrayList<Object>>> symbols = new HashMap<>();

        /* Start Basic Category Symbols */
        ArrayList<ArrayList<Object>> basicItems = new ArrayList<>();
        // Positions in basicItems are 0 shapes, 1 arrows, 2 astrological, 3 electrical and 4
        // alerts, the same order as basicTitles in getSymbolTitleIds.
        basicItems.add(ShapesSymbol);
        basicItems.add(ArrowsSymbol);
        basicItems.add(AstrologicalSymbol);
        basicItems.add(ElectricalSymbol);
        basicItems.add(AlertsSymbol);
        // Keys are numbered by hand in steps of one. Inserting a category means renumbering every
        // later key here and in getSymbolTitleIds together; otherwise titles and symbols pair up
        // wrongly.
        symbols.put(0, basicItems);
        /* End Basic Category Symbols */

        /* Start Signs Category Symbols */
        ArrayList<ArrayList<Object>> signsItems = new ArrayList<>();
        // Signs category order: facilities, signs, then hand signs, matching signsTitles position
        // by position.
        signsItems.add(FacilitiesSymbol);
        signsItems.add(SignsSymbol);
        signsItems.add(HandSignsSymbol);
        symbols.put(1, signsItems);
        /* End Signs Category Symbols */

        /* Start Emoticon Category Symbols */
        ArrayList<ArrayList<Object>> emoticonItems = new ArrayList<>();
        // Emoticon category order: faces, emoji, then the mixed OtherSymbol list, matching
        // emoticonTitles.
        emoticonItems.add(FacesSymbol);
        emoticonItems.add(EmojiSymbol);
        emoticonItems.add(OtherSymbol);
        symbols.put(2, emoticonItems);
        /* End Emoticon Category Symbols */

        /* Start Celebration Category Symbols */
        ArrayList<ArrayList<Object>> celebrationItems = new ArrayList<>();
        celebrationItems.add(EventsSymbol);
        celebrationItems.add(PartySymbol);
        celebrationItems.add(FoodSymbol);
        symbols.put(3, celebrationItems);
        /* End Celebration Category Symbols */

        /* Start Office Category Symbols */
        ArrayList<ArrayList<Object>> officeItems = new ArrayList<>();
        // The office category has only two groups, so its titles list in getSymbolTitleIds must
        // also have exactly two entries in this order.
        officeItems.add(officeEquipmentSymbol);
        officeItems.add(DataAnalysisSymbol);
        symbols.put(4, officeItems);
        /* End Office Category Symbols */

        /* Start IT Computers Category Symbols */
        ArrayList<ArrayList<Object>> computerItems = new ArrayList<>();
        // IT category order: communication devices, audio-visual, then icons, matching
        // ITComputersTitles.
        computerItems.add(ITCommunicationDevicesSymbol);
        computerItems.add(AudioVisualSymbol);
        computerItems.add(ITIconsSymbol);
        symbols.put(5, computerItems);
        /* End IT Computers Category Symbols */

        /* Start Transport Category Symbols */
        ArrayList<ArrayList<Object>> transportItems = new ArrayList<>();
        transportItems.add(VehiclesSymbol);
        transportItems.add(BuildingsSymbol);
        symbols.put(6, transportItems);
        /* End Transport Category Symbols */

        /* Start Devices Category Symbols */
        ArrayList<ArrayList<Object>> devicesItems = new ArrayList<>();
        devicesItems.add(IndustrialToolsSymbol);
        devicesItems.add(ScienceMedicalDevicesSymbol);
        symbols.put(7, devicesItems);
        /* End Devices Category Symbols */

        /* Start Nature Category Symbols */
        ArrayList<ArrayList<Object>> natureItems = new ArrayList<>();
        natureItems.add(NatureSymbol);
        natureItems.add(WeatherCelestialBodiesSymbol);
        symbols.put(8, natureItems);
        /* End Nature Category Symbols */

        /* Start Animals Category Symbols */
        ArrayList<ArrayList<Object>> animalsItems = new ArrayList<>();
        animalsItems.add(InsectsFishSymbol);
        animalsItems.add(AnimalsSymbol);
        symbols.put(9, animalsItems);
        /* End Animals Category Symbols */

        /* Start Sports Category Symbols */
        ArrayList<ArrayList<Object>> sportsItems = new ArrayList<>();
        sportsItems.add(HobbiesSymbol);
        sportsItems.add(SportsSymbol);
        // Key 10 is the last one, so the returned map always has eleven entries, keys 0 to 10.
        symbols.put(10, sportsItems);
        /* End Sports Category Symbols */

        return symbols;
    }

    /**
     * Returns, per category key, the display titles of that category's symbol groups, resolved to
     * strings through the given context's resources at call time. Keys and inner order mirror
     * getSymbolObjectData exactly. The values are strings, not resource ids. A null context fails
     * with a NullPointerException at the first lookup.
     */
    public static HashMap<Integer, ArrayList<String>> getSymbolTitleIds(Context context) {
        HashMap<Integer, ArrayList<String>> symbols = new HashMap<>();

        /* Start Basic Category Symbols */
        ArrayList<String> basicTitles = new ArrayList<>();
        // Title order must mirror basicItems: shapes, arrows, astrological, electrical, alerts.
        basicTitles.add(context.getResources().getString(R.string.symbol_shapes));
        basicTitles.add(context.getResources().getString(R.string.symbol_arrows));
        basicTitles.add(context.getResources().getString(R.string.symbol_astrological));
        basicTitles.add(context.getResources().getString(R.string.symbol_electrical));
        basicTitles.add(context.getResources().getString(R.string.symbol_alerts));
        symbols.put(0, basicTitles);
        /* End Basic Category Symbols */

        /* Start Signs Category Symbols */
        ArrayList<String> signsTitles = new ArrayList<>();
        // Must stay in step with signsItems: facilities at 0, signs at 1, hand signs at 2.
        signsTitles.add(context.getResources().getString(R.string.symbol_facilities));
        signsTitles.add(context.getResources().getString(R.string.symbol_signs));
        signsTitles.add(context.getResources().getString(R.string.symbol_hand_signs));
        symbols.put(1, signsTitles);
        /* End Signs Category Symbols */

        /* Start Emoticon Category Symbols */
        ArrayList<String> emoticonTitles = new ArrayList<>();
        emoticonTitles.add(context.getResources().getString(R.string.symbol_faces));
        emoticonTitles.add(context.getResources().getString(R.string.symbol_emoji));
        emoticonTitles.add(context.getResources().getString(R.string.symbol_other));
        symbols.put(2, emoticonTitles);
        /* End Emoticon Category Symbols */

        /* Start Celebration Category Symbols */
        ArrayList<String> celebrationTitles = new ArrayList<>();
        celebrationTitles.add(context.getResources().getString(R.string.symbol_events));
        celebrationTitles.add(context.getResources().getString(R.string.symbol_party));
        celebrationTitles.add(context.getResources().getString(R.string.symbol_food));
        symbols.put(3, celebrationTitles);
        /* End Celebration Category Symbols */

        /* Start Office Category Symbols */
        ArrayList<String> officeTitles = new ArrayList<>();
        officeTitles.add(context.getResources().getString(R.string.symbol_office_equipment));
        officeTitles.add(context.getResources().getString(R.string.symbol_data_analysis));
        symbols.put(4, officeTitles);
        /* End Office Category Symbols */

        /* Start IT Computers Category Symbols */
        ArrayList<String> ITComputersTitles = new ArrayList<>();
        // Three titles here, to match the three groups placed under key 5 in getSymbolObjectData.
        ITComputersTitles.add(context.getResources().getString(R.string.symbol_it_communication_devices));
        ITComputersTitles.add(context.getResources().getString(R.string.symbol_audio_visual));
        ITComputersTitles.add(context.getResources().getString(R.string.symbol_it_icons));
        symbols.put(5, ITComputersTitles);
        /* End IT Computers Category Symbols */

        /* Start Transport Category Symbols */
        ArrayList<String> transportTitles = new ArrayList<>();
        transportTitles.add(context.getResources().getString(R.string.symbol_vehicles));
        transportTitles.add(context.getResources().getString(R.string.symbol_buildings));
        symbols.put(6, transportTitles);
        /* End Transport Category Symbols */

        /* Start Devices Category Symbols */
        ArrayList<String> devicesTitles = new ArrayList<>();
        devicesTitles.add(context.getResources().getString(R.string.symbol_industrial_tools));
        devicesTitles.add(context.getResources().getString(R.string.symbol_science_medical_devices));
        symbols.put(7, devicesTitles);
        /* End Devices Category Symbols */

        /* Start Nature Category Symbols */
        ArrayList<String> natureTitles = new ArrayList<>();
        natureTitles.add(context.getResources().getString(R.string.symbol_nature));
        natureTitles.add(context.getResources().getString(R.string.symbol_weather_celestial_bodies));
        symbols.put(8, natureTitles);
        /* End Nature Category Symbols */

        /* Start Animals Category Symbols */
        ArrayList<String> AnimalsTitles = new ArrayList<>();
        AnimalsTitles.add(context.getResources().getString(R.string.symbol_insects_fish));
        AnimalsTitles.add(context.getResources().getString(R.string.symbol_animals));
        symbols.put(9, AnimalsTitles);
        /* End Animals Category Symbols */

        /* Start Sports Category Symbols */
        ArrayList<String> sportsTitles = new ArrayList<>();
        sportsTitles.add(context.getResources().getString(R.string.symbol_hobbies));
        sportsTitles.add(context.getResources().getString(R.string.symbol_sports));
        // Key 10 closes the map, giving the same eleven keys as getSymbolObjectData.
        symbols.put(10, sportsTitles);
        /* End Sports Category Symbols */

        return symbols;
    }

    /**
     * Returns the four frame styles in a fixed order: index 0 simple, 1 the frmthick2 style, 2 the
     * frmthin2 style, 3 the frmhorz32 style. getFrame does not use this index; it relies on the
     * category string inside each FrameInfo.
     */
    public static ArrayList<ArrayList<FrameInfo>> getFrameObjectList() {
        // A new outer list is built on each call, but it holds the static frame lists themselves,
        // so changes a caller makes to an inner list persist across calls.
        ArrayList<ArrayList<FrameInfo>> frames = new ArrayList<>();


        frames.add(simpleFrames);
        frames.add(decoration1Frames);
        frames.add(decoration2Frames);
        frames.add(goneSideFrames);

        return frames;
    }

    /**
     * Draws the frame described by frame into a new ARGB_8888 bitmap the size of rect in device
     * pixels, or returns null when the sprite sheet cannot be loaded. rect is changed in place as
     * a side effect: it is moved to the origin, converted to 300-dpi units and trimmed by
     * alignCenterHorizontal. The caller's RectF therefore no longer holds its original values
     * after the call.
     */
    public static Bitmap getFrame(FrameInfo frame, RectF rect) {
        // All resources and display metrics in this method come from the application context
        // returned by BixolonApplication.getAppContext(); no caller context is taken.
        Context context = BixolonApplication.getAppContext();
        // Width and height are cast from float with truncation, so a width of 199.9 gives 199
        // pixels. The bitmap is created before the sheet is loaded, so a rect less than one pixel
        // on either side makes createBitmap throw before any loading happens.
        Bitmap bmp = Bitmap.createBitmap((int)rect.width(), (int)rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // Fills the whole canvas with fully transparent colour, so any area no tile covers,
        // including the frame's interior, stays see-through.
        canvas.drawColor(Color.argb(0, 0, 0, 0));

        Bitmap image = null;
        // Any exception from loading is logged and leaves image null. This includes a
        // NullPointerException thrown by the switch when the category string is null. The check
        // below then returns null instead of letting the exception escape.
        try {
            image = getFrameOriginalImage(frame.getCategory(), context);
        } catch (Exception e) {
            Log.e(context.getClass().getSimpleName(), "getFrame ERROR e : " + e.getLocalizedMessage());
        }

        // Null here means the sheet was not decoded or an exception was caught. The empty bitmap
        // created above is discarded and the caller receives null.
        if(image == null) {
            return null;
        }
        /* start Get part of image by using Rect */
        int divCnt = 10;

        // The sheet is treated as a grid ten cells across, each cell a square with side length,
        // which is the sheet width divided by 10 with the remainder dropped. A 1200-pixel-wide
        // sheet gives length 120. A 1205-pixel sheet also gives 120, and its last five pixel
        // columns are never read.
        int length = image.getWidth() / divCnt;
        Rect rectOfImage = new Rect(0, 0, length, length);

        // Moves the crop square to the frame's cell at column getId() % 10 and row getId() / 10.
        // For id 13 and length 120 that is column 3, row 1, so the square spans x 360 to 480 and y
        // 120 to 240. A cell outside the sheet makes the crop below throw
        // IllegalArgumentException, which this method does not catch.
        rectOfImage.offset((frame.getId() % 10) * length, (frame.getId() / 10) * length);

        int x = rectOfImage.left;
        int y = rectOfImage.top;
        int width = rectOfImage.width();
        int height = rectOfImage.height();

        //Crop the image
        Bitmap croppedImage = Bitmap.createBitmap(image, x, y, width, height).copy(image.getConfig(), true);


        // The crop above is copied with isMutable set to true because eraseColor and setPixels
        // below require a mutable bitmap; on an immutable one they throw IllegalStateException.
        int h = croppedImage.getHeight();
        int w = croppedImage.getWidth();
        // Reads the whole cell into a row-major array with stride w, so the pixel at column x and
        // row y sits at index x + y * w, the indexing the loop below uses.
        int[] pixels = new int[h*w];
        croppedImage.getPixels(pixels, 0, w, 0, 0, w, h);

        // White pixels become transparent
        for(int i = 0; i < h; i++) {
            for(int j = 0; j < w; j++) {
                // -1 is the int value of 0xFFFFFFFF, fully opaque pure white, and it becomes 0,
                // fully transparent. Only that exact value changes, so near-white or partly
                // transparent anti-aliased pixels keep their colour.
                if(pixels[j+i*w] == -1)
                    pixels[j+i*w] = 0;
            }
        }
        croppedImage.eraseColor(Color.argb(0, 0, 0, 0));
        // Writes the edited array back over the full w by h area. Every tile drawn below is cut
        // from this version of the cell, with its white made transparent.
        croppedImage.setPixels(pixels, 0, w, 0, 0, w, h);

        /* end Get part of image by using Rect */
        if(rect.left != 0 || rect.top != 0) {
            // Moves rect to the origin while keeping its size, because the output bitmap's
            // coordinates start at 0,0 wherever rect sat on screen. For example (50, 20, 250, 120)
            // becomes (0, 0, 200, 100). The order matters: right and bottom are reduced by the old
            // left and top before those two are zeroed.
            rect.right = rect.right - rect.left;
            rect.left = rect.left - rect.left;

            rect.bottom = rect.bottom - rect.top;
            rect.top = rect.top - rect.top;
        }
        // Converts rect from device pixels to 300-dpi units: divide by the display's horizontal
        // pixels per inch, then multiply by 300. With xdpi 400, a width of 200 pixels becomes 150
        // units. Tile sizes below are sheet pixel counts used directly as lengths in these units.
        rect.left = (rect.left / BixolonApplication.getAppContext().getResources().getDisplayMetrics().xdpi) * 300f;
        rect.right = (rect.right / BixolonApplication.getAppContext().getResources().getDisplayMetrics().xdpi) * 300f;

        // The vertical edges use ydpi, which can differ from xdpi, so a tile may be scaled by
        // different amounts on the two axes.
        rect.top = (rect.top / BixolonApplication.getAppContext().getResources().getDisplayMetrics().ydpi) * 300f;
        rect.bottom = (rect.bottom / BixolonApplication.getAppContext().getResources().getDisplayMetrics().ydpi) * 300f;

        // Factors that undo the conversion above, from 300-dpi units back to device pixels; byMag
        // applies them to every destination rectangle. With xdpi 400 the factor is about 1.333, so
        // a 40-unit tile is drawn about 53 pixels wide.
        float xRatio = BixolonApplication.getAppContext().getResources().getDisplayMetrics().xdpi / 300f;
        float yRatio = BixolonApplication.getAppContext().getResources().getDisplayMetrics().ydpi / 300f;

        // One scratch rectangle is reused for every tile. byMag builds a new RectF from it each
        // time, so overwriting its fields for the next tile does not affect a tile already drawn.
        RectF tempRectF = new RectF();

        // Each cell is split into a 3 by 3 grid of square parts of side partLength, which is
        // length divided by 3 in integer arithmetic. The four corners and the middle part of each
        // side are used; the centre part is not. With length 120, partLength is 40. With length
        // 100 it is 33, and the cell's last pixel row and column are never sampled.
        int partLength = length / 3;

        float partLengthF = partLength;
        // Trims rect, in 300-dpi units, so that its width and height are whole multiples of
        // partLength, centring the frame in the space it was given. Every corner and edge
        // placement below assumes this trimmed rect.
        alignCenterHorizontal(rect, partLengthF, partLengthF);

        // The first part of the cell's first row, which is its top-left corner piece.
        Rect leftTopPart = new Rect(0, 0, partLength, partLength);
        tempRectF.left = rect.left;
        tempRectF.top = rect.top;
        tempRectF.right = rect.left + partLengthF;
        tempRectF.bottom = rect.top + partLengthF;
        // Draws the top-left corner into the top-left partLength square of the trimmed rect,
        // scaled to device pixels.
        canvas.drawBitmap(croppedImage, leftTopPart, byMag(tempRectF, xRatio, yRatio), null);


        // Top-right corner: source columns 2 * partLength to 3 * partLength of the first part row,
        // placed flush with rect.right.
        Rect rightTopPart = new Rect(partLength * 2, 0, partLength * 3, partLength);
        tempRectF.left = rect.right - partLengthF;
        tempRectF.top = rect.top;
        tempRectF.right = rect.right;
        tempRectF.bottom = rect.top + partLengthF;
        canvas.drawBitmap(croppedImage, rightTopPart, byMag(tempRectF, xRatio, yRatio), null);


        // Bottom-left corner: source rows 2 * partLength to 3 * partLength, placed flush with
        // rect.bottom.
        Rect leftBottomPart = new Rect(0, partLength * 2, partLength, partLength * 3);
        tempRectF.left = rect.left;
        tempRectF.top = rect.bottom - partLengthF;
        tempRectF.right = rect.left + partLengthF;
        tempRectF.bottom = rect.bottom;
        canvas.drawBitmap(croppedImage, leftBottomPart, byMag(tempRectF, xRatio, yRatio), null);


        // Bottom-right corner. If the trimmed rect is exactly one part wide or tall, the corners
        // on that axis land on the same square and draw over each other. If the space was narrower
        // than one part, alignCenterHorizontal has shrunk that axis to zero and the corners spill
        // past it on both sides.
        Rect rightBottomPart = new Rect(partLength * 2, partLength * 2, partLength * 3, partLength * 3);
        tempRectF.left = rect.right - partLengthF;
        tempRectF.top = rect.bottom - partLengthF;
        tempRectF.right = rect.right;
        tempRectF.bottom = rect.bottom;
        canvas.drawBitmap(croppedImage, rightBottomPart, byMag(tempRectF, xRatio, yRatio), null);

        // Left side: the middle part of the cell's left column is repeated down between the two
        // left corners. The limit is the trimmed height minus one part, rounded to the nearest
        // unit by adding 0.5 before truncation, so the last piece ends where the bottom-left
        // corner starts. For a height of 160 with parts of 40, the limit is 120 and pieces start
        // at offsets 40 and 80.
        Rect hLineRect = new Rect(0, partLength, partLength, partLength * 2);
        int loopCntR = (int)((rect.height() - partLengthF) + 0.5f);

        // Starting one part below the top skips the corner. With a height of exactly two parts the
        // limit equals one part, so no middle piece is drawn and the two corners touch.
        for(int i = partLength; i < loopCntR; i += partLength) {
            tempRectF.left = rect.left;
            tempRectF.top = rect.top + i;
            tempRectF.right = rect.left + partLengthF;
            tempRectF.bottom = tempRectF.top + partLengthF;
            canvas.drawBitmap(croppedImage, hLineRect, byMag(tempRectF, xRatio, yRatio), null);
        }

        // Right side: the same loop over the middle part of the cell's right column, placed flush
        // with rect.right. Its limit is computed the same way as the left side's.
        Rect hLinrRectRight = new Rect(partLength * 2, partLength, partLength * 3, partLength * 2);
        int loopCntLR = (int)((rect.height() - partLengthF) + 0.5f);

        for(int i = partLength; i < loopCntLR; i += partLength) {
            tempRectF.left = rect.right - partLengthF;
            tempRectF.top = rect.top + i;
            tempRectF.right = rect.right;
            tempRectF.bottom = tempRectF.top + partLengthF;
            canvas.drawBitmap(croppedImage, hLinrRectRight, byMag(tempRectF, xRatio, yRatio), null);
        }

        // Top edge: the middle part of the cell's first row is repeated between the two top
        // corners, stepping across the trimmed width. With a width of 120 and parts of 40, the
        // limit is 80, so one piece is drawn at offset 40.
        Rect vLineRect = new Rect(partLength, 0, partLength * 2, partLength);
        int loopCntV = (int)((rect.width() - partLengthF) + 0.5f);

        for(int i = partLength; i < loopCntV; i += partLength) {
            tempRectF.left = rect.left + i;
            tempRectF.top = rect.top;
            tempRectF.right = tempRectF.left + partLengthF;
            tempRectF.bottom = rect.top + partLengthF;
            canvas.drawBitmap(croppedImage, vLineRect, byMag(tempRectF, xRatio, yRatio), null);
        }

        // Bottom edge: the middle part of the cell's last row, placed flush with rect.bottom and
        // stepped like the top edge. The cell's centre part is never drawn, so the frame's
        // interior stays transparent.
        Rect vLineRectB = new Rect(partLength, partLength * 2, partLength * 2, partLength * 3);
        int loopCntVB = (int) ((rect.width() - partLengthF) + 0.5f);

        for(int i = partLength; i < loopCntVB; i+= partLength) {
            tempRectF.left = rect.left + i;
            tempRectF.top = rect.bottom - partLengthF;
            tempRectF.right = tempRectF.left + partLengthF;
            tempRectF.bottom = rect.bottom;
            canvas.drawBitmap(croppedImage, vLineRectB, byMag(tempRectF, xRatio, yRatio), null);
        }

        // The bitmap keeps the size of the original rect in device pixels. The margins that
        // alignCenterHorizontal trimmed off each side stay transparent around the drawn frame.
        return bmp;
    }

    /**
     * Picks the raw sprite-sheet resource for a category key, decodes it to a Bitmap and closes
     * the stream. Keys are matched by string value. A null category makes the switch throw
     * NullPointerException, and a key with no case leaves the stream null. Exceptions from
     * decoding are logged and give null, while an IOException from close reaches getFrame through
     * the throws clause.
     */
    private static Bitmap getFrameOriginalImage(String category, Context context) throws Exception {
        InputStream is = null;
        Bitmap image = null;
        switch (category) {
            case SIMPLE_CATEGORY:
                is = context.getResources().openRawResource(R.raw.frmbasic16);
                break;
            case DECORATION_1_CATEGORY:
                is = context.getResources().openRawResource(R.raw.frmthick2);
                break;
            case DECORATION_2_CATEGORY:
                is = context.getResources().openRawResource(R.raw.frmthin2);
                break;
            case GONE_SIDE_CATEGORY:
                is = context.getResources().openRawResource(R.raw.frmhorz32);
                break;
        }

        // Decoding has its own try, so the stream is closed in finally whether or not decodeStream
        // throws.
        try {
            image = BitmapFactory.decodeStream(is);
        } catch (Exception ex) {
            Log.e(context.getClass().getSimpleName(), "getFrameOriginalImage ERROR ex : " + ex.getLocalizedMessage());
        } finally {
            // is stays null only when no case matched, and this check keeps close from throwing a
            // NullPointerException in that case.
            if(is != null)
                is.close();
        }

        // Null when decoding threw, or when the data could not be decoded, which BitmapFactory
        // reports by returning null. getFrame then returns null as well.
        return image;
    }

    /**
     * Returns a new RectF whose edges are those of rect multiplied by xPr horizontally and yPr
     * vertically; rect itself is not changed. getFrame uses it to turn 300-dpi tile positions into
     * device pixels. For example, (15, 0, 55, 40) with both factors at 1.333 gives about (20, 0,
     * 73.3, 53.3).
     */
    private static RectF byMag(RectF rect, float xPr, float yPr) {
        RectF rectF = new RectF();
        // Scaling every edge, rather than an origin and a size, moves and resizes the tile
        // together. This fits because getFrame has already put the layout's origin at 0,0.
        rectF.left = rect.left * xPr;
        rectF.top = rect.top * yPr;
        rectF.right = rect.right * xPr;
        rectF.bottom = rect.bottom * yPr;

        return rectF;
    }

    /**
     * Shrinks rf in place so its width and height become whole multiples of the tile sizes,
     * splitting the leftover equally between opposite sides; both axes are trimmed. For a width of
     * 150 and tiles of 40, the leftover is 30, so left gains 15 and right loses 15, leaving 120,
     * exactly three tiles. Tile sizes must be positive: a zero tile makes % return NaN, which then
     * spreads to every edge.
     */
    private static void alignCenterHorizontal(RectF rf, float tileWidth, float tileHeight) {
        float rfWidthV = rf.width();
        float rfHeightV = rf.height();

        float lv = rf.left;

        // Float remainder of the width by the tile width. It is 0 when the width is already a
        // whole multiple, and then left and right do not move.
        float widthRest = rfWidthV % tileWidth;
        float halfWidthRest = widthRest / 2;
        rf.left = lv + halfWidthRest;
        rf.right = rf.right - halfWidthRest;

        float tv = rf.top;
        // The same centring on the vertical axis, using tileHeight. getFrame passes partLength for
        // both sizes, so the tiles are square in 300-dpi units.
        float heightRest = rfHeightV % tileHeight;
        float halfHeightRest = heightRest / 2;
        rf.top = tv + halfHeightRest;
        rf.bottom = rf.bottom - halfHeightRest;
    }
}
