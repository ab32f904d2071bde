/* Stands in for libmsaoaidsec, the native library of the MSA OAID SDK (not served), which AdSdk.init
 * loads. The SDK's Java side is a stand-in in stubs/java, so this library only has to load. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) { return JNI_VERSION_1_6; }
