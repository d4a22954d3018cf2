/*
 * Adds 13 more fruit words to the WordDataBase list in the constructor. Each entry has an empty
 * related-word string and a numbers field that starts at 1 and rises, as in "1,4,6" for "apricot".
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataFruit2 extends WordDataBase {
    /**
     * Entries are appended in the order written, after the implicit super() call has set up the
     * base class.
     */
    public WordDataFruit2() {
        list.add(new WordData(
                "plum",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "coconut",
                "1,2,6",
                ""
        ));
        list.add(new WordData(
                "litchi",
                "1,2,6",
                ""
        ));
        list.add(new WordData(
                "apricot",
                "1,4,6",
                ""
        ));
        // The string "1,2,4" for "kiwi" splits on commas into three values.
        list.add(new WordData(
                "kiwi",
                "1,2,4",
                ""
        ));
        list.add(new WordData(
                "fig",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "tangerine",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "nectarine",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "olive",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "avocado",
                "1,5",
                ""
        ));
        // "cranberry" has "1,3,6". The largest value in this file is 6, which appears here and in
        // three other entries.
        list.add(new WordData(
                "cranberry",
                "1,3,6",
                ""
        ));
        list.add(new WordData(
                "grapefruit",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "papaya",
                "1",
                ""
        ));
    }
}
