/*
 * Fills the inherited list with 28 action words, in this order, each with a comma-separated number
 * string and an empty conflicts string. Blank lines split the entries into blocks of ten, ten and
 * eight. The numbers are kept as text, and nothing here checks their format or parses them.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataAction1 extends WordDataBase {
    public WordDataAction1() {
        // The order of these calls is the list order, so moving a line changes that entry's index.
        // "fly" also appears in WordDataAnimal2, so the same word can belong to more than one
        // list.
        list.add(new WordData("fly", "1", ""));
        list.add(new WordData("run", "1,2", ""));
        list.add(new WordData("eat", "1", ""));
        list.add(new WordData("see", "1", ""));
        list.add(new WordData("sit", "1,2", ""));
        list.add(new WordData("swim", "1,3", ""));
        list.add(new WordData("jump", "1,2", ""));
        list.add(new WordData("walk", "1,2", ""));
        list.add(new WordData("sing", "1,2", ""));
        list.add(new WordData("read", "1", ""));
        
        list.add(new WordData("cook", "1", ""));
        list.add(new WordData("wash", "1,2", ""));
        list.add(new WordData("fall", "1,2", ""));
        list.add(new WordData("kiss", "1,2", ""));
        list.add(new WordData("pull", "1,2", ""));
        list.add(new WordData("push", "1,2", ""));
        list.add(new WordData("talk", "1,2", ""));
        list.add(new WordData("ride", "1,2", ""));
        list.add(new WordData("wake", "1,2", ""));
        list.add(new WordData("turn", "1", ""));
        
        list.add(new WordData("wave", "1,2", ""));
        list.add(new WordData("stop", "1,3", ""));
        list.add(new WordData("skate", "1,3", ""));
        list.add(new WordData("climb", "1,3", ""));
        list.add(new WordData("fight", "1,2", ""));
        list.add(new WordData("sleep", "1", ""));
        list.add(new WordData("teach", "1", ""));
        list.add(new WordData("study", "1,3", ""));               
    }
}
