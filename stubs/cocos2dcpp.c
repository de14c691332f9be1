/* Stand-in for the game's native library, libcocos2dcpp.so (its C++ is not rebuilt): each native that
   the Java side calls prints what it received. */
#include <jni.h>
#include <stdio.h>

static void say(const char *name, jboolean result)
{
	printf("cocos2dcpp: %s(%s)\n", name, result ? "true" : "false");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_jp_renriria_UnfairEscape_UnfairEscape_requestPermissionsResultExternalStorage(JNIEnv *env, jclass cls, jboolean result)
{
	say("requestPermissionsResultExternalStorage", result);
}

JNIEXPORT void JNICALL Java_jp_renriria_UnfairEscape_UnfairEscape_requestPermissionsResultMic(JNIEnv *env, jclass cls, jboolean result)
{
	say("requestPermissionsResultMic", result);
}

JNIEXPORT void JNICALL Java_jp_renriria_UnfairEscape_UnfairEscape_pushCloseEvent(JNIEnv *env, jclass cls)
{
	printf("cocos2dcpp: pushCloseEvent()\n");
	fflush(stdout);
}
