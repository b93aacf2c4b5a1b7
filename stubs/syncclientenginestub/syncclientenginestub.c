/*
 * Plain stand-in for the native sync client engine (libsyncclientenginestub) that
 * aero.panasonic.inflight.services.user.v2.common.NativeSyncController loads; the real engine
 * can't be had. It keeps the seat adapter's key/value pairs in memory, answers each native call
 * from them, and syncs by pushing them as a snapshot through the controller's own callbacks. It
 * finds no conflicts. Result codes are SyncClientResult ordinals: 0 success, 1 error.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_KEYS 256
#define FN(name) Java_aero_panasonic_inflight_services_user_v2_common_NativeSyncController_##name

static char *keys[MAX_KEYS];
static char *values[MAX_KEYS];
static int count;
static int initialised;
static int registered;

static int find(const char *key) {
    for (int i = 0; i < count; i++) {
        if (strcmp(keys[i], key) == 0) return i;
    }
    return -1;
}

static void drop(int i) {
    free(keys[i]);
    free(values[i]);
    keys[i] = keys[count - 1];
    values[i] = values[count - 1];
    count--;
}

static int put(const char *key, const char *value) {
    int i = find(key);
    if (!initialised || (i < 0 && count == MAX_KEYS)) return 1;
    if (i < 0) {
        i = count++;
        keys[i] = strdup(key);
    } else {
        free(values[i]);
    }
    values[i] = strdup(value);
    return 0;
}

static jboolean call_boolean(JNIEnv *env, jobject thiz, const char *method) {
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), method, "()Z");
    return (*env)->CallBooleanMethod(env, thiz, id);
}

/* Appends text to the JSON buffer as a quoted string. */
static void quote(char **out, size_t *len, size_t *cap, const char *text) {
    size_t need = *len + 6 * strlen(text) + 3;
    if (need > *cap) {
        *cap = need * 2;
        *out = realloc(*out, *cap);
    }
    char *p = *out + *len;
    *p++ = '"';
    for (const unsigned char *c = (const unsigned char *) text; *c; c++) {
        if (*c == '"' || *c == '\\') { *p++ = '\\'; *p++ = *c; }
        else if (*c < 0x20) p += sprintf(p, "\\u%04x", *c);
        else *p++ = *c;
    }
    *p++ = '"';
    *p = 0;
    *len = p - *out;
}

JNIEXPORT void JNICALL FN(nativeInit)(JNIEnv *env, jobject thiz, jstring groupName, jstring path) {
    while (count > 0) drop(0);
    initialised = 1;
}

JNIEXPORT void JNICALL FN(nativeClearRefs)(JNIEnv *env, jobject thiz) {
    /* The stand-in keeps no VM references. */
}

JNIEXPORT void JNICALL FN(nativeRegisterSeatAdapterOptions)(JNIEnv *env, jobject thiz) {
    registered = 1;
}

JNIEXPORT void JNICALL FN(nativeUnregisterSeatAdapterOptions)(JNIEnv *env, jobject thiz) {
    registered = 0;
}

JNIEXPORT jboolean JNICALL FN(nativeSeatAdapterIsSyncable)(JNIEnv *env, jobject thiz) {
    return initialised && registered && call_boolean(env, thiz, "onNativeSeatAdapterIsAvailableCallbackTriggered");
}

JNIEXPORT jint JNICALL FN(nativeSeatAdapterRemoveKeys)(JNIEnv *env, jobject thiz, jobjectArray keysToRemove) {
    if (!initialised) return 1;
    for (jsize k = 0; k < (*env)->GetArrayLength(env, keysToRemove); k++) {
        jstring key = (*env)->GetObjectArrayElement(env, keysToRemove, k);
        const char *chars = (*env)->GetStringUTFChars(env, key, NULL);
        int i = find(chars);
        if (i >= 0) drop(i);
        (*env)->ReleaseStringUTFChars(env, key, chars);
    }
    return 0;
}

JNIEXPORT jint JNICALL FN(nativeSeatAdapterSetKeyValue)(JNIEnv *env, jobject thiz, jstring key, jstring value) {
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    const char *v = (*env)->GetStringUTFChars(env, value, NULL);
    int result = put(k, v);
    (*env)->ReleaseStringUTFChars(env, key, k);
    (*env)->ReleaseStringUTFChars(env, value, v);
    return result;
}

JNIEXPORT jstring JNICALL FN(nativeSeatAdapterGetValue)(JNIEnv *env, jobject thiz, jstring key) {
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    int i = find(k);
    (*env)->ReleaseStringUTFChars(env, key, k);
    return i < 0 ? NULL : (*env)->NewStringUTF(env, values[i]);
}

/* Pushes the pairs as a JSON snapshot to the active adapter; answers {"result": ordinal}. */
JNIEXPORT jstring JNICALL FN(nativeSeatAdapterSync)(JNIEnv *env, jobject thiz) {
    char answer[32];
    int result = 1;
    if (FN(nativeSeatAdapterIsSyncable)(env, thiz)) {
        size_t len = 1, cap = 64;
        char *snapshot = malloc(cap);
        strcpy(snapshot, "{");
        for (int i = 0; i < count; i++) {
            if (i > 0) { snapshot[len++] = ','; snapshot[len] = 0; }
            quote(&snapshot, &len, &cap, keys[i]);
            snapshot[len++] = ':';
            quote(&snapshot, &len, &cap, values[i]);
        }
        snapshot = realloc(snapshot, len + 2);
        strcpy(snapshot + len, "}");
        jmethodID push = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz),
                "onNativeSeatAdapterPushSnapshotCallbackTriggered", "(Ljava/lang/String;)I");
        result = (*env)->CallIntMethod(env, thiz, push, (*env)->NewStringUTF(env, snapshot));
        free(snapshot);
    }
    snprintf(answer, sizeof answer, "{\"result\":%d}", result);
    return (*env)->NewStringUTF(env, answer);
}

JNIEXPORT jstring JNICALL FN(nativeSeatAdapterGetConflicts)(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "[]");
}

JNIEXPORT jboolean JNICALL FN(nativeSeatAdapterHasConflicts)(JNIEnv *env, jobject thiz) {
    return JNI_FALSE;
}

/* Keeps the chosen value for the key and answers it. */
JNIEXPORT jstring JNICALL FN(nativeSeatAdapterResolveConflict)(JNIEnv *env, jobject thiz, jstring key, jstring value) {
    FN(nativeSeatAdapterSetKeyValue)(env, thiz, key, value);
    return value;
}

JNIEXPORT jstring JNICALL FN(nativeSeatAdapterGetConflictSnapshots)(JNIEnv *env, jobject thiz, jstring groupName) {
    return (*env)->NewStringUTF(env, "{}");
}
