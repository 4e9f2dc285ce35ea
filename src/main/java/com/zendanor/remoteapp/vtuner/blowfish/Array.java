/*
 * Converts between byte arrays, ints and lowercase hex strings for the Blowfish helpers.
 * Multi-byte values are read big-endian.
 */
package com.zendanor.remoteapp.vtuner.blowfish;

class Array {
	/**
	 * Reverses the array in place by swapping ends toward the middle; an odd middle element stays
	 * put.
	 */
	public static void reverse(byte[] array) {
		for (int i = 0; i < array.length / 2; i++) {
			byte bak = array[i];
			array[i] = array[array.length - 1 - i];
			array[array.length - 1 - i] = bak;
		}
	}

	/**
	 * Reads four bytes starting at index as a big-endian int; for example, bytes 00 00 01 02 give
	 * 258. The array needs at least index+4 elements.
	 */
	public static int byteArrayToInt(byte[] data, int index) {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			int shift = (4 - 1 - i) * 8;
			// Masking with 0xFF keeps a negative byte from sign-extending into the higher bits.
			value += (data[i + index] & 0x000000FF) << shift;
		}
		return (int)(value & 0x00000000ffffffffL);
	}

	/**
	 * Parses the array's hex form as a long and keeps the low 32 bits.
	 */
	public static int byteArrayToIntN(byte[] data) {
		String hex = byteArrayToString(data);
		long value = Long.parseLong(hex, 16);
		return (int)value;
	}

	private static String byteArrayToString(byte[] bytes) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// %x on a Byte prints the unsigned value, so -1 gives "ff". One-digit results get a
			// leading 0, so each byte becomes exactly two characters.
			String seed = String.format("%x", bytes[i]);
			if (seed.length() == 1) {
				result.append("0");
			}
			result.append(seed);
		}

		return result.toString();
	}

	/**
	 * Returns the minimal big-endian bytes of the low 32 bits, padded to whole bytes: 0x123
	 * becomes "0123", giving 01 23, and 5 gives the single byte 05.
	 */
	public static final byte[] intToByteArray(long i) {
		byte[] ret;
		String strTmp = Integer.toHexString((int)i);

		if ((strTmp.length() % 2) != 0) {
			strTmp = "0" + strTmp;
		}
		
		ret = Array.HexToByte(strTmp);

		return ret;
	}

	private static byte[] HexToByte(String hexString) {
		byte[] bytes = new byte[hexString.length() / 2];
		byte byteHigh;
		byte byteLow;
		for (int index = 0; index < hexString.length() - 1; index = index + 2) {
			byteHigh = GetHex(hexString.charAt(index));
			byteLow = GetHex(hexString.charAt(index + 1));
			bytes[index / 2] = (byte)(byteHigh * 16 + byteLow);
		}
		return bytes;
	}

	/**
	 * Maps a hex digit of either case to its value; for example, 'c' gives 12. Characters outside
	 * these ranges give 0.
	 */
	private static byte GetHex(char hex) {
		byte result = 0;
		if ((hex >= '0') && (hex <= '9')) {
			result = (byte)(hex - '0');
		} else if ((hex >= 'a') && (hex <= 'z')) {
			result = (byte)(hex - 'a' + 0x0a);
		} else if ((hex >= 'A') && (hex <= 'Z')) {
			result = (byte)(hex - 'A' + 0x0a);
		}

		return result;
	}
}
