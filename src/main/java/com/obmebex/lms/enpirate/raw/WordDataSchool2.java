/*
 * Adds 16 school words with no conflicts. Unlike the first set, most of them (11) use 1,3.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * School words, second set.
 */
public class WordDataSchool2 extends WordDataBase {
    public WordDataSchool2() {
        list.add(new WordData("notebook", "1,2", ""));
        list.add(new WordData("scissors", "1,3", ""));
        list.add(new WordData("backpack", "1,2", ""));
        list.add(new WordData("globe", "1,3", ""));
        list.add(new WordData("marker", "1,2", ""));
        list.add(new WordData("stapler", "1,3", ""));
        list.add(new WordData("chalk", "1,3", ""));
        // Board is the only entry that uses a plain 1. Notebook, backpack, marker and dictionary
        // use 1,2, and all the rest use 1,3.
        list.add(new WordData("board", "1", ""));
        list.add(new WordData("calculator", "1,3", ""));
        list.add(new WordData("dictionary", "1,2", ""));
        list.add(new WordData("folder", "1,3", ""));
        list.add(new WordData("sharpener", "1,3", ""));
        list.add(new WordData("compass", "1,3", ""));
        list.add(new WordData("magnet", "1,3", ""));
        list.add(new WordData("graph", "1,3", ""));
        list.add(new WordData("diploma", "1,3", ""));
    }
}
