/*
 * Adds 15 school words, all with empty conflict strings. Their second strings are only 1, 1,2 or
 * 1,3.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * School words, first set.
 */
public class WordDataSchool1 extends WordDataBase {
    public WordDataSchool1() {
        list.add(new WordData("book", "1", ""));
        list.add(new WordData("pen", "1,2", ""));
        list.add(new WordData("desk", "1,2", ""));
        list.add(new WordData("bag", "1,2", ""));
        list.add(new WordData("ruler", "1,2", ""));
        // Glue, clock and crayon are the 1,3 entries; book and gym use 1, and the other ten use
        // 1,2.
        list.add(new WordData("glue", "1,3", ""));
        list.add(new WordData("map", "1,2", ""));
        list.add(new WordData("clock", "1,3", ""));
        list.add(new WordData("pencil", "1,2", ""));
        list.add(new WordData("crayon", "1,3", ""));
        list.add(new WordData("eraser", "1,2", ""));
        list.add(new WordData("paper", "1,2", ""));
        list.add(new WordData("tape", "1,2", ""));
        list.add(new WordData("test", "1,2", ""));
        list.add(new WordData("gym", "1", ""));
    }
}
