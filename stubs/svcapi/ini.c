/*
 * Stand-in for libsvcapi's ini file access (IDT_ReadIni / IDT_WriteIni of the PoC protocol stack):
 * plain "[SECTION]" / "key=value" files; lines starting with ';' or '#' are comments.
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include "svcapi.h"

static char *trim(char *s) {
    char *e;
    while (isspace((unsigned char) *s)) s++;
    e = s + strlen(s);
    while (e > s && isspace((unsigned char) e[-1])) *--e = 0;
    return s;
}

/* 1 if line is "[section]" (line already trimmed) */
static int is_section(const char *line, const char *section) {
    size_t n = strlen(section);
    return line[0] == '[' && strncmp(line + 1, section, n) == 0 && line[n + 1] == ']';
}

/* Key of a "key=value" line, in buf; 0 if the line is not one */
static int line_key(const char *line, char *buf, size_t len) {
    const char *eq = strchr(line, '=');
    char tmp[256];
    size_t n;
    if (eq == NULL || line[0] == ';' || line[0] == '#' || line[0] == '[') return 0;
    n = (size_t) (eq - line);
    if (n >= sizeof(tmp)) n = sizeof(tmp) - 1;
    memcpy(tmp, line, n);
    tmp[n] = 0;
    snprintf(buf, len, "%s", trim(tmp));
    return 1;
}

int ini_read(const char *file, const char *section, const char *key, char *out, int outLen) {
    FILE *f = fopen(file, "r");
    char raw[1024], k[256];
    int in = 0;
    if (f == NULL) return -1;
    while (fgets(raw, sizeof(raw), f) != NULL) {
        char *line = trim(raw);
        if (line[0] == '[') {
            in = is_section(line, section);
        } else if (in && line_key(line, k, sizeof(k)) && strcmp(k, key) == 0) {
            snprintf(out, outLen, "%s", trim(strchr(line, '=') + 1));
            fclose(f);
            return 0;
        }
    }
    fclose(f);
    return -1;
}

int ini_write(const char *file, const char *section, const char *key, const char *value) {
    FILE *f = fopen(file, "r");
    char *text = NULL, *out, *p;
    long size = 0;
    size_t cap, used = 0;
    int in = 0, done = 0;
    char k[256];
    long insertAt = -1; /* offset in out just after the last line of the section */

    if (f != NULL) {
        fseek(f, 0, SEEK_END);
        size = ftell(f);
        fseek(f, 0, SEEK_SET);
        text = malloc(size + 1);
        size = (long) fread(text, 1, size, f);
        text[size] = 0;
        fclose(f);
    }
    cap = size + strlen(section) + strlen(key) + strlen(value) + 32;
    out = malloc(cap);
    p = text;
    while (p != NULL && *p) {
        char *nl = strchr(p, '\n');
        size_t n = nl ? (size_t) (nl - p + 1) : strlen(p);
        char line[1024];
        snprintf(line, sizeof(line), "%.*s", (int) (n < sizeof(line) ? n : sizeof(line) - 1), p);
        char *t = trim(line);
        if (t[0] == '[') {
            in = is_section(t, section);
        } else if (in && !done && line_key(t, k, sizeof(k)) && strcmp(k, key) == 0) {
            used += sprintf(out + used, "%s=%s\n", key, value);
            done = 1;
            p += n;
            continue;
        }
        memcpy(out + used, p, n);
        used += n;
        if (n > 0 && out[used - 1] != '\n') out[used++] = '\n';
        if (in && t[0] != 0) insertAt = (long) used;
        p += n;
    }
    if (!done) {
        char add[1024];
        int n;
        if (insertAt >= 0) {
            n = snprintf(add, sizeof(add), "%s=%s\n", key, value);
            memmove(out + insertAt + n, out + insertAt, used - insertAt);
            memcpy(out + insertAt, add, n);
        } else {
            n = snprintf(add, sizeof(add), "[%s]\n%s=%s\n", section, key, value);
            memcpy(out + used, add, n);
        }
        used += n;
    }
    free(text);
    f = fopen(file, "w");
    if (f == NULL) {
        free(out);
        return -1;
    }
    fwrite(out, 1, used, f);
    fclose(f);
    free(out);
    return 0;
}
