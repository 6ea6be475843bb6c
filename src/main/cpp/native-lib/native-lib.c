/*
 * native-lib: the barcode encoder behind activities/CreateBarcode, built on zint.
 *
 * Each native method of CreateBarcode fills a zint symbol with the symbology and options it is
 * given, encodes the data (UTF-8, as Java hands it over) and hands the picture back row by row
 * through CreateBarcode.setBarcodeImageData(String): one cell a pixel, cells separated by commas,
 * "0" black and "1" white. The symbology zint used is written back into CreateBarcode's field.
 * Data zint refuses produces no rows, so getBarcodeImage returns null.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <zint.h>

/*
 * zint symbology of each linear type code 1..20 (the menu_1d_barcode_num array): 0 is none.
 * EAN13 and EAN8 are both zint's EANX, which tells them apart by the data length; so is
 * UPC_EAN_EXTENSION, whose 2 or 5 digits make an EAN add-on.
 */
static const int LINEAR_SYMBOLOGY[21] = {
    0,
    BARCODE_CODE39,      /* 1 Code39 */
    BARCODE_CODE128,     /* 2 Code128 */
    BARCODE_C25INTER,    /* 3 Iterleaved 2of5 */
    BARCODE_CODABAR,     /* 4 Codabar */
    BARCODE_CODE93,      /* 5 Code93 */
    BARCODE_UPCA,        /* 6 UPC-A */
    BARCODE_UPCE,        /* 7 UPC-E */
    BARCODE_EANX,        /* 8 EAN13 */
    BARCODE_EANX,        /* 9 EAN8 */
    BARCODE_CODE11,      /* 10 Code11 */
    BARCODE_GS1_128,     /* 11 UPC/EAN128 */
    BARCODE_LOGMARS,     /* 12 Logmars */
    BARCODE_PLANET,      /* 13 Planet */
    BARCODE_C25IND,      /* 14 Industrial 2of5 */
    BARCODE_C25STANDARD, /* 15 Standard 2of5 */
    0,                   /* 16 */
    BARCODE_POSTNET,     /* 17 Postnet */
    BARCODE_EANX,        /* 18 UPC_EAN_EXTENSION */
    0, 0
};

static struct zint_symbol *new_symbol(int symbology, float scale) {
    struct zint_symbol *symbol = ZBarcode_Create();
    symbol->symbology = symbology;
    if (scale > 0) {
        symbol->scale = scale;
    }
    symbol->input_mode = UNICODE_MODE;
    return symbol;
}

/* Encodes, writes the symbology back, sends the rows and frees the symbol. */
static void encode(JNIEnv *env, jobject self, struct zint_symbol *symbol, jstring data) {
    if (data == NULL) {
        ZBarcode_Delete(symbol);
        return;
    }
    const char *text = (*env)->GetStringUTFChars(env, data, NULL);
    int error = ZBarcode_Encode_and_Buffer(symbol, (const unsigned char *) text, (int) strlen(text), 0);
    (*env)->ReleaseStringUTFChars(env, data, text);

    jclass type = (*env)->GetObjectClass(env, self);
    (*env)->SetIntField(env, self, (*env)->GetFieldID(env, type, "symbology", "I"), symbol->symbology);

    if (error < ZINT_ERROR && symbol->bitmap != NULL) {
        jmethodID callback = (*env)->GetMethodID(env, type, "setBarcodeImageData", "(Ljava/lang/String;)V");
        int width = symbol->bitmap_width;
        char *row = malloc(width * 2 + 1);
        for (int y = 0; y < symbol->bitmap_height; y++) {
            const unsigned char *pixel = symbol->bitmap + (size_t) y * width * 3;
            for (int x = 0; x < width; x++, pixel += 3) {
                /* The raster is RGB; a dark pixel is a module. */
                int dark = pixel[0] + pixel[1] + pixel[2] < 3 * 128;
                row[x * 2] = dark ? '0' : '1';
                row[x * 2 + 1] = ',';
            }
            row[width * 2 - 1] = 0;
            jstring line = (*env)->NewStringUTF(env, row);
            (*env)->CallVoidMethod(env, self, callback, line);
            (*env)->DeleteLocalRef(env, line);
        }
        free(row);
    }
    ZBarcode_Delete(symbol);
}

/* symbol: linear type code 1..20; width: bar height in modules; hrSize: zint scale. */
JNIEXPORT void JNICALL
Java_com_bixolon_labelartist_activities_CreateBarcode_getLinearBarcodeWithBarcodeData(JNIEnv *env, jobject self, jstring data, jint symbol, jint width, jboolean showText, jfloat hrSize) {
    if (symbol < 1 || symbol > 20 || LINEAR_SYMBOLOGY[symbol] == 0) {
        return;
    }
    struct zint_symbol *s = new_symbol(LINEAR_SYMBOLOGY[symbol], hrSize);
    if (width > 0) {
        s->height = (float) width;
    }
    s->show_hrt = showText ? 1 : 0;
    encode(env, self, s, data);
}

/* width: version (0 automatic); mode: ECC level 1 (L) to 4 (H). */
JNIEXPORT void JNICALL
Java_com_bixolon_labelartist_activities_CreateBarcode_getQRCodeWithData(JNIEnv *env, jobject self, jstring data, jint width, jint mode, jfloat hrSize) {
    struct zint_symbol *s = new_symbol(BARCODE_QRCODE, hrSize);
    s->option_1 = mode >= 1 && mode <= 4 ? mode : -1;
    s->option_2 = width;
    encode(env, self, s, data);
}

/* width: size 1..36 (0 automatic); mode: ECC level 1 (10%) to 4 (50%). */
JNIEXPORT void JNICALL
Java_com_bixolon_labelartist_activities_CreateBarcode_getAztecWithData(JNIEnv *env, jobject self, jstring data, jint width, jint mode, jfloat hrSize) {
    struct zint_symbol *s = new_symbol(BARCODE_AZTEC, hrSize);
    s->option_1 = mode >= 1 && mode <= 4 ? mode : -1;
    s->option_2 = width;
    encode(env, self, s, data);
}

/*
 * width: data columns (0 automatic); mode: security level plus one (1 is level 0, 9 level 8).
 * xFROptions carries the codeword length the popup asks for (928 to 1800); zint keeps PDF417 to
 * its standard 928 codewords, so it is not used.
 */
JNIEXPORT void JNICALL
Java_com_bixolon_labelartist_activities_CreateBarcode_getPDF417WithData(JNIEnv *env, jobject self, jstring data, jint width, jint mode, jint xFROptions, jfloat hrSize) {
    struct zint_symbol *s = new_symbol(BARCODE_PDF417, hrSize);
    s->option_1 = mode >= 1 && mode <= 9 ? mode - 1 : -1;
    s->option_2 = width;
    encode(env, self, s, data);
}

/* width: the datamatrix_format position, zint's symbol size (0 automatic). */
JNIEXPORT void JNICALL
Java_com_bixolon_labelartist_activities_CreateBarcode_getDataMatrixWithData(JNIEnv *env, jobject self, jstring data, jint width, jfloat scale) {
    struct zint_symbol *s = new_symbol(BARCODE_DATAMATRIX, scale);
    s->option_2 = width;
    encode(env, self, s, data);
}

/* mode: the primary message (postcode, country code, service class) of modes 2 and 3; symbologyChoice: the mode, 2 to 6. */
JNIEXPORT void JNICALL
Java_com_bixolon_labelartist_activities_CreateBarcode_getMaxiCodeWithData(JNIEnv *env, jobject self, jstring data, jstring mode, jint symbologyChoice, jfloat hrSize) {
    struct zint_symbol *s = new_symbol(BARCODE_MAXICODE, hrSize);
    s->option_1 = symbologyChoice;
    if (mode != NULL) {
        const char *primary = (*env)->GetStringUTFChars(env, mode, NULL);
        strncpy(s->primary, primary, sizeof(s->primary) - 1);
        (*env)->ReleaseStringUTFChars(env, mode, primary);
    }
    encode(env, self, s, data);
}

JNIEXPORT void JNICALL
Java_com_bixolon_labelartist_activities_CreateBarcode_getCode49BarcodeWithData(JNIEnv *env, jobject self, jstring data, jfloat hrSize) {
    encode(env, self, new_symbol(BARCODE_CODE49, hrSize), data);
}

/* width: data columns 1..4 (0 automatic). */
JNIEXPORT void JNICALL
Java_com_bixolon_labelartist_activities_CreateBarcode_getMicroPdfWithData(JNIEnv *env, jobject self, jstring data, jint width, jfloat hrSize) {
    struct zint_symbol *s = new_symbol(BARCODE_MICROPDF417, hrSize);
    s->option_2 = width;
    encode(env, self, s, data);
}
