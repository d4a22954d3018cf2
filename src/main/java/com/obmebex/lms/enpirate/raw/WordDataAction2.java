/*
 * Fills the inherited list with 22 action words, in this order, in blocks of ten, ten and two;
 * every entry has an empty conflicts string. The numbers stay as comma-separated text that is not
 * checked here.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataAction2 extends WordDataBase {
    public WordDataAction2() {
        list.add(new WordData("dance", "1,2", ""));
        // "watch" also appears in WordDataClothes1, so the same word can belong to two lists.
        list.add(new WordData("watch", "1", ""));
        list.add(new WordData("drink", "1,3", ""));
        list.add(new WordData("smell", "1,3", ""));
        list.add(new WordData("drive", "1,3", ""));
        list.add(new WordData("knock", "1,3", ""));
        list.add(new WordData("shout", "1", ""));
        list.add(new WordData("paint", "1", ""));
        list.add(new WordData("throw", "1", ""));
        list.add(new WordData("write", "1,3", ""));
        
        list.add(new WordData("stand", "1,3", ""));
        list.add(new WordData("point", "1", ""));
        list.add(new WordData("row", "1,3", ""));
        list.add(new WordData("dig", "1,2", ""));
        list.add(new WordData("sew", "1,2", ""));
        list.add(new WordData("sail", "1", ""));
        list.add(new WordData("pour", "1", ""));
        list.add(new WordData("swing", "1,3", ""));
        list.add(new WordData("sweep", "1", ""));
        list.add(new WordData("smoke", "1,3", ""));
        
        // Entries added after the second block simply extend the list; the block breaks do not
        // affect it.
        list.add(new WordData("scrub", "1,4", ""));
        list.add(new WordData("repair", "1,3", ""));
    }
}
