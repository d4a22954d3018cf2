/*
 * Adds 21 larger number words, from eleven through twenty, the tens up to ninety, and then
 * hundred, thousand, million and billion, all from the constructor. Every entry has an empty
 * related-word string. The numbers fields stay small, with 5 as the largest value.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataNumber2 extends WordDataBase {
    /**
     * WordDataBase is set up by the implicit super() call before the first add.
     */
    public WordDataNumber2() {
        // "eleven" has "2" alone, the only numbers field in this file that does not start with 1.
        list.add(new WordData(
                "eleven",
                "2",
                ""
        ));
        list.add(new WordData(
                "twelve",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "thirteen",
                "1",
                ""
        ));
        list.add(new WordData(
                "fourteen",
                "1",
                ""
        ));
        list.add(new WordData(
                "fifteen",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "sixteen",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "seventeen",
                "1,2",
                ""
        ));
        // "eighteen" and "nineteen" both use "1,5", the largest value here.
        list.add(new WordData(
                "eighteen",
                "1,5",
                ""
        ));
        list.add(new WordData(
                "nineteen",
                "1,5",
                ""
        ));
        list.add(new WordData(
                "twenty",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "thirty",
                "1",
                ""
        ));
        list.add(new WordData(
                "forty",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "fifty",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "sixty",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "seventy",
                "1",
                ""
        ));
        list.add(new WordData(
                "eighty",
                "1",
                ""
        ));
        list.add(new WordData(
                "ninety",
                "1,2",
                ""
        ));
        // After "ninety" the entries jump to "hundred", "thousand", "million" and "billion", with
        // no compound numbers in between.
        list.add(new WordData(
                "hundred",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "thousand",
                "1",
                ""
        ));
        list.add(new WordData(
                "million",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "billion",
                "1,2",
                ""
        ));
    }
}
