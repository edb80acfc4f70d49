/*
 * Stand-in for the native ipmsg library (the peer-to-peer messaging and file engine), which can't
 * be had: a thin JNI bridge. Each native method of com.evteria.FileExpress.control.IpMsgEngine
 * calls the static method of the same name in the Java engine ipmsg.NativeBridge
 * (stubs/java/ipmsg). The class and method are looked up on every call: FindClass inside a native
 * method uses the class loader of IpMsgEngine, so each loader (Robolectric sandbox) gets its own.
 */
#include <jni.h>

#define S "Ljava/lang/String;"
#define LIST "()Ljava/util/ArrayList;"
#define ENV JNIEnv *env, jobject self

/* ret: C return type; kind: CallStatic<kind>Method; mangled: JNI name ("_" is "_1") */
#define CALL(ret, kind, mangled, name, sig, params, ...) \
	JNIEXPORT ret JNICALL Java_com_evteria_FileExpress_control_IpMsgEngine_##mangled params { \
		jclass c = (*env)->FindClass(env, "ipmsg/NativeBridge"); \
		jmethodID m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL; \
		return m ? (*env)->CallStatic##kind##Method(env, c, m, ##__VA_ARGS__) : 0; \
	}

CALL(jint, Int, open_1ipmsg, "open_ipmsg", "()I", (ENV))
CALL(jint, Int, close_1ipmsg, "close_ipmsg", "()I", (ENV))
CALL(jint, Int, login, "login", "()I", (ENV))
CALL(jint, Int, logout, "logout", "()I", (ENV))
CALL(jint, Int, update_1userlist, "update_userlist", "()I", (ENV))
CALL(jint, Int, send_1msg, "send_msg", "([" S S ")I", (ENV, jobject a, jstring b), a, b)
CALL(jint, Int, send_1apk, "send_apk", "(" S S ")I", (ENV, jstring a, jstring b), a, b)
CALL(jint, Int, send_1cache_1msg, "send_cache_msg", "()I", (ENV))
CALL(jint, Int, send_1file, "send_file", "([" S "[" S ")I", (ENV, jobject a, jobject b), a, b)
CALL(jobject, Object, ready_1send_1file, "ready_send_file", "([" S "[" S ")[" S,
		(ENV, jobject a, jobject b), a, b)
CALL(jint, Int, accept_1receive_1file, "accept_receive_file", "(" S S ")I",
		(ENV, jstring a, jstring b), a, b)
CALL(jint, Int, refuse_1receive_1file, "refuse_receive_file", "(" S ")I", (ENV, jstring a), a)
CALL(jint, Int, refuse_1send_1file, "refuse_send_file", "(" S ")I", (ENV, jstring a), a)
CALL(jint, Int, kick_1off, "kick_off", "(" S ")I", (ENV, jstring a), a)
CALL(jint, Int, allow_1join, "allow_join", "(" S ")I", (ENV, jstring a), a)
CALL(jobject, Object, get_1userlist, "get_userlist", LIST, (ENV))
CALL(jobject, Object, get_1sendlist, "get_sendlist", LIST, (ENV))
CALL(jobject, Object, get_1recvlist, "get_recvlist", LIST, (ENV))
