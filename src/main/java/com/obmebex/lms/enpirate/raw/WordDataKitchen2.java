/*
 * Adds 15 appliance and utensil words in the constructor, all with an empty related-word string.
 * Several are two-word phrases, such as "can opener" and "pressure cooker", and the numbers field
 * can hold two-digit values.
 */
package com.obmebex.lms.enpirate.raw;

public class WordDataKitchen2 extends WordDataBase {
    /**
     * The implicit super() call completes first, then the entries are appended in source order.
     */
    public WordDataKitchen2() {
        list.add(new WordData(
                "microwave",
                "1,2,5,7",
                ""
        ));
        list.add(new WordData(
                "chopsticks",
                "1,3,7",
                ""
        ));
        list.add(new WordData(
                "dishwasher",
                "1,2,6",
                ""
        ));
        list.add(new WordData(
                "can opener",
                "1,2,5",
                ""
        ));
        list.add(new WordData(
                "coffee machine",
                "1,2,8",
                ""
        ));
        list.add(new WordData(
                "kettle",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "cupboard",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "toaster",
                "1",
                ""
        ));
        list.add(new WordData(
                "egg beater",
                "1,5",
                ""
        ));
        list.add(new WordData(
                "grill",
                "1,3",
                ""
        ));
        // "1,3,10" splits into 1, 3 and 10. The last value has two digits, so the split has to be
        // on commas, not on characters.
        list.add(new WordData(
                "pressure cooker",
                "1,3,10",
                ""
        ));
        list.add(new WordData(
                "tray",
                "1,3",
                ""
        ));
        list.add(new WordData(
                "mixer",
                "1,2",
                ""
        ));
        list.add(new WordData(
                "rolling pin",
                "1,2",
                ""
        ));
        // "scales" has "1,3"; the word is stored in its plural form, like "chopsticks" above.
        list.add(new WordData(
                "scales",
                "1,3",
                ""
        ));
    }
}
