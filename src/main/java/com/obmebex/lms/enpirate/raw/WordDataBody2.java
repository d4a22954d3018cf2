/*
 * Fills the inherited list with 21 body-part words, in this order, in blocks of ten, ten and one.
 * Every entry has an empty conflicts string, so no word here is marked as conflicting with
 * another.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataBody2 extends WordDataBase {
    public WordDataBody2() {
        list.add(new WordData("tongue", "1", ""));
        list.add(new WordData("forehead", "1,5", ""));
        list.add(new WordData("mustache", "1,4", ""));
        list.add(new WordData("chin", "1,3", ""));
        list.add(new WordData("palm", "1,2", ""));
        list.add(new WordData("nail", "1", ""));
        list.add(new WordData("fist", "1,2", ""));
        list.add(new WordData("lung", "1,2", ""));
        list.add(new WordData("elbow", "1,3", ""));
        list.add(new WordData("liver", "1,2", ""));
        
        list.add(new WordData("kidney", "1,2", ""));
        list.add(new WordData("stomach", "1,3", ""));
        list.add(new WordData("shoulder", "1,6", ""));
        list.add(new WordData("waist", "1", ""));
        list.add(new WordData("hip", "1,2", ""));
        list.add(new WordData("chest", "1,3", ""));
        list.add(new WordData("fingernail", "1,2,7", ""));
        list.add(new WordData("wrist", "1,3", ""));
        list.add(new WordData("heel", "1", ""));
        // Like the other entries, only the word and its number string differ; the numbers stay
        // unparsed text.
        list.add(new WordData("intestines", "1,4", ""));
        
        // This number string holds a single value, "4", and does not start with 1.
        list.add(new WordData("eyebrow", "4", ""));
    }
}
