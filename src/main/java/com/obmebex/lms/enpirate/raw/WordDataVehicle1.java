/*
 * Builds the first vehicle word list: the constructor appends fifteen entries to the inherited
 * list in order. Each entry gives a word, a number string, and a conflicting word or an empty
 * string.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Vehicle words, first set; "boat" and "ship", "jet" and "plane" look alike and list each other as
 * conflicts.
 */
public class WordDataVehicle1 extends WordDataBase {
    public WordDataVehicle1() {
        list.add(new WordData("car", "1,2", ""));
        list.add(new WordData("bus", "1,2", ""));
        list.add(new WordData("van", "1,2", ""));
        list.add(new WordData("taxi", "1,2", ""));
        // Boat, train and jeep carry a single number with no comma, so a number string is not
        // always a list of two or more.
        list.add(new WordData("boat", "1", "ship"));
        list.add(new WordData("ship", "1,3", "boat"));
        list.add(new WordData("train", "1", ""));
        list.add(new WordData("truck", "1,3", ""));
        list.add(new WordData("bike", "1,2", ""));
        list.add(new WordData("jeep", "1", ""));
        list.add(new WordData("tram", "1,3", ""));
        list.add(new WordData("plane", "1,3", "jet"));
        list.add(new WordData("cart", "1,2", ""));
        list.add(new WordData("jet", "1,2", "plane"));
        list.add(new WordData("spaceship", "1,2", ""));
    }
}
