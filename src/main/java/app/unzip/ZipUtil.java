/*
 * Extracts zip archives with zip4j, either in the background with a progress monitor or
 * synchronously.
 */
package app.unzip;

import com.badlogic.gdx.Gdx;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.UnzipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;

import net.lingala.zip4j.exception.ZipException;

public class ZipUtil {
	private static String TAG = "ZipUtil";

	public static ProgressMonitor extractWithProgress(String sourcePath, String destDir, String password) {
		try {
			ZipFile zipFile = new ZipFile(sourcePath);
			if (zipFile.isEncrypted()) {
				zipFile.setPassword(password);
			}

			// With this set, extractAll() returns at once and the caller follows progress through
			// the returned monitor.
			zipFile.setRunInThread(true);
			UnzipParameters parameters = new UnzipParameters();
			parameters.setIgnoreAllFileAttributes(true);
			zipFile.extractAll(destDir, parameters);

			return zipFile.getProgressMonitor();
		} catch (ZipException e) {
			// A failure to open or start extraction is logged and gives a null result.
			Gdx.app.log(TAG, "unable to unpack zip file,path:" + sourcePath);
		}
		return null;
	}

	public static boolean extract(String sourcePath, String destDir, String password) {
		try {

			ZipFile zipFile = new ZipFile(sourcePath);
			if (zipFile.isEncrypted()) {
				zipFile.setPassword(password);
			}

			// Blocks until extraction ends; a ZipException gives false.
			zipFile.extractAll(destDir);

		} catch (ZipException e) {
			Gdx.app.log(TAG, "unable to unpack zip file,path:" + sourcePath);
			return false;
		}
		return true;
	}
}
