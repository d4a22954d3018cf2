/*
 * Adds 23 nature words in the constructor. The related-word links are not symmetric: "sky" names
 * six other entries, none of which names "sky" back. "air" and "wind" name each other, and "sea",
 * "ocean" and "beach" each name the other two. Every word named in a third string here is itself
 * an entry in this class.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataNature1 extends WordDataBase {
    /**
     * The implicit super() call sets up the base class before the first add.
     */
    public WordDataNature1() {
        list.add(new WordData(
                "sun",
                "1,2",
                ""
        ));
        // The six related words (beach, lake, ocean, path, jungle and desert) are all entries
        // further down. The string has no spaces, so splitting on commas yields exactly those six.
        list.add(new WordData(
                "sky",
                "1",
                "beach,lake,ocean,path,jungle,desert"
        ));
        list.add(new WordData(
                "air",
                "1",
                "wind"
        ));
        list.add(new WordData(
                "lake",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "rain",
                "1",
                ""
        ));
        list.add(new WordData(
                "wind",
                "1,2",
                "air"
        ));
        list.add(new WordData(
                "hill",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "star",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "soil",
                "1",
                ""
        ));
        list.add(new WordData(
                "sand",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "moon",
                "1",
                ""
        ));
        list.add(new WordData(
                "river",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "cloud",
                "1",
                ""
        ));
        list.add(new WordData(
                "earth",
                "1",
                ""
        ));
        // "ocean" lists "beach,sea" while "beach" lists "sea,ocean". The order inside a related
        // string varies from entry to entry.
        list.add(new WordData(
                "ocean",
                "1",
                "beach,sea"
        ));
        list.add(new WordData(
                "forest",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "beach",
                "1",
                "sea,ocean"
        ));
        list.add(new WordData(
                "rock",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "path",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "cave",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "desert",
                "1",
                ""
        ));
        // "jungle" has "1,2,4", and 4 is the largest value in this file.
        list.add(new WordData(
                "jungle",
                "1,2,4",
                ""
        ));
        list.add(new WordData(
                "sea",
                "1",
                "beach,ocean"
        ));
    }
}
