/*
 * Stand-in for the printer maker's parser library behind com.bixolon.commonlib.parser.BXLParser,
 * which cannot be had. It holds only the natives the app calls: CreateParser and SetAsbMode keep
 * nothing, and DataParser hands each block of data it is given, unchanged, to the parser object's
 * PrinterDataCB (which drops it when no callback is registered). It decodes nothing.
 */
#include <jni.h>

#define NATIVE(name) JNIEXPORT JNICALL Java_com_bixolon_commonlib_parser_BXLParser_##name

void NATIVE(CreateParser__I)(JNIEnv *env, jobject thiz, jint type) {
}

void NATIVE(SetAsbMode__Z)(JNIEnv *env, jobject thiz, jboolean on) {
}

void NATIVE(DataParser___3BI)(JNIEnv *env, jobject thiz, jbyteArray data, jint size) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jint id = (*env)->GetIntField(env, thiz, (*env)->GetFieldID(env, cls, "deviceId", "I"));
    jmethodID callback = (*env)->GetMethodID(env, cls, "PrinterDataCB", "(I[BI)V");
    (*env)->CallVoidMethod(env, thiz, callback, id, data, size);
}
