/*
 * Adds 15 snack words. The second strings run from 1,2 to 1,5, and only cracker and biscuit fill
 * in the third string.
 */
package com.obmebex.lms.enpirate.raw;

/**
 * Snack words, second set; "biscuit" and "cracker" look alike and list each other as conflicts.
 */
public class WordDataSnack2 extends WordDataBase {
    public WordDataSnack2() {
        list.add(new WordData("pretzel", "1,3", ""));
        // Both members of the conflict pair also use 1,3. If either word is renamed, the third
        // string on the other entry has to change with it.
        list.add(new WordData("cracker", "1,3", "biscuit"));
        list.add(new WordData("muffin", "1,2", ""));
        list.add(new WordData("waffle", "1,2", ""));
        list.add(new WordData("pudding", "1,2", ""));
        list.add(new WordData("biscuit", "1,3", "cracker"));
        list.add(new WordData("cupcake", "1,2", ""));
        list.add(new WordData("lollipop", "1,2", ""));
        list.add(new WordData("yogurt", "1,2", ""));
        list.add(new WordData("chocolate", "1,3", ""));
        list.add(new WordData("sandwich", "1,2", ""));
        list.add(new WordData("brownie", "1,3", ""));
        // Marshmallow (1,4) and smoothie (1,5) are the only entries past 1,3; six use 1,3 and
        // seven use 1,2.
        list.add(new WordData("marshmallow", "1,4", ""));
        list.add(new WordData("smoothie", "1,5", ""));
        list.add(new WordData("licorice", "1,3", ""));
    }
}
