/*
 * Adds 17 kitchen words in the constructor. Related words link cup with mug and oven with stove in
 * both directions. "dish" names both "bowl" and "plate", and each of those two names "dish" back.
 * The remaining entries have an empty related-word string.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataKitchen1 extends WordDataBase{
    /**
     * WordDataBase is initialised by the implicit super() call before these adds run.
     */
    public WordDataKitchen1(){
        list.add(new WordData(
                "cup",
                "1,2",
                "mug"
        ));
        list.add(new WordData(
                "fork",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "bowl",
                "1",
                "dish"
        ));
        list.add(new WordData(
                "plate",
                "1,3",
                "dish"
        ));
        list.add(new WordData(
                "knife",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "spoon",
                "1",
                ""
        ));
        list.add(new WordData(
                "glass",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "pot",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "can",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "pan",
                "1,2",
                ""
        ));
        // "bowl,plate" splits into two related words. Removing either of those entries would leave
        // its name here with no matching entry.
        list.add(new WordData(
                "dish",
                "1,2",
                "bowl,plate"
        ));
        list.add(new WordData(
                "oven",
                "1,2",
                "stove"
        ));
        list.add(new WordData(
                "stove",
                "1,3",
                "oven"
        ));
        // "teapot" has "1,4,5", and 5 is the largest value in this file.
        list.add(new WordData(
                "teapot",
                "1,4,5",
                ""
        ));
        list.add(new WordData(
                "blender",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "fryer",
                "1",
                ""
        ));
        list.add(new WordData(
                "mug",
                "1,2",
                "cup"
        ));
    }
}
