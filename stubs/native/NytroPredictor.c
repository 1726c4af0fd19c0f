/*
 * NytroPredictor_64: a plain stand-in for the maker's native engine, which cannot be had.
 *
 * It holds only the JNI functions that qpc.process.QPCDLLIntegrator calls, and computes every answer
 * from the files it is given: traces (.qt, text: key=value header lines, then one IO a line,
 * "<seconds from start> <R|W> <lba in 512-byte sectors> <bytes>") and the reports (.qr) it writes itself.
 * The analysis is a plain model: the disk in 1 MiB regions; an IO hits when its region is in the
 * simulated cache, else it fills it, the oldest region going out when the cache is full.
 * Every answer is JSON without the outer braces, each field "name":{"val":value}.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#include "qpc_process_QPCDLLIntegrator.h"

#define ERR_INVALID_TRACE_FILE 3
#define ERR_EMPTY_TRACE_FILE 8
#define ERR_INTERNAL_ERROR 11
#define ERR_FILE_ERROR 12
#define REGION_BYTES (1024LL * 1024)
#define QR_MAGIC "NytroPredictor report 1"
#define FN(name) JNICALL Java_qpc_process_QPCDLLIntegrator_qpc_1ui_1##name
#define LOG(...) do { if (log_level >= 4) { fprintf(stderr, "NytroPredictor: " __VA_ARGS__); fputc('\n', stderr); } } while (0)

typedef struct { double t; char rw; long long lba, bytes; } io_t;
typedef struct { char name[256], description[1024], drive[16]; long long start; io_t *io; long n; } trace_t;
typedef struct { double hit, fill, mb; long cnt; } record_t;
typedef struct {
    long long analysed, actual, predicted;
    double read, write, improvement, hot;
    char unit[8], pattern[32], recommendation[512];
    record_t *rec; long n;
} report_t;

static int log_level, cache_gb;

/* the file loaded with load_file */
static pthread_mutex_t mu = PTHREAD_MUTEX_INITIALIZER;
static enum { NONE, TRACE, REPORT } kind;
static char loaded_path[4096];
static trace_t trace;
static report_t report;
static long next_record;

/* the analysis, on its own thread and its own copy of the trace */
static pthread_mutex_t jobmu = PTHREAD_MUTEX_INITIALIZER;
static struct {
    pthread_t thread; int started; volatile int stop;
    char path[4096]; int das, option, cache_gb;
    int progress, error; long long remaining; char message[256];
    double begun;
} job;

static double now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec + ts.tv_nsec / 1e9;
}

/* ---- answers ---- */

typedef struct { char s[16384]; size_t len; } answer_t;

static void add(answer_t *a, const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    if (a->len < sizeof a->s) a->len += vsnprintf(a->s + a->len, sizeof a->s - a->len, fmt, ap);
    va_end(ap);
    if (a->len > sizeof a->s - 1) a->len = sizeof a->s - 1;
}

static void add_string(answer_t *a, const char *name, const char *value) {
    add(a, "%s\"%s\":{\"val\":\"", a->len ? "," : "", name);
    for (const unsigned char *c = (const unsigned char *) value; *c; c++) {
        if (*c == '"' || *c == '\\') add(a, "\\%c", *c);
        else if (*c < 0x20) add(a, "\\u%04x", *c);
        else add(a, "%c", *c);
    }
    add(a, "\"}");
}

static void add_number(answer_t *a, const char *name, const char *fmt, ...) {
    char value[64];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(value, sizeof value, fmt, ap);
    va_end(ap);
    add(a, "%s\"%s\":{\"val\":%s}", a->len ? "," : "", name, value);
}

static jstring answer(JNIEnv *env, answer_t *a) {
    return (*env)->NewStringUTF(env, a->s);
}

/* ---- traces ---- */

static void free_trace(trace_t *t) {
    free(t->io);
    memset(t, 0, sizeof *t);
}

static void copy_field(char *dst, size_t size, const char *src) {
    snprintf(dst, size, "%s", src);
}

static void job_progress(int progress, long long remaining, int error, const char *message) {
    pthread_mutex_lock(&jobmu);
    if (!job.stop) {
        job.progress = progress;
        job.remaining = remaining;
        job.error = error;
        if (message) copy_field(job.message, sizeof job.message, message);
    }
    pthread_mutex_unlock(&jobmu);
}

/* reading the trace is the first 90% of an analysis, the cache model the rest */
static void progress_at(double done) {
    double elapsed = now() - job.begun;
    job_progress((int) (done * 100), done > 0 ? (long long) ceil(elapsed * (1 - done) / done) : 0, 0, NULL);
}

/* 0 loaded; 3 not a trace; 12 unreadable; -1 the analysis reading it was stopped */
static int load_trace(const char *path, trace_t *t, int analysing) {
    FILE *f = fopen(path, "r");
    if (!f) return ERR_FILE_ERROR;
    fseek(f, 0, SEEK_END);
    double size = ftell(f) + 1.0;
    rewind(f);
    memset(t, 0, sizeof *t);
    strcpy(t->drive, "SAN");
    char *line = NULL;
    size_t cap = 0;
    long room = 0;
    int rc = ERR_INVALID_TRACE_FILE, first = 1;
    while (getline(&line, &cap, f) >= 0) {
        line[strcspn(line, "\r\n")] = 0;
        if (first && strncmp(line, "trace_name=", 11) != 0) break;
        first = 0;
        rc = 0;
        char *eq = strchr(line, '=');
        if (eq && t->n == 0) {
            *eq = 0;
            if (!strcmp(line, "trace_name")) copy_field(t->name, sizeof t->name, eq + 1);
            else if (!strcmp(line, "description")) copy_field(t->description, sizeof t->description, eq + 1);
            else if (!strcmp(line, "drive_type")) copy_field(t->drive, sizeof t->drive, eq + 1);
            else if (!strcmp(line, "start_time")) t->start = atoll(eq + 1);
            continue;
        }
        if (!*line) continue;
        io_t io;
        if (sscanf(line, "%lf %c %lld %lld", &io.t, &io.rw, &io.lba, &io.bytes) != 4
                || (io.rw != 'R' && io.rw != 'W') || io.t < 0 || io.lba < 0 || io.bytes < 0) {
            rc = ERR_INVALID_TRACE_FILE;
            break;
        }
        if (t->n == room) {
            room = room ? room * 2 : 1024;
            t->io = realloc(t->io, room * sizeof *t->io);
        }
        t->io[t->n++] = io;
        if (analysing && (t->n & 0xffff) == 0) {
            if (job.stop) { rc = -1; break; }
            progress_at(0.9 * ftell(f) / size);
        }
    }
    free(line);
    fclose(f);
    if (rc) free_trace(t);
    return rc;
}

/* the whole seconds the trace covers: one report record each */
static long trace_seconds(const trace_t *t) {
    double last = -1;
    for (long i = 0; i < t->n; i++) if (t->io[i].t > last) last = t->io[i].t;
    return (long) floor(last) + 1;
}

/* ---- reports ---- */

static void report_path(const char *trace_path, char *out, size_t size) {
    snprintf(out, size, "%s", trace_path);
    char *dot = strrchr(out, '.');
    if (dot) *dot = 0;
    strncat(out, ".qr", size - strlen(out) - 1);
}

/* 0 loaded; 3 not a report this engine wrote, or damaged; 12 unreadable */
static int load_report(const char *path, report_t *r) {
    FILE *f = fopen(path, "r");
    if (!f) return ERR_FILE_ERROR;
    memset(r, 0, sizeof *r);
    char line[1024];
    int fields = 0, ended = 0;
    long room = 0;
    if (!fgets(line, sizeof line, f) || strncmp(line, QR_MAGIC "\n", sizeof QR_MAGIC) != 0) goto bad;
    while (fgets(line, sizeof line, f)) {
        line[strcspn(line, "\n")] = 0;
        char *eq = strchr(line, '=');
        record_t rec;
        long count;
        if (ended) goto bad;
        if (eq) {
            *eq++ = 0;
            if (!strcmp(line, "analysed_time")) { r->analysed = atoll(eq); fields |= 1; }
            else if (!strcmp(line, "read_percentage")) { r->read = atof(eq); fields |= 2; }
            else if (!strcmp(line, "write_percentage")) { r->write = atof(eq); fields |= 4; }
            else if (!strcmp(line, "actual_iops_percentage")) { r->actual = atoll(eq); fields |= 8; }
            else if (!strcmp(line, "predicted_iops_percentage")) { r->predicted = atoll(eq); fields |= 16; }
            else if (!strcmp(line, "improvement")) { r->improvement = atof(eq); fields |= 32; }
            else if (!strcmp(line, "hot_size")) { r->hot = atof(eq); fields |= 64; }
            else if (!strcmp(line, "hot_size_unit")) { copy_field(r->unit, sizeof r->unit, eq); fields |= 128; }
            else if (!strcmp(line, "io_pattern")) { copy_field(r->pattern, sizeof r->pattern, eq); fields |= 256; }
            else if (!strcmp(line, "recommendation")) { copy_field(r->recommendation, sizeof r->recommendation, eq); fields |= 512; }
            else goto bad;
        } else if (sscanf(line, "end %ld", &count) == 1) {
            if (count != r->n) goto bad;
            ended = 1;
        } else if (sscanf(line, "%lf %lf %ld %lf", &rec.hit, &rec.fill, &rec.cnt, &rec.mb) == 4) {
            if (r->n == room) {
                room = room ? room * 2 : 1024;
                r->rec = realloc(r->rec, room * sizeof *r->rec);
            }
            r->rec[r->n++] = rec;
        } else goto bad;
    }
    if (fields == 1023 && ended) {
        fclose(f);
        return 0;
    }
bad:
    fclose(f);
    free(r->rec);
    return ERR_INVALID_TRACE_FILE;
}

static void size_text(double mb, double *value, char *unit) {
    if (mb >= 1024) { *value = round(mb / 1024 * 100) / 100; strcpy(unit, "GB"); }
    else { *value = mb; strcpy(unit, "MB"); }
}

/* ---- the analysis ---- */

typedef struct { long long region; int count, cached; } slot_t;

static slot_t *find_slot(slot_t *table, long mask, long long region) {
    unsigned long long h = (unsigned long long) region * 0x9E3779B97F4A7C15ULL;
    for (long i = (long) (h >> 20) & mask;; i = (i + 1) & mask)
        if (table[i].count == 0 || table[i].region == region) return &table[i];
}

static int simulate(const trace_t *t, report_t *r) {
    long size = 2;
    while (size < 2 * t->n + 2) size *= 2;
    slot_t *table = calloc(size, sizeof *table);
    long long *fifo = malloc(t->n * sizeof *fifo);
    long seconds = trace_seconds(t), head = 0, tail = 0, cached = 0, hits = 0, reads = 0, distinct = 0, hot = 0;
    long capacity = job.cache_gb > 0 ? (long) job.cache_gb * 1024 : 0;
    long *second_hits = calloc(seconds, sizeof(long));
    r->rec = calloc(seconds, sizeof *r->rec);
    r->n = seconds;
    for (long i = 0; i < t->n && !job.stop; i++) {
        const io_t *io = &t->io[i];
        long long region = io->lba * 512 / REGION_BYTES;
        slot_t *s = find_slot(table, size - 1, region);
        if (s->count == 0) { s->region = region; distinct++; }
        if (++s->count == 2) hot++;
        if (s->cached) {
            hits++;
            second_hits[(long) io->t]++;
        } else {
            if (capacity && cached == capacity) {
                find_slot(table, size - 1, fifo[head++])->cached = 0;
                cached--;
            }
            s->cached = 1;
            fifo[tail++] = region;
            cached++;
        }
        if (io->rw == 'R') reads++;
        r->rec[(long) io->t].cnt++;
        r->rec[(long) io->t].mb += (double) io->bytes / REGION_BYTES;
        if ((i & 0xffff) == 0xffff) progress_at(0.9 + 0.09 * i / t->n);
    }
    for (long s = 0; s < seconds; s++) {
        record_t *rec = &r->rec[s];
        if (rec->cnt) {
            rec->hit = 100.0 * second_hits[s] / rec->cnt;
            rec->fill = 100.0 - rec->hit;
        }
    }
    double h = (double) hits / t->n, data;
    char data_unit[8];
    r->read = 100.0 * reads / t->n;
    r->write = 100.0 - r->read;
    r->improvement = round(100 / ((1 - h) + h / 10)) / 100;
    r->actual = 100;
    r->predicted = llround(100 * r->improvement);
    size_text(hot, &r->hot, r->unit);
    strcpy(r->pattern, r->read >= 70 ? "Read Intensive" : r->write >= 70 ? "Write Intensive" : "Mixed");
    if (capacity) size_text(capacity, &data, data_unit);
    else size_text(distinct, &data, data_unit);
    snprintf(r->recommendation, sizeof r->recommendation,
             "%s with a %g %s cache would serve %.2f%% of this workload's IOs from flash,"
             " an average response time improvement of %.2fX.",
             job.das && job.option == 1 ? "Nytro MR" : "Nytro XD", data, data_unit, 100 * h, r->improvement);
    r->analysed = time(NULL);
    free(table);
    free(fifo);
    free(second_hits);
    return !job.stop;
}

static int write_report(const report_t *r, const char *path) {
    FILE *f = fopen(path, "w");
    if (!f) return 0;
    fprintf(f, QR_MAGIC "\nanalysed_time=%lld\nread_percentage=%.2f\nwrite_percentage=%.2f\n"
               "actual_iops_percentage=%lld\npredicted_iops_percentage=%lld\nimprovement=%.2f\n"
               "hot_size=%g\nhot_size_unit=%s\nio_pattern=%s\nrecommendation=%s\n",
            r->analysed, r->read, r->write, r->actual, r->predicted, r->improvement,
            r->hot, r->unit, r->pattern, r->recommendation);
    for (long s = 0; s < r->n; s++)
        fprintf(f, "%.2f %.2f %ld %.3f\n", r->rec[s].hit, r->rec[s].fill, r->rec[s].cnt, r->rec[s].mb);
    fprintf(f, "end %ld\n", r->n);
    return fclose(f) == 0;
}

static void *analyse(void *unused) {
    trace_t t;
    report_t r = {0};
    char path[4112], temporary[4120];
    int rc = load_trace(job.path, &t, 1);
    if (rc < 0) return NULL;
    if (rc == 0 && t.n == 0) {
        free_trace(&t);
        rc = ERR_EMPTY_TRACE_FILE;
    }
    if (rc) {
        job_progress(0, 0, rc, rc == ERR_EMPTY_TRACE_FILE ? "The trace file holds no IO events to analyze."
                                                          : "The trace file could not be read.");
        return NULL;
    }
    report_path(job.path, path, sizeof path);
    snprintf(temporary, sizeof temporary, "%s.tmp", path);
    if (simulate(&t, &r)) {
        int written = write_report(&r, temporary);
        /* a stopped analysis leaves no report */
        pthread_mutex_lock(&jobmu);
        int saved = written && !job.stop && rename(temporary, path) == 0;
        pthread_mutex_unlock(&jobmu);
        if (saved) {
            job_progress(100, 0, 0, NULL);
        } else {
            unlink(temporary);
            job_progress(0, 0, ERR_FILE_ERROR, "The report could not be written beside the trace.");
        }
    }
    free(r.rec);
    free_trace(&t);
    return NULL;
}

static void stop_job(void) {
    pthread_mutex_lock(&jobmu);
    int started = job.started;
    job.stop = 1;
    job.started = 0;
    pthread_mutex_unlock(&jobmu);
    if (started) pthread_join(job.thread, NULL);
    pthread_mutex_lock(&jobmu);
    job.progress = 0;
    job.remaining = 0;
    job.error = 0;
    pthread_mutex_unlock(&jobmu);
}

/* ---- the loaded file ---- */

static void unload(void) {
    if (kind == TRACE) free_trace(&trace);
    if (kind == REPORT) free(report.rec);
    kind = NONE;
    next_record = 0;
}

/* ---- the JNI functions ---- */

JNIEXPORT void FN(init_1gui)(JNIEnv *env, jobject self, jint expert, jint level) {
    log_level = level;
    LOG("init_gui(%d, %d)", expert, level);
}

JNIEXPORT jstring FN(get_1version)(JNIEnv *env, jobject self) {
    answer_t a = {0};
    LOG("get_version");
    add_string(&a, "major_version", "1");
    add_string(&a, "minor_version", "0");
    add_string(&a, "internal_version", "0");
    return answer(env, &a);
}

JNIEXPORT jstring FN(get_1oem_1info)(JNIEnv *env, jobject self) {
    answer_t a = {0};
    LOG("get_oem_info");
    add_string(&a, "title", "Nytro Predictor");
    add_string(&a, "copyright", "Copyright (c) Acme Corporation. All rights reserved.");
    return answer(env, &a);
}

JNIEXPORT jint FN(load_1file)(JNIEnv *env, jobject self, jstring jpath) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    char first[sizeof QR_MAGIC + 1] = "";
    FILE *f = fopen(path, "r");
    int rc = ERR_FILE_ERROR;
    pthread_mutex_lock(&mu);
    unload();
    if (f) {
        if (!fgets(first, sizeof first, f)) first[0] = 0;
        fclose(f);
        if (!strncmp(first, QR_MAGIC, strlen(QR_MAGIC))) {
            rc = load_report(path, &report);
            if (rc == 0) kind = REPORT;
        } else {
            rc = load_trace(path, &trace, 0);
            if (rc == 0) kind = TRACE;
        }
    }
    if (rc == 0) copy_field(loaded_path, sizeof loaded_path, path);
    pthread_mutex_unlock(&mu);
    LOG("load_file(%s) = %d", path, rc);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    return rc;
}

JNIEXPORT jstring FN(get_1hdr)(JNIEnv *env, jobject self) {
    answer_t a = {0};
    pthread_mutex_lock(&mu);
    LOG("get_hdr");
    if (kind == TRACE) {
        long long end = trace.start + trace_seconds(&trace);
        add_string(&a, "trace_name", trace.name);
        add_string(&a, "description", trace.description);
        add_string(&a, "drive_type", trace.drive);
        add_number(&a, "start_time", "%lld", trace.start);
        add_number(&a, "end_time", "%lld", end);
        char events[32];
        snprintf(events, sizeof events, "%ld", trace.n);
        add_string(&a, "num_of_events", events);
    } else if (kind == REPORT) {
        add_number(&a, "analysed_time", "%lld", report.analysed);
        add_number(&a, "read_percentage", "%.2f", report.read);
        add_number(&a, "write_percentage", "%.2f", report.write);
        add_number(&a, "actual_iops_percentage", "%lld", report.actual);
        add_number(&a, "predicted_iops_percentage", "%lld", report.predicted);
        add_number(&a, "improvement", "%.2f", report.improvement);
        add_number(&a, "hot_size", "%g", report.hot);
        add_string(&a, "hot_size_unit", report.unit);
        add_string(&a, "io_pattern", report.pattern);
        add_string(&a, "recommendation", report.recommendation);
    }
    int found = kind != NONE;
    pthread_mutex_unlock(&mu);
    return found ? answer(env, &a) : NULL;
}

JNIEXPORT jstring FN(get_1vd_1hdr)(JNIEnv *env, jobject self, jint index) {
    answer_t a = {0};
    long long min = 0, max = 0, end = 0, reads = 0;
    pthread_mutex_lock(&mu);
    LOG("get_vd_hdr(%d)", index);
    int found = kind == TRACE && index == 0;
    if (found) {
        for (long i = 0; i < trace.n; i++) {
            const io_t *io = &trace.io[i];
            if (i == 0 || io->lba < min) min = io->lba;
            if (io->lba > max) max = io->lba;
            if (io->lba * 512 + io->bytes > end) end = io->lba * 512 + io->bytes;
            if (io->rw == 'R') reads++;
        }
        char number[32];
        snprintf(number, sizeof number, "%lld", end);
        add_string(&a, "vd_info_size", number);
        add_string(&a, "vd_name", trace.name);
        snprintf(number, sizeof number, "%ld", trace.n);
        add_string(&a, "num_of_events", number);
        add_number(&a, "min_lba", "%lld", min);
        add_number(&a, "max_lba", "%lld", max);
        add(&a, ",\"data\":{\"val\":{\"total_reads\":{\"val\":%lld},\"total_writes\":{\"val\":%lld}}}",
            reads, trace.n - reads);
    }
    pthread_mutex_unlock(&mu);
    return found ? answer(env, &a) : NULL;
}

JNIEXPORT jstring FN(get_1next_1report_1info)(JNIEnv *env, jobject self, jint index) {
    answer_t a = {0};
    pthread_mutex_lock(&mu);
    LOG("get_next_report_info(%d)", index);
    int found = kind == REPORT && next_record < report.n;
    if (found) {
        const record_t *r = &report.rec[next_record];
        add_number(&a, "delta_time", "%ld", next_record++);
        add_number(&a, "cache_hit_ratio", "%.2f", r->hit);
        add_number(&a, "cache_fill_ratio", "%.2f", r->fill);
        add_number(&a, "io_cnt", "%ld", r->cnt);
        add_number(&a, "io_mb", "%.3f", r->mb);
    }
    pthread_mutex_unlock(&mu);
    return found ? answer(env, &a) : NULL;
}

JNIEXPORT jint FN(start_1analyzer)(JNIEnv *env, jobject self, jstring jstorage, jint option) {
    const char *storage = (*env)->GetStringUTFChars(env, jstorage, NULL);
    int rc = 0;
    stop_job();
    pthread_mutex_lock(&mu);
    pthread_mutex_lock(&jobmu);
    if (kind != TRACE) {
        rc = ERR_INTERNAL_ERROR;
    } else {
        copy_field(job.path, sizeof job.path, loaded_path);
        job.das = !strcmp(storage, "DAS");
        job.option = option;
        job.cache_gb = cache_gb;
        job.stop = 0;
        job.begun = now();
        job.started = pthread_create(&job.thread, NULL, analyse, NULL) == 0;
        if (!job.started) rc = ERR_INTERNAL_ERROR;
    }
    pthread_mutex_unlock(&jobmu);
    pthread_mutex_unlock(&mu);
    LOG("start_analyzer(%s, %d) = %d", storage, option, rc);
    (*env)->ReleaseStringUTFChars(env, jstorage, storage);
    return rc;
}

JNIEXPORT jstring FN(get_1progress)(JNIEnv *env, jobject self) {
    answer_t a = {0};
    pthread_mutex_lock(&jobmu);
    LOG("get_progress");
    if (job.error) {
        add_number(&a, "error_code", "%d", job.error);
        add_string(&a, "error_msg", job.message);
    } else {
        add_number(&a, "progress", "%d", job.progress);
        add_number(&a, "time_remaining", "%lld", job.remaining);
    }
    pthread_mutex_unlock(&jobmu);
    return answer(env, &a);
}

JNIEXPORT void FN(stop_1analyser)(JNIEnv *env, jobject self) {
    LOG("stop_analyser");
    stop_job();
}

JNIEXPORT void FN(set_1cache_1size)(JNIEnv *env, jobject self, jint gb) {
    LOG("set_cache_size(%d)", gb);
    cache_gb = gb;
}

JNIEXPORT void FN(set_1init_1param)(JNIEnv *env, jobject self, jint first, jint second) {
    LOG("set_init_param(%d, %d)", first, second);
}

JNIEXPORT void FN(release_1json)(JNIEnv *env, jobject self, jstring json) {
    /* every answer is already a Java string: nothing to free */
}

JNIEXPORT void FN(close)(JNIEnv *env, jobject self) {
    LOG("close");
    pthread_mutex_lock(&mu);
    unload();
    pthread_mutex_unlock(&mu);
}

JNIEXPORT void FN(shutdown_1gui)(JNIEnv *env, jobject self) {
    LOG("shutdown_gui");
    stop_job();
    pthread_mutex_lock(&mu);
    unload();
    pthread_mutex_unlock(&mu);
}
