/*
 * Stand-in for the game's native library (libflightcontrol.so), whose C++ game engine is not part
 * of this project. It implements every native method of FCRenderer and FCGLSurfaceView and only
 * logs each call, with its arguments, through android.util.Log under the tag "FCNative", as the
 * engine logs through the Android log. It keeps no game state.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *text)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL)
        return;
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "FCNative");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

static const char *chars(JNIEnv *env, jstring s)
{
    return s == NULL ? NULL : (*env)->GetStringUTFChars(env, s, NULL);
}

static void release(JNIEnv *env, jstring s, const char *c)
{
    if (s != NULL)
        (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_syravan_flightcontrol_demo_FCRenderer_nativeInit(JNIEnv *env, jobject self,
        jstring apk, jstring files, jstring version, jint width, jint height, jint maxSide, jint minSide, jint nookDevice)
{
    const char *a = chars(env, apk), *f = chars(env, files), *v = chars(env, version);
    char text[1024];
    snprintf(text, sizeof text, "nativeInit(%s, %s, %s, %d, %d, %d, %d, %d)",
             a ? a : "null", f ? f : "null", v ? v : "null", width, height, maxSide, minSide, nookDevice);
    release(env, apk, a);
    release(env, files, f);
    release(env, version, v);
    logCall(env, text);
}

JNIEXPORT void JNICALL Java_com_syravan_flightcontrol_demo_FCRenderer_nativeResize(JNIEnv *env, jobject self, jint w, jint h)
{
    char text[64];
    snprintf(text, sizeof text, "nativeResize(%d, %d)", w, h);
    logCall(env, text);
}

JNIEXPORT void JNICALL Java_com_syravan_flightcontrol_demo_FCRenderer_nativeRender(JNIEnv *env, jobject self)
{
    logCall(env, "nativeRender()");
}

JNIEXPORT void JNICALL Java_com_syravan_flightcontrol_demo_FCRenderer_nativeDone(JNIEnv *env, jobject self)
{
    logCall(env, "nativeDone()");
}

JNIEXPORT void JNICALL Java_com_syravan_flightcontrol_demo_FCRenderer_nativeBack(JNIEnv *env, jobject self)
{
    logCall(env, "nativeBack()");
}

JNIEXPORT void JNICALL Java_com_syravan_flightcontrol_demo_FCRenderer_nativePause(JNIEnv *env, jobject self)
{
    logCall(env, "nativePause()");
}

JNIEXPORT void JNICALL Java_com_syravan_flightcontrol_demo_FCRenderer_nativeResume(JNIEnv *env, jobject self)
{
    logCall(env, "nativeResume()");
}

JNIEXPORT void JNICALL Java_com_syravan_flightcontrol_demo_FCRenderer_nativeSetDevice(JNIEnv *env, jobject self, jstring name)
{
    const char *n = chars(env, name);
    char text[256];
    snprintf(text, sizeof text, "nativeSetDevice(%s)", n ? n : "null");
    release(env, name, n);
    logCall(env, text);
}

JNIEXPORT void JNICALL Java_com_syravan_flightcontrol_demo_FCGLSurfaceView_nativeTouchEvent(JNIEnv *env, jclass cls, jint type, jint x, jint y)
{
    char text[64];
    snprintf(text, sizeof text, "nativeTouchEvent(%d, %d, %d)", type, x, y);
    logCall(env, text);
}
