/*
 * Stand-in for libsvcapi, the PoC (push-to-talk) protocol stack and its server, which are not here.
 * Shared declarations of the stand-in's files (svcapi.c, ini.c, media.c).
 */
#ifndef SVCAPI_H
#define SVCAPI_H

#include <jni.h>

/* ini.c: read and write [SECTION] key=value files */
int ini_read(const char *file, const char *section, const char *key, char *out, int outLen);
int ini_write(const char *file, const char *section, const char *key, const char *value);

/* media.c: YUV 4:2:0 conversion with rotation, PCM gain */
int yuv_convert(int inType, int outType, int inW, int inH, const unsigned char *in, int inLen,
                int outW, int outH, int angle, unsigned char *out, int outLen);
int pcm_gain(const unsigned char *in, int inLen, unsigned char *out, int outLen, int gain);

#endif
