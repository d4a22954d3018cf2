/*
 * Adds 14 more nature words in the constructor, including four capitalised planet names that each
 * list the other three as related words. The capitals are part of the strings, so the related
 * lists repeat them exactly, as "Venus,Mars,Jupiter" does.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataNature2 extends WordDataBase {
    /**
     * Entries are appended in the order written, after the implicit super() call.
     */
    public WordDataNature2() {
        list.add(new WordData(
                "volcano",
                "1,2,4,5",
                ""
        ));
        list.add(new WordData(
                "glacier",
                "1,3",
                ""
        ));
        // "Mercury" begins its numbers field at 2, and so do the other planets and "Northern
        // lights"; "island" begins at 3. In this file, a first value of 1 is not guaranteed.
        list.add(new WordData(
                "Mercury",
                "2,4,5",
                "Venus,Mars,Jupiter"
        ));
        list.add(new WordData(
                "Venus",
                "2,3,4",
                "Mercury,Mars,Jupiter"
        ));
        list.add(new WordData(
                "Mars",
                "2",
                "Mercury,Venus,Jupiter"
        ));
        list.add(new WordData(
                "Jupiter",
                "2,3,4,5",
                "Mercury,Venus,Mars"
        ));
        list.add(new WordData(
                "waterfall",
                "1,2,3,6,7",
                ""
        ));
        list.add(new WordData(
                "island",
                "3,4",
                ""
        ));
        list.add(new WordData(
                "rainbow",
                "1,5,6",
                ""
        ));
        // "mountain" names "cliff" and "canyon", but neither of those names "mountain"; they only
        // name each other.
        list.add(new WordData(
                "mountain",
                "1,5",
                "cliff,canyon"
        ));
        list.add(new WordData(
                "rain forest",
                "1,6,7",
                ""
        ));
        list.add(new WordData(
                "Northern lights",
                "2",
                ""
        ));
        list.add(new WordData(
                "canyon",
                "1,2",
                "cliff"
        ));
        list.add(new WordData(
                "cliff",
                "1,3",
                "canyon"
        ));
    }
}
