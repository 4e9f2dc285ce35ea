package com.zendanor.remoteapp.vtuner.blowfish;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BlowFishAlgTest {
	@Test
	public void hexTextEncodesToTheBlowfishVectorAndDecodesBack() throws Exception {
		// Schneier's vector: key and block 0 give 4EF997456198DD78 (first CBC block with a zero iv).
		assertEquals("4ef997456198dd78", BlowFishAlg.encodeBlowfish("0000000000000000", "0000000000000000", "0000000000000000"));
		String key = "0123456789abcdeffedcba9876543210";
		String iv = "1122334455667788";
		String plain = "6d61633d30303131323233333434";
		String coded = BlowFishAlg.encodeBlowfish(key, iv, plain);
		assertEquals(32, coded.length());
		assertEquals(plain + "0000", BlowFishAlg.decodeBlowfish(key, iv, coded));
	}
}
