/*
 * Builds the second vehicle word list: the constructor appends thirteen entries to the inherited
 * list in order. No entry names a conflicting word, so every third argument is the empty string,
 * and every number string starts with "1,".
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Vehicle words, second set.
 */
public class WordDataVehicle2 extends WordDataBase {
    public WordDataVehicle2() {
        list.add(new WordData("helicopter", "1,2", ""));
        list.add(new WordData("ambulance", "1,2", ""));
        list.add(new WordData("tractor", "1,3", ""));
        list.add(new WordData("rocket", "1,2", ""));
        list.add(new WordData("subway", "1,2", ""));
        list.add(new WordData("motorcycle", "1,2", ""));
        list.add(new WordData("submarine", "1,2", ""));
        list.add(new WordData("canoe", "1,2", ""));
        list.add(new WordData("yacht", "1,2", ""));
        list.add(new WordData("sled", "1,3", ""));
        list.add(new WordData("wagon", "1,2", ""));
        list.add(new WordData("bulldozer", "1,2", ""));
        list.add(new WordData("caravan", "1,3", ""));
    }
}
