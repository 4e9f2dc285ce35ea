/*
 * Stand-in for the maker's native library "aioscontrol" (receiver search and control), loaded by
 * RemoteApp's static block. It implements the natives that run with no receiver in reach
 * (service/DlnaManagerService, service/RendererInfo, setup/CanNotFindAVR) and, like the real
 * library on a network without a receiver, finds none: the renderer list is empty, look-ups give
 * null, nothing is reported to the service. The *ManagerImpl natives, reached only through a
 * connected receiver, are not implemented.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define SERVICE(name) Java_com_zendanor_remoteapp_service_DlnaManagerService_JNI_1##name
#define RENDERER(name) Java_com_zendanor_remoteapp_service_RendererInfo_JNI_1##name
#define CAN_NOT_FIND(name) Java_com_zendanor_remoteapp_setup_CanNotFindAVR_JNI_1##name

static jobject service;                 /* the DlnaManagerService that started the stack */
static volatile int paused;
static char networkName[64], ipAddress[64], subnetMask[64], heosUsername[256];
static unsigned int logCounter;

static void copyString(JNIEnv *env, jstring from, char *to, size_t size)
{
	const char *chars;

	to[0] = '\0';
	if (from == NULL || (chars = (*env)->GetStringUTFChars(env, from, NULL)) == NULL) {
		return;
	}
	snprintf(to, size, "%s", chars);
	(*env)->ReleaseStringUTFChars(env, from, chars);
}

/* A search runs only while the stack is started and not paused; with no receiver nothing answers. */
static int searching(void)
{
	return service != NULL && !paused;
}

JNIEXPORT jint JNICALL SERVICE(start)(JNIEnv *env, jobject self, jobject obj)
{
	if (service != NULL) {
		(*env)->DeleteGlobalRef(env, service);
	}
	service = (*env)->NewGlobalRef(env, obj);
	paused = 0;
	fprintf(stderr, "aioscontrol: started on %s %s/%s\n", networkName, ipAddress, subnetMask);
	return 0;
}

JNIEXPORT void JNICALL SERVICE(stop)(JNIEnv *env, jobject self)
{
	if (service != NULL) {
		(*env)->DeleteGlobalRef(env, service);
		service = NULL;
	}
}

JNIEXPORT void JNICALL SERVICE(pause)(JNIEnv *env, jobject self)
{
	paused = 1;
}

JNIEXPORT void JNICALL SERVICE(resume)(JNIEnv *env, jobject self)
{
	paused = 0;
}

JNIEXPORT jint JNICALL SERVICE(restart)(JNIEnv *env, jobject self)
{
	paused = 0;
	return 0;
}

JNIEXPORT void JNICALL SERVICE(searchDevice)(JNIEnv *env, jobject self)
{
	if (searching()) {
		fprintf(stderr, "aioscontrol: device search, no receiver found\n");
	}
}

JNIEXPORT void JNICALL SERVICE(searchDeviceDMS)(JNIEnv *env, jobject self)
{
	if (searching()) {
		fprintf(stderr, "aioscontrol: media server search, none found\n");
	}
}

JNIEXPORT void JNICALL SERVICE(searchTarget)(JNIEnv *env, jobject self, jstring target)
{
	char name[256];

	if (searching()) {
		copyString(env, target, name, sizeof(name));
		fprintf(stderr, "aioscontrol: search for %s, no receiver found\n", name);
	}
}

JNIEXPORT jobjectArray JNICALL SERVICE(getRendererList)(JNIEnv *env, jobject self)
{
	jclass rendererInfo = (*env)->FindClass(env, "com/zendanor/remoteapp/service/RendererInfo");

	return rendererInfo == NULL ? NULL : (*env)->NewObjectArray(env, 0, rendererInfo, NULL);
}

JNIEXPORT jobject JNICALL SERVICE(getRendererDetail)(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

JNIEXPORT jobject JNICALL SERVICE(getRendererByIp)(JNIEnv *env, jobject self, jstring ip)
{
	return NULL;
}

JNIEXPORT jobject JNICALL SERVICE(getRendererByUdn)(JNIEnv *env, jobject self, jstring udn)
{
	return NULL;
}

/* 1 would mean the detail was reloaded; no renderer is known, so nothing is. */
JNIEXPORT jint JNICALL SERVICE(reloadRendererDetail)(JNIEnv *env, jobject self, jstring location)
{
	return 0;
}

JNIEXPORT void JNICALL SERVICE(removeDevice)(JNIEnv *env, jobject self, jstring udn)
{
}

/* No receiver answers at the location, so there is no description to check. */
JNIEXPORT jstring JNICALL SERVICE(checkDeviceDescription)(JNIEnv *env, jobject self, jstring uri, jstring name)
{
	return NULL;
}

/* A device announced by Bonjour is asked for its description; none answers, so none is added. */
JNIEXPORT void JNICALL SERVICE(discoverByIPAddress)(JNIEnv *env, jclass cls, jstring ip, jint index, jint port,
		jbyteArray path, jint pathLength, jstring servicename, jboolean secure, jstring manu, jstring modelname,
		jstring modelnumber)
{
	char address[64];

	copyString(env, ip, address, sizeof(address));
	fprintf(stderr, "aioscontrol: no receiver description at %s\n", address);
}

static jstring newLogId(JNIEnv *env)
{
	char id[32];

	snprintf(id, sizeof(id), "%08lX%04X%02X", (unsigned long)time(NULL), (unsigned int)getpid() & 0xFFFF,
			logCounter++ & 0xFF);
	return (*env)->NewStringUTF(env, id);
}

/* There is no log server behind the stand-in: the upload is reported as failed (status 0). */
static void uploadLog(JNIEnv *env, jstring logId)
{
	jclass canNotFind = (*env)->FindClass(env, "com/zendanor/remoteapp/setup/CanNotFindAVR");
	jmethodID callback;

	if (canNotFind == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	callback = (*env)->GetStaticMethodID(env, canNotFind, "uploadLogCallback", "(Ljava/lang/String;I)V");
	if (callback != NULL) {
		(*env)->CallStaticVoidMethod(env, canNotFind, callback, logId, 0);
	}
}

JNIEXPORT jstring JNICALL SERVICE(getLogId)(JNIEnv *env, jclass cls)
{
	return newLogId(env);
}

JNIEXPORT void JNICALL SERVICE(uploadLog)(JNIEnv *env, jclass cls, jstring log)
{
	uploadLog(env, log);
}

JNIEXPORT jint JNICALL SERVICE(getHeosDeviceCount)(JNIEnv *env, jclass cls)
{
	return 0;
}

JNIEXPORT void JNICALL SERVICE(uiLog)(JNIEnv *env, jclass cls, jstring log)
{
	char line[1024];

	copyString(env, log, line, sizeof(line));
	fprintf(stderr, "aioscontrol: ui: %s\n", line);
}

JNIEXPORT void JNICALL SERVICE(setIpaddressInfo)(JNIEnv *env, jclass cls, jstring ipaddress, jstring macaddress,
		jstring sn)
{
	copyString(env, ipaddress, networkName, sizeof(networkName));
	copyString(env, macaddress, ipAddress, sizeof(ipAddress));
	copyString(env, sn, subnetMask, sizeof(subnetMask));
}

JNIEXPORT void JNICALL SERVICE(setHeosUsername)(JNIEnv *env, jclass cls, jstring username)
{
	copyString(env, username, heosUsername, sizeof(heosUsername));
}

/* The port and the model kind come from a receiver's description; no receiver is known. */
JNIEXPORT jint JNICALL RENDERER(getWebAPIPort)(JNIEnv *env, jobject self, jstring udn)
{
	return 0;
}

JNIEXPORT jboolean JNICALL RENDERER(isLEGOAVR)(JNIEnv *env, jobject self, jstring udn)
{
	return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL RENDERER(isLEGOAVRByIPAddress)(JNIEnv *env, jobject self, jstring ip)
{
	return JNI_FALSE;
}

JNIEXPORT jstring JNICALL CAN_NOT_FIND(getLogId)(JNIEnv *env, jobject self)
{
	return newLogId(env);
}

JNIEXPORT void JNICALL CAN_NOT_FIND(uploadLog)(JNIEnv *env, jobject self, jstring zipName)
{
	uploadLog(env, zipName);
}
