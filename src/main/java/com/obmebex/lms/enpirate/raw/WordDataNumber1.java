/*
 * Adds the number words zero to ten to the WordDataBase list in the constructor. Each has a
 * numbers field of "1" or "1,2" and no related words. The entries go in from one to ten, with zero
 * added last.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataNumber1 extends WordDataBase {
    /**
     * The implicit super() call runs before these adds.
     */
    public WordDataNumber1() {
        list.add(new WordData(
                "one",
                "1",
                ""
        ));
        list.add(new WordData(
                "two",
                "1",
                ""
        ));
        list.add(new WordData(
                "three",
                "1",
                ""
        ));
        list.add(new WordData(
                "four",
                "1",
                ""
        ));
        list.add(new WordData(
                "five",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "six",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "seven",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "eight",
                "1",
                ""
        ));
        list.add(new WordData(
                "nine",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "ten",
                "1,2",
                ""
        ));
        // "zero" is appended after "ten", so position in the list does not follow numeric value at
        // this end.
        list.add(new WordData(
                "zero",
                "1",
                ""
        ));
    }
}
