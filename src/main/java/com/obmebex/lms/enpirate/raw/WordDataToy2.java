/*
 * Adds 16 toy words, none naming a conflict, with second strings from 1,2 to 1,5.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Toy words, second set.
 */
public class WordDataToy2 extends WordDataBase {
    public WordDataToy2() {
        list.add(new WordData("puppet", "1,2", ""));
        // Scooter, dollhouse and boomerang use 1,5, and seesaw uses 1,4. Five words use 1,3 and
        // seven use 1,2.
        list.add(new WordData("scooter", "1,5", ""));
        list.add(new WordData("trampoline", "1,3", ""));
        list.add(new WordData("swing", "1,3", ""));
        list.add(new WordData("slide", "1,3", ""));
        list.add(new WordData("seesaw", "1,4", ""));
        list.add(new WordData("bubbles", "1,2", ""));
        list.add(new WordData("dollhouse", "1,5", ""));
        list.add(new WordData("rocket", "1,2", ""));
        list.add(new WordData("xylophone", "1,2", ""));
        list.add(new WordData("boomerang", "1,5", ""));
        list.add(new WordData("frisbee", "1,3", ""));
        list.add(new WordData("kazoo", "1,2", ""));
        list.add(new WordData("tricycle", "1,3", ""));
        list.add(new WordData("racecar", "1,2", ""));
        list.add(new WordData("dominoes", "1,2", ""));
    }
}
