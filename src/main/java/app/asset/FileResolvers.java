package app.asset;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.o.g.e_2;
import com.badlogic.gdx.o.g.q.d_2;

/**
 * GDX文件处理器
 */
public class FileResolvers {

	/**
	 * Shared external resolver. setExternalResolver replaces it for getHandle and getResolver
	 * alike.
	 */
	private static e_2 externalResolver = new com.badlogic.gdx.o.g.q.c_2();

	/**
	 * @return 指定路径的资源是否存在.
	 */
	public static boolean exists(com.badlogic.gdx.r.a_2 handle) {
		// A null handle counts as missing.
		if (handle == null) {
			return false;
		}

		// Android系统的内部资源需要通过打开流来判断
		if (Gdx.app.c() == Application.ApplicationType.Android && handle.v() == Files.FileType.Internal) {
			// Success is decided by opening the stream: any failure to open means missing, and the
			// stream is closed right away.
			try {
				handle.r().close();
			} catch (Exception e) {
				return false;
			}

			return true;
		}

		return handle.d();
	}

	/**
	 * 取特定类型的文件句柄
	 */
	public static com.badlogic.gdx.r.a_2 getHandle(String fileName, Files.FileType type) {
		// Types not listed here fall back to the internal handle.
		if (type == Files.FileType.Internal) {
			return Gdx.files.a(fileName);
		} else if (type == Files.FileType.Local) {
			return Gdx.files.e(fileName);
		} else if (type == Files.FileType.External) {
			return externalResolver.a(fileName);
		} else if (type == Files.FileType.Absolute) {
			return Gdx.files.b(fileName);
		} else if (type == Files.FileType.Classpath) {
			return Gdx.files.d(fileName);
		} else {
			return Gdx.files.a(fileName);
		}
	}

	/**
	 * 取资源仓库
	 */
	public static e_2 getResolver(Files.FileType type) {
		// Every type gets a new resolver except External, which returns the shared instance so a
		// replacement affects later managers.
		if (type == Files.FileType.Internal) {
			return new d_2();
		} else if (type == Files.FileType.Local) {
			return new com.badlogic.gdx.o.g.q.e_2();
		} else if (type == Files.FileType.External) {
			return externalResolver;
		} else if (type == Files.FileType.Absolute) {
			return new com.badlogic.gdx.o.g.q.a_2();
		} else if (type == Files.FileType.Classpath) {
			return new com.badlogic.gdx.o.g.q.b_2();
		} else {
			return new d_2();
		}
	}

	/**
	 * 设置外部资源的文件处理器
	 */
	public static void setExternalResolver(e_2 externalResolver) {
		FileResolvers.externalResolver = externalResolver;
	}
}
