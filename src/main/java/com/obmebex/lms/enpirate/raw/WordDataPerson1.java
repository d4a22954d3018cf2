/*
 * Adds 12 family and person words in the constructor. The related-word lists split them into two
 * groups: each of son, boy, man, uncle, father and brother names the other five, and each of aunt,
 * girl, woman, mother and sister names the other four. "baby" names none.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataPerson1 extends WordDataBase {
    /**
     * Entries go in in source order once the implicit super() call has returned.
     */
    public WordDataPerson1() {
        // The order of names inside each related list differs from entry to entry; "man", for
        // example, lists "father" first. Adding a word to a group means adding it to every
        // member's string.
        list.add(new WordData(
                "son",
                "1,2",
                "boy,brother,man,uncle,father"
        ));
        list.add(new WordData(
                "boy",
                "1,2",
                "son,brother,man,uncle,father"
        ));
        list.add(new WordData(
                "man",
                "1,2",
                "father,uncle,son,boy,brother"
        ));
        list.add(new WordData(
                "aunt",
                "1",
                "sister,woman,mother,girl"
        ));
        list.add(new WordData(
                "girl",
                "1",
                "sister,woman,mother,aunt"
        ));
        // "baby" has an empty related-word string, so it links to neither group.
        list.add(new WordData(
                "baby",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "uncle",
                "1",
                "man,father,boy,brother,son"
        ));
        list.add(new WordData(
                "woman",
                "1,2",
                "sister,girl,mother,aunt"
        ));
        list.add(new WordData(
                "father",
                "1,2",
                "man,uncle,boy,brother,son"
        ));
        list.add(new WordData(
                "mother",
                "1,2",
                "aunt,woman,sister,girl"
        ));
        list.add(new WordData(
                "sister",
                "1,2",
                "woman,mother,aunt,girl"
        ));
        list.add(new WordData(
                "brother",
                "1,3",
                "boy,son,man,father,uncle"
        ));
    }
}
