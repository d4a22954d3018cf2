/*
 * Adds 16 snack words, none of which names a conflict; eleven of them use 1,2.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Snack words, first set.
 */
public class WordDataSnack1 extends WordDataBase {
    public WordDataSnack1() {
        list.add(new WordData("cake", "1,2", ""));
        list.add(new WordData("candy", "1,2", ""));
        list.add(new WordData("chips", "1,3", ""));
        // Cookie is the only 1,4 entry. Chips and granola use 1,3, and pie and toast use a plain
        // 1.
        list.add(new WordData("cookie", "1,4", ""));
        list.add(new WordData("jelly", "1,2", ""));
        list.add(new WordData("nuts", "1,2", ""));
        list.add(new WordData("popcorn", "1,2", ""));
        list.add(new WordData("pie", "1", ""));
        list.add(new WordData("gum", "1,2", ""));
        list.add(new WordData("toast", "1", ""));
        list.add(new WordData("donut", "1,2", ""));
        list.add(new WordData("bun", "1,2", ""));
        list.add(new WordData("bagel", "1,2", ""));
        list.add(new WordData("granola", "1,3", ""));
        list.add(new WordData("taffy", "1,2", ""));
        list.add(new WordData("nachos", "1,2", ""));
    }
}
