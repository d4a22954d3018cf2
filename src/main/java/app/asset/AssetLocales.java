/*
 * Maps an asset path to its English variant for non-Chinese locales, keeping the original path
 * unless that variant exists in one of the given file types.
 */
package app.asset;

import com.badlogic.gdx.Files;

import java.util.Locale;

/**
 * 本地化资源发现器
 * 即根据资源的路径和一个地区参数, 决定要读取的资源路径
 * 具体执行流程为 {@link GameAssetManager}
 */
public class AssetLocales {

	/**
	 * Only the Locale.CHINESE constant counts as Chinese; any other value, null included, returns
	 * true.
	 */
	public static boolean isNonChinese(Locale locale) {
		return locale != Locale.CHINESE;
	}

	/**
	 * 在格式上把路径文件名本地化
	 *
	 * @param path       路径
	 * @param locale     本地化格式,
	 * @param localTypes 本地化文件类型
	 * @return 本地化后的路径和名字
	 */
	public static String localize(String path, Locale locale, Files.FileType... localTypes) {
		if (isNonChinese(locale)) {
			// 按英文

			String englishPath = null;
			Locale englishLocale = Locale.ENGLISH;

			// The suffix goes before the last dot: "ui/logo.png" becomes "ui/logo_en.png", while
			// "data/intro" becomes "data/intro_en".
			if (path.contains(".")) {
				int extIndex = path.lastIndexOf(".");
				englishPath = path.substring(0, extIndex) + "_" + englishLocale.getLanguage() + path.substring(extIndex);
			} else {
				englishPath = path + "_" + englishLocale.getLanguage();
			}

			for (Files.FileType fileType : localTypes) {
				if (FileResolvers.exists(FileResolvers.getHandle(englishPath, fileType))) {
					return englishPath;
				}
			}
		}

		return path;
	}

}
