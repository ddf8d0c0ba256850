package com.zentarex.common.util;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads fields of the binary reply format.
 */
public class Decode {

	/**
	 * A composite string: its length in bytes as an unsigned short, then that many bytes of
	 * UTF-8. Length 0 gives "".
	 */
	public static String readComposString1(DataInputStream dis) throws IOException {
		int length = dis.readUnsignedShort();
		if (length == 0) {
			return "";
		}
		byte[] bytes = new byte[length];
		dis.readFully(bytes);
		return new String(bytes, "utf-8");
	}
}
