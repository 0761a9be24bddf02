/*
 * Stand-in for the device's native libyt_safe, the library behind com.brinevik.safe
 * (NativeCrypto and AssetFileInputStream). Not the vendor's cipher: cipher and invCipher are one
 * plain byte mask, its own inverse, and AssetFileInputStream reads an asset as it is, through the
 * Context's AssetManager, decoding nothing. build/native.sh compiles it for the machine.
 */
#include <jni.h>
#include <stdlib.h>

#define MASK 0x5A
/* as many open assets as a process has open files: the app leaves some of its readers open */
#define MAX_FILES 1024

static jobject files[MAX_FILES];

static jbyteArray mask(JNIEnv *env, jbyteArray data) {
	if (data == NULL) return NULL;
	jsize n = (*env)->GetArrayLength(env, data);
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	jbyteArray out = (*env)->NewByteArray(env, n);
	for (jsize i = 0; i < n; i++) b[i] ^= MASK;
	(*env)->SetByteArrayRegion(env, out, 0, n, b);
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_brinevik_safe_encrypt_NativeCrypto_cipher(JNIEnv *env, jobject self, jbyteArray data) {
	return mask(env, data);
}

JNIEXPORT jbyteArray JNICALL Java_com_brinevik_safe_encrypt_NativeCrypto_invCipher(JNIEnv *env, jobject self, jbyteArray data) {
	return mask(env, data);
}

static jfieldID fidField(JNIEnv *env, jobject self) {
	return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "fid", "I");
}

/* The stream of this AssetFileInputStream, kept in a slot whose number is stored in its fid. */
static jobject stream(JNIEnv *env, jobject self) {
	jint fid = (*env)->GetIntField(env, self, fidField(env, self));
	return fid > 0 && fid < MAX_FILES ? files[fid] : NULL;
}

JNIEXPORT void JNICALL Java_com_brinevik_safe_io_AssetFileInputStream_open(JNIEnv *env, jobject self, jobject context, jstring name) {
	jint fid = 1;
	while (fid < MAX_FILES && files[fid] != NULL) fid++;
	if (fid == MAX_FILES) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), "too many open assets");
		return;
	}
	jmethodID getAssets = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getAssets", "()Landroid/content/res/AssetManager;");
	jobject assets = (*env)->CallObjectMethod(env, context, getAssets);
	if ((*env)->ExceptionCheck(env)) return;
	jmethodID open = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, assets), "open", "(Ljava/lang/String;)Ljava/io/InputStream;");
	jobject in = (*env)->CallObjectMethod(env, assets, open, name);
	if ((*env)->ExceptionCheck(env)) return;
	files[fid] = (*env)->NewGlobalRef(env, in);
	(*env)->SetIntField(env, self, fidField(env, self), fid);
}

JNIEXPORT void JNICALL Java_com_brinevik_safe_io_AssetFileInputStream_close0(JNIEnv *env, jobject self) {
	jobject in = stream(env, self);
	if (in == NULL) return;
	jmethodID close = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, in), "close", "()V");
	(*env)->CallVoidMethod(env, in, close);
	jint fid = (*env)->GetIntField(env, self, fidField(env, self));
	(*env)->DeleteGlobalRef(env, in);
	files[fid] = NULL;
	(*env)->SetIntField(env, self, fidField(env, self), 0);
}

JNIEXPORT jint JNICALL Java_com_brinevik_safe_io_AssetFileInputStream_readBytes(JNIEnv *env, jobject self, jbyteArray b, jint off, jint len) {
	jobject in = stream(env, self);
	if (in == NULL) return -1;
	jmethodID read = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, in), "read", "([BII)I");
	return (*env)->CallIntMethod(env, in, read, b, off, len);
}

JNIEXPORT jint JNICALL Java_com_brinevik_safe_io_AssetFileInputStream_readByte(JNIEnv *env, jobject self) {
	jobject in = stream(env, self);
	if (in == NULL) return -1;
	jmethodID read = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, in), "read", "()I");
	return (*env)->CallIntMethod(env, in, read);
}
