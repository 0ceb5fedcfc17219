/*
 * Stand-in for the game's native library (libcocos2dlua.so, built by the engine's toolchain and
 * not had here): the natives of com.dorrira.app.fzjh.jni.JniNative but quickDecrypt.
 * The setting FZJH_SERVER (environment, e.g. "http://127.0.0.1:18080/", ending in "/") is the
 * game server's address. Encrypt/Decrypt are the protocol's encoding: each byte XOR the
 * password's bytes in turn, as lower-case hex; Decrypt uses the fixed password of the
 * one-argument Encrypt.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

#define FN(name) Java_com_dorrira_app_fzjh_jni_JniNative_##name
#define FIXED_PASSWORD "JHHU01"
#define HOT_UPDATE_VERSION "1.0.0"

static const char *server(void) {
    const char *s = getenv("FZJH_SERVER");
    return s ? s : "";
}

static jstring xor_hex(JNIEnv *env, const char *in, const char *key) {
    size_t n = strlen(in), k = strlen(key);
    char *out = malloc(n * 2 + 1);
    for (size_t i = 0; i < n; i++)
        sprintf(out + i * 2, "%02x", (unsigned char)(in[i] ^ key[i % k]));
    out[n * 2] = 0;
    jstring ret = (*env)->NewStringUTF(env, out);
    free(out);
    return ret;
}

static jstring unhex_xor(JNIEnv *env, const char *in, const char *key) {
    size_t n = strlen(in) / 2, k = strlen(key);
    char *out = malloc(n + 1);
    unsigned int c;
    for (size_t i = 0; i < n; i++) {
        if (sscanf(in + i * 2, "%2x", &c) != 1) { n = 0; break; }
        out[i] = (char)(c ^ (unsigned char)key[i % k]);
    }
    out[n] = 0;
    jstring ret = (*env)->NewStringUTF(env, out);
    free(out);
    return ret;
}

JNIEXPORT void JNICALL FN(CallFunc)(JNIEnv *env, jclass cls, jint callback, jstring result) {
    jclass helper = (*env)->FindClass(env, "org/cocos2dx/lib/Cocos2dxHelper");
    jmethodID m = (*env)->GetStaticMethodID(env, helper, "callFunc", "(ILjava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, helper, m, callback, result);
}

JNIEXPORT jstring JNICALL FN(GetUserValue)(JNIEnv *env, jclass cls, jstring key) {
    /* The game's scripts keep no user values here. */
    return (*env)->NewStringUTF(env, "");
}

/* The engine's start-up check has passed: the launcher goes on. */
JNIEXPORT void JNICALL FN(ss)(JNIEnv *env, jclass cls, jobject activity) {
    jclass launcher = (*env)->FindClass(env, "com/dorrira/app/fzjh/activity/LauncherActivity");
    jmethodID m = (*env)->GetStaticMethodID(env, launcher, "startGameNN",
            "(Lcom/dorrira/app/fzjh/activity/LauncherActivity;)V");
    (*env)->CallStaticVoidMethod(env, launcher, m, activity);
}

JNIEXPORT jstring JNICALL FN(Encrypt)(JNIEnv *env, jclass cls, jstring in, jstring password) {
    const char *s = (*env)->GetStringUTFChars(env, in, NULL);
    const char *p = (*env)->GetStringUTFChars(env, password, NULL);
    jstring ret = xor_hex(env, s, *p ? p : FIXED_PASSWORD);
    (*env)->ReleaseStringUTFChars(env, in, s);
    (*env)->ReleaseStringUTFChars(env, password, p);
    return ret;
}

JNIEXPORT jstring JNICALL FN(Decrypt)(JNIEnv *env, jclass cls, jstring in) {
    const char *s = (*env)->GetStringUTFChars(env, in, NULL);
    jstring ret = unhex_xor(env, s, FIXED_PASSWORD);
    (*env)->ReleaseStringUTFChars(env, in, s);
    return ret;
}

JNIEXPORT jdouble JNICALL FN(getWebTime)(JNIEnv *env, jclass cls) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return tv.tv_sec + tv.tv_usec / 1e6;
}

/* MD5 of nonce and time joined, as lower-case hex. */
JNIEXPORT jstring JNICALL FN(doMd5ForHttpRequest)(JNIEnv *env, jclass cls, jstring nonce, jstring time) {
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jstring joined = (*env)->CallObjectMethod(env, nonce,
            (*env)->GetMethodID(env, string, "concat", "(Ljava/lang/String;)Ljava/lang/String;"), time);
    jbyteArray bytes = (*env)->CallObjectMethod(env, joined,
            (*env)->GetMethodID(env, string, "getBytes", "()[B"));
    jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
    jobject digest = (*env)->CallStaticObjectMethod(env, md,
            (*env)->GetStaticMethodID(env, md, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;"),
            (*env)->NewStringUTF(env, "MD5"));
    jbyteArray sum = (*env)->CallObjectMethod(env, digest,
            (*env)->GetMethodID(env, md, "digest", "([B)[B"), bytes);
    jbyte b[16];
    char hex[33];
    (*env)->GetByteArrayRegion(env, sum, 0, 16, b);
    for (int i = 0; i < 16; i++)
        sprintf(hex + i * 2, "%02x", (unsigned char)b[i]);
    return (*env)->NewStringUTF(env, hex);
}

JNIEXPORT jstring JNICALL FN(UpdateManagerGetVersion)(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, HOT_UPDATE_VERSION);
}

/* 0 once the server's address is set, else 1. */
JNIEXPORT jint JNICALL FN(initConfigData)(JNIEnv *env, jclass cls, jstring path, jstring platform) {
    return *server() ? 0 : 1;
}

JNIEXPORT jstring JNICALL FN(getServerHost)(JNIEnv *env, jclass cls, jint select) {
    return (*env)->NewStringUTF(env, server());
}

/* "api.X" is the server's "api/service_android/X"; any other key is "". */
JNIEXPORT jstring JNICALL FN(getStringProperty)(JNIEnv *env, jclass cls, jstring key) {
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    char buf[1024] = "";
    if (strncmp(k, "api.", 4) == 0)
        snprintf(buf, sizeof buf, "%sapi/service_android/%s", server(), k + 4);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return (*env)->NewStringUTF(env, buf);
}
