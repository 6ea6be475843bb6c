/*
 * Stand-in for the printer maker's parser library behind com.bixolon.commonlib.parser.BXLParser,
 * which cannot be had. It keeps each parser's settings (ASB mode, smart-card flag, whether a
 * callback is registered) per device id, and hands every block of data it is given, unchanged, to
 * the parser object's PrinterDataCB once RegisterNativeCallback has been called for its id. It
 * decodes nothing.
 */
#include <jni.h>
#include <string.h>

#define MAX_IDS 16

typedef struct {
    int created;
    int type;
    int asb;
    int smartCard;
    int registered;
} Parser;

static Parser parsers[MAX_IDS];

static Parser *find(int id) {
    return (id >= 0 && id < MAX_IDS) ? &parsers[id] : NULL;
}

static int deviceId(JNIEnv *env, jobject thiz) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jfieldID field = (*env)->GetFieldID(env, cls, "deviceId", "I");
    return field ? (*env)->GetIntField(env, thiz, field) : 0;
}

static void create(int id, int type) {
    Parser *p = find(id);
    if (p) {
        memset(p, 0, sizeof(*p));
        p->created = 1;
        p->type = type;
    }
}

static void parse(JNIEnv *env, jobject thiz, jbyteArray data, jint index, jint size) {
    int id = deviceId(env, thiz);
    Parser *p = find(id);
    jsize length = data ? (*env)->GetArrayLength(env, data) : 0;
    if (!p || !p->created || !p->registered || index < 0 || size <= 0 || index > length - size) {
        return;
    }
    jbyteArray block = (*env)->NewByteArray(env, size);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    (*env)->SetByteArrayRegion(env, block, 0, size, bytes + index);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID callback = (*env)->GetMethodID(env, cls, "PrinterDataCB", "(I[BI)V");
    if (callback) {
        (*env)->CallVoidMethod(env, thiz, callback, id, block, size);
    }
    (*env)->DeleteLocalRef(env, block);
}

#define NATIVE(name) JNIEXPORT JNICALL Java_com_bixolon_commonlib_parser_BXLParser_##name

void NATIVE(CreateParser__I)(JNIEnv *env, jobject thiz, jint type) {
    create(deviceId(env, thiz), type);
}

void NATIVE(CreateParser__II)(JNIEnv *env, jobject thiz, jint type, jint id) {
    create(id, type);
}

void NATIVE(DataParser___3BI)(JNIEnv *env, jobject thiz, jbyteArray data, jint size) {
    parse(env, thiz, data, 0, size);
}

void NATIVE(DataParser___3BII)(JNIEnv *env, jobject thiz, jbyteArray data, jint index, jint size) {
    parse(env, thiz, data, index, size);
}

void NATIVE(DeleteParser__I)(JNIEnv *env, jobject thiz, jint type) {
    Parser *p = find(deviceId(env, thiz));
    if (p) memset(p, 0, sizeof(*p));
}

void NATIVE(DeleteParser__)(JNIEnv *env, jobject thiz) {
    Parser *p = find(deviceId(env, thiz));
    if (p) memset(p, 0, sizeof(*p));
}

void NATIVE(SetAsbMode__ZI)(JNIEnv *env, jobject thiz, jboolean on, jint id) {
    Parser *p = find(id);
    if (p) p->asb = on;
}

void NATIVE(SetAsbMode__Z)(JNIEnv *env, jobject thiz, jboolean on) {
    Parser *p = find(deviceId(env, thiz));
    if (p) p->asb = on;
}

jboolean NATIVE(GetAsbMode__I)(JNIEnv *env, jobject thiz, jint id) {
    Parser *p = find(id);
    return p && p->asb ? JNI_TRUE : JNI_FALSE;
}

jboolean NATIVE(GetAsbMode__)(JNIEnv *env, jobject thiz) {
    Parser *p = find(deviceId(env, thiz));
    return p && p->asb ? JNI_TRUE : JNI_FALSE;
}

void NATIVE(SetSmartCardEnable__II)(JNIEnv *env, jobject thiz, jint value, jint id) {
    Parser *p = find(id);
    if (p) p->smartCard = value;
}

void NATIVE(SetSmartCardEnable__I)(JNIEnv *env, jobject thiz, jint value) {
    Parser *p = find(deviceId(env, thiz));
    if (p) p->smartCard = value;
}

jint NATIVE(GetSmartCardEnable__I)(JNIEnv *env, jobject thiz, jint id) {
    Parser *p = find(id);
    return p ? p->smartCard : 0;
}

jint NATIVE(GetSmartCardEnable__)(JNIEnv *env, jobject thiz) {
    Parser *p = find(deviceId(env, thiz));
    return p ? p->smartCard : 0;
}

void NATIVE(RegisterNativeCallback__I)(JNIEnv *env, jobject thiz, jint id) {
    Parser *p = find(id);
    if (p) p->registered = 1;
}

void NATIVE(RegisterNativeCallback__)(JNIEnv *env, jobject thiz) {
    Parser *p = find(deviceId(env, thiz));
    if (p) p->registered = 1;
}
