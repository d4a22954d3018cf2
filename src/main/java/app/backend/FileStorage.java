/*
 * Stores each key's value as a file under a root directory, named after the decimal string of the
 * key's hashCode, so two keys with equal hashCodes share one file. The save methods first write to
 * a ".partial" sibling and then move it onto the final name. If writing the partial file fails,
 * any earlier value stays in place and the method returns false instead of throwing. Reads,
 * streams, delete and rename all work on the final file directly.
 */
package app.backend;

import app.asset.FileResolvers;

import com.badlogic.gdx.files.FileHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 保存到本地的类，文件名为 key 的 hashCode。
 */
public class FileStorage implements StorageBackend {

	private FileHandle root;

	public FileStorage (FileHandle root) {
		this.root = root;
	}

	/**
	 * For example, "abc".hashCode() is 96354, so that key lives in root/96354.
	 */
	private FileHandle fileFor (String lcuid) {
		return root.child(hashName(lcuid));
	}

	private String hashName (String lcuid) {
		return String.valueOf(lcuid.hashCode());
	}

	private FileHandle partialFile (String lcuid) {
		return root.child(hashName(lcuid) + ".partial");
	}

	@Override
	public boolean saveBytes (String lcuid, byte[] data) {
		try {
			FileHandle partialFile = partialFile(lcuid);
			// Overwrites rather than appends, so a partial file left by an earlier failed save is
			// not mixed into the new data.
			partialFile.writeBytes(data, false /* append */);
			partialFile.moveTo(this.fileFor(lcuid));
			return true;
		} catch (Exception ex) {
			// write failed
			return false;
		}
	}

	@Override
	public String readString (String lcuid) {
		return fileFor(lcuid).readString();
	}

	@Override
	public boolean exists (String lcuid) {
		return FileResolvers.exists(fileFor(lcuid));
	}

	@Override
	public OutputStream openWriter (String lcuid) throws IOException {
		return fileFor(lcuid).write(false /* append */);
	}

	@Override
	public InputStream openReader (String lcuid) throws IOException {
		return fileFor(lcuid).read();
	}

	@Override
	public byte[] readBytes (String lcuid) {
		return fileFor(lcuid).readBytes();
	}

	@Override
	public boolean saveString (String lcuid, String data) {
		try {
			FileHandle partialFile = partialFile(lcuid);
			partialFile.writeString(data, false /* append */);
			partialFile.moveTo(this.fileFor(lcuid));
			return true;
		} catch (Exception ex) {
			// write failed
			return false;
		}
	}

	@Override
	public boolean delete (String lcuid) {
		// Checking first means a missing key returns false without calling delete.
		if (exists(lcuid)) {
			return fileFor(lcuid).delete();
		} else {
			return false;
		}
	}

	@Override
	public boolean rename (String lcuidFrom, String lcuidTo) {
		try {
			fileFor(lcuidFrom).moveTo(fileFor(lcuidTo));
			return true;
		} catch (Exception ex) {
			return false;
		}
	}
}
