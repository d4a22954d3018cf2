/*
 * Fills the inherited list with 17 color words, in this order, in blocks of ten and seven.
 * Conflicts form groups: violet, lavender, grape and plum; bronze, coffee, copper and chocolate;
 * cream, peach and apricot.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataColor2 extends WordDataBase {
    public WordDataColor2() {
        list.add(new WordData("violet", "1", "lavender,grape,plum"));
        list.add(new WordData("rose", "1,2", ""));
        // The word contains a space, as "navy blue" does below; "olive" lists it back as "apple
        // green".
        list.add(new WordData("apple green", "1,7", "olive"));
        list.add(new WordData("lemon", "1,2", ""));
        list.add(new WordData("bronze", "1,3", "chocolate,copper,coffee"));
        list.add(new WordData("coffee", "1,2", "chocolate,copper,bronze"));
        list.add(new WordData("copper", "1,2", "bronze,chocolate,coffee"));
        list.add(new WordData("cream", "1", "peach,apricot"));
        list.add(new WordData("lavender", "1,4", "violet,grape,plum"));
        list.add(new WordData("grape", "1,3", "lavender,violet,plum"));
        
        list.add(new WordData("apricot", "1,4", "cream,peach"));
        list.add(new WordData("chocolate", "1,3", "bronze,copper,coffee"));
        list.add(new WordData("navy blue", "1,2,6", ""));
        list.add(new WordData("olive", "1,3", "apple green"));
        list.add(new WordData("peach", "1", "cream,apricot"));
        list.add(new WordData("plum", "1", "violet,grape,lavender"));
        // sand names olive, while olive lists only apple green.
        list.add(new WordData("sand", "1,2", "olive"));
    }
}
