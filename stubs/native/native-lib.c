/*
 * Stands in for the product's native-lib behind net.wellavik.empresas.cpp.KaluesProvider (KaluesProvider.kt):
 * its eight functions return the values of the run's settings file (stubs/server/settings.properties, whose
 * path the JVM gets as -Dstubs.settings), the values the local stand-in servers accept. It holds no key and
 * decodes nothing. Built by stubs/build-stubs.sh with gcc and the JDK's headers into <build dir>/stubs/native.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

/* The value of `key` in the settings file, or NULL with an IllegalStateException pending. */
static jstring setting(JNIEnv *env, const char *key) {
    char message[512];
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring pathString = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty,
                                                                  (*env)->NewStringUTF(env, "stubs.settings"));
    jclass failure = (*env)->FindClass(env, "java/lang/IllegalStateException");
    if (pathString == NULL) {
        (*env)->ThrowNew(env, failure, "native-lib: -Dstubs.settings is not set");
        return NULL;
    }
    const char *path = (*env)->GetStringUTFChars(env, pathString, NULL);
    FILE *file = fopen(path, "r");
    if (file == NULL) {
        snprintf(message, sizeof message, "native-lib: cannot read %s", path);
        (*env)->ReleaseStringUTFChars(env, pathString, path);
        (*env)->ThrowNew(env, failure, message);
        return NULL;
    }
    char line[1024];
    size_t keyLength = strlen(key);
    jstring value = NULL;
    while (value == NULL && fgets(line, sizeof line, file) != NULL) {
        if (strncmp(line, key, keyLength) != 0 || line[keyLength] != '=') continue;
        char *start = line + keyLength + 1;
        size_t length = strcspn(start, "\r\n");
        while (length > 0 && (start[length - 1] == ' ' || start[length - 1] == '\t')) length--;
        start[length] = '\0';
        value = (*env)->NewStringUTF(env, start);
    }
    fclose(file);
    if (value == NULL) {
        snprintf(message, sizeof message, "native-lib: %s is not set in %s", key, path);
        (*env)->ThrowNew(env, failure, message);
    }
    (*env)->ReleaseStringUTFChars(env, pathString, path);
    return value;
}

JNIEXPORT jstring JNICALL
Java_net_wellavik_empresas_cpp_KaluesProvider_pusherPrdKey(JNIEnv *env, jobject self, jstring body) {
    return setting(env, "pusher.key");
}

JNIEXPORT jstring JNICALL
Java_net_wellavik_empresas_cpp_KaluesProvider_pusherPreKey(JNIEnv *env, jobject self, jstring body) {
    return setting(env, "pusher.key");
}

JNIEXPORT jstring JNICALL
Java_net_wellavik_empresas_cpp_KaluesProvider_firebaseProjectApiKey(JNIEnv *env, jobject self, jstring body) {
    return setting(env, "firebase.api.key");
}

JNIEXPORT jstring JNICALL
Java_net_wellavik_empresas_cpp_KaluesProvider_firebaseProjectAppId(JNIEnv *env, jobject self, jstring body) {
    return setting(env, "firebase.app.id");
}

JNIEXPORT jstring JNICALL
Java_net_wellavik_empresas_cpp_KaluesProvider_apiAuthPassword(JNIEnv *env, jobject self) {
    return setting(env, "api.password");
}

JNIEXPORT jstring JNICALL
Java_net_wellavik_empresas_cpp_KaluesProvider_apiAuthUser(JNIEnv *env, jobject self) {
    return setting(env, "api.user");
}

JNIEXPORT jstring JNICALL
Java_net_wellavik_empresas_cpp_KaluesProvider_pusherChannelSignedPrefix(JNIEnv *env, jobject self) {
    return setting(env, "pusher.channel.prefix");
}

JNIEXPORT jstring JNICALL
Java_net_wellavik_empresas_cpp_KaluesProvider_pusherEndPoint(JNIEnv *env, jobject self) {
    return setting(env, "pusher.auth.endpoint");
}
