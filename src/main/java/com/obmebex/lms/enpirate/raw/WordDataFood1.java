/*
 * Registers 27 food and drink words as WordData entries on the list inherited from WordDataBase,
 * all from the constructor. Each entry is built from three strings: the word, a comma-separated
 * run of whole numbers in rising order, and a comma-separated run of related words that is empty
 * for most entries. In this file every word named in a related-word string is itself an entry
 * here, so renaming an entry means finding and editing those strings too, with the exact same
 * spelling.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataFood1 extends WordDataBase{
    /**
     * The implicit super() call runs WordDataBase's own setup before the first add below, and the
     * entries are then appended in the order they are written.
     */
    public WordDataFood1(){
        list.add(new WordData(
                "egg",
                "1",
                ""
        ));
        list.add(new WordData(
                "tea",
                "1",
                ""
        ));
        list.add(new WordData(
                "rice",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "bacon",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "fish",
                "1,2",
                ""
        ));
        // Related words are not kept two-way by anything in this class. "soup" and "chicken" name
        // each other, but "ham" names "bacon" while "bacon" names nothing. Any link that should
        // hold in both directions has to be written on both entries by hand.
        list.add(new WordData(
                "soup",
                "1",
                "chicken"
        ));
        list.add(new WordData(
                "milk",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "bread",
                "1",
                "toast"
        ));
        list.add(new WordData(
                "water",
                "1",
                ""
        ));
        list.add(new WordData(
                "juice",
                "1",
                "soda"
        ));
        list.add(new WordData(
                "toast",
                "1",
                "bread"
        ));
        list.add(new WordData(
                "coffee",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "butter",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "cheese",
                "1",
                ""
        ));
        // The string "soup,ham" splits on its comma into two related words, soup and ham, both of
        // which are entries of this class.
        list.add(new WordData(
                "chicken",
                "1,3",
                "soup,ham"
        ));
        list.add(new WordData(
                "noodles",
                "1,4",
                "pasta"
        ));
        list.add(new WordData(
                "jam",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "pie",
                "1",
                ""
        ));
        list.add(new WordData(
                "ham",
                "1,2",
                "chicken,bacon"
        ));
        // "beef" names steak, pork and bacon, while "pork" names beef, steak, bacon and ham. The
        // lists differ in length and content, so each entry's string alone decides what that word
        // is linked to.
        list.add(new WordData(
                "beef",
                "1",
                "steak,pork,bacon"
        ));
        list.add(new WordData(
                "pork",
                "1",
                "beef,steak,bacon,ham"
        ));
        list.add(new WordData(
                "beer",
                "1",
                ""
        ));
        list.add(new WordData(
                "salad",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "pasta",
                "1,2",
                "noodles"
        ));
        list.add(new WordData(
                "pizza",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "steak",
                "1",
                "beef,pork"
        ));
        // The last entry, "soda", names "juice", and "juice" names "soda", so the pair stays
        // linked from both sides.
        list.add(new WordData(
                "soda",
                "1,2",
                "juice"
        ));
    }
}
