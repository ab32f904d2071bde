/* Stands in for libcpuinfo-libs, the native side of com.welveno.android.sysinfo.CpuDataNativeProvider
 * (not served). It implements the members the project calls, initLibrary and getCpuName, and reads
 * the CPU name from this machine's /proc/cpuinfo: "model name" (x86, some Arm), else "Hardware"
 * (Android devices) or "Model" (Arm boards), else the Arm "CPU implementer" and "CPU part" codes. */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char cpu_name[256];

/* Copies the value of a "key<blanks>: value" line into out; 0 when the line holds another key. */
static int field(const char *line, const char *key, char *out, size_t size) {
  size_t n = strlen(key);
  if (out[0] || strncmp(line, key, n) != 0) return 0;
  line += n + strspn(line + n, " \t");
  if (*line != ':') return 0;
  line += 1 + strspn(line + 1, " \t");
  snprintf(out, size, "%.*s", (int) strcspn(line, "\n"), line);
  return 1;
}

static void read_cpu_name(void) {
  char line[512], model[256] = "", hardware[256] = "", board[256] = "", implementer[32] = "", part[32] = "";
  FILE *f = fopen("/proc/cpuinfo", "r");
  if (!f) return;
  while (fgets(line, sizeof line, f)) {
    (void) (field(line, "model name", model, sizeof model) || field(line, "Hardware", hardware, sizeof hardware) ||
        field(line, "Model", board, sizeof board) || field(line, "CPU implementer", implementer, sizeof implementer) ||
        field(line, "CPU part", part, sizeof part));
  }
  fclose(f);
  if (model[0]) snprintf(cpu_name, sizeof cpu_name, "%s", model);
  else if (hardware[0]) snprintf(cpu_name, sizeof cpu_name, "%s", hardware);
  else if (board[0]) snprintf(cpu_name, sizeof cpu_name, "%s", board);
  else if (implementer[0]) snprintf(cpu_name, sizeof cpu_name, "CPU implementer %s part %s", implementer, part);
}

JNIEXPORT void JNICALL Java_com_welveno_android_sysinfo_CpuDataNativeProvider_initLibrary(JNIEnv *env, jobject self) {
  read_cpu_name();
}

JNIEXPORT jstring JNICALL Java_com_welveno_android_sysinfo_CpuDataNativeProvider_getCpuName(JNIEnv *env, jobject self) {
  if (!cpu_name[0]) read_cpu_name();
  return (*env)->NewStringUTF(env, cpu_name);
}
