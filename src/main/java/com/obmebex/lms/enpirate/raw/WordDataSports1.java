/*
 * Adds 13 sports words with empty conflict strings; eleven of them use 1,2.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Sports words, first set.
 */
public class WordDataSports1 extends WordDataBase {
    public WordDataSports1() {
        list.add(new WordData("ball", "1,2", ""));
        list.add(new WordData("bat", "1,2", ""));
        list.add(new WordData("golf", "1,2", ""));
        list.add(new WordData("ski", "1,2", ""));
        list.add(new WordData("run", "1,2", ""));
        list.add(new WordData("net", "1,2", ""));
        // Goal is the only plain 1 entry, and swim, further down, is the only 1,3 entry.
        list.add(new WordData("goal", "1", ""));
        list.add(new WordData("judo", "1,2", ""));
        list.add(new WordData("race", "1,2", ""));
        list.add(new WordData("swim", "1,3", ""));
        list.add(new WordData("surf", "1,2", ""));
        list.add(new WordData("yoga", "1,2", ""));
        list.add(new WordData("jump", "1,2", ""));
    }
}
