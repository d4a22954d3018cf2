/*
 * Builds libgdx file handles and resolvers for each Files.FileType and checks whether a handle's
 * file exists. External paths go through one shared, replaceable resolver that both getHandle and
 * getResolver use. The other types use Gdx.files or a fresh resolver per call, and unknown or null
 * types fall back to internal storage.
 */
package app.asset;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

/**
 * GDX文件处理器
 */
public class FileResolvers {

	private static FileHandleResolver externalResolver = new com.badlogic.gdx.assets.loaders.resolvers.ExternalFileHandleResolver();

	/**
	 * @return 指定路径的资源是否存在.
	 */
	public static boolean exists(com.badlogic.gdx.files.FileHandle handle) {
		// A null handle counts as missing, so callers may pass a resolved handle straight in.
		if (handle == null) {
			return false;
		}

		// Android系统的内部资源需要通过打开流来判断
		if (Gdx.app.getType() == Application.ApplicationType.Android && handle.type() == Files.FileType.Internal) {
			// On Android, internal assets are checked by opening and closing a stream; any
			// exception on open or close means the file is treated as absent.
			try {
				handle.read().close();
			} catch (Exception e) {
				return false;
			}

			return true;
		}

		return handle.exists();
	}

	/**
	 * 取特定类型的文件句柄
	 */
	public static com.badlogic.gdx.files.FileHandle getHandle(String fileName, Files.FileType type) {
		if (type == Files.FileType.Internal) {
			return Gdx.files.internal(fileName);
		} else if (type == Files.FileType.Local) {
			return Gdx.files.local(fileName);
		} else if (type == Files.FileType.External) {
			// Uses the shared resolver, so a replacement set through setExternalResolver also
			// changes where external handles point.
			return externalResolver.resolve(fileName);
		} else if (type == Files.FileType.Absolute) {
			return Gdx.files.absolute(fileName);
		} else if (type == Files.FileType.Classpath) {
			return Gdx.files.classpath(fileName);
		} else {
			return Gdx.files.internal(fileName);
		}
	}

	/**
	 * 取资源仓库
	 */
	public static FileHandleResolver getResolver(Files.FileType type) {
		if (type == Files.FileType.Internal) {
			return new InternalFileHandleResolver();
		} else if (type == Files.FileType.Local) {
			return new com.badlogic.gdx.assets.loaders.resolvers.LocalFileHandleResolver();
		} else if (type == Files.FileType.External) {
			return externalResolver;
		} else if (type == Files.FileType.Absolute) {
			return new com.badlogic.gdx.assets.loaders.resolvers.AbsoluteFileHandleResolver();
		} else if (type == Files.FileType.Classpath) {
			return new com.badlogic.gdx.assets.loaders.resolvers.ClasspathFileHandleResolver();
		} else {
			return new InternalFileHandleResolver();
		}
	}

	/**
	 * 设置外部资源的文件处理器
	 */
	public static void setExternalResolver(FileHandleResolver externalResolver) {
		FileResolvers.externalResolver = externalResolver;
	}
}
