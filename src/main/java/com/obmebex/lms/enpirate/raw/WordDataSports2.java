/*
 * Adds 13 sports words; none uses a plain 1 and none names a conflict.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Sports words, second set.
 */
public class WordDataSports2 extends WordDataBase {
    public WordDataSports2() {
        list.add(new WordData("soccer", "1,2", ""));
        list.add(new WordData("tennis", "1,2", ""));
        list.add(new WordData("hockey", "1,2", ""));
        list.add(new WordData("boxing", "1,2", ""));
        list.add(new WordData("rugby", "1,2", ""));
        // Baseball is the only 1,5 entry. Cricket, diving and cycling use 1,3, and the other nine
        // use 1,2.
        list.add(new WordData("baseball", "1,5", ""));
        list.add(new WordData("cricket", "1,3", ""));
        list.add(new WordData("karate", "1,2", ""));
        list.add(new WordData("rowing", "1,2", ""));
        list.add(new WordData("diving", "1,3", ""));
        list.add(new WordData("archery", "1,2", ""));
        list.add(new WordData("cycling", "1,3", ""));
        list.add(new WordData("volleyball", "1,2", ""));
    }
}
