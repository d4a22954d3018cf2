package app.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Storage系统使用的backend。
 *
 */
public interface StorageBackend {

	/**
	 * 是否存在给定的Key。
	 *
	 * @param lcuid 要查找的key。
	 * @return 检查是否存在的key。
	 */
	boolean exists (String lcuid);

	/**
	 * get the string of the key.
	 */
	String readString (String lcuid);

	/**
	 * Get bytes of a key.
	 */
	byte[] readBytes (String lcuid);

	/**
	 * save string to a key
	 */
	boolean saveString (String lcuid, String data);

	/**
	 * Returns false when the write fails rather than throwing.
	 */
	boolean saveBytes (String lcuid, byte[] data);

	/**
	 * delete the value associated with a key, if it exists
	 */
	boolean delete (String lcuid);

	/**
	 * Returns true only when the value moved from the first key to the second.
	 */
	boolean rename (String lcuidFrom, String lcuidTo);

	/**
	 * Throws IOException when the value cannot be opened.
	 */
	InputStream openReader (String lcuid) throws IOException;

	/**
	 * 返回一个以可写的方式打开Lcuid关联值的流。
	 */
	OutputStream openWriter (String lcuid) throws IOException;
}
