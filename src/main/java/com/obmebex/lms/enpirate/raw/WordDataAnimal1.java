/*
 * Fills the inherited list with 24 animal words, in this order, in blocks of ten, ten and four.
 * Most entries have empty conflicts; the rest name another word from this same list.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataAnimal1 extends WordDataBase {
    public WordDataAnimal1() {
        list.add(new WordData("cat", "1,2", ""));
        list.add(new WordData("dog", "1,2", ""));
        list.add(new WordData("pig", "1,2", ""));
        list.add(new WordData("ant", "1", ""));
        list.add(new WordData("fox", "1,2", ""));
        list.add(new WordData("cow", "1,2", ""));
        list.add(new WordData("bee", "1", ""));
        list.add(new WordData("duck", "1,2", ""));
        list.add(new WordData("fish", "1,2", ""));
        list.add(new WordData("bird", "1", ""));
        
        list.add(new WordData("bear", "1", ""));
        list.add(new WordData("lion", "1", ""));
        list.add(new WordData("deer", "1", ""));
        // The conflicts mirror each other: goat names sheep and sheep names goat, and horse and
        // zebra below do the same.
        list.add(new WordData("goat", "1", "sheep"));
        list.add(new WordData("frog", "1,3", ""));
        list.add(new WordData("horse", "1", "zebra"));
        list.add(new WordData("snake", "1,3", ""));
        list.add(new WordData("mouse", "1", ""));
        list.add(new WordData("panda", "1,2", ""));
        list.add(new WordData("tiger", "1,2", ""));
        
        list.add(new WordData("zebra", "1", "horse"));
        list.add(new WordData("sheep", "1", "goat"));
        // Each number string can hold several values; this one has three, separated by commas with
        // no spaces.
        list.add(new WordData("rabbit", "1,2,5", ""));
        list.add(new WordData("monkey", "1,2", ""));
    }
}
