/*
 * Builds the second weather word list: the constructor appends thirteen entries to the inherited
 * list in order, each with a word, a number string and a conflicting word or an empty string.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Weather words, second set; "hurricane" and "tornado" look alike and list each other as
 * conflicts.
 */
public class WordDataWeather2 extends WordDataBase {
    public WordDataWeather2() {
        // Rainbow's number string holds three values, so the number of values is not fixed.
        list.add(new WordData("rainbow", "1,5,6", ""));
        list.add(new WordData("thunder", "1,3", ""));
        list.add(new WordData("lightning", "1,2", ""));
        list.add(new WordData("tornado", "1,2", "hurricane"));
        list.add(new WordData("hurricane", "1,2", "tornado"));
        list.add(new WordData("drizzle", "1,3", ""));
        list.add(new WordData("breeze", "1", ""));
        list.add(new WordData("blizzard", "1,3", ""));
        list.add(new WordData("sleet", "1", ""));
        // Fog, named here, is defined in WordDataWeather1.
        list.add(new WordData("mist", "1,2", "fog"));
        list.add(new WordData("dew", "1,2", ""));
        list.add(new WordData("flood", "1", ""));
        list.add(new WordData("icicle", "1,2", ""));
    }
}
