/*
 * Holds a fixed map from short string keys to zero-length byte arrays. The map is filled once in
 * the constructor and read by CommandCodec through its Map type.
 */
package com.dh.bluelock.util;

import java.util.HashMap;

final class ByteArrayCache extends HashMap {

	/**
	 * Repeated keys keep one entry each, holding the value from the last put, so these 33 calls
	 * leave nine entries.
	 */
	ByteArrayCache() {
		put("ffff", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("fffe", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("", new byte[] {});
		put("ffea", new byte[] {});
		put("ffeb", new byte[] {});
		put("ffec", new byte[] {});
		put("ffed", new byte[] {});
		put("ffee", new byte[] {});
		put("ffef", new byte[] {});
		put("", new byte[] {});
	}
}
