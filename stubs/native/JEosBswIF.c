/*
 * Stand-in for the native EOS library "JEosBswIF" behind JavaUtils.eos.JEosBswIF. The real
 * library, its queue manager and its name server are not to be had here; this plain stand-in does
 * their work in memory, inside the process: named queues and threads, events queued and received
 * in order, and a name server whose services come from the environment variable EOS_SERVICES
 * ("facility:sid:queue_name[:inst_id]", comma separated). Log and help calls print through
 * Java's System.out.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

#define NAME_SERVER_QUE 9
#define OPCD_BSW_SRV_ADDR_REQ 370147329
#define OPCD_BSW_SRV_ADDR_STAT 370147585
#define STS_E_TIMEOUT 1
#define STS_E_NOT_FOUND 2

typedef struct Event { jint op, dest, destInfo, rep, repInfo, len; unsigned char *data; struct Event *next; } Event;
typedef struct Queue { jint id; Event *first, *last; struct Queue *next; } Queue;
typedef struct Name { char *name; jint id; struct Name *next; } Name;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t arrived = PTHREAD_COND_INITIALIZER;
static Queue *queues;
static Name *queNames, *threadNames;
static jint nextQue = NAME_SERVER_QUE + 1, nextThread = 1; /* queue ids never meet the name server's */

/* The id of name in table, a new one for a new name; called with lock held. */
static jint idOf(Name **table, const char *name, jint *next) {
    Name *n;
    for (n = *table; n; n = n->next) if (strcmp(n->name, name) == 0) return n->id;
    n = malloc(sizeof(Name));
    n->name = strdup(name);
    n->id = (*next)++;
    n->next = *table;
    *table = n;
    return n->id;
}

static Queue *queueOf(jint id) {
    Queue *q;
    for (q = queues; q; q = q->next) if (q->id == id) return q;
    q = calloc(1, sizeof(Queue));
    q->id = id;
    q->next = queues;
    queues = q;
    return q;
}

static void put(jint op, jint dest, jint destInfo, jint rep, jint repInfo, const unsigned char *data, jint len) {
    Event *e = calloc(1, sizeof(Event));
    Queue *q = queueOf(dest);
    e->op = op; e->dest = dest; e->destInfo = destInfo; e->rep = rep; e->repInfo = repInfo; e->len = len;
    e->data = malloc(len > 0 ? len : 1);
    memcpy(e->data, data, len);
    if (q->last) q->last->next = e; else q->first = e;
    q->last = e;
    pthread_cond_broadcast(&arrived);
}

static void putInt(unsigned char *b, jint v) { b[0] = v; b[1] = v >> 8; b[2] = v >> 16; b[3] = v >> 24; }

/* Finds facility:sid in EOS_SERVICES; fills queue and instance ids. Called with lock held. */
static int findService(jint facility, jint sid, jint *que, jint *inst) {
    const char *env = getenv("EOS_SERVICES");
    char *list, *item, *save = NULL;
    int found = 0;
    if (!env) return 0;
    list = strdup(env);
    for (item = strtok_r(list, ",", &save); item && !found; item = strtok_r(NULL, ",", &save)) {
        int f, s, i = 0;
        char name[256];
        if (sscanf(item, "%d:%d:%255[^:]:%d", &f, &s, name, &i) >= 3 && f == facility && s == sid) {
            *que = idOf(&queNames, name, &nextQue);
            *inst = i;
            found = 1;
        }
    }
    free(list);
    return found;
}

static void println(JNIEnv *env, const char *text) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, sys, (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, m, (*env)->NewStringUTF(env, text));
}

static jint intField(JNIEnv *env, jobject o, const char *name) {
    return (*env)->GetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I"));
}

static void setIntField(JNIEnv *env, jobject o, const char *name, jint v) {
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I"), v);
}

static jint idOfName(JNIEnv *env, jstring name, Name **table, jint *next) {
    const char *s = (*env)->GetStringUTFChars(env, name, NULL);
    jint id;
    pthread_mutex_lock(&lock);
    id = idOf(table, s, next);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, name, s);
    return id;
}

JNIEXPORT jint JNICALL Java_JavaUtils_eos_JEosBswIF_EosGetQueIdByName(JNIEnv *env, jclass c, jstring name) {
    return idOfName(env, name, &queNames, &nextQue);
}

JNIEXPORT jshort JNICALL Java_JavaUtils_eos_JEosBswIF_EosGetThreadIdByName(JNIEnv *env, jclass c, jstring name) {
    return (jshort) idOfName(env, name, &threadNames, &nextThread);
}

JNIEXPORT jint JNICALL Java_JavaUtils_eos_JEosBswIF_EosCreateQue(JNIEnv *env, jclass c, jshort thread, jint que) {
    pthread_mutex_lock(&lock);
    queueOf(que);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_JavaUtils_eos_JEosBswIF_EosDeleteQue(JNIEnv *env, jclass c, jint que) {
    Queue **p, *q;
    pthread_mutex_lock(&lock);
    for (p = &queues; *p && (*p)->id != que; p = &(*p)->next);
    if ((q = *p) != NULL) {
        *p = q->next;
        while (q->first) { Event *e = q->first; q->first = e->next; free(e->data); free(e); }
        free(q);
    }
    pthread_mutex_unlock(&lock);
    return q ? 0 : STS_E_NOT_FOUND;
}

JNIEXPORT jint JNICALL Java_JavaUtils_eos_JEosBswIF_EosReceiveEventFromQue(JNIEnv *env, jclass c, jshort thread,
        jint que, jint usec, jobject hdr, jbyteArray buffer) {
    struct timeval now;
    struct timespec until;
    Queue *q;
    Event *e = NULL;
    gettimeofday(&now, NULL);
    until.tv_sec = now.tv_sec + (now.tv_usec + (long) usec) / 1000000;
    until.tv_nsec = ((now.tv_usec + (long) usec) % 1000000) * 1000;
    pthread_mutex_lock(&lock);
    for (;;) {
        q = queueOf(que);
        if (q->first) {
            e = q->first;
            q->first = e->next;
            if (!q->first) q->last = NULL;
            break;
        }
        if (pthread_cond_timedwait(&arrived, &lock, &until) != 0) break;
    }
    pthread_mutex_unlock(&lock);
    if (!e) return STS_E_TIMEOUT;
    setIntField(env, hdr, "opCode", e->op);
    setIntField(env, hdr, "destQID", e->dest);
    setIntField(env, hdr, "destInfo", e->destInfo);
    setIntField(env, hdr, "repQID", e->rep);
    setIntField(env, hdr, "repInfo", e->repInfo);
    (*env)->SetShortField(env, hdr, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, hdr), "mess_len", "S"), (jshort) e->len);
    if (e->len > 0) {
        jint room = (*env)->GetArrayLength(env, buffer);
        (*env)->SetByteArrayRegion(env, buffer, 0, e->len < room ? e->len : room, (jbyte *) e->data);
    }
    free(e->data);
    free(e);
    return 0;
}

JNIEXPORT jint JNICALL Java_JavaUtils_eos_JEosBswIF_EosCreateAndSendPriorEvent(JNIEnv *env, jclass c, jshort thread,
        jint myQue, jobject hdr, jbyteArray data, jshort len, jshort priority) {
    jint op = intField(env, hdr, "opCode"), dest = intField(env, hdr, "destQID"), rep = intField(env, hdr, "repQID");
    jint n = len < 0 ? 0 : len;
    unsigned char *bytes = malloc(n > 0 ? n : 1);
    if (n > 0) (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) bytes);
    pthread_mutex_lock(&lock);
    if (op == OPCD_BSW_SRV_ADDR_REQ && dest == NAME_SERVER_QUE && n >= 4) {
        /* the name server answers at once with the 20-byte address, or none */
        jint servId = bytes[0] | bytes[1] << 8 | bytes[2] << 16 | bytes[3] << 24, que, inst;
        unsigned char addr[20] = {0};
        int found = findService((servId >> 22) & 0x3FF, (servId >> 8) & 0x3FFF, &que, &inst);
        putInt(addr, servId); putInt(addr + 8, que); putInt(addr + 12, inst);
        put(OPCD_BSW_SRV_ADDR_STAT, rep, 0, NAME_SERVER_QUE, 0, addr, found ? 20 : 0);
    } else {
        put(op, dest, intField(env, hdr, "destInfo"), rep, intField(env, hdr, "repInfo"), bytes, n);
    }
    pthread_mutex_unlock(&lock);
    free(bytes);
    return 0;
}

JNIEXPORT jint JNICALL Java_JavaUtils_eos_JEosBswIF_BswFindServiceAddress(JNIEnv *env, jclass c, jint facility,
        jint sid, jobject addr) {
    jint que, inst;
    int found;
    pthread_mutex_lock(&lock);
    found = findService(facility, sid, &que, &inst);
    pthread_mutex_unlock(&lock);
    if (!found) return STS_E_NOT_FOUND;
    setIntField(env, addr, "serv_id", facility << 22 | sid << 8);
    setIntField(env, addr, "que_id", que);
    setIntField(env, addr, "inst_id", inst);
    return 0;
}

JNIEXPORT void JNICALL Java_JavaUtils_eos_JEosBswIF_PrintLog(JNIEnv *env, jclass c, jstring mess, jint job) {
    char line[1100];
    const char *s = (*env)->GetStringUTFChars(env, mess, NULL);
    snprintf(line, sizeof line, "PrintLog [job %d]: %.1024s", job, s);
    (*env)->ReleaseStringUTFChars(env, mess, s);
    println(env, line);
}

JNIEXPORT void JNICALL Java_JavaUtils_eos_JEosBswIF_SetLogLevel(JNIEnv *env, jclass c, jint module, jint level) {
    char line[100];
    snprintf(line, sizeof line, "SetLogLevel: module %d level %d", module, level);
    println(env, line);
}

JNIEXPORT void JNICALL Java_JavaUtils_eos_JEosBswIF_CallWinHelp(JNIEnv *env, jclass c, jint h1, jstring h2, jint h3) {
    char line[1100];
    const char *s = h2 ? (*env)->GetStringUTFChars(env, h2, NULL) : "";
    snprintf(line, sizeof line, "CallWinHelp(%d, %.1024s, %d): no help viewer here", h1, s, h3);
    if (h2) (*env)->ReleaseStringUTFChars(env, h2, s);
    println(env, line);
}
