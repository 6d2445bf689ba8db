/*
 * Stand-in for the native About-box library "helpabout" behind JavaUtils.util.helpaboutIF. The
 * real library shows a Windows About dialog, which is not to be had here; this plain stand-in
 * keeps the system information it is given and prints the About text through Java's System.out.
 */
#include <jni.h>
#include <stdio.h>

static char systemInfo[1200] = "no system information loaded";

static void text(JNIEnv *env, jstring s, char *to, size_t room) {
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : "";
    snprintf(to, room, "%s", c);
    if (s) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT jboolean JNICALL Java_JavaUtils_util_helpaboutIF_HALoadSystemInfo(JNIEnv *env, jclass c, jstring cpu,
        jint cpuclock, jint aclock, jstring memstr, jint line, jstring screenstr, jint multimon, jstring runtime,
        jint maxProgs) {
    char cpuText[256], mem[256], screen[256], run[256];
    text(env, cpu, cpuText, sizeof cpuText); text(env, memstr, mem, sizeof mem);
    text(env, screenstr, screen, sizeof screen); text(env, runtime, run, sizeof run);
    snprintf(systemInfo, sizeof systemInfo,
             "CPU: %s %d MHz (%d), memory: %s, line: %d, screen: %s, monitors: %d, runtime: %s, max programs: %d",
             cpuText, cpuclock, aclock, mem, line, screen, multimon, run, maxProgs);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_JavaUtils_util_helpaboutIF_HAShowHelpAbout(JNIEnv *env, jclass c, jstring program,
        jint vmajor, jstring vminor, jint vmstyle, jstring aboutstr, jint iswhat) {
    char prog[256], minor[64], about[512], all[2048];
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, sys, (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
    text(env, program, prog, sizeof prog); text(env, vminor, minor, sizeof minor); text(env, aboutstr, about, sizeof about);
    snprintf(all, sizeof all, "About %s\nVersion %d.%s\n%s\n%s", prog, vmajor, minor, about, systemInfo);
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
                           "(Ljava/lang/String;)V"), (*env)->NewStringUTF(env, all));
    return JNI_TRUE;
}
