/*
 * Adds 19 more household words in the constructor. Two mutual pairs carry related words: "cabinet"
 * with the two-word "bedside table", and "cushion" with "pillow". Related words are separated only
 * by commas, so a phrase containing a space still counts as one related word.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataFurniture2 extends WordDataBase{
    /**
     * The entries below are added in source order once the implicit super() call has returned.
     */
    public WordDataFurniture2(){
        list.add(new WordData(
                "cabinet",
                "1,2,3,4",
                "bedside table"
        ));
        list.add(new WordData(
                "wardrobe",
                "1,6",
                ""
        ));
        list.add(new WordData(
                "hanger",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "mattress",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "air conditioner",
                "1,6,9",
                ""
        ));
        // "1,2,9,10" holds the two-digit value 10. The field must be split on commas, because
        // reading it digit by digit would turn 10 into 1 and 0.
        list.add(new WordData(
                "washing machine",
                "1,2,9,10",
                ""
        ));
        list.add(new WordData(
                "armchair",
                "1,4",
                ""
        ));
        // "bedside table" carries five values (1, 2, 5, 9 and 10), the most of any entry in this
        // file. Its related word "cabinet" names it back by the exact same two-word spelling.
        list.add(new WordData(
                "bedside table",
                "1,2,5,9,10",
                "cabinet"
        ));
        list.add(new WordData(
                "fireplace",
                "1,5,7",
                ""
        ));
        list.add(new WordData(
                "carpet",
                "1,2,4",
                ""
        ));
        list.add(new WordData(
                "curtain",
                "1,4",
                ""
        ));
        list.add(new WordData(
                "cushion",
                "1,2",
                "pillow"
        ));
        list.add(new WordData(
                "pillow",
                "1,2",
                "cushion"
        ));
        list.add(new WordData(
                "quilt",
                "1",
                ""
        ));
        list.add(new WordData(
                "end table",
                "1,5,6",
                ""
        ));
        list.add(new WordData(
                "blanket",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "towel",
                "1",
                ""
        ));
        list.add(new WordData(
                "broom",
                "1",
                ""
        ));
        list.add(new WordData(
                "dustpan",
                "1,2,5,6",
                ""
        ));
    }
}
