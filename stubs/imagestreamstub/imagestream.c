/*
 * Plain stand-in for the aircraft's map image stream library (libimagestream) that
 * aero.panasonic.inflight.services.map.ImageStream loads; the real stream can't be had.
 * joinImageStream(ip, port) connects to that TCP address (the air-server stand-in's map stream)
 * and hands each line it reads, the path of a map frame, to ImageStream.imageReceived, until the
 * stream ends or leaveImageStream is called. There are no broadcast channels here: joining one
 * receives nothing.
 */
#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <string.h>
#include <unistd.h>
#include <arpa/inet.h>
#include <sys/socket.h>

#define FN(name) Java_aero_panasonic_inflight_services_map_ImageStream_##name

static JavaVM *vm;
static jclass streamClass;
static int current = -1;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void *readStream(void *arg) {
    int fd = (int) (intptr_t) arg;
    JNIEnv *env;
    char line[2048];
    size_t len = 0;
    char c;
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) == 0) {
        jmethodID received = (*env)->GetStaticMethodID(env, streamClass, "imageReceived", "(Ljava/lang/String;)V");
        while (read(fd, &c, 1) == 1) {
            if (c != '\n') {
                if (len < sizeof line - 1) {
                    line[len++] = c;
                }
                continue;
            }
            line[len] = 0;
            len = 0;
            jstring url = (*env)->NewStringUTF(env, line);
            (*env)->CallStaticVoidMethod(env, streamClass, received, url);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionDescribe(env);
                (*env)->ExceptionClear(env);
            }
            (*env)->DeleteLocalRef(env, url);
        }
        (*vm)->DetachCurrentThread(vm);
    }
    pthread_mutex_lock(&lock);
    if (current == fd) {
        current = -1;
    }
    pthread_mutex_unlock(&lock);
    close(fd);
    return NULL;
}

JNIEXPORT void JNICALL FN(initImageStream)(JNIEnv *env, jclass cls) {
    (*env)->GetJavaVM(env, &vm);
    streamClass = (*env)->NewGlobalRef(env, cls);
}

JNIEXPORT void JNICALL FN(joinImageStream)(JNIEnv *env, jclass cls, jstring ip, jint port) {
    struct sockaddr_in address;
    pthread_t thread;
    const char *text = (*env)->GetStringUTFChars(env, ip, NULL);
    memset(&address, 0, sizeof address);
    address.sin_family = AF_INET;
    address.sin_port = htons((uint16_t) port);
    int valid = inet_pton(AF_INET, text, &address.sin_addr) == 1;
    (*env)->ReleaseStringUTFChars(env, ip, text);
    if (!valid) {
        return;
    }
    int fd = socket(AF_INET, SOCK_STREAM, 0);
    if (fd < 0 || connect(fd, (struct sockaddr *) &address, sizeof address) != 0) {
        if (fd >= 0) {
            close(fd);
        }
        return;
    }
    pthread_mutex_lock(&lock);
    current = fd;
    pthread_mutex_unlock(&lock);
    if (pthread_create(&thread, NULL, readStream, (void *) (intptr_t) fd) == 0) {
        pthread_detach(thread);
    }
}

JNIEXPORT void JNICALL FN(joinImageStreamByChannel)(JNIEnv *env, jclass cls, jint channel) {
}

JNIEXPORT void JNICALL FN(leaveImageStream)(JNIEnv *env, jclass cls) {
    pthread_mutex_lock(&lock);
    if (current >= 0) {
        shutdown(current, SHUT_RDWR);
        current = -1;
    }
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL FN(leaveImageStreamByChannel)(JNIEnv *env, jclass cls) {
}
