/*
 * Fills the inherited list with 14 emotion words, in this order, in blocks of ten and four. sad,
 * tired and bored each list the other two.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataEmotion1 extends WordDataBase {
    public WordDataEmotion1() {
        list.add(new WordData("sad", "1,2", "tired,bored"));
        // "afraid" is an entry in WordDataEmotion2, so conflicts can name words from other lists.
        list.add(new WordData("fear", "1", "afraid"));
        list.add(new WordData("cold", "1,2", ""));
        list.add(new WordData("sick", "1,2", ""));
        list.add(new WordData("tired", "1", "sad,bored"));
        list.add(new WordData("angry", "1", ""));
        list.add(new WordData("happy", "1,2", "excited"));
        list.add(new WordData("bored", "1", "tired,sad"));
        list.add(new WordData("hungry", "1,2", ""));
        list.add(new WordData("sleepy", "1", "bored,tired"));
        
        // happy and excited name each other.
        list.add(new WordData("excited", "1,4", "happy"));
        list.add(new WordData("surprised", "1,4,6", ""));
        list.add(new WordData("doubt", "1", ""));
        list.add(new WordData("nervous", "1,4", "fear,afraid"));
    }
}
