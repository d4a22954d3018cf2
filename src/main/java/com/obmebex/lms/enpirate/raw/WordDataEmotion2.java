/*
 * Fills the inherited list with 16 emotion words, in this order, in blocks of ten and six.
 * Conflicts form three groups in which each member lists all the others, so adding a word to a
 * group means editing every member's string.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataEmotion2 extends WordDataBase {
    public WordDataEmotion2() {
        // upset, sorrowful, grieved, unhappy, heartbroken and displeased make up the first group;
        // each lists the other five.
        list.add(new WordData("upset", "1", "sorrowful,grieved,unhappy,heartbroken,displeased"));
        list.add(new WordData("sorrowful", "1,2,7", "upset,grieved,unhappy,heartbroken,displeased"));
        list.add(new WordData("grieved", "1", "upset,sorrowful,unhappy,heartbroken,displeased"));
        list.add(new WordData("unhappy", "1,3,4", "upset,sorrowful,grieved,heartbroken,displeased"));
        list.add(new WordData("heartbroken", "1,6,8", "upset,sorrowful,grieved,unhappy,displeased"));
        // afraid, scared, frightened and terrified make up the second group, each naming the other
        // three.
        list.add(new WordData("afraid", "1", "scared,terrified,frightened"));
        list.add(new WordData("scared", "1", "afraid,terrified,frightened"));
        list.add(new WordData("frightened", "1,3", "afraid,scared,terrified"));
        list.add(new WordData("terrified", "1,2,5", "afraid,scared,frightened"));
        list.add(new WordData("ill", "1", ""));
        
        // exhausted and annoyed, like ill above, have no conflicts.
        list.add(new WordData("exhausted", "1", ""));
        list.add(new WordData("annoyed", "1,4", ""));
        list.add(new WordData("displeased", "1,2", "upset,sorrowful,grieved,unhappy,heartbroken"));
        // pleased, joyful and delighted make up the third group.
        list.add(new WordData("pleased", "1", "joyful,delighted"));
        list.add(new WordData("joyful", "1,2", "pleased,delighted"));
        list.add(new WordData("delighted", "1,2,4", "joyful,pleased"));
    }
}
