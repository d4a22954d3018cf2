/*
 * Adds 16 more food words to the WordDataBase list from the constructor, each with the same
 * three-string WordData shape as the other word lists. Several words contain a space, such as
 * "milk tea" and "boiled egg", so a word string can be a whole phrase rather than a single token.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataFood2 extends WordDataBase {
    /**
     * The implicit super() call finishes before these adds, and the entries go in in source order.
     */
    public WordDataFood2() {
        list.add(new WordData(
                "sausage",
                "1",
                ""
        ));
        list.add(new WordData(
                "pancake",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "milk tea",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "lemonade",
                "1,2,3",
                ""
        ));
        list.add(new WordData(
                "salmon",
                "1,4",
                ""
        ));
        // The numbers field can skip values, as "1,8" does here. It holds separate values rather
        // than a run counting up from 1.
        list.add(new WordData(
                "boiled egg",
                "1,8",
                ""
        ));
        list.add(new WordData(
                "fried egg",
                "1,7",
                ""
        ));
        list.add(new WordData(
                "spaghetti",
                "1",
                ""
        ));
        list.add(new WordData(
                "tuna",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "ketchup",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "mustard",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "mayonnaise",
                "1",
                ""
        ));
        // "yogurt" and "porridge" name each other, and they form the only related-word pair in
        // this file. Both strings must change together to keep that link.
        list.add(new WordData(
                "yogurt",
                "1,2",
                "porridge"
        ));
        list.add(new WordData(
                "pastry",
                "1",
                ""
        ));
        list.add(new WordData(
                "porridge",
                "1,2",
                "yogurt"
        ));
        list.add(new WordData(
                "dumplings",
                "1,2",
                ""
        ));
    }
}
