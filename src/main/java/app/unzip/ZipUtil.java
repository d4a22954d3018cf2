package app.unzip;

import com.badlogic.gdx.Gdx;

import e.a.a.a.c_2;
import e.a.a.d.k;
import e.a.a.e.a_2;

import net.lingala.zip4j.exception.ZipException;

/**
 * Thin wrappers that open an archive, apply the password if it is encrypted, and extract to a
 * directory.
 */
public class ZipUtil {
	private static String TAG = "ZipUtil";

	/**
	 * Returns the archive's progress monitor so the caller can poll it, or null when a
	 * ZipException is thrown.
	 */
	public static a_2 extractWithProgress(String sourcePath, String destDir, String password) {
		try {
			c_2 zipFile = new c_2(sourcePath);
			if (zipFile.f()) {
				zipFile.g(password);
			}

			// Both flags are set before extraction starts so the call returns at once and progress
			// can be read.
			zipFile.a(true);
			k parameters = new k();
			parameters.a(true);
			zipFile.a(destDir, parameters);

			return zipFile.d();
		} catch (ZipException e) {
			Gdx.app.log(TAG, "unable to unpack zip file,path:" + sourcePath);
		}
		return null;
	}

	/**
	 * Extracts with no progress reporting; returns false only when a ZipException is thrown.
	 */
	public static boolean extract(String sourcePath, String destDir, String password) {
		try {

			c_2 zipFile = new c_2(sourcePath);
			if (zipFile.f()) {
				zipFile.g(password);
			}

			zipFile.a(destDir);

		} catch (ZipException e) {
			Gdx.app.log(TAG, "unable to unpack zip file,path:" + sourcePath);
			return false;
		}
		return true;
	}
}
