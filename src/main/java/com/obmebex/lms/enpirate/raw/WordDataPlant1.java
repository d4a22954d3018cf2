/*
 * Adds 13 plant words to the inherited list. Every second string starts with 1 and every third
 * string is empty, so no entry names a conflict.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Plant words, first set.
 */
public class WordDataPlant1 extends WordDataBase {
    public WordDataPlant1() {
        list.add(new WordData("tree", "1", ""));
        list.add(new WordData("rose", "1,2", ""));
        list.add(new WordData("leaf", "1", ""));
        list.add(new WordData("seed", "1", ""));
        list.add(new WordData("root", "1", ""));
        list.add(new WordData("bush", "1,2", ""));
        list.add(new WordData("moss", "1,2", ""));
        list.add(new WordData("fern", "1,2", ""));
        list.add(new WordData("vine", "1,2", ""));
        list.add(new WordData("lily", "1,2", ""));
        list.add(new WordData("cactus", "1,2", ""));
        // Grass is the only 1,3 entry here; four words use 1 and the other eight use 1,2.
        list.add(new WordData("grass", "1,3", ""));
        list.add(new WordData("tulip", "1,2", ""));
    }
}
