/*
 * Stand-in for the maker's native library "cserver" (the phone's own media server), loaded by
 * service/LocalContentsServer. The server starts by binding its listening socket on the given
 * address and port (a port in use fails, so the caller tries the next one) and holds the contents
 * and the renderer access rights it is given until it stops. No receiver is in reach to fetch
 * them, so nothing is served.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define SERVER(name) Java_com_zendanor_remoteapp_service_LocalContentsServer_JNI_1##name

/* A held content (first = cid, second = file path, third = metadata) or access right
 * (first = address, second = UDN, third = cid). */
struct entry {
	char *first, *second, *third;
	struct entry *next;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int listenSocket = -1;
static struct entry *contents, *accessRights;

static char *newString(JNIEnv *env, jstring from)
{
	const char *chars;
	char *copy;

	if (from == NULL || (chars = (*env)->GetStringUTFChars(env, from, NULL)) == NULL) {
		return strdup("");
	}
	copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, from, chars);
	return copy;
}

static void freeEntries(struct entry **list)
{
	while (*list != NULL) {
		struct entry *next = (*list)->next;

		free((*list)->first);
		free((*list)->second);
		free((*list)->third);
		free(*list);
		*list = next;
	}
}

static struct entry *findEntry(struct entry *list, const char *first, const char *third)
{
	for (; list != NULL; list = list->next) {
		if (strcmp(list->first, first) == 0 && (third == NULL || strcmp(list->third, third) == 0)) {
			return list;
		}
	}
	return NULL;
}

static void closeServer(void)
{
	if (listenSocket >= 0) {
		close(listenSocket);
		listenSocket = -1;
	}
	freeEntries(&contents);
	freeEntries(&accessRights);
}

JNIEXPORT jboolean JNICALL SERVER(start)(JNIEnv *env, jobject self, jstring address, jshort port, jstring serverName)
{
	struct sockaddr_in socketAddress;
	char *host = newString(env, address);
	int reuse = 1;
	int fd;

	memset(&socketAddress, 0, sizeof(socketAddress));
	socketAddress.sin_family = AF_INET;
	socketAddress.sin_port = htons((unsigned short)port);
	fd = inet_pton(AF_INET, host, &socketAddress.sin_addr) == 1 ? socket(AF_INET, SOCK_STREAM, 0) : -1;
	free(host);
	if (fd < 0) {
		return JNI_FALSE;
	}
	setsockopt(fd, SOL_SOCKET, SO_REUSEADDR, &reuse, sizeof(reuse));
	if (bind(fd, (struct sockaddr *)&socketAddress, sizeof(socketAddress)) != 0 || listen(fd, 8) != 0) {
		close(fd);
		return JNI_FALSE;
	}
	pthread_mutex_lock(&lock);
	closeServer();
	listenSocket = fd;
	pthread_mutex_unlock(&lock);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL SERVER(stop)(JNIEnv *env, jobject self)
{
	jboolean wasRunning;

	pthread_mutex_lock(&lock);
	wasRunning = listenSocket >= 0;
	closeServer();
	pthread_mutex_unlock(&lock);
	return wasRunning;
}

/* A content is held only while the server runs; a cid given again replaces the earlier one. */
JNIEXPORT jboolean JNICALL SERVER(addContent)(JNIEnv *env, jobject self, jstring cid, jstring filePath, jstring metadata)
{
	struct entry *content;
	char *id = newString(env, cid);

	pthread_mutex_lock(&lock);
	if (listenSocket < 0) {
		pthread_mutex_unlock(&lock);
		free(id);
		return JNI_FALSE;
	}
	content = findEntry(contents, id, NULL);
	if (content != NULL) {
		free(id);
		free(content->second);
		free(content->third);
	} else {
		content = malloc(sizeof(*content));
		content->first = id;
		content->next = contents;
		contents = content;
	}
	content->second = newString(env, filePath);
	content->third = newString(env, metadata);
	pthread_mutex_unlock(&lock);
	return JNI_TRUE;
}

/* Grants the address and UDN access to the content cid. */
JNIEXPORT void JNICALL SERVER(setRendererAccessControl)(JNIEnv *env, jobject self, jstring address, jstring udn,
		jstring cid)
{
	struct entry *right = malloc(sizeof(*right));

	right->first = newString(env, address);
	right->second = newString(env, udn);
	right->third = newString(env, cid);
	pthread_mutex_lock(&lock);
	if (listenSocket < 0 || findEntry(accessRights, right->first, right->third) != NULL) {
		right->next = NULL;
		freeEntries(&right);
	} else {
		right->next = accessRights;
		accessRights = right;
	}
	pthread_mutex_unlock(&lock);
}
