/*
 * Adds 15 plant words with no conflicts; the second strings range from 1 to 1,4.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Plant words, second set.
 */
public class WordDataPlant2 extends WordDataBase {
    public WordDataPlant2() {
        list.add(new WordData("daisy", "1", ""));
        list.add(new WordData("sunflower", "1,2", ""));
        list.add(new WordData("bamboo", "1,2", ""));
        list.add(new WordData("ivy", "1", ""));
        list.add(new WordData("lotus", "1,2", ""));
        list.add(new WordData("orchid", "1,3", ""));
        list.add(new WordData("clover", "1,3", ""));
        list.add(new WordData("palm", "1,2", ""));
        list.add(new WordData("thorn", "1,3", ""));
        list.add(new WordData("petal", "1,2", ""));
        list.add(new WordData("stem", "1,3", ""));
        // Dandelion and lavender are the only 1,4 entries. Daisy, ivy and oak use 1, four words
        // use 1,3 and six use 1,2.
        list.add(new WordData("dandelion", "1,4", ""));
        list.add(new WordData("oak", "1", ""));
        list.add(new WordData("pine", "1,2", ""));
        list.add(new WordData("lavender", "1,4", ""));
    }
}
