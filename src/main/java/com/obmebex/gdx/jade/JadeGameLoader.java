/*
 * Finds game instances through ServiceLocator.jadeLoader, either by full class name or by a class
 * name built from a dotted game name.
 */
package com.obmebex.gdx.jade;

import app.plugin.ServiceLocator;

/**
 * 游戏动态加载工具类
 * <p>
 * 根据提供的类名，加载一个游戏。
 * 
 * @see JadeGame
 */
public class JadeGameLoader {

    /**
     * 加载一个游戏
     * 
     * @param className
     *            游戏类名，不能为空。
     */
    public static JadeGame loadGame(String className) {
        return ServiceLocator.jadeLoader.findGame(className);
    }

    public static JadeGame loadGameByName(String gameName, String baseName) {
        // 由游戏名拼出实现类名
        String[] gameNames = gameName.split("\\.");
        String className = "";
        // Example: math.add with baseName games gives games.math.add.MathAddGame; an empty
        // segment, as in a..b, makes substring throw.
        for (int i = 0; i < gameNames.length; i++) {
            className += gameNames[i].substring(0, 1).toUpperCase() + gameNames[i].substring(1);
        }
        className += "Game";

        return JadeGameLoader.loadGame(baseName + "." + gameName + "." + className);
    }

}
