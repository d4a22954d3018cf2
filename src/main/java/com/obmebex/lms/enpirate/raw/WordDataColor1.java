/*
 * Fills the inherited list with 13 color words, in this order, in blocks of ten and three. Only
 * silver and grey have conflicts, and they name each other.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataColor1 extends WordDataBase {
    public WordDataColor1() {
        list.add(new WordData("red", "1,2", ""));
        list.add(new WordData("blue", "1", ""));
        list.add(new WordData("pink", "1,2", ""));
        list.add(new WordData("green", "1", ""));
        list.add(new WordData("white", "1", ""));
        list.add(new WordData("black", "1,3", ""));
        list.add(new WordData("brown", "1", ""));
        list.add(new WordData("yellow", "1,2", ""));
        list.add(new WordData("purple", "1", ""));
        list.add(new WordData("orange", "1", ""));
        
        // The last block adds three more colors to the same list.
        list.add(new WordData("gold", "1,2", ""));
        list.add(new WordData("silver", "1,2", "grey"));
        list.add(new WordData("grey", "1,3", "silver"));
    }
}
