/*
 * Runs Blowfish in CBC mode with no padding, using JCE, on hex-string input and returns the result
 * as a lowercase hex string. The key, IV and data are each converted from hex to bytes and
 * zero-padded to the 8-byte block size, so the cipher always gets whole blocks. encodeBlowfish and
 * decodeBlowfish differ only in the cipher mode they pass.
 */
package com.zendanor.remoteapp.vtuner.blowfish;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BlowFishAlg {
	
	/**
	 * The arguments are reordered for executeBlowfish, which takes the data before the key and IV.
	 */
	public static String encodeBlowfish(String enKey, String iv, String enStr) throws Exception{
		return executeBlowfish(Cipher.ENCRYPT_MODE, enStr, enKey, iv);
	}
	
	public static String decodeBlowfish(String enKey, String iv, String enStr) throws Exception{
		return executeBlowfish(Cipher.DECRYPT_MODE, enStr, enKey, iv);
	}
	
	/**
	 * Any failure is printed and returns null, so callers must check the result.
	 */
	public static String executeBlowfish(int cipherMode, String value, String keyStr, String ivStr) {
		String keyRet = null;
		try {
			SecretKeySpec secretKey = new SecretKeySpec(stringToByte(keyStr), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
			final IvParameterSpec iv = new IvParameterSpec(stringToByte(ivStr));
			cipher.init(cipherMode, secretKey, iv);
			byte[] byteRet = cipher.doFinal(stringToByte(value));
			
			keyRet = byteArrayToString(byteRet);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return keyRet;
	}
	
	/**
	 * Turns hex text into bytes, two characters per byte, then zero-fills up to a multiple of 8.
	 * For example, "0102030405" is 5 bytes, padded to 8 with three zero bytes.
	 */
	private static byte[] stringToByte(String key) {
		int len = key.length() / 2;

		int blockSize = 8;
		int len2 = len % blockSize;
		if (len2 > 0) {
			len = len + (blockSize - len2);
		}

		byte[] result = new byte[len];

		int startIdx = 0;
		int endIdx = 0;

		int cnt = 0;
		while (key.length() > endIdx) {
			endIdx += 2;
			byte seedByte1 = Byte.decode("0x" + key.charAt(cnt++)).byteValue();
			// The high nibble is shifted into place and ORed with the low nibble; "f3" gives 0xF3.
			byte shiftByte1 = (byte)(seedByte1 << 4);
			byte seedByte2 = Byte.decode("0x" + key.charAt(cnt++)).byteValue();
			result[startIdx++] = (byte)(shiftByte1 | seedByte2);
		}
		
		for (int i = startIdx; i < result.length; i++) {
			result[i] = 0x00;
		}

		return result;
	}
	
	private static String byteArrayToString(byte[] bytes) {
		StringBuilder result = new StringBuilder();
		for(int i = 0; i < bytes.length; i++){
			String seed = String.format("%x", bytes[i]);
			if(seed.length() == 1){
				result.append("0");
			}
			result.append(seed);
		}
		
		return result.toString();
	}

}
