/*
 * Adds 17 more place words in the constructor, all without related words. Many are two-word
 * phrases ending in "station" or "stop". The numbers fields go up to 11, the largest value in any
 * of these word lists.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataPlace2 extends WordDataBase {
    /**
     * The implicit super() call completes before the entries below are appended in order.
     */
    public WordDataPlace2() {
        list.add(new WordData(
                "restaurant",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "post office",
                "1,2,6",
                ""
        ));
        list.add(new WordData(
                "supermarket",
                "1,2,6,7",
                ""
        ));
        // "1,9,11" jumps from 1 to 9 and includes the two-digit value 11, so it must be split on
        // commas.
        list.add(new WordData(
                "railway station",
                "1,9,11",
                ""
        ));
        list.add(new WordData(
                "bus station",
                "1,2,5,7",
                ""
        ));
        list.add(new WordData(
                "department",
                "1,3,7",
                ""
        ));
        list.add(new WordData(
                "fire station",
                "1,6,8",
                ""
        ));
        list.add(new WordData(
                "gas station",
                "1,2,5,7",
                ""
        ));
        list.add(new WordData(
                "gallery",
                "1,2",
                ""
        ));
        // "police station" has four values: 1, 4, 7 and 9.
        list.add(new WordData(
                "police station",
                "1,4,7,9",
                ""
        ));
        list.add(new WordData(
                "pub",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "canteen",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "factory",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "bus stop",
                "1,2,5,7",
                ""
        ));
        list.add(new WordData(
                "clinic",
                "1,3,5",
                ""
        ));
        list.add(new WordData(
                "fair",
                "1",
                ""
        ));
        list.add(new WordData(
                "flat",
                "1,3",
                ""
        ));
    }
}
