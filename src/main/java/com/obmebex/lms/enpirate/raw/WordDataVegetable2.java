/*
 * Builds a fixed vegetable word list: the constructor appends thirteen entries to the inherited
 * list in the order shown. Each entry gives the word, a comma-separated number string, and either
 * a conflicting word or the empty string when there is none.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Vegetable words, second set; "cabbage" and "lettuce", "cucumber" and "zucchini" look alike and
 * list each other as conflicts.
 */
public class WordDataVegetable2 extends WordDataBase {
    public WordDataVegetable2() {
        list.add(new WordData("broccoli", "1,3", ""));
        // The cabbage/lettuce and cucumber/zucchini pairs are mutual, so renaming either word
        // means editing both entries.
        list.add(new WordData("cabbage", "1,2", "lettuce"));
        list.add(new WordData("cucumber", "1,2", "zucchini"));
        list.add(new WordData("pumpkin", "1,2", ""));
        list.add(new WordData("spinach", "1,3", ""));
        list.add(new WordData("lettuce", "1,2", "cabbage"));
        list.add(new WordData("celery", "1,2", ""));
        list.add(new WordData("radish", "1,2", ""));
        list.add(new WordData("eggplant", "1,4", ""));
        list.add(new WordData("zucchini", "1,2", "cucumber"));
        list.add(new WordData("pepper", "1,2", ""));
        list.add(new WordData("mushroom", "1,2", ""));
        list.add(new WordData("asparagus", "1,3", ""));
    }
}
