/*
 * Fills the inherited list with 15 clothing words, in this order, in blocks of ten and five. Some
 * words contain a space, and conflicts name them whole between commas, as with "sports wear".
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataClothes2 extends WordDataBase {
    public WordDataClothes2() {
        list.add(new WordData("swimming suit", "1,3,10", ""));
        list.add(new WordData("uniform", "1,3,4", ""));
        list.add(new WordData("sandals", "1,4", ""));
        // raincoat, overcoat and sports wear form a group in which each entry lists the other two.
        list.add(new WordData("raincoat", "1,5", "overcoat,sports wear"));
        list.add(new WordData("overcoat", "1,5", "raincoat,sports wear"));
        list.add(new WordData("stockings", "1,3", ""));
        list.add(new WordData("sunglasses", "1,7", ""));
        list.add(new WordData("apron", "2", ""));
        // necklace and bracelet name each other.
        list.add(new WordData("necklace", "1,2,5", "bracelet"));
        list.add(new WordData("earrings", "1", ""));
        
        list.add(new WordData("bracelet", "1", "necklace"));
        list.add(new WordData("bathrobe", "1,2,5,6", "overcoat,pyjamas"));
        list.add(new WordData("pajamas", "2,4", "bathrobe"));
        list.add(new WordData("sports wear", "1,8", "overcoat,raincoat"));
        list.add(new WordData("bow tie", "1,2,5", ""));
    }
}
