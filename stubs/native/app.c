/*
 * Stand-in for the app's native library "app" (libapp.so), which is not part of this project.
 * LaunchActivity loads it in its static initializer and declares these methods.
 * Licence and module checks refuse; encode, decode, send and receive hand their input back
 * unchanged (no hidden data is decoded here); the rest answer as their callers need.
 */
#include <jni.h>
#include <stdio.h>

#define CLS(name) Java_com_evnoza_garvalia_LaunchActivity_##name

static jboolean refuse(void) { return JNI_FALSE; }

/* licence and module checks: always refused */
JNIEXPORT jboolean JNICALL CLS(isLesson)(JNIEnv *e, jclass c, jobject ctx) { (void) e; (void) c; (void) ctx; return refuse(); }
JNIEXPORT jboolean JNICALL CLS(isVocabulary)(JNIEnv *e, jclass c, jobject ctx) { (void) e; (void) c; (void) ctx; return refuse(); }
JNIEXPORT jboolean JNICALL CLS(isBook)(JNIEnv *e, jclass c, jobject ctx) { (void) e; (void) c; (void) ctx; return refuse(); }
JNIEXPORT jboolean JNICALL CLS(isDictionary)(JNIEnv *e, jclass c, jobject ctx) { (void) e; (void) c; (void) ctx; return refuse(); }
JNIEXPORT jboolean JNICALL CLS(isTranslator)(JNIEnv *e, jclass c, jobject ctx) { (void) e; (void) c; (void) ctx; return refuse(); }
JNIEXPORT jboolean JNICALL CLS(isLeitner)(JNIEnv *e, jclass c, jobject ctx) { (void) e; (void) c; (void) ctx; return refuse(); }
JNIEXPORT jboolean JNICALL CLS(isMusic)(JNIEnv *e, jclass c, jobject ctx) { (void) e; (void) c; (void) ctx; return refuse(); }
JNIEXPORT jboolean JNICALL CLS(isQuiz)(JNIEnv *e, jclass c, jobject ctx) { (void) e; (void) c; (void) ctx; return refuse(); }

/* build flavour: the full interface, not the demo one */
JNIEXPORT jboolean JNICALL CLS(isDemo)(JNIEnv *e, jclass c) { (void) e; (void) c; return JNI_FALSE; }

/* the Leitner licence name: none */
JNIEXPORT jstring JNICALL CLS(getLeitner)(JNIEnv *e, jclass c, jobject ctx) { (void) c; (void) ctx; return (*e)->NewStringUTF(e, ""); }

/* the translator's request base: the translate route of the server that app.api.ServerConfig.baseUrl names */
JNIEXPORT jstring JNICALL CLS(getTranslator)(JNIEnv *e, jclass c, jobject ctx) {
    (void) c; (void) ctx;
    char url[512] = "";
    jclass config = (*e)->FindClass(e, "app/api/ServerConfig");
    jfieldID field = config ? (*e)->GetStaticFieldID(e, config, "baseUrl", "Ljava/lang/String;") : NULL;
    jstring base = field ? (jstring) (*e)->GetStaticObjectField(e, config, field) : NULL;
    if (base != NULL) {
        const char *chars = (*e)->GetStringUTFChars(e, base, NULL);
        snprintf(url, sizeof url, "%stranslate_a/single?client=gtx", chars);
        (*e)->ReleaseStringUTFChars(e, base, chars);
    }
    (*e)->ExceptionClear(e);
    return (*e)->NewStringUTF(e, url);
}

/* {flag, full dictionary file, light dictionary file}: the flag refuses the full dictionary */
JNIEXPORT jobjectArray JNICALL CLS(getDictionary)(JNIEnv *e, jclass c, jobject ctx) {
    (void) c; (void) ctx;
    const char *values[3] = {"b", "dictionary_full.db", "dictionary.db"};
    jclass str = (*e)->FindClass(e, "java/lang/String");
    jobjectArray out = (*e)->NewObjectArray(e, 3, str, NULL);
    for (int i = 0; i < 3; i++) {
        (*e)->SetObjectArrayElement(e, out, i, (*e)->NewStringUTF(e, values[i]));
    }
    return out;
}

/* the text codecs hand their input back */
JNIEXPORT jstring JNICALL CLS(send)(JNIEnv *e, jclass c, jobject ctx, jstring s) { (void) e; (void) c; (void) ctx; return s; }
JNIEXPORT jstring JNICALL CLS(receive)(JNIEnv *e, jclass c, jobject ctx, jstring s) { (void) e; (void) c; (void) ctx; return s; }
JNIEXPORT jstring JNICALL CLS(decode)(JNIEnv *e, jclass c, jobject ctx, jstring s) { (void) e; (void) c; (void) ctx; return s; }
JNIEXPORT jstring JNICALL CLS(encode)(JNIEnv *e, jclass c, jobject ctx, jstring s) { (void) e; (void) c; (void) ctx; return s; }

/* instance methods */
JNIEXPORT void JNICALL CLS(setAccess)(JNIEnv *e, jobject self, jstring a, jstring b, jstring c, jstring d,
                                      jstring f, jstring g, jstring h, jstring i) {
    (void) e; (void) self; (void) a; (void) b; (void) c; (void) d; (void) f; (void) g; (void) h; (void) i;
}
/* the installation of this stand-in is complete */
JNIEXPORT jboolean JNICALL CLS(install)(JNIEnv *e, jobject self) { (void) e; (void) self; return JNI_TRUE; }
/* 1: the app may keep running */
JNIEXPORT jint JNICALL CLS(getMeasuredHeight)(JNIEnv *e, jobject self) { (void) e; (void) self; return 1; }
JNIEXPORT jstring JNICALL CLS(setTime)(JNIEnv *e, jobject self, jstring type) { (void) self; (void) type; return (*e)->NewStringUTF(e, ""); }
