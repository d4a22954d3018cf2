/*
 * Adds 29 household object words to the WordDataBase list in the constructor. Related words come
 * only in mutual pairs: lamp and light, sofa and couch, desk and table, and bookshelf and bookcase
 * each name the other, and every other entry has an empty third string. "toilet" also appears in
 * WordDataPlace1, with numbers "1,4" instead of "1", so the same word can sit in two classes with
 * different data.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataFurniture1 extends WordDataBase{
    /**
     * Because of the implicit super() call, WordDataBase's setup is complete before any of these
     * adds runs.
     */
    public WordDataFurniture1(){
        list.add(new WordData(
                "bed",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "door",
                "1",
                ""
        ));
        // "lamp" names "light" here, and "light" names "lamp" further down. Changing either
        // spelling needs an edit to both entries.
        list.add(new WordData(
                "lamp",
                "1,2",
                "light"
        ));
        list.add(new WordData(
                "sofa",
                "1,2",
                "couch"
        ));
        list.add(new WordData(
                "desk",
                "1,2",
                "table"
        ));
        list.add(new WordData(
                "chair",
                "1",
                ""
        ));
        list.add(new WordData(
                "phone",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "table",
                "1,2",
                "desk"
        ));
        list.add(new WordData(
                "clock",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "window",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "light",
                "1,2",
                "lamp"
        ));
        list.add(new WordData(
                "mirror",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "shower",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "toilet",
                "1",
                ""
        ));
        list.add(new WordData(
                "couch",
                "1",
                "sofa"
        ));
        // "bookshelf" has "1,5" while its partner "bookcase" has "1,5,6". Paired entries do not
        // need to share a numbers field.
        list.add(new WordData(
                "bookshelf",
                "1,5",
                "bookcase"
        ));
        list.add(new WordData(
                "bookcase",
                "1,5,6",
                "bookshelf"
        ));
        list.add(new WordData(
                "computer",
                "1,4,5",
                ""
        ));
        list.add(new WordData(
                "fan",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "bath",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "shelf",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "drawer",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "piano",
                "1,2,3",
                ""
        ));
        list.add(new WordData(
                "iron",
                "1",
                ""
        ));
        list.add(new WordData(
                "telephone",
                "1",
                ""
        ));
        list.add(new WordData(
                "television",
                "1,2",
                ""
        ));
        // "garbage bin" contains a space, so the word string holds the full two-word phrase.
        list.add(new WordData(
                "garbage bin",
                "1",
                ""
        ));
        list.add(new WordData(
                "mop",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "bucket",
                "1,2",
                ""
        ));
    }
}
