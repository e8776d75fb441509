/*
 * Stand-in for libsvcapi, the PoC (push-to-talk) protocol stack and its server, which are not here.
 * The "server" is the data file "accounts" (users, groups, members; path from the system property
 * svcapi.data, else the file "accounts" next to this library), read at each IDT_Start. Answers go to
 * the static callbacks of com.renronor.idtma.jni.IDTNativeApi on one worker thread, in the order they
 * were queued: login status and the user's groups after IDT_Start, one answer per group or user
 * query, codec / mic / talker indications for calls, GPS and presence of subscribed users, the
 * member info that was set, media statistics when a call is released. A group call is released once
 * its floor has been free for the hang time (system property svcapi.hang, milliseconds, default 3000).
 * IM texts that the user sends are appended to the file "outbox" beside the data file, a line each:
 *   <from> <to> <text>
 * What the server or other users do is read from the events file (system property svcapi.events,
 * else "events" beside the data file): each line appended to it while a user is signed in is acted
 * on, through the same callbacks. One event a line, fields separated by spaces:
 *   call <user> [video]            <user> calls me (a voice call, or a video call)
 *   gcall <group> <user>           a call of <group>, <user> holding the floor
 *   rel [cause]                    the peer releases the newest call (cause 0 by default)
 *   talk <user>                    <user> takes the floor of the newest group call
 *   free                           the floor of the newest group call is free (the hang time starts)
 *   im <user> <text>               an IM text from <user> to me
 *   lock <user> <group>            the dispatcher locks <user> to <group> ("#" unlocks)
 *   gadd <group> <name> <members>  a new group, members comma-separated
 *   gdel <group>                   a group deleted
 *   gname <group> <name>           a group renamed
 *   uadd <group> <user>            a member added to a group
 *   udel <group> <user>            a member removed from a group
 *   uname <user> <name>            a user renamed
 *   status <user> <0|1>            a user goes offline / online
 *   gps <user> <lon> <lat>         a GPS report of <user>
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <libgen.h>
#include <time.h>
#include "svcapi.h"

#define NAT(name) Java_com_renronor_idtma_jni_IDTNativeApi_##name
#define MAXN 64
#define LEN 64

/* login refusal causes */
#define CAUSE_NO_ACCOUNT 17
#define CAUSE_PASSWORD_ERR 24
/* call release causes */
#define CAUSE_NORMAL 0
/* operation codes of a group and a user query answer */
#define OPT_GQUERYU 1
#define OPT_UQUERY 2
/* OAM notification codes */
#define OAM_GDEL 6
#define OAM_GNAME 7
#define OAM_UADD 9
#define OAM_UDEL 10
#define OAM_UNAME 11
/* service types of a call: single voice / video, group */
#define SRV_SINGLE 16
#define SRV_GROUP 17

typedef struct { char num[LEN], pwd[LEN], name[LEN], fnum[LEN]; int prio, online; } user_t;
typedef struct { char num[LEN], name[LEN], ag[LEN * 2]; int prio, gtype, n; char mem[MAXN][LEN]; } group_t;
/* a call; talker: who holds the floor of a group call; hangAt: when a free floor ends it (ms, 0: none) */
typedef struct {
    int id; jlong ctx; int srv; char num[LEN], talker[LEN]; int txType; long txBytes, txCount;
    long long hangAt;
} call_t;

enum { T_LOGIN_OK, T_STATUS, T_GQUERY, T_AUDIO, T_VIDEO, T_MIC, T_TALK, T_PEER, T_GPS, T_STATS, T_REL, T_CALLIN,
       T_IM, T_OAM, T_EXT, T_USTATUS, T_UOPT };

typedef struct task {
    int kind, a, b;
    jlong ctx;
    char s1[LEN], s2[LEN], s3[LEN], s4[LEN];
    char *text;     /* longer text (IM, member info), freed with the task */
    float f[4];
    int t[6];
    long l[2];
    struct task *next;
} task_t;

static JavaVM *g_vm;
static jclass g_cls;
static jmethodID m_status, m_ugnum, m_ugval, m_ginfo, m_gdata, m_gmember, m_goptrsp, m_audio, m_video,
        m_mic, m_talk, m_peer, m_gps, m_stats, m_rel, m_callin, m_imrecv, m_oam, m_ext, m_ustatus, m_uopt;
static char g_dataPath[1024], g_eventsPath[1024];
static long g_eventsOff;
static long long g_hangMs = 3000;

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t g_cond = PTHREAD_COND_INITIALIZER;
static task_t *g_head, *g_tail;
static int g_worker;

static user_t g_users[MAXN];
static group_t g_groups[MAXN];
static int g_nusers, g_ngroups;
static int g_me = -1;           /* index of the signed-in user */
static call_t g_calls[8];
static int g_nextCall = 1;
static char g_gpsSubs[MAXN][LEN], g_statusSubs[MAXN][LEN];
static int g_ngpsSubs, g_nstatusSubs;

/* ---------------------------------------------------------------- data file */

static void load_data(void) {
    FILE *f = fopen(g_dataPath, "r");
    char line[1024];
    g_nusers = g_ngroups = 0;
    if (f == NULL) {
        fprintf(stderr, "svcapi: no data file %s\n", g_dataPath);
        return;
    }
    while (fgets(line, sizeof(line), f) != NULL) {
        char kind[16], mem[800];
        if (line[0] == '#' || sscanf(line, "%15s", kind) != 1) continue;
        if (strcmp(kind, "user") == 0 && g_nusers < MAXN) {
            user_t *u = &g_users[g_nusers];
            u->online = 0;
            if (sscanf(line, "%*s %63s %63s %63s %d %63s", u->num, u->pwd, u->name, &u->prio, u->fnum) == 5)
                g_nusers++;
        } else if (strcmp(kind, "group") == 0 && g_ngroups < MAXN) {
            group_t *g = &g_groups[g_ngroups];
            char *tok, *save;
            if (sscanf(line, "%*s %63s %63s %d %d %127s %799s", g->num, g->name, &g->prio, &g->gtype, g->ag,
                       mem) != 6) continue;
            if (strcmp(g->ag, "-") == 0) g->ag[0] = 0;
            g->n = 0;
            for (tok = strtok_r(mem, ",", &save); tok && g->n < MAXN; tok = strtok_r(NULL, ",", &save))
                snprintf(g->mem[g->n++], LEN, "%s", tok);
            g_ngroups++;
        }
    }
    fclose(f);
}

static int find_user(const char *num) {
    int i;
    for (i = 0; i < g_nusers; i++) if (strcmp(g_users[i].num, num) == 0) return i;
    return -1;
}

static int find_group(const char *num) {
    int i;
    for (i = 0; i < g_ngroups; i++) if (strcmp(g_groups[i].num, num) == 0) return i;
    return -1;
}

static int in_group(const group_t *g, const char *num) {
    int i;
    for (i = 0; i < g->n; i++) if (strcmp(g->mem[i], num) == 0) return 1;
    return 0;
}

static call_t *find_call(int id) {
    int i;
    for (i = 0; i < 8; i++) if (g_calls[i].id == id && id > 0) return &g_calls[i];
    return NULL;
}

static call_t *new_call(int id, jlong ctx, int srv, const char *num) {
    int i;
    for (i = 0; i < 8; i++) {
        if (g_calls[i].id == 0) {
            memset(&g_calls[i], 0, sizeof(call_t));
            g_calls[i].id = id;
            g_calls[i].ctx = ctx;
            g_calls[i].srv = srv;
            snprintf(g_calls[i].num, LEN, "%s", num);
            return &g_calls[i];
        }
    }
    return NULL;
}

/* the newest call, or the newest group call */
static call_t *newest_call(int group) {
    call_t *c = NULL;
    int i;
    for (i = 0; i < 8; i++) {
        if (g_calls[i].id > 0 && (!group || g_calls[i].srv == SRV_GROUP) && (c == NULL || g_calls[i].id > c->id))
            c = &g_calls[i];
    }
    return c;
}

static const char *user_name(const char *num) {
    int u = find_user(num);
    return u >= 0 ? g_users[u].name : num;
}

static long long now_ms(void) {
    struct timespec ts;
    clock_gettime(CLOCK_REALTIME, &ts);
    return ts.tv_sec * 1000LL + ts.tv_nsec / 1000000;
}

/* path of a file beside the data file */
static void beside_data(const char *name, char *out, size_t len) {
    char dir[1024];
    snprintf(dir, sizeof(dir), "%s", g_dataPath);
    snprintf(out, len, "%s/%s", dirname(dir), name);
}

/* ---------------------------------------------------------------- worker */

static jbyteArray bytes(JNIEnv *env, const char *s) {
    jsize n = (jsize) strlen(s);
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) s);
    return a;
}

static void check(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

/* JSON escaping of the plain names of the data file */
static void json_str(char *out, size_t len, const char *s) {
    size_t o = 0;
    for (; *s && o + 3 < len; s++) {
        if (*s == '"' || *s == '\\') out[o++] = '\\';
        out[o++] = *s;
    }
    out[o] = 0;
}

/* {"Member":[...]} of a group; number "0" is the whole organisation */
static char *members_json(const group_t *g, int all) {
    int n = all ? g_nusers : g->n, i;
    size_t cap = 64 + (size_t) n * 256, used;
    char *js = malloc(cap);
    used = (size_t) sprintf(js, "{\"Member\":[");
    for (i = 0; i < n; i++) {
        const char *num = all ? g_users[i].num : g->mem[i];
        int u = find_user(num), sub = find_group(num);
        char name[2 * LEN];
        json_str(name, sizeof(name), u >= 0 ? g_users[u].name : sub >= 0 ? g_groups[sub].name : num);
        used += (size_t) snprintf(js + used, cap - used,
                "%s{\"Prio\":%d,\"Type\":%d,\"UTType\":0,\"Attr\":0,\"Num\":\"%s\",\"Name\":\"%s\",\"AGNum\":\"\","
                "\"ChanNum\":0,\"Status\":%d,\"FGCount\":0,\"FGNum\":\"\"}",
                i ? "," : "", u >= 0 ? g_users[u].prio : sub >= 0 ? g_groups[sub].prio : 0,
                sub >= 0 && u < 0 ? 2 : 1, num, name, u >= 0 && u == g_me ? 1 : 0);
    }
    snprintf(js + used, cap - used, "]}");
    return js;
}

static void run_login_ok(JNIEnv *env) {
    struct { char num[LEN], name[LEN], ag[LEN * 2]; int prio, gtype; } mine[MAXN];
    int n = 0, i;
    pthread_mutex_lock(&g_lock);
    for (i = 0; g_me >= 0 && i < g_ngroups; i++) {
        if (!in_group(&g_groups[i], g_users[g_me].num)) continue;
        memcpy(mine[n].num, g_groups[i].num, LEN);
        memcpy(mine[n].name, g_groups[i].name, LEN);
        memcpy(mine[n].ag, g_groups[i].ag, LEN * 2);
        mine[n].prio = g_groups[i].prio;
        mine[n++].gtype = g_groups[i].gtype;
    }
    pthread_mutex_unlock(&g_lock);
    (*env)->CallStaticVoidMethod(env, g_cls, m_status, 1, 0);
    check(env);
    (*env)->CallStaticVoidMethod(env, g_cls, m_ugnum, n);
    check(env);
    for (i = 0; i < n; i++) {
        jbyteArray num = bytes(env, mine[i].num), name = bytes(env, mine[i].name), ag = bytes(env, mine[i].ag);
        (*env)->CallStaticIntMethod(env, g_cls, m_ugval, i, mine[i].prio, 1, num, name, ag, 1, mine[i].gtype);
        check(env);
        (*env)->DeleteLocalRef(env, num);
        (*env)->DeleteLocalRef(env, name);
        (*env)->DeleteLocalRef(env, ag);
    }
    (*env)->CallStaticVoidMethod(env, g_cls, m_ginfo);
    check(env);
}

static void run_gquery(JNIEnv *env, jlong sn, const char *num) {
    group_t g;
    char *js;
    int found, res, count;
    pthread_mutex_lock(&g_lock);
    found = find_group(num);
    count = strcmp(num, "0") == 0 ? g_nusers : found >= 0 ? g_groups[found].n : 0;
    if (strcmp(num, "0") == 0) {
        memset(&g, 0, sizeof(g));
        strcpy(g.num, "0");
        js = members_json(&g, 1);
        res = 0;
    } else if (found >= 0) {
        g = g_groups[found];
        js = members_json(&g, 0);
        res = 0;
    } else {
        memset(&g, 0, sizeof(g));
        snprintf(g.num, LEN, "%s", num);
        js = strdup("{\"Member\":[]}");
        res = 1;
    }
    pthread_mutex_unlock(&g_lock);
    {
        jbyteArray jn = bytes(env, g.num), jname = bytes(env, g.name), jm = bytes(env, js);
        (*env)->CallStaticIntMethod(env, g_cls, m_gdata, jn, jname, g.prio, count, 1, 1, 0, count, count);
        check(env);
        (*env)->CallStaticIntMethod(env, g_cls, m_gmember, jm);
        check(env);
        (*env)->CallStaticVoidMethod(env, g_cls, m_goptrsp, OPT_GQUERYU, (jint) sn, res);
        check(env);
        (*env)->DeleteLocalRef(env, jn);
        (*env)->DeleteLocalRef(env, jname);
        (*env)->DeleteLocalRef(env, jm);
    }
    free(js);
}

static void run(JNIEnv *env, task_t *t) {
    jbyteArray a1, a2, e;
    switch (t->kind) {
        case T_LOGIN_OK: run_login_ok(env); break;
        case T_STATUS: (*env)->CallStaticVoidMethod(env, g_cls, m_status, t->a, t->b); break;
        case T_GQUERY: run_gquery(env, t->ctx, t->s1); break;
        case T_AUDIO: (*env)->CallStaticIntMethod(env, g_cls, m_audio, t->ctx, t->a, t->b); break;
        case T_VIDEO: (*env)->CallStaticIntMethod(env, g_cls, m_video, t->ctx, t->a, t->b); break;
        case T_MIC: (*env)->CallStaticIntMethod(env, g_cls, m_mic, t->ctx, t->a); break;
        case T_TALK:
            a1 = bytes(env, t->s1);
            a2 = bytes(env, t->s2);
            (*env)->CallStaticVoidMethod(env, g_cls, m_talk, t->ctx, a1, a2);
            break;
        case T_PEER:
            a1 = bytes(env, t->s1);
            a2 = bytes(env, t->s2);
            e = bytes(env, "");
            (*env)->CallStaticIntMethod(env, g_cls, m_peer, t->ctx, t->a, a1, a2, e, e);
            break;
        case T_GPS:
            a1 = bytes(env, t->s1);
            (*env)->CallStaticVoidMethod(env, g_cls, m_gps, a1, t->a, t->f[0], t->f[1], t->f[2], t->f[3],
                                         t->t[0], t->t[1], t->t[2], t->t[3], t->t[4], t->t[5]);
            break;
        case T_STATS:
            (*env)->CallStaticVoidMethod(env, g_cls, m_stats, t->ctx, t->a, 0, 0, 0, 0,
                                         (jint) t->l[0], (jint) t->l[0], (jint) t->l[1], (jint) t->l[1]);
            break;
        case T_REL: (*env)->CallStaticIntMethod(env, g_cls, m_rel, t->a, t->ctx, t->b); break;
        case T_CALLIN:
            a1 = bytes(env, t->s1);
            a2 = bytes(env, t->s2);
            e = bytes(env, "");
            (*env)->CallStaticIntMethod(env, g_cls, m_callin, t->a, bytes(env, t->s3), a1, a2, t->b, t->t[0], t->t[1],
                                        t->t[2], t->t[3], (jlong) 0, e, e);
            break;
        case T_IM:
            e = bytes(env, "");
            (*env)->CallStaticIntMethod(env, g_cls, m_imrecv, bytes(env, t->s4), t->a, bytes(env, t->s1),
                                        bytes(env, t->s2), e, bytes(env, t->text), e, e, bytes(env, t->s3));
            break;
        case T_OAM:
            (*env)->CallStaticVoidMethod(env, g_cls, m_oam, t->a, bytes(env, t->s1), bytes(env, t->s2),
                                         bytes(env, t->s3), bytes(env, t->s4), 0);
            break;
        case T_EXT: (*env)->CallStaticIntMethod(env, g_cls, m_ext, bytes(env, t->text)); break;
        case T_USTATUS:
            (*env)->CallStaticVoidMethod(env, g_cls, m_ustatus, 1, bytes(env, t->s1), t->a, 0, 0);
            break;
        case T_UOPT:
            e = bytes(env, "");
            (*env)->CallStaticVoidMethod(env, g_cls, m_uopt, OPT_UQUERY, (jint) t->ctx, t->b, bytes(env, t->s1),
                                         bytes(env, t->s2), e, 1, 0, t->t[1], t->t[0], 1, e, 0, e, e, e, (jlong) 0,
                                         (jlong) 0, e, e, 0, 0, e, e, e, e, e, e, e, e);
            break;
    }
    check(env);
}

static long long expire_calls(void);
static void poll_events(void);

static void *worker(void *arg) {
    JNIEnv *env;
    long long polled = 0;
    (void) arg;
    (*g_vm)->AttachCurrentThreadAsDaemon(g_vm, (void **) &env, NULL);
    for (;;) {
        task_t *t;
        pthread_mutex_lock(&g_lock);
        for (;;) {
            long long next = expire_calls(), now = now_ms();
            /* the events file is read every 100 ms while a user is signed in */
            if (g_me >= 0 && now - polled >= 100) {
                poll_events();
                polled = now;
            }
            if (g_head != NULL) break;
            if (g_me >= 0 && (next == 0 || next > polled + 100)) next = polled + 100;
            if (next == 0) {
                pthread_cond_wait(&g_cond, &g_lock);
            } else {
                struct timespec ts = {(time_t) (next / 1000), (long) (next % 1000) * 1000000L};
                pthread_cond_timedwait(&g_cond, &g_lock, &ts);
            }
        }
        t = g_head;
        g_head = t->next;
        if (g_head == NULL) g_tail = NULL;
        pthread_mutex_unlock(&g_lock);
        (*env)->PushLocalFrame(env, 16);
        run(env, t);
        (*env)->PopLocalFrame(env, NULL);
        free(t->text);
        free(t);
    }
    return NULL;
}

/* Queues a task; call with g_lock held */
static task_t *post(int kind, jlong ctx, int a, int b, const char *s1, const char *s2) {
    task_t *t = calloc(1, sizeof(task_t));
    t->kind = kind;
    t->ctx = ctx;
    t->a = a;
    t->b = b;
    if (s1) snprintf(t->s1, LEN, "%s", s1);
    if (s2) snprintf(t->s2, LEN, "%s", s2);
    if (g_tail) g_tail->next = t; else g_head = t;
    g_tail = t;
    if (!g_worker) {
        pthread_t th;
        pthread_create(&th, NULL, worker, NULL);
        pthread_detach(th);
        g_worker = 1;
    }
    pthread_cond_signal(&g_cond);
    return t;
}

/* ---------------------------------------------------------------- calls, subscriptions, events */

/* Ends a call: its media statistics, and the release indication when the server or the peer ends it */
static void end_call(call_t *call, int indicate, int cause) {
    if (call->txCount > 0) {
        task_t *t = post(T_STATS, call->ctx, call->txType, 0, NULL, NULL);
        t->l[0] = call->txBytes;
        t->l[1] = call->txCount;
    }
    if (indicate) post(T_REL, call->ctx, call->id, cause, NULL, NULL);
    call->id = 0;
}

/* Sets who holds the floor of a group call; a free floor ends the call after the hang time */
static void set_floor(call_t *call, const char *talker) {
    snprintf(call->talker, LEN, "%s", talker);
    call->hangAt = talker[0] ? 0 : now_ms() + g_hangMs;
}

/* Releases the group calls whose hang time is over; returns the next hang time to wait for, or 0 */
static long long expire_calls(void) {
    long long now = now_ms(), next = 0;
    int i;
    for (i = 0; i < 8; i++) {
        call_t *c = &g_calls[i];
        if (c->id == 0 || c->hangAt == 0) continue;
        if (c->hangAt <= now) end_call(c, 1, CAUSE_NORMAL);
        else if (next == 0 || c->hangAt < next) next = c->hangAt;
    }
    return next;
}

/* Adds the number to the subscriptions, or takes it out (type 0); call with g_lock held */
static void subscribe(char subs[][LEN], int *n, const char *num, int type) {
    int i;
    for (i = 0; i < *n && strcmp(subs[i], num) != 0; i++);
    if (type != 0 && i == *n && *n < MAXN) {
        snprintf(subs[(*n)++], LEN, "%s", num);
    } else if (type == 0 && i < *n) {
        memmove(subs[i], subs[i + 1], (size_t) (*n - i - 1) * LEN);
        (*n)--;
    }
}

/* whether the user, or one of its groups, is in the subscriptions ("###": everybody) */
static int subscribed(char subs[][LEN], int n, const char *num) {
    int i;
    for (i = 0; i < n; i++) {
        int g = find_group(subs[i]);
        if (strcmp(subs[i], "###") == 0 || strcmp(subs[i], num) == 0 || (g >= 0 && in_group(&g_groups[g], num)))
            return 1;
    }
    return 0;
}

static void post_gps(const char *num, float lon, float lat, float speed, float dir, const int *tm) {
    task_t *t = post(T_GPS, 0, 1, 0, num, NULL);
    t->f[0] = lon;
    t->f[1] = lat;
    t->f[2] = speed;
    t->f[3] = dir;
    memcpy(t->t, tm, sizeof(t->t));
}

/* the member info of a user in a group, as the server pushes it */
static void post_ext(const char *gnum, const char *unum, const char *info) {
    task_t *t = post(T_EXT, 0, 0, 0, NULL, NULL);
    size_t len = strlen(gnum) + strlen(unum) + strlen(info) + 128;
    t->text = malloc(len);
    snprintf(t->text, len, "{\"MSG_MM_GMEMBEREXTINFO\":{\"GNum\":\"%s\",\"Count\":1,"
             "\"ExtInfo\":[{\"Num\":\"%s\",\"Info\":%s}]}}", gnum, unum, info);
}

static void post_oam(int code, const char *gnum, const char *gname, const char *unum, const char *uname) {
    task_t *t = post(T_OAM, 0, code, 0, gnum, gname);
    snprintf(t->s3, LEN, "%s", unum);
    snprintf(t->s4, LEN, "%s", uname);
}

static void add_member(group_t *g, const char *num) {
    if (!in_group(g, num) && g->n < MAXN) snprintf(g->mem[g->n++], LEN, "%s", num);
}

/* Acts on a line of the events file, as the server or another user would */
static void event(const char *line) {
    char kind[16] = "", a[LEN] = "", b[LEN] = "", rest[800] = "", info[LEN * 2];
    const char *me = g_users[g_me].num;
    int g, u, i;
    call_t *call;
    task_t *t;
    if (sscanf(line, "%15s %63s %63s %799[^\n]", kind, a, b, rest) < 1 || kind[0] == '#') return;
    g = find_group(a);
    u = find_user(strcmp(kind, "gcall") == 0 || (kind[0] == 'u' && kind[1] != 'n') ? b : a);
    if (strcmp(kind, "call") == 0 || strcmp(kind, "gcall") == 0) {
        int group = kind[0] == 'g', video = strcmp(b, "video") == 0;
        if (u < 0 || (group && g < 0) || (call = new_call(g_nextCall++, 0, group ? SRV_GROUP : SRV_SINGLE, a)) == NULL)
            return;
        if (group) snprintf(call->talker, LEN, "%s", b);
        t = post(T_CALLIN, 0, call->id, call->srv, a, group ? g_groups[g].name : g_users[u].name);
        snprintf(t->s3, LEN, "%s", me);
        t->t[0] = 1;
        t->t[1] = !group;
        t->t[2] = t->t[3] = video;
    } else if (strcmp(kind, "rel") == 0) {
        if ((call = newest_call(0)) != NULL) end_call(call, 1, a[0] ? atoi(a) : CAUSE_NORMAL);
    } else if (strcmp(kind, "talk") == 0 || strcmp(kind, "free") == 0) {
        if ((call = newest_call(1)) == NULL || (kind[0] == 't' && u < 0)) return;
        set_floor(call, kind[0] == 't' ? a : "");
        post(T_TALK, call->ctx, 0, 0, call->talker, call->talker[0] ? g_users[u].name : "");
    } else if (strcmp(kind, "im") == 0) {
        time_t now = time(NULL);
        static int sn;
        if (sscanf(line, "%*s %63s %799[^\n]", a, rest) != 2) return;
        t = post(T_IM, 0, 1, 0, a, me);
        strftime(t->s3, LEN, "%Y-%m-%d %H:%M:%S", localtime(&now));
        snprintf(t->s4, LEN, "%d", ++sn);
        t->text = strdup(rest);
    } else if (strcmp(kind, "lock") == 0) {
        snprintf(info, sizeof(info), "{\"LG\":\"%s\"}", b);
        post_ext(b, a, info);
    } else if (strcmp(kind, "gadd") == 0) {
        char *tok, *save;
        if (g >= 0 || g_ngroups == MAXN) return;
        group_t *ng = &g_groups[g_ngroups++];
        memset(ng, 0, sizeof(*ng));
        snprintf(ng->num, LEN, "%s", a);
        snprintf(ng->name, LEN, "%s", b);
        ng->prio = 5;
        for (tok = strtok_r(rest, ",", &save); tok; tok = strtok_r(NULL, ",", &save)) add_member(ng, tok);
        if (in_group(ng, me)) post_oam(OAM_UADD, ng->num, ng->name, me, g_users[g_me].name);
    } else if (strcmp(kind, "gdel") == 0 && g >= 0) {
        post_oam(OAM_GDEL, a, g_groups[g].name, "", "");
        memmove(&g_groups[g], &g_groups[g + 1], (size_t) (g_ngroups - g - 1) * sizeof(group_t));
        g_ngroups--;
    } else if (strcmp(kind, "gname") == 0 && g >= 0) {
        snprintf(g_groups[g].name, LEN, "%s", b);
        post_oam(OAM_GNAME, a, b, "", "");
    } else if (strcmp(kind, "uadd") == 0 && g >= 0) {
        add_member(&g_groups[g], b);
        if (in_group(&g_groups[g], me)) post_oam(OAM_UADD, a, g_groups[g].name, b, user_name(b));
    } else if (strcmp(kind, "udel") == 0 && g >= 0 && in_group(&g_groups[g], b)) {
        for (i = 0; strcmp(g_groups[g].mem[i], b) != 0; i++);
        memmove(g_groups[g].mem[i], g_groups[g].mem[i + 1], (size_t) (g_groups[g].n - i - 1) * LEN);
        g_groups[g].n--;
        post_oam(OAM_UDEL, a, g_groups[g].name, b, user_name(b));
    } else if (strcmp(kind, "uname") == 0 && u >= 0) {
        snprintf(g_users[u].name, LEN, "%s", b);
        post_oam(OAM_UNAME, "", "", a, b);
    } else if (strcmp(kind, "status") == 0 && u >= 0) {
        g_users[u].online = atoi(b);
        if (subscribed(g_statusSubs, g_nstatusSubs, a)) post(T_USTATUS, 0, g_users[u].online, 0, a, NULL);
    } else if (strcmp(kind, "gps") == 0 && u >= 0) {
        time_t now = time(NULL);
        struct tm *lt = localtime(&now);
        int tm[6] = {lt->tm_year + 1900, lt->tm_mon + 1, lt->tm_mday, lt->tm_hour, lt->tm_min, lt->tm_sec};
        if (subscribed(g_gpsSubs, g_ngpsSubs, a)) post_gps(a, (float) atof(b), (float) atof(rest), 0, 0, tm);
    } else {
        fprintf(stderr, "svcapi: event not understood: %s", line);
    }
}

/* Acts on the lines appended to the events file since it was last read */
static void poll_events(void) {
    char line[1024];
    FILE *f = fopen(g_eventsPath, "r");
    if (f == NULL) {
        g_eventsOff = 0;
        return;
    }
    fseek(f, 0, SEEK_END);
    if (ftell(f) < g_eventsOff) g_eventsOff = 0;
    fseek(f, g_eventsOff, SEEK_SET);
    while (g_me >= 0 && fgets(line, sizeof(line), f) != NULL && strchr(line, '\n') != NULL) {
        g_eventsOff += (long) strlen(line);
        event(line);
    }
    fclose(f);
}

/* ---------------------------------------------------------------- loading */

static jmethodID sm(JNIEnv *env, const char *name, const char *sig) {
    return (*env)->GetStaticMethodID(env, g_cls, name, sig);
}

/* a system property, or "" */
static void sysprop(JNIEnv *env, const char *name, char *out, size_t len) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jstring prop = (jstring) (*env)->CallStaticObjectMethod(env, sys,
            (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"),
            (*env)->NewStringUTF(env, name));
    out[0] = 0;
    if (prop != NULL) {
        const char *p = (*env)->GetStringUTFChars(env, prop, NULL);
        snprintf(out, len, "%s", p);
        (*env)->ReleaseStringUTFChars(env, prop, p);
    }
}

/* The settings: the data file (svcapi.data, else "accounts" next to this library), the events file
 * (svcapi.events, else "events" beside the data file), the hang time of a group call (svcapi.hang, ms) */
static void settings(JNIEnv *env) {
    char hang[32];
    Dl_info info;
    sysprop(env, "svcapi.data", g_dataPath, sizeof(g_dataPath));
    if (!g_dataPath[0] && dladdr((void *) JNI_OnLoad, &info) && info.dli_fname != NULL) {
        char dir[1024];
        snprintf(dir, sizeof(dir), "%s", info.dli_fname);
        snprintf(g_dataPath, sizeof(g_dataPath), "%s/accounts", dirname(dir));
    }
    sysprop(env, "svcapi.events", g_eventsPath, sizeof(g_eventsPath));
    if (!g_eventsPath[0]) beside_data("events", g_eventsPath, sizeof(g_eventsPath));
    sysprop(env, "svcapi.hang", hang, sizeof(hang));
    g_hangMs = hang[0] ? atoll(hang) : 3000;
}

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    jclass cls;
    (void) reserved;
    g_vm = vm;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    cls = (*env)->FindClass(env, "com/renronor/idtma/jni/IDTNativeApi");
    if (cls == NULL) return JNI_ERR;
    g_cls = (*env)->NewGlobalRef(env, cls);
    m_status = sm(env, "IDT_StatusInd", "(II)V");
    m_ugnum = sm(env, "IDT_UGInfo_SetMemberNum", "(I)V");
    m_ugval = sm(env, "IDT_UGInfo_SetVal", "(III[B[B[BII)I");
    m_ginfo = sm(env, "IDT_GInfoInd", "()V");
    m_gdata = sm(env, "IDT_GroupData_SetData", "([B[BIIIIIII)I");
    m_gmember = sm(env, "IDT_GroupData_SetMember", "([B)I");
    m_goptrsp = sm(env, "IDT_GOptRsp", "(III)V");
    m_audio = sm(env, "IDT_CallSetAudioCodec", "(JII)I");
    m_video = sm(env, "IDT_CallSetVideoCodec", "(JII)I");
    m_mic = sm(env, "IDT_CallMicInd", "(JI)I");
    m_talk = sm(env, "IDT_CallTalkingIDInd", "(J[B[B)V");
    m_peer = sm(env, "IDT_CallPeerAnswer", "(JI[B[B[B[B)I");
    m_gps = sm(env, "IDT_GpsRecInd", "([BIFFFFIIIIII)V");
    m_stats = sm(env, "IDT_CallMediaStats", "(JIIIIIIIII)V");
    m_rel = sm(env, "IDT_CallRelInd", "(IJI)I");
    m_callin = sm(env, "IDT_CallIn", "(I[B[B[BIIIIIJ[B[B)I");
    m_imrecv = sm(env, "IDT_IMRecv", "([BI[B[B[B[B[B[B[B)I");
    m_oam = sm(env, "IDT_OamNotify", "(I[B[B[B[BI)V");
    m_ext = sm(env, "IDT_GMemberExtInfoInd", "([B)I");
    m_ustatus = sm(env, "IDT_GUStatusInd", "(I[BIII)V");
    m_uopt = sm(env, "IDT_UOptRsp", "(III[B[B[BIIIII[BI[B[B[BJJ[B[BII[B[B[B[B[B[B[B[B)V");
    if ((*env)->ExceptionCheck(env)) return JNI_ERR;
    return JNI_VERSION_1_6;
}

/* ---------------------------------------------------------------- natives with behaviour */

static const char *str(JNIEnv *env, jstring s, char *buf, size_t len) {
    const char *c;
    if (s == NULL) return NULL;
    c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, len, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

JNIEXPORT jint JNICALL NAT(IDT_1Start)(JNIEnv *env, jclass c, jstring ip, jint port, jstring id, jint userType,
                                       jstring pw, jint startStatus, jstring maIp, jstring mac, jint up, jint down,
                                       jint dataSet, jint logLevel, jobject cb) {
    char num[LEN] = "", pwd[LEN] = "";
    int u;
    str(env, id, num, sizeof(num));
    str(env, pw, pwd, sizeof(pwd));
    pthread_mutex_lock(&g_lock);
    settings(env);
    load_data();
    {   /* only the events appended from now on are acted on */
        FILE *f = fopen(g_eventsPath, "r");
        g_eventsOff = 0;
        if (f != NULL) {
            fseek(f, 0, SEEK_END);
            g_eventsOff = ftell(f);
            fclose(f);
        }
    }
    u = find_user(num);
    if (u < 0) {
        g_me = -1;
        post(T_STATUS, 0, 0, CAUSE_NO_ACCOUNT, NULL, NULL);
    } else if (strcmp(g_users[u].pwd, pwd) != 0) {
        g_me = -1;
        post(T_STATUS, 0, 0, CAUSE_PASSWORD_ERR, NULL, NULL);
    } else if (g_me == u) {
        post(T_STATUS, 0, 1, 0, NULL, NULL);   /* already signed in */
    } else {
        g_me = u;
        g_users[u].online = 1;
        post(T_LOGIN_OK, 0, 0, 0, NULL, NULL);
    }
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL NAT(IDT_1Exit)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&g_lock);
    g_me = -1;
    memset(g_calls, 0, sizeof(g_calls));
    g_ngpsSubs = g_nstatusSubs = 0;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL NAT(IDT_1GetStatus)(JNIEnv *env, jclass c, jbyteArray buf) {
    char js[256];
    jsize n = buf ? (*env)->GetArrayLength(env, buf) : 0;
    int len;
    pthread_mutex_lock(&g_lock);
    len = snprintf(js, sizeof(js), "{\"ID\":\"%s\",\"FNum\":\"%s\"}", g_me >= 0 ? g_users[g_me].num : "",
                   g_me >= 0 ? g_users[g_me].fnum : "");
    pthread_mutex_unlock(&g_lock);
    if (n <= 0) return -1;
    if (len >= n) len = n - 1;
    js[len] = 0;
    (*env)->SetByteArrayRegion(env, buf, 0, len + 1, (const jbyte *) js);
    return 0;
}

JNIEXPORT jint JNICALL NAT(IDT_1GQueryU)(JNIEnv *env, jclass c, jlong sn, jstring num, jint maxNum, jint opt,
                                        jint inquiry) {
    char n[LEN] = "";
    str(env, num, n, sizeof(n));
    pthread_mutex_lock(&g_lock);
    if (g_me < 0) {
        pthread_mutex_unlock(&g_lock);
        return -1;
    }
    post(T_GQUERY, sn, 0, 0, n, NULL);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jstring JNICALL NAT(IDT_1ReadIni)(JNIEnv *env, jclass c, jstring file, jstring sec, jstring key) {
    char f[1024], s[LEN * 2], k[LEN * 2], v[1024];
    if (!str(env, file, f, sizeof(f)) || !str(env, sec, s, sizeof(s)) || !str(env, key, k, sizeof(k)))
        return NULL;
    if (ini_read(f, s, k, v, sizeof(v)) != 0) return NULL;
    return (*env)->NewStringUTF(env, v);
}

JNIEXPORT jint JNICALL NAT(IDT_1WriteIni)(JNIEnv *env, jclass c, jstring file, jstring sec, jstring key,
                                         jstring val) {
    char f[1024], s[LEN * 2], k[LEN * 2], v[1024];
    if (!str(env, file, f, sizeof(f)) || !str(env, sec, s, sizeof(s)) || !str(env, key, k, sizeof(k)))
        return -1;
    if (!str(env, val, v, sizeof(v))) v[0] = 0;
    return ini_write(f, s, k, v);
}

static int ma_field(JNIEnv *env, jobject ma, const char *name) {
    jclass cls;
    jint v;
    if (ma == NULL) return 0;
    cls = (*env)->GetObjectClass(env, ma);
    v = (*env)->GetIntField(env, ma, (*env)->GetFieldID(env, cls, name, "I"));
    (*env)->DeleteLocalRef(env, cls);
    return v;
}

/* Codec indications for a call with the given media; the talker of a group call holds the mic */
static void post_media(jlong ctx, int aRecv, int aSend, int vRecv, int vSend, int groupCall) {
    if (aRecv || aSend) post(T_AUDIO, ctx, aRecv, aSend, NULL, NULL);
    if (vRecv || vSend) post(T_VIDEO, ctx, vRecv, vSend, NULL, NULL);
    if (groupCall) {
        post(T_MIC, ctx, aSend ? 1 : 0, 0, NULL, NULL);
        post(T_TALK, ctx, 0, 0, aSend ? g_users[g_me].num : "", aSend ? g_users[g_me].name : "");
    }
}

JNIEXPORT jint JNICALL NAT(IDT_1CallMakeOut)(JNIEnv *env, jclass c, jstring num, jint srv, jobject ma,
                                            jlong ctx, jint maxDelay, jstring mark) {
    char n[LEN] = "";
    int aSend = ma_field(env, ma, "ucAudioSend"), aRecv = ma_field(env, ma, "ucAudioRecv");
    int vSend = ma_field(env, ma, "ucVideoSend"), vRecv = ma_field(env, ma, "ucVideoRecv");
    int id, u, g;
    str(env, num, n, sizeof(n));
    pthread_mutex_lock(&g_lock);
    if (g_me < 0 || new_call(g_nextCall, ctx, srv, n) == NULL) {
        pthread_mutex_unlock(&g_lock);
        return -1;
    }
    id = g_nextCall++;
    u = find_user(n);
    g = find_group(n);
    if (srv == SRV_GROUP) {
        set_floor(find_call(id), aSend ? g_users[g_me].num : "");
        post_media(ctx, aRecv, aSend, vRecv, vSend, 1);
    } else if (u < 0 && g < 0) {
        end_call(find_call(id), 1, CAUSE_NO_ACCOUNT);   /* nobody has that number */
    } else {
        post(T_PEER, ctx, srv, 0, n, u >= 0 ? g_users[u].name : g >= 0 ? g_groups[g].name : n);
        post_media(ctx, aRecv, aSend, vRecv, vSend, 0);
    }
    pthread_mutex_unlock(&g_lock);
    return id;
}

JNIEXPORT jint JNICALL NAT(IDT_1CallAnswer)(JNIEnv *env, jclass c, jint id, jobject ma, jlong ctx) {
    int aSend = ma_field(env, ma, "ucAudioSend"), aRecv = ma_field(env, ma, "ucAudioRecv");
    int vSend = ma_field(env, ma, "ucVideoSend"), vRecv = ma_field(env, ma, "ucVideoRecv");
    call_t *call;
    pthread_mutex_lock(&g_lock);
    call = find_call(id);
    if (call == NULL) call = new_call(id, ctx, 0, "");
    if (call != NULL) call->ctx = ctx;
    post_media(ctx, aRecv, aSend, vRecv, vSend, 0);
    if (call != NULL && call->talker[0]) post(T_TALK, ctx, 0, 0, call->talker, user_name(call->talker));
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL NAT(IDT_1CallMicCtrl)(JNIEnv *env, jclass c, jint id, jboolean want) {
    call_t *call;
    pthread_mutex_lock(&g_lock);
    call = find_call(id);
    if (call == NULL || g_me < 0) {
        pthread_mutex_unlock(&g_lock);
        return -1;
    }
    if (call->srv == SRV_GROUP) set_floor(call, want ? g_users[g_me].num : "");
    post(T_MIC, call->ctx, want ? 1 : 0, 0, NULL, NULL);
    post(T_AUDIO, call->ctx, want ? 0 : 1, want ? 1 : 0, NULL, NULL);
    post(T_TALK, call->ctx, 0, 0, want ? g_users[g_me].num : "", want ? g_users[g_me].name : "");
    pthread_mutex_unlock(&g_lock);
    return 0;
}

JNIEXPORT jint JNICALL NAT(IDT_1CallRel)(JNIEnv *env, jclass c, jint id, jlong ctx, jint cause) {
    call_t *call;
    pthread_mutex_lock(&g_lock);
    call = find_call(id);
    if (call == NULL) {
        pthread_mutex_unlock(&g_lock);
        return -1;
    }
    end_call(call, 0, 0);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

/* Counts what is sent on a call; type 0 audio, 1 video */
static jint count_tx(jint id, int type, jint len) {
    call_t *call;
    pthread_mutex_lock(&g_lock);
    call = find_call(id);
    if (call != NULL) {
        call->txType = type;
        call->txBytes += len;
        call->txCount++;
    }
    pthread_mutex_unlock(&g_lock);
    return call != NULL ? 0 : -1;
}

JNIEXPORT jint JNICALL NAT(IDT_1CallSendVideoData)(JNIEnv *env, jclass c, jint id, jint codec, jint picType,
                                                  jbyteArray buf, jint len, jint index, jint w, jint h, jint last,
                                                  jint rotation) {
    return count_tx(id, 1, len);
}

JNIEXPORT jint JNICALL NAT(IDT_1CallSendAudioData)(JNIEnv *env, jclass c, jint id, jint codec, jint time,
                                                  jbyteArray buf, jint len, jint marker) {
    return count_tx(id, 0, len);
}

JNIEXPORT jint JNICALL NAT(IDT_1CallSendAuidoData)(JNIEnv *env, jclass c, jint id, jint codec, jbyteArray buf,
                                                  jint len, jint mode) {
    return count_tx(id, 0, len);
}

JNIEXPORT jint JNICALL NAT(IDT_1GpsSubs)(JNIEnv *env, jclass c, jstring num, jint type) {
    char n[LEN] = "";
    str(env, num, n, sizeof(n));
    pthread_mutex_lock(&g_lock);
    subscribe(g_gpsSubs, &g_ngpsSubs, n, type);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

/* A report reaches the subscribers of the reporting user or of one of its groups */
JNIEXPORT jint JNICALL NAT(IDT_1GpsReport)(JNIEnv *env, jclass c, jfloat lon, jfloat lat, jfloat speed,
                                          jfloat dir, jint y, jint mo, jint d, jint h, jint mi, jint s) {
    int tm[6] = {y, mo, d, h, mi, s};
    pthread_mutex_lock(&g_lock);
    if (g_me < 0) {
        pthread_mutex_unlock(&g_lock);
        return -1;
    }
    if (subscribed(g_gpsSubs, g_ngpsSubs, g_users[g_me].num)) post_gps(g_users[g_me].num, lon, lat, speed, dir, tm);
    pthread_mutex_unlock(&g_lock);
    return 0;
}

/* The user's record from the data file, or a failure result for a number it does not hold */
JNIEXPORT jint JNICALL NAT(IDT_1UQuery)(JNIEnv *env, jclass c, jlong sn, jstring num) {
    char n[LEN] = "";
    int u;
    task_t *t;
    str(env, num, n, sizeof(n));
    pthread_mutex_lock(&g_lock);
    if (g_me < 0) {
        pthread_mutex_unlock(&g_lock);
        return -1;
    }
    u = find_user(n);
    t = post(T_UOPT, sn, 0, u < 0, n, u >= 0 ? g_users[u].name : "");
    t->t[0] = u >= 0 ? g_users[u].prio : 0;
    t->t[1] = u >= 0 ? g_users[u].online : 0;
    pthread_mutex_unlock(&g_lock);
    return 0;
}

/* The member info that was set comes back as the server pushes it */
JNIEXPORT jint JNICALL NAT(IIDT_1SetGMemberExtInfo)(JNIEnv *env, jclass c, jlong sn, jstring gnum, jstring unum,
                                                   jstring info) {
    char g[LEN] = "", u[LEN] = "", i[LEN * 8] = "{}";
    int signedIn;
    str(env, gnum, g, sizeof(g));
    str(env, unum, u, sizeof(u));
    str(env, info, i, sizeof(i));
    pthread_mutex_lock(&g_lock);
    signedIn = g_me >= 0;
    if (signedIn) post_ext(g, u, i);
    pthread_mutex_unlock(&g_lock);
    return signedIn ? 0 : -1;
}

/* Subscribes to ("###": everybody's) presence, type 0 cancels; the current presence is pushed at once */
JNIEXPORT jint JNICALL NAT(IDT_1StatusSubs)(JNIEnv *env, jclass c, jstring num, jint type) {
    char n[LEN] = "";
    int i;
    str(env, num, n, sizeof(n));
    pthread_mutex_lock(&g_lock);
    subscribe(g_statusSubs, &g_nstatusSubs, n, type);
    for (i = 0; type != 0 && g_me >= 0 && i < g_nusers; i++) {
        if (subscribed(g_statusSubs, g_nstatusSubs, g_users[i].num))
            post(T_USTATUS, 0, g_users[i].online, 0, g_users[i].num, NULL);
    }
    pthread_mutex_unlock(&g_lock);
    return 0;
}

/* An IM text is delivered: a line "<from> <to> <text>" appended to the outbox beside the data file */
JNIEXPORT jint JNICALL NAT(IDT_1IMSend)(JNIEnv *env, jclass c, jint sn, jint type, jstring id, jstring num,
                                       jstring txt, jstring fileName, jstring filePath, jint fileSize) {
    char n[LEN] = "", text[1024] = "", path[1100];
    FILE *f;
    str(env, num, n, sizeof(n));
    str(env, txt, text, sizeof(text));
    pthread_mutex_lock(&g_lock);
    beside_data("outbox", path, sizeof(path));
    f = g_me >= 0 ? fopen(path, "a") : NULL;
    if (f != NULL) {
        fprintf(f, "%s %s %s\n", g_users[g_me].num, n, text);
        fclose(f);
    }
    pthread_mutex_unlock(&g_lock);
    return f != NULL ? 0 : -1;
}

JNIEXPORT jint JNICALL NAT(IDT_1YUVConvert)(JNIEnv *env, jclass c, jint inType, jint outType, jint inW, jint inH,
                                           jbyteArray in, jint outW, jint outH, jint angle, jbyteArray out) {
    jbyte *i, *o;
    jint r;
    if (in == NULL || out == NULL) return -1;
    i = (*env)->GetByteArrayElements(env, in, NULL);
    o = (*env)->GetByteArrayElements(env, out, NULL);
    r = yuv_convert(inType, outType, inW, inH, (unsigned char *) i, (*env)->GetArrayLength(env, in), outW, outH,
                    angle, (unsigned char *) o, (*env)->GetArrayLength(env, out));
    (*env)->ReleaseByteArrayElements(env, in, i, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
    return r;
}

JNIEXPORT jint JNICALL NAT(IDT_1AudioGain)(JNIEnv *env, jclass c, jbyteArray in, jint inLen, jbyteArray out,
                                          jint outLen, jint gain) {
    jbyte *i, *o;
    jint r;
    if (in == NULL || out == NULL) return -1;
    if (inLen > (*env)->GetArrayLength(env, in)) inLen = (*env)->GetArrayLength(env, in);
    if (outLen > (*env)->GetArrayLength(env, out)) outLen = (*env)->GetArrayLength(env, out);
    i = (*env)->GetByteArrayElements(env, in, NULL);
    o = (*env)->GetByteArrayElements(env, out, NULL);
    r = pcm_gain((unsigned char *) i, inLen, (unsigned char *) o, outLen, gain);
    (*env)->ReleaseByteArrayElements(env, in, i, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, o, 0);
    return r;
}

/* ---------------------------------------------------------------- natives that only return */

JNIEXPORT void JNICALL NAT(init)(JNIEnv *env, jclass c) {}
JNIEXPORT void JNICALL NAT(dispose)(JNIEnv *env, jclass c) {}
JNIEXPORT jint JNICALL NAT(IDT_1Status)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1SetSurface)(JNIEnv *env, jclass c, jobject s) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1ModifyProperty)(JNIEnv *env, jclass c, jstring a, jint b, jstring k, jstring v) {
    return 0;
}
JNIEXPORT jint JNICALL NAT(IDT_1IMGetFileName)(JNIEnv *env, jclass c, jint a, jstring b, jint d) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1IMRead)(JNIEnv *env, jclass c, jint a, jstring b, jint d, jstring e) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1UAdd)(JNIEnv *env, jclass c, jlong sn, jobject u) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1UDel)(JNIEnv *env, jclass c, jlong sn, jstring n) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1UModify)(JNIEnv *env, jclass c, jlong sn, jobject u) { return 0; }
JNIEXPORT jint JNICALL NAT(IIDT_1GDelU)(JNIEnv *env, jclass c, jlong sn, jstring g, jstring u) { return 0; }
JNIEXPORT jint JNICALL NAT(IIDT_1GAddU)(JNIEnv *env, jclass c, jlong sn, jstring g, jobject m) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1GModify)(JNIEnv *env, jclass c, jlong sn, jobject m) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1GDel)(JNIEnv *env, jclass c, jlong sn, jstring g) { return 0; }
JNIEXPORT jint JNICALL NAT(IIDT_1GAdd)(JNIEnv *env, jclass c, jlong sn, jobject m) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1CallSendNum)(JNIEnv *env, jclass c, jint id, jstring n) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1CallModify)(JNIEnv *env, jclass c, jint id, jint a, jint b, jint d, jint e) {
    return 0;
}
JNIEXPORT jint JNICALL NAT(IDT_1CallSendInfo)(JNIEnv *env, jclass c, jint id, jint t, jstring s) { return 0; }
JNIEXPORT jstring JNICALL NAT(IDT_1ReadJasonStr)(JNIEnv *env, jclass c, jstring j, jstring k) { return NULL; }
JNIEXPORT jstring JNICALL NAT(IDT_1WriteJason)(JNIEnv *env, jclass c, jstring j, jstring k, jint t, jstring v,
                                              jint i) { return NULL; }
JNIEXPORT jint JNICALL NAT(IDT_11ReadJasonBool)(JNIEnv *env, jclass c, jstring j, jstring k) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1Log)(JNIEnv *env, jclass c, jstring t, jstring s) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1ForceRel)(JNIEnv *env, jclass c, jstring r) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1SendPassThrough)(JNIEnv *env, jclass c, jint a, jint b, jstring f, jstring t,
                                                jstring s, jint l) { return 0; }
JNIEXPORT jint JNICALL NAT(IDT_1SendIM)(JNIEnv *env, jclass c, jstring t, jstring cc, jstring s, jint sn) {
    return 0;
}
JNIEXPORT jint JNICALL NAT(IDT_1SendGpsInfo)(JNIEnv *env, jclass c, jlong ctx, jlong sub, jdouble lon, jdouble lat,
                                            jfloat k, jfloat d) { return 0; }

