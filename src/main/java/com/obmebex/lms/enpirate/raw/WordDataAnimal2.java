/*
 * Fills the inherited list with 21 animal words, in this order, in blocks of ten, ten and one. The
 * chicken, hen, rooster and turkey entries form a group in which each one lists the other three.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataAnimal2 extends WordDataBase {
    public WordDataAnimal2() {
        list.add(new WordData("giraffe", "1,2,4", ""));
        list.add(new WordData("chicken", "1,3", "rooster,hen,turkey"));
        // A number string need not start with 1; "elephant" has only "4" and "eagle" below has
        // only "3".
        list.add(new WordData("elephant", "4", ""));
        list.add(new WordData("crocodile", "1,3,7", ""));
        list.add(new WordData("hen", "1,2", "chicken,rooster,turkey"));
        // "fly" is also an entry in WordDataAction1.
        list.add(new WordData("fly", "1", ""));
        list.add(new WordData("seal", "1", ""));
        list.add(new WordData("swan", "1,3", ""));
        list.add(new WordData("rooster", "1,4", "chicken,hen,turkey"));
        list.add(new WordData("wolf", "1", ""));
        
        list.add(new WordData("goose", "1", ""));
        list.add(new WordData("shark", "1,3", ""));
        list.add(new WordData("whale", "1,3", ""));
        list.add(new WordData("snail", "1", ""));
        list.add(new WordData("eagle", "3", ""));
        list.add(new WordData("turkey", "1,2", "chicken,hen,rooster"));
        list.add(new WordData("donkey", "1,2", ""));
        list.add(new WordData("lobster", "1,2", ""));
        list.add(new WordData("kangaroo", "1,2", ""));
        list.add(new WordData("squirrel", "1,4", ""));
        
        list.add(new WordData("butterfly", "1,2", ""));
    }
}
