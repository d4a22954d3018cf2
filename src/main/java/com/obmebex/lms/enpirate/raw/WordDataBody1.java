/*
 * Fills the inherited list with 26 body-part words, in this order, in blocks of ten, ten and six.
 * Conflicts use comma-separated words with no spaces after the commas.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataBody1 extends WordDataBase {
    public WordDataBody1() {
        list.add(new WordData("eye", "1", ""));
        list.add(new WordData("ear", "1", ""));
        list.add(new WordData("arm", "1", ""));
        list.add(new WordData("leg", "1,2", ""));
        // foot and toe name each other, and so do head and face on the next lines.
        list.add(new WordData("foot", "1", "toe"));
        list.add(new WordData("head", "1", "face"));
        list.add(new WordData("face", "1,2", "head"));
        list.add(new WordData("hair", "1", ""));
        list.add(new WordData("nose", "1,2", ""));
        list.add(new WordData("hand", "1,2", ""));
        
        list.add(new WordData("tail", "1", ""));
        list.add(new WordData("neck", "1,2", ""));
        // mouth, lip and throat form a group in which each entry lists the other two, though not
        // always in the same order.
        list.add(new WordData("mouth", "1", "throat,lip"));
        list.add(new WordData("brain", "1", ""));
        list.add(new WordData("heart", "1", ""));
        // finger names hand, but the hand entry above has an empty conflicts string.
        list.add(new WordData("finger", "1,2", "hand"));
        list.add(new WordData("lip", "1,2", "mouth,throat"));
        list.add(new WordData("toe", "1", "foot"));
        list.add(new WordData("knee", "1", ""));
        list.add(new WordData("cheek", "1", ""));
        
        list.add(new WordData("teeth", "1", ""));
        list.add(new WordData("beard", "1", ""));
        list.add(new WordData("thumb", "1,3", ""));
        list.add(new WordData("ankle", "1,3", ""));
        list.add(new WordData("throat", "1,3", "mouth,lip"));
        list.add(new WordData("back", "1,2", ""));
    }
}
