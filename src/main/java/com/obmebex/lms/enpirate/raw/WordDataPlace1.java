/*
 * Adds 27 place words in the constructor, all with an empty related-word string. "toilet" is added
 * here with "1,4" and also in WordDataFurniture1 with "1", so the same word belongs to two classes
 * with different numbers. "airport" has "4" alone, the only numbers field here that does not start
 * with 1.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataPlace1 extends WordDataBase {
    /**
     * WordDataBase's setup runs through the implicit super() call before the first entry is
     * appended.
     */
    public WordDataPlace1() {
        list.add(new WordData(
                "zoo",
                "1",
                ""
        ));
        list.add(new WordData(
                "home",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "park",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "farm",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "bank",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "shop",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "hotel",
                "1,2,3",
                ""
        ));
        list.add(new WordData(
                "school",
                "1",
                ""
        ));
        list.add(new WordData(
                "cinema",
                "1,2,5",
                ""
        ));
        list.add(new WordData(
                "garden",
                "1,2,4",
                ""
        ));
        list.add(new WordData(
                "museum",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "library",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "theatre",
                "1",
                ""
        ));
        list.add(new WordData(
                "airport",
                "4",
                ""
        ));
        list.add(new WordData(
                "hospital",
                "1,2,4,5",
                ""
        ));
        // "playground" has "1,3,5", and 5 is the largest value in this file.
        list.add(new WordData(
                "playground",
                "1,3,5",
                ""
        ));
        list.add(new WordData(
                "gym",
                "1",
                ""
        ));
        list.add(new WordData(
                "bar",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "church",
                "1",
                ""
        ));
        list.add(new WordData(
                "market",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "palace",
                "1",
                ""
        ));
        list.add(new WordData(
                "prison",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "square",
                "1",
                ""
        ));
        list.add(new WordData(
                "toilet",
                "1,4",
                ""
        ));
        list.add(new WordData(
                "bookstore",
                "1,5",
                ""
        ));
        // "café" holds a non-ASCII letter. javac must read this source with the same encoding it
        // was saved in, or the compiled word will differ.
        list.add(new WordData(
                "café",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "court",
                "1",
                ""
        ));
    }
}
