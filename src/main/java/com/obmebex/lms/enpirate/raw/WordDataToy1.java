/*
 * Adds 13 toy words with no conflicts and no plain 1 entry.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Toy words, first set.
 */
public class WordDataToy1 extends WordDataBase {
    public WordDataToy1() {
        list.add(new WordData("doll", "1,2", ""));
        list.add(new WordData("kite", "1,2", ""));
        list.add(new WordData("yoyo", "1,2", ""));
        list.add(new WordData("top", "1,2", ""));
        // Drum and the entry after it, blocks, are the only 1,3 words; the other eleven use 1,2.
        list.add(new WordData("drum", "1,3", ""));
        list.add(new WordData("blocks", "1,3", ""));
        list.add(new WordData("robot", "1,2", ""));
        list.add(new WordData("teddy", "1,2", ""));
        list.add(new WordData("puzzle", "1,2", ""));
        list.add(new WordData("balloon", "1,2", ""));
        list.add(new WordData("marbles", "1,2", ""));
        list.add(new WordData("rattle", "1,2", ""));
        list.add(new WordData("pinwheel", "1,2", ""));
    }
}
