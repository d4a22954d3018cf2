/*
 * Adds 21 more job words in the constructor. Two mutual pairs carry related words, "engineer" with
 * "architect" and "assistant" with "secretary", and the rest leave the third string empty. Unlike
 * every other entry here, "scientist" has a numbers field that does not start with 1.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataJob2 extends WordDataBase{
    /**
     * Entries go in in the order written, after the implicit super() call.
     */
    public WordDataJob2(){
        list.add(new WordData(
                "dentist",
                "1,2,4,5",
                ""
        ));
        list.add(new WordData(
                "mailman",
                "1,2,5",
                ""
        ));
        list.add(new WordData(
                "soldier",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "fireman",
                "1,2,5",
                ""
        ));
        list.add(new WordData(
                "butcher",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "reporter",
                "1,3",
                ""
        ));
        // "engineer" names "architect", and "architect" names "engineer" further down. Each string
        // must match the other entry's exact spelling for the link to hold.
        list.add(new WordData(
                "engineer",
                "1,3",
                "architect"
        ));
        list.add(new WordData(
                "policeman",
                "1,3,7",
                ""
        ));
        list.add(new WordData(
                "salesman",
                "1,2,6",
                ""
        ));
        list.add(new WordData(
                "waitress",
                "1,6",
                ""
        ));
        list.add(new WordData(
                "musician",
                "1,2,4",
                ""
        ));
        list.add(new WordData(
                "assistant",
                "1,4",
                "secretary"
        ));
        list.add(new WordData(
                "fisherman",
                "1,2,7",
                ""
        ));
        list.add(new WordData(
                "president",
                "1,3,5",
                ""
        ));
        // "scientist" has the single value "7" with no 1 before it. Code that reads this field
        // therefore cannot assume the first value is 1.
        list.add(new WordData(
                "scientist",
                "7",
                ""
        ));
        list.add(new WordData(
                "secretary",
                "1,2",
                "assistant"
        ));
        // "architect" has "1,5,7"; its partner "engineer" has "1,3", so paired words keep separate
        // numbers.
        list.add(new WordData(
                "architect",
                "1,5,7",
                "engineer"
        ));
        list.add(new WordData(
                "astronaut",
                "1",
                ""
        ));
        list.add(new WordData(
                "detective",
                "1,4",
                ""
        ));
        list.add(new WordData(
                "housekeeper",
                "1,6",
                ""
        ));
        list.add(new WordData(
                "vet",
                "1,2",
                ""
        ));
    }
}
