/*
 * Converts objects to bytes and back with standard Java object serialization through in-memory
 * streams; both methods swallow the caught exceptions and return null instead of throwing.
 */
package app.serial;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 *
 * 扩展只支持Java的类。
 */
public class JavaSerializer {
	public byte[] serialize (Object obj) {
		byte[] data = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			data = bos.toByteArray();
			oos.close();
			bos.close();
		} catch (IOException e) {
			// ignored, returns null
		}
		// Stays null when the object graph is not serializable, because NotSerializableException
		// is an IOException.
		return data;
	}

	public <T> T deserialize (byte[] data, Class<T> type) {
		Object obj = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			ObjectInput in = new ObjectInputStream(bis);
			obj = in.readObject();
			bis.close();
			in.close();
		} catch (IOException e) {
			// ignored, returns null
		} catch (ClassNotFoundException e) {
			// ignored, returns null
		}
		// type.cast(null) returns null, so failures reach the caller as null; a result of another
		// class throws ClassCastException.
		return type.cast(obj);
	}
}
