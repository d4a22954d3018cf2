/*
 * Fills the inherited list with 23 clothing words, in this order, in blocks of ten, ten and three.
 * Most conflicts come in mirrored pairs: hat and cap, coat and jacket, shirt and blouse, skirt and
 * dress, shoes and boots.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataClothes1 extends WordDataBase {
    public WordDataClothes1() {
        list.add(new WordData("hat", "1,2", "cap"));
        list.add(new WordData("cap", "1,2", "hat"));
        list.add(new WordData("tie", "1", ""));
        list.add(new WordData("coat", "1", "jacket"));
        list.add(new WordData("shirt", "1", "blouse"));
        list.add(new WordData("skirt", "1", "dress"));
        list.add(new WordData("dress", "1,3", "skirt"));
        // jeans, trousers and pants form a group in which each entry lists the other two.
        list.add(new WordData("jeans", "1", "pants,trousers"));
        list.add(new WordData("socks", "1,2", ""));
        list.add(new WordData("shoes", "1", "boots"));
        
        list.add(new WordData("boots", "1", "shoes"));
        list.add(new WordData("scarf", "1,3", ""));
        list.add(new WordData("jacket", "1,2", "coat"));
        list.add(new WordData("shorts", "1", ""));
        list.add(new WordData("gloves", "1,3", ""));
        list.add(new WordData("blouse", "1", "shirt"));
        list.add(new WordData("sweater", "1", ""));
        list.add(new WordData("trousers", "1", "pants,jeans"));
        list.add(new WordData("vest", "1,2", ""));
        list.add(new WordData("belt", "1,2", ""));
        
        list.add(new WordData("pants", "1,2", "trousers,jeans"));
        // "watch" is also an entry in WordDataAction2.
        list.add(new WordData("watch", "1", ""));
        list.add(new WordData("glasses", "1,3", ""));
    }
}
