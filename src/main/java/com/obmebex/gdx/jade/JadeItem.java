/*
 * Serves a game's item entries, fetched through the service locator's loader, as an array, a
 * name-keyed map, lists and random picks. The map is rebuilt whenever game.getArgs() returns a
 * different array reference, even one with equal contents. Default entries come from
 * createDefaultInfos, run once in the constructor, and only getInfoRange reads them.
 */
package com.obmebex.gdx.jade;

import app.plugin.ServiceLocator;
import app.util.ListUtils;
import app.util.RandomUtils;
import com.obmebex.gdx.proguard.ReflectionBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class JadeItem implements ReflectionBase {

    static final String TAG = "JadeItem";
    private JadeGame<?, ?> game;
    private String[] lastNames;
    private JadeItemInfo[] infos;
    private JadeItemInfo[] defaultInfos;
    private HashMap<String, JadeItemInfo> infoMap;

    public JadeItem(JadeGame<?, ?> game) {
        this.game = game;
        this.defaultInfos = createDefaultInfos();
    }

    public JadeGame<?, ?> getGame() {
        return game;
    }

    /**
     * The loader is asked only while infos is null; once set, the same array is returned, and a
     * change of args only updates lastNames.
     */
    public JadeItemInfo[] getInfos() {
        String[] currentNames = game.getArgs();
        if (infos != null && lastNames == currentNames) {
            return infos;
        }
        if (infos == null) {
            infos = ServiceLocator.jadeLoader.getItemInfos(game);
        }
        lastNames = currentNames;
        return infos;
    }

    /**
     * lastNames is set before getInfos runs, so getInfos sees matching args and returns its cached
     * array; entries sharing a Name keep only the last one.
     */
    public HashMap<String, JadeItemInfo> getInfoMap() {
        String[] currentNames = game.getArgs();
        if (infoMap != null && lastNames == currentNames) {
            return infoMap;
        }
        lastNames = currentNames;
        if (infoMap == null) {
            infoMap = new HashMap<String, JadeItemInfo>();
        } else {
            infoMap.clear();
        }
        infos = getInfos();
        if (infos != null)
            for (int i = 0; i < infos.length; i++) {
                infoMap.put(infos[i].Name, infos[i]);
            }
        return infoMap;
    }

    public JadeItemInfo[] getDefaultInfos() {
        return defaultInfos;
    }

    public List<JadeItemInfo> getInfoList() {
        return Arrays.asList(getInfos());
    }

    public JadeItemInfo getRandomInfo() {
        return RandomUtils.randomElement(getInfos());
    }

    /**
     * Copies from defaultInfos, head inclusive and tail exclusive: head 1, tail 3 gives entries 1
     * and 2, and a tail past the end pads with nulls.
     */
    public JadeItemInfo[] getInfoRange(int head, int tail) {
        return Arrays.copyOfRange(defaultInfos, head, tail);
    }

    public boolean containsInfo(String name) {
        return getInfoMap().containsKey(name);
    }

    public List<JadeItemInfo> getRandomInfos(int num) {
        return ListUtils.shuffle(ListUtils.sampleDistinct(Arrays.asList(getInfos()), num));
    }

    /**
     * Each name is looked up in the map; an unknown name adds a null entry before padding.
     */
    public List<JadeItemInfo> getInfosByNames(String[] names, int num) {
        List<JadeItemInfo> infoList = new ArrayList<JadeItemInfo>();

        for (int i = 0; i < names.length; i++) {
            infoList.add(getInfoMap().get(names[i]));
        }
        return ListUtils.shuffle(ListUtils.padWithRandom(Arrays.asList(getInfos()), num, infoList));
    }

    public JadeItemInfo getInfo(String name) {
        return getInfoMap().get(name);
    }

    public List<JadeItemInfo> getInfosByNames(List<String> names, int num) {
        return getInfosByNames(names.toArray(new String[0]), num);
    }

    public List<JadeItemInfo> getInfosByName(String name, int num) {
        return getInfosByNames(new String[] {name}, num);
    }

    public JadeItemInfo[] createDefaultInfos() {
        return new JadeItemInfo[0];
    }
}
