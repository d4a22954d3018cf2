/*
 * Adds 13 vegetable words with empty conflict strings, using only 1 and 1,2.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Vegetable words, first set.
 */
public class WordDataVegetable1 extends WordDataBase {
    public WordDataVegetable1() {
        list.add(new WordData("corn", "1,2", ""));
        // Pea, bean and, further down, beet are the three plain 1 entries; the other ten use 1,2.
        list.add(new WordData("pea", "1", ""));
        list.add(new WordData("bean", "1", ""));
        list.add(new WordData("potato", "1,2", ""));
        list.add(new WordData("tomato", "1,2", ""));
        list.add(new WordData("carrot", "1,2", ""));
        list.add(new WordData("onion", "1,2", ""));
        list.add(new WordData("garlic", "1,2", ""));
        list.add(new WordData("kale", "1,2", ""));
        list.add(new WordData("yam", "1,2", ""));
        list.add(new WordData("beet", "1", ""));
        list.add(new WordData("okra", "1,2", ""));
        list.add(new WordData("turnip", "1,2", ""));
    }
}
