/*
 * Adds 12 more family words in the constructor. The related links are partial rather than a full
 * group. "cousin" names five entries, but only "grandson" and "godson" name "cousin" back. "wife"
 * and "husband" have no related words.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataPerson2 extends WordDataBase {
    /**
     * The implicit super() call initialises the base class before these adds.
     */
    public WordDataPerson2() {
        list.add(new WordData(
                "wife",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "husband",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "daughter",
                "1",
                "granddaughter,goddaughter"
        ));
        list.add(new WordData(
                "grandson",
                "1,3,7",
                "cousin,godson"
        ));
        // "grandmother" pairs with "godmother", and "grandfather" pairs with "godfather"; each
        // names the other.
        list.add(new WordData(
                "grandmother",
                "1,3,7",
                "godmother"
        ));
        list.add(new WordData(
                "grandfather",
                "1,3,7",
                "godfather"
        ));
        list.add(new WordData(
                "granddaughter",
                "1,3,6",
                "daughter,goddaughter"
        ));
        // The five names in this string split on commas. Three of them ("daughter",
        // "granddaughter" and "goddaughter") do not list "cousin" in their own strings.
        list.add(new WordData(
                "cousin",
                "1",
                "daughter,grandson,granddaughter,godson,goddaughter"
        ));
        list.add(new WordData(
                "godfather",
                "1,2,4,5",
                "grandfather"
        ));
        list.add(new WordData(
                "godmother",
                "1,2,4,5",
                "grandmother"
        ));
        list.add(new WordData(
                "godson",
                "1,2",
                "grandson,cousin"
        ));
        list.add(new WordData(
                "goddaughter",
                "1,2",
                "daughter,granddaughter"
        ));
    }
}
