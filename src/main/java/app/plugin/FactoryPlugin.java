/*
 * Builds game objects by reflection from naming conventions, resolving every class through a
 * replaceable classLoader field. findGame turns a class name into a game through a static
 * newInstance or getInstance method. getAsset, getWorld and getItem derive a class name from the
 * game's dotted type and call a one-argument constructor in the game's package. Asset and item
 * info come from the Jade loaders first; when those return an empty array, the info is assembled
 * from generated AssetInfo/ItemInfo classes for the level and its first asset package.
 * loadClassPath or setClassLoader change the loader that all later lookups use.
 */
package app.plugin;

import app.classloader.ChildFirstClassLoader;
import app.util.ArrayUtils;
import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.GameConfig;
import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeAssetInfoLoader;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.jade.JadeItemInfoLoader;
import com.obmebex.gdx.jade.JadeWorld;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class FactoryPlugin implements JadeLoader {
    // 日志标签
    static final String TAG = "DefaultFactoryPlugin";

    // 默认使用本类的ClassLoader
    private ClassLoader classLoader = FactoryPlugin.class.getClassLoader();

    /**
     * 自动加载资源信息: 读取第一个资源包的AssetInfo类和本关卡的AssetInfo类, 合并后返回
     */
    private JadeAssetInfo[] loadAssetInfos(JadeGame<?, ?> game) {

        // Stays null when the game has no asset packages or the package class can't be loaded; it
        // is still handed to mergeAssetInfos.
        JadeAssetInfo[] packageData = null;

        String[] levels = game.getAssetPackages();

        // Package part of the game's class name, e.g. "a.b.MyGame" gives "a.b"; generated info
        // classes are expected in that package.
        String baseClassName = game.getClass().getName().substring(0, game.getClass().getName().lastIndexOf("."));

        // Only the first asset package name is used; any further packages are ignored here.
        if (levels != null && levels.length > 0) {//获得第一个资源包中的资源
            String[] levelTypeName = levels[0].split("_");//将第一个数组的名字按"_"分割
            String className = "";
            for (int j = 0; j < levelTypeName.length; j++) {
                String name = levelTypeName[j].toLowerCase();
                // A part wrapped whole in braces adds the marker "Upper" before its capitalised
                // text, e.g. "city_{night}" gives "City" + "UpperNight".
                if (name.startsWith("{") && name.endsWith("}")) {
                    className += "Upper";
                    name = name.substring(1, name.length() - 1);
                }
                // Braces that don't wrap the whole part are simply dropped, e.g. "ni{ght" becomes
                // "night".
                if (name.contains("{") || name.contains("}")) {
                    name = name.replace("{", "").replace("}", "");
                }
                className += name.substring(0, 1).toUpperCase() + name.substring(1);//将每一项首字母大写
            }

            // Continuing the example, the class looked up is "a.b.AssetInfoCityUpperNight".
            String fullClassName = baseClassName + ".AssetInfo" + className;
            try {
                // Resolved through the classLoader field.
                JadeAssetInfo info = (JadeAssetInfo) Class.forName(fullClassName, true, classLoader).newInstance();
                packageData = info.data;
            } catch (Exception e) {
                if (GameConfig.VERBOSE) {
                    Gdx.app.log(TAG, "failed to load asset class, class:" + fullClassName);
                }
            }
        }

        // Data of the level's own "AssetInfo" class; null if that class can't be created.
        JadeAssetInfo[] levelData = null;
        try {
            JadeAssetInfo levelClass = (JadeAssetInfo) Class
                    .forName(baseClassName + ".AssetInfo", true, classLoader)
                    .newInstance();
            levelData = levelClass.data;
        } catch (Exception e) {
            if (GameConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        // Level data is passed first and package data second.
        return JadeAssetInfoLoader.mergeAssetInfos(levelData, packageData);
    }

    /**
     * Returns the game produced by a static no-argument factory on the named class, or null on any
     * failure.
     */
    @SuppressWarnings("unchecked")
    @Override
    public JadeGame findGame(String className) {

        try {
            //获得该关卡名所对应的类
            Class gameClass = Class.forName(className, true, classLoader);
            //获得该类所有方法
            Method methods[] = gameClass.getMethods();

            Method method = null;

            // 获取包含 newInstance() 方法的方法
            for (Method m : methods) {
                // Takes the first public method with this name that getMethods lists; that array
                // has no guaranteed order, so with overloads the pick isn't fixed.
                if (m.getName().equals("newInstance")) {
                    method = m;
                    break;
                }
            }

            // 如果没有 newInstance() 方法, 查找是否有单例
            if (method == null) {
                // Consulted only when no method named newInstance exists.
                for (Method m : methods) {
                    if (m.getName().equals("getInstance")) {
                        method = m;
                        break;
                    }
                }
            }

            if (method != null) {
                // invoke with a null target works only for a static method taking no arguments;
                // anything else throws and ends in the catch below, returning null.
                return (JadeGame<?, ?>) method.invoke(null);
            }

            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "game doesn't have method newInstance or getInstance, class name:" + className);
            }
        } catch (Exception e) {
            if (GameConfig.DEBUG) {
                Gdx.app.log(TAG, "game doesn't exist, class name:" + className);
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 创建资源对象, 类名以Asset结尾
     */
    @SuppressWarnings("unchecked")
    @Override
    public JadeAsset getAsset(JadeGame game) {
        //以“.”来分割type：如：found ➙ ["found"]
        String splitName[] = game.getType().split("\\.");

        // 获取类名:首字母大写+Asset：如：["found"] ➙ FoundAsset
        String assetClassName = "";
        // Each dotted part of the type gets its first letter upper-cased, e.g. "found.level" gives
        // "FoundLevel" and then "FoundLevelAsset".
        for (int i = 0; i < splitName.length; i++) {
            assetClassName += splitName[i].substring(0, 1).toUpperCase() + splitName[i].substring(1);
        }
        assetClassName += "Asset";

        // The Asset class must sit in the same package as the game's class.
        String gamePackage = game.getClass().getPackage().getName();

        try {
            //获得该关卡对应的Asset类
            Class assetClass = Class.forName(gamePackage + "." + assetClassName, true, classLoader);
            //获得该类的所有构造函数
            Constructor[] constructors = assetClass.getDeclaredConstructors();
            // isInstance on the parameter type means a constructor declared with a supertype of
            // the game's class also matches; the first match in getDeclaredConstructors order is
            // used.
            for (Constructor c : constructors) {
                // 容错判断, 避免取得其他构造函数
                // 只接受可以传入该game的单参数构造函数
                if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0].isInstance(game)) {
                    // 初始化对象: new Object(Object[])
                    return (JadeAsset) c.newInstance(game);
                }
            }
        } catch (Exception e) {
            if (GameConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        // Reached when no constructor matched or an exception was caught; the caller gets null.
        if (GameConfig.DEBUG) {
            Gdx.app.log(TAG, "failed to create asset, type:" + game.getType());
        }
        return null;
    }


    /**
     * 创建World对象, 类名以World结尾
     */
    @SuppressWarnings("unchecked")
    @Override
    public JadeWorld getWorld(JadeGame game) {
        //如果该game对应了一个Asset,则取得asset
        JadeAsset asset = game.getAsset();
        //以“.”来分割type：如：found ➙ ["found"]
        String splitName[] = game.getType().split("\\.");
        //获取类名:首字母大写+World：如：["found"] ➙ FoundWorld
        String className = "";
        // Same naming as getAsset with the suffix "World", e.g. "found" gives "FoundWorld".
        for (int i = 0; i < splitName.length; i++) {
            className += splitName[i].substring(0, 1).toUpperCase() + splitName[i].substring(1);
        }
        className += "World";

        String gamePackage = game.getClass().getPackage().getName();

        try {
            String worldClassName = gamePackage + "." + className;
            //获得world对应的类
            Class worldClass = Class.forName(worldClassName, true, classLoader);

            //获得world对应类的构造函数
            Constructor[] constructors = worldClass.getDeclaredConstructors();
            // Constructors are checked one by one in getDeclaredConstructors order; for each, a
            // game parameter is tested before an asset parameter, so the first constructor
            // accepting either wins. With a null asset, isInstance is false and only game-taking
            // constructors can match.
            for (Constructor c : constructors) {
                // 容错判断, 避免取得其他构造函数
                // 优先使用可以传入该game的单参数构造函数
                if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0].isInstance(game)) {
                    // 初始化对象: new Object(Object[])
                    JadeWorld world = (JadeWorld) c.newInstance(game);
                    return world;
                }
                //否则使用可以传入该asset的单参数构造函数
                else if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0].isInstance(asset)) {
                    return (JadeWorld) c.newInstance(asset);
                }
            }
        } catch (Exception e) {
            if (GameConfig.DEBUG) {
                e.printStackTrace();
            }
        }
        if (GameConfig.DEBUG) {
            Gdx.app.log(TAG, "failed to create world, game:" + game.getType());
        }
        return null;
    }

    /**
     * 获取道具信息
     */
    @Override
    public JadeItemInfo[] getItemInfos(JadeGame game) {
        JadeItemInfo[] infos = JadeItemInfoLoader.loadItemInfos(game);
        // Reflection-based loading is used only when the loader finds no item info.
        if (infos.length == 0) {
            // 自动加载
            infos = loadItemInfos(game);
        }
        return infos;
    }

    /**
     * 获得game涉及的的所有文件,自动拼接
     */
    @Override
    public JadeAssetInfo[] getAssetInfos(JadeGame game) {
        JadeAssetInfo[] infos = JadeAssetInfoLoader.loadAssetInfos(game);
        // Falls back to the private loadAssetInfos when the Jade loader returns nothing.
        if (infos.length == 0) {
            // 自动加载
            infos = loadAssetInfos(game);
        }
        return infos;
    }

    /**
     * 加载道具信息
     */

    public JadeItemInfo[] loadItemInfos(JadeGame game) {
        //获得资源包名
        String[] levelAssets = game.getAssetPackages();
        // Level data defaults to an empty array while package data starts null and stays so
        // without asset packages.
        JadeItemInfo[] levelData = new JadeItemInfo[0], packageData = null;
        // 获得game类所在的包名
        String tempGamePackage = game.getClass().getName().substring(0, game.getClass().getName().lastIndexOf("."));
        //判断该game是否使用资源包的资源
        if (levelAssets != null && levelAssets.length >= 1) {
            //将第一个资源包名按"_"分割
            String[] levelTypeName = levelAssets[0].split("_");
            //拼接类名
            String className = "";
            // Same naming as loadAssetInfos, except braces that don't wrap a whole part are kept
            // rather than removed.
            for (int j = 0; j < levelTypeName.length; j++) {
                String name = levelTypeName[j].toLowerCase();
                if (name.startsWith("{") && name.endsWith("}")) {
                    className += "Upper";
                    name = name.substring(1, name.length() - 1);
                }
                className += name.substring(0, 1).toUpperCase() + name.substring(1);
            }

            // E.g. package "city_{night}" gives "a.b.ItemInfoCityUpperNight".
            String fullClassName = tempGamePackage + ".ItemInfo" + className;
            try {
                //获得生成的类文件
                JadeItemInfo info = (JadeItemInfo) Class.forName(fullClassName, true, classLoader).newInstance();
                //取得类文件的data
                packageData = info.data;
            } catch (Exception e) {
                if (GameConfig.VERBOSE) {
                    Gdx.app.log(TAG, "failed to load item data, class:" + fullClassName);
                }
            }
        }

        String fullClassName = tempGamePackage + ".ItemInfo";
        try {
            JadeItemInfo levelClass = (JadeItemInfo) Class.forName(fullClassName, true, classLoader).newInstance();
            levelData = levelClass.data;
        } catch (Exception e) {
            if (GameConfig.VERBOSE) {
                Gdx.app.log(TAG, "failed to load item data, class:" + fullClassName);
            }
        }

        // Level items come before package items in the concatenated result.
        return ArrayUtils.concat(new JadeItemInfo[][]{levelData, packageData});
    }

    /**
     * 创建道具对象, 类名以Item结尾
     */
    @SuppressWarnings("unchecked")
    @Override
    public JadeItem getItem(JadeGame game) {
        // Same naming as getAsset with the suffix "Item".
        String splitName[] = game.getType().split("\\.");

        String itemClassName = "";
        for (int i = 0; i < splitName.length; i++) {
            itemClassName += splitName[i].substring(0, 1).toUpperCase() + splitName[i].substring(1);
        }
        itemClassName += "Item";

        String gamePackage = game.getClass().getPackage().getName();

        try {
            //获得道具对应的类
            Class itemClass = Class.forName(gamePackage + "." + itemClassName, true, classLoader);
            //获得道具类的构造函数
            Constructor[] constructors = itemClass.getDeclaredConstructors();
            for (Constructor c : constructors) {
                //容错判断,只接受可以传入该game的单参数构造函数
                if (c.getParameterTypes().length == 1 && c.getParameterTypes()[0].isInstance(game)) {
                    return (JadeItem) c.newInstance(game);
                }
            }
        } catch (Exception e) {
            // A missing Item class produces no log, while other failures are logged with a stack
            // trace in DEBUG mode.
            if (!(e instanceof ClassNotFoundException)
                    && GameConfig.DEBUG) {
                Gdx.app.log(TAG, "failed to create item, type:" + game.getType());
                e.printStackTrace();
            }
        }
        // Also returned when the class exists but no constructor accepts the game, without any
        // log.
        return null;
    }


    /**
     * Replaces the class loader used by every later lookup with a ChildFirstClassLoader over one
     * local path; the previous loader isn't passed to it. On failure the current loader stays in
     * place.
     */
    public void loadClassPath(String classPath) {
        try {
            // Gdx.files.local resolves the path against the application's local storage directory.
            URL url = Gdx.files.local(classPath).file().toURI().toURL();
            classLoader = new ChildFirstClassLoader(new URL[]{url});
        } catch (Exception e) {
            if (GameConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    public ClassLoader getClassLoader() {
        return this.classLoader;
    }

    /**
     * Accepts any URLClassLoader; later reflection lookups in this class go through it.
     */
    public void setClassLoader(URLClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    /**
     * Loads one class through a new ChildFirstClassLoader whose parent is the current loader,
     * without changing the field; returns null on any failure. Each call builds a fresh loader.
     */
    public Class<?> loadClass2(String className, String classPath) {
        try {
            URL url = Gdx.files.local(classPath).file().toURI().toURL();
            ClassLoader cl = new ChildFirstClassLoader(new URL[]{url}, classLoader);
            Class<?> classz = cl.loadClass(className);
            return classz;
        } catch (Exception e) {
            if (GameConfig.DEBUG) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
