/*
 * Adds 15 fruit words to the WordDataBase list in the constructor, and every entry here has an
 * empty related-word string. Each numbers field in this file begins with 1 and holds from one to
 * four rising values, such as "1,2,6,7" for "watermelon".
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataFruit1 extends WordDataBase {
    /**
     * WordDataBase is initialised by the implicit super() call before the first of these adds
     * runs.
     */
    public WordDataFruit1() {
        list.add(new WordData(
                "pear",
                "1",
                ""
        ));
        list.add(new WordData(
                "apple",
                "1",
                ""
        ));
        list.add(new WordData(
                "grapes",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "lemon",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "mango",
                "1,2,5",
                ""
        ));
        list.add(new WordData(
                "peach",
                "1",
                ""
        ));
        list.add(new WordData(
                "banana",
                "1",
                ""
        ));
        list.add(new WordData(
                "orange",
                "1",
                ""
        ));
        list.add(new WordData(
                "pineapple",
                "1,2,5",
                ""
        ));
        // Splitting "1,2,6,7" on commas gives four values: 1, 2, 6 and 7. The gap between 2 and 6
        // shows that the values are not a contiguous range.
        list.add(new WordData(
                "watermelon",
                "1,2,6,7",
                ""
        ));
        list.add(new WordData(
                "cherry",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "strawberry",
                "1,4,6,7",
                ""
        ));
        // "blueberry" has "1,5,6", which starts with 1 and then jumps straight to 5.
        list.add(new WordData(
                "blueberry",
                "1,5,6",
                ""
        ));
        list.add(new WordData(
                "blackberry",
                "1,3,6,7",
                ""
        ));
        list.add(new WordData(
                "melon",
                "1,2",
                ""
        ));
    }
}
