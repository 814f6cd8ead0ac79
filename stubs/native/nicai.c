/* Stand-in for the protocol library libnicai: AlriTraUtil.desEncode/desDecode as DES (ECB, PKCS#5
   padding) over the text's UTF-8 bytes with a key of this stand-in's own, through OpenSSL libcrypto.
   Bytes that are no such cipher text decode to no bytes: the caller takes the result as it is. */
#define OPENSSL_API_COMPAT 0x10100000L
#include <jni.h>
#include <stdlib.h>
#include <openssl/des.h>

static DES_key_schedule *schedule(void) {
    static DES_key_schedule ks;
    static int ready;
    if (!ready) {
        DES_cblock key = {'s', 't', 'a', 'n', 'd', '-', 'i', 'n'};
        DES_set_key_unchecked(&key, &ks);
        ready = 1;
    }
    return &ks;
}

static void des(unsigned char *data, jsize len, int mode) {
    for (jsize i = 0; i < len; i += 8)
        DES_ecb_encrypt((const_DES_cblock *) (data + i), (DES_cblock *) (data + i), schedule(), mode);
}

JNIEXPORT jbyteArray JNICALL Java_com_alritra_gamesdk_util_AlriTraUtil_desEncode(JNIEnv *e, jclass c, jstring msg) {
    jclass sc = (*e)->GetObjectClass(e, msg);
    jbyteArray text = (*e)->CallObjectMethod(e, msg, (*e)->GetMethodID(e, sc, "getBytes", "(Ljava/lang/String;)[B"),
                                             (*e)->NewStringUTF(e, "UTF-8"));
    jsize n = (*e)->GetArrayLength(e, text), len = n / 8 * 8 + 8;
    unsigned char *buf = malloc(len);
    (*e)->GetByteArrayRegion(e, text, 0, n, (jbyte *) buf);
    for (jsize i = n; i < len; i++) buf[i] = (unsigned char) (len - n);
    des(buf, len, DES_ENCRYPT);
    jbyteArray out = (*e)->NewByteArray(e, len);
    (*e)->SetByteArrayRegion(e, out, 0, len, (jbyte *) buf);
    free(buf);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_alritra_gamesdk_util_AlriTraUtil_desDecode(JNIEnv *e, jclass c, jbyteArray msg) {
    jsize len = (*e)->GetArrayLength(e, msg);
    if (len == 0 || len % 8) return (*e)->NewByteArray(e, 0);
    unsigned char *buf = malloc(len);
    (*e)->GetByteArrayRegion(e, msg, 0, len, (jbyte *) buf);
    des(buf, len, DES_DECRYPT);
    int pad = buf[len - 1], ok = pad >= 1 && pad <= 8;
    for (int i = 1; ok && i <= pad; i++) ok = buf[len - i] == pad;
    if (!ok) pad = len;
    jbyteArray out = (*e)->NewByteArray(e, len - pad);
    (*e)->SetByteArrayRegion(e, out, 0, len - pad, (jbyte *) buf);
    free(buf);
    return out;
}
