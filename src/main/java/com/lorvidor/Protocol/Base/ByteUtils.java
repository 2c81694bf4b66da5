package com.lorvidor.Protocol.Base;

/**
 * Byte-array helpers used by the packet decoders: strict sub-arrays and concatenation.
 */
public class ByteUtils {

	/**
	 * Copy of src[begin, end); throws when the range is outside src, so a decoder stops at a
	 * truncated record.
	 */
	public static byte[] subbytes(byte[] src, int begin, int end) {
		if (begin < 0 || end > src.length || begin > end) {
			throw new ArrayIndexOutOfBoundsException("subbytes " + begin + ".." + end + " of " + src.length);
		}
		byte[] result = new byte[end - begin];
		System.arraycopy(src, begin, result, 0, end - begin);
		return result;
	}

	public static byte[] subbytes(byte[] src, int begin) {
		return subbytes(src, begin, src.length);
	}

	/**
	 * a followed by b; a null array counts as empty.
	 */
	public static byte[] combinedTwoByteArray(byte[] a, byte[] b) {
		if (a == null) {
			a = new byte[0];
		}
		if (b == null) {
			b = new byte[0];
		}
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}
}
