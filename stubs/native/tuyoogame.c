/* Stand-in for the game engine's libtuyoogame: every native of com.alritra.main.FrameworkHelper hands
   its name and arguments to org.cocos2dx.lib.GameCalls.game(String, Object[]), which prints them. */
#include <jni.h>
#include <stdarg.h>

#define PREFIX "Java_com_alritra_main_FrameworkHelper_"
#define FW(name) JNIEXPORT void JNICALL Java_com_alritra_main_FrameworkHelper_##name
/* The call's name is the function's own name without the JNI prefix. */
#define GAME(n, ...) game(e, __func__ + sizeof(PREFIX) - 1, n, ##__VA_ARGS__)
#define I(v) box(e, "java/lang/Integer", "(I)Ljava/lang/Integer;", v)
#define Z(v) box(e, "java/lang/Boolean", "(Z)Ljava/lang/Boolean;", v)
#define J(v) box(e, "java/lang/Long", "(J)Ljava/lang/Long;", v)

static jobject box(JNIEnv *e, const char *name, const char *sig, ...) {
    jclass c = (*e)->FindClass(e, name);
    va_list ap;
    va_start(ap, sig);
    jobject o = (*e)->CallStaticObjectMethodV(e, c, (*e)->GetStaticMethodID(e, c, "valueOf", sig), ap);
    va_end(ap);
    return o;
}

static void game(JNIEnv *e, const char *name, int n, ...) {
    jobjectArray args = (*e)->NewObjectArray(e, n, (*e)->FindClass(e, "java/lang/Object"), NULL);
    va_list ap;
    va_start(ap, n);
    for (int i = 0; i < n; i++) (*e)->SetObjectArrayElement(e, args, i, va_arg(ap, jobject));
    va_end(ap);
    jclass c = (*e)->FindClass(e, "org/cocos2dx/lib/GameCalls");
    jmethodID m = (*e)->GetStaticMethodID(e, c, "game", "(Ljava/lang/String;[Ljava/lang/Object;)V");
    (*e)->CallStaticVoidMethod(e, c, m, (*e)->NewStringUTF(e, name), args);
}

FW(onMemoryWarning)(JNIEnv *e, jclass c) { GAME(0); }
FW(onNetworkStateChanged)(JNIEnv *e, jclass c, jboolean reachable, jboolean is3g) { GAME(2, Z(reachable), Z(is3g)); }
FW(onClickedAlertButton)(JNIEnv *e, jclass c, jint index) { GAME(1, I(index)); }
FW(onSendSMSResult)(JNIEnv *e, jclass c, jint code, jlong result) { GAME(2, I(code), J(result)); }
FW(onPatchAndInstallAPK)(JNIEnv *e, jclass c, jstring raw, jstring patch, jstring md5) { GAME(3, raw, patch, md5); }
FW(onSDKCallJSFunction)(JNIEnv *e, jclass c, jstring json) { GAME(1, json); }
FW(onSetSchemeInfoByKey)(JNIEnv *e, jclass c, jstring json, jstring ch) { GAME(2, json, ch); }
FW(onHandleLocalNotification)(JNIEnv *e, jclass c, jstring json) { GAME(1, json); }
FW(onChangeViewMode)(JNIEnv *e, jclass c, jint mode) { GAME(1, I(mode)); }
FW(onInitSystemInfo)(JNIEnv *e, jclass c, jstring info) { GAME(1, info); }
FW(onFinishOpenCamera)(JNIEnv *e, jclass c, jboolean ok, jstring path) { GAME(2, Z(ok), path); }
FW(onFinishPickResave)(JNIEnv *e, jclass c, jboolean ok, jstring path) { GAME(2, Z(ok), path); }
FW(onFinishGetDataFromClipboard)(JNIEnv *e, jclass c, jstring data) { GAME(1, data); }
FW(onFinishGetDataFromScheme)(JNIEnv *e, jclass c, jstring data) { GAME(1, data); }
FW(onHandleRemoteNotification)(JNIEnv *e, jclass c, jstring id, jstring gotoType, jstring message, jint state) { GAME(4, id, gotoType, message, I(state)); }
FW(recorderError)(JNIEnv *e, jclass c, jint type) { GAME(1, I(type)); }
FW(recorderVolumeChanged)(JNIEnv *e, jclass c, jint volume) { GAME(1, I(volume)); }
FW(recorderTimePassed)(JNIEnv *e, jclass c, jint time) { GAME(1, I(time)); }
FW(recorderSendAudio)(JNIEnv *e, jclass c, jbyteArray buffer, jstring path) { GAME(2, buffer, path); }
