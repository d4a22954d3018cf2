/*
 * Builds the first weather word list: the constructor appends thirteen entries to the inherited
 * list in order. Each entry gives a word, a number string, and a conflicting word or an empty
 * string.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Weather words, first set; "fog" and "mist" look alike and list each other as conflicts.
 */
public class WordDataWeather1 extends WordDataBase {
    public WordDataWeather1() {
        list.add(new WordData("sun", "1,2", ""));
        list.add(new WordData("rain", "1", ""));
        list.add(new WordData("snow", "1,3", ""));
        list.add(new WordData("wind", "1,2", ""));
        // The partner of fog is mist, which is in WordDataWeather2, and that entry names fog back;
        // a conflict can therefore cross from one set to another.
        list.add(new WordData("fog", "1,2", "mist"));
        list.add(new WordData("cloud", "1", ""));
        list.add(new WordData("storm", "1,3", ""));
        list.add(new WordData("hail", "1", ""));
        list.add(new WordData("ice", "1,2", ""));
        list.add(new WordData("hot", "1,2", ""));
        list.add(new WordData("cold", "1,2", ""));
        list.add(new WordData("frost", "1,3", ""));
        list.add(new WordData("warm", "1,2", ""));
    }
}
