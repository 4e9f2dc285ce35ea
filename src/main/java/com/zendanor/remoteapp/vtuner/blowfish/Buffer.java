/*
 * Copies a run of bytes between arrays, clipping the count to the bytes left in the source.
 */
package com.zendanor.remoteapp.vtuner.blowfish;

class Buffer {

	public static void blockCopy(byte[] src, int srcOffset, byte[] dest, int destOffset, int count) {
		if (srcOffset > src.length) {
			return;
		}
		// With a source length of 10, srcOffset 8 and count 5, only 2 bytes are copied; dest must
		// have room starting at destOffset.
		if (srcOffset+count > src.length) {
			count = src.length - srcOffset;
		}

		for (int i = srcOffset; i < srcOffset + count; i++) {
			dest[destOffset + i - srcOffset] = src[i];
		}
	}

}
