/*
 * Stand-in for libsvcapi's media helpers of the PoC protocol stack: IDT_YUVConvert (camera frame to
 * encoder input, with rotation) and IDT_AudioGain (16-bit PCM volume).
 */
#include <string.h>
#include "svcapi.h"

/* Android format codes */
#define FMT_NV21 17          /* ImageFormat.NV21: Y, then V/U interleaved */
#define FMT_I420 19          /* COLOR_FormatYUV420Planar: Y, U, V */
#define FMT_NV12 21          /* COLOR_FormatYUV420SemiPlanar: Y, then U/V interleaved */
#define FMT_YV12 0x32315659  /* ImageFormat.YV12: Y, V, U */

/* Offsets of the U and V samples at chroma position i, and their step, for a w*h frame */
static int chroma_layout(int fmt, int w, int h, int *u, int *v, int *step) {
    int y = w * h, c = y / 4;
    switch (fmt) {
        case FMT_I420: *u = y; *v = y + c; *step = 1; return 0;
        case FMT_YV12: *v = y; *u = y + c; *step = 1; return 0;
        case FMT_NV12: *u = y; *v = y + 1; *step = 2; return 0;
        case FMT_NV21: *v = y; *u = y + 1; *step = 2; return 0;
        default: return -1;
    }
}

/* Source position of output pixel (x, y) for a clockwise rotation of a w*h source */
static void src_pos(int angle, int w, int h, int x, int y, int *sx, int *sy) {
    switch (angle) {
        case 90: *sx = y; *sy = h - 1 - x; break;
        case 180: *sx = w - 1 - x; *sy = h - 1 - y; break;
        case 270: *sx = w - 1 - y; *sy = x; break;
        default: *sx = x; *sy = y; break;
    }
}

int yuv_convert(int inType, int outType, int inW, int inH, const unsigned char *in, int inLen,
                int outW, int outH, int angle, unsigned char *out, int outLen) {
    int iu, iv, is, ou, ov, os, x, y, sx, sy;
    int rotated = angle == 90 || angle == 270;
    if (chroma_layout(inType, inW, inH, &iu, &iv, &is) != 0
        || chroma_layout(outType, outW, outH, &ou, &ov, &os) != 0) return -1;
    if ((rotated ? (outW != inH || outH != inW) : (outW != inW || outH != inH))) return -1;
    if (inLen < inW * inH * 3 / 2 || outLen < outW * outH * 3 / 2) return -1;
    for (y = 0; y < outH; y++) {
        for (x = 0; x < outW; x++) {
            src_pos(angle, inW, inH, x, y, &sx, &sy);
            out[y * outW + x] = in[sy * inW + sx];
        }
    }
    for (y = 0; y < outH / 2; y++) {
        for (x = 0; x < outW / 2; x++) {
            int o = y * (outW / 2) + x, i;
            src_pos(angle, inW / 2, inH / 2, x, y, &sx, &sy);
            i = sy * (inW / 2) + sx;
            out[ou + o * os] = in[iu + i * is];
            out[ov + o * os] = in[iv + i * is];
        }
    }
    return 0;
}

int pcm_gain(const unsigned char *in, int inLen, unsigned char *out, int outLen, int gain) {
    int n = (inLen < outLen ? inLen : outLen) / 2, i;
    for (i = 0; i < n; i++) {
        int s = (short) (in[2 * i] | (in[2 * i + 1] << 8));
        s = s * gain / 100;
        if (s > 32767) s = 32767;
        if (s < -32768) s = -32768;
        out[2 * i] = (unsigned char) (s & 0xff);
        out[2 * i + 1] = (unsigned char) ((s >> 8) & 0xff);
    }
    return n * 2;
}
