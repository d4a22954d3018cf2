/*
 * Adds 25 job words to the WordDataBase list in the constructor. Only "model" and "actress" carry
 * related words, and they name each other; every other entry's third string is empty. The numbers
 * fields range from a single "1" up to four values, such as "1,2,3,4".
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataJob1 extends WordDataBase {
    /**
     * The implicit super() call runs WordDataBase's setup before the first entry is appended.
     */
    public WordDataJob1() {
        list.add(new WordData(
                "nurse",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "doctor",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "driver",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "farmer",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "singer",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "writer",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "dancer",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "teacher",
                "1",
                ""
        ));
        list.add(new WordData(
                "student",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "chef",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "actor",
                "1",
                ""
        ));
        list.add(new WordData(
                "coach",
                "1",
                ""
        ));
        list.add(new WordData(
                "pilot",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "boxer",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "guide",
                "1",
                ""
        ));
        list.add(new WordData(
                "judge",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "baker",
                "1,2",
                ""
        ));
        // The link from "model" to "actress" is written here, and the link back is written on the
        // "actress" entry. Keep both spellings in step when editing either one.
        list.add(new WordData(
                "model",
                "1,2",
                "actress"
        ));
        list.add(new WordData(
                "artist",
                "1,4",
                ""
        ));
        // "cowboy" has "1,2,4,5": four comma-separated values with 3 left out.
        list.add(new WordData(
                "cowboy",
                "1,2,4,5",
                ""
        ));
        list.add(new WordData(
                "lawyer",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "waiter",
                "1,4",
                ""
        ));
        list.add(new WordData(
                "actress",
                "1,2,3,4",
                "model"
        ));
        list.add(new WordData(
                "cleaner",
                "1,2,5",
                ""
        ));
        // "captain" has the same "1,2,3,4" as "actress", which shows that different words may
        // share an identical numbers field.
        list.add(new WordData(
                "captain",
                "1,2,3,4",
                ""
        ));
    }
}
