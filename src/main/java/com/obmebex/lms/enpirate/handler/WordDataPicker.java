/*
 * Builds a round of ten quiz questions from word lists held in WordDataBase subclasses named by
 * category and level. loadWordData instantiates those classes by reflection and stores category
 * and level in static fields that arrangeWords and createPickedItems later read, so it must run
 * first. createPickedItems orders ten words with arrangeWords and turns each into a PickedItem:
 * level 3 asks for one missing letter, with lookalike letters as wrong choices, and other levels
 * ask for the whole word among other loaded words.
 */
package com.obmebex.lms.enpirate.handler;

import app.util.ListUtils;
import app.util.RandomUtils;

import com.obmebex.gdx.config.GdxConfig;
import com.obmebex.lms.enpirate.raw.WordData;
import com.obmebex.lms.enpirate.raw.WordDataBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WordDataPicker {

    public static final int LEVEL_1 = 1;

    public static final int LEVEL_2 = 2;

    public static final int LEVEL_3 = 3;

    private static final String PACKAGE_NAME = "com.obmebex.lms.enpirate.raw";

    /**
     * Wrong-choice letters for each lowercase letter a to z; no entry contains its own key, so a
     * wrong letter never equals the answer.
     */
    private static final HashMap<String, List<String>> neighbors = new HashMap<String, List<String>>() {
        {
            put("a", Arrays.asList("e", "i", "o", "u"));
            put("b", Arrays.asList("p", "f", "d", "m"));
            put("c", Arrays.asList("k", "d", "f", "g"));
            put("d", Arrays.asList("b", "p", "q", "t"));
            put("e", Arrays.asList("a", "i", "o", "u"));
            put("f", Arrays.asList("k", "h", "b"));
            put("g", Arrays.asList("j", "k", "h"));
            put("h", Arrays.asList("g", "k", "n"));
            put("i", Arrays.asList("l", "e", "o", "a"));
            put("j", Arrays.asList("g", "k", "q"));
            put("k", Arrays.asList("c", "h", "g"));
            put("l", Arrays.asList("i", "t", "n"));
            put("m", Arrays.asList("n", "w"));
            put("n", Arrays.asList("m", "w", "d", "h"));
            put("o", Arrays.asList("a", "e", "i", "u"));
            put("p", Arrays.asList("b", "q", "d", "o"));
            put("q", Arrays.asList("o", "p", "d", "b"));
            put("r", Arrays.asList("i", "l"));
            put("s", Arrays.asList("z", "x", "c"));
            put("t", Arrays.asList("d", "g", "l"));
            put("u", Arrays.asList("v", "a", "e", "o"));
            put("v", Arrays.asList("u", "b", "w"));
            put("w", Arrays.asList("v", "u", "m"));
            put("x", Arrays.asList("s", "k"));
            put("y", Arrays.asList("w", "v", "i"));
            put("z", Arrays.asList("s", "x", "y"));
        }
    };

    /**
     * 找出相近的字母
     */
    public static List<String> pickSimilarLetters(String letter) {
        List<String> similarLetter = new ArrayList<String>();
        // Any key outside a to z gets null here and addAll throws; the copy is resizable, unlike
        // the Arrays.asList values.
        similarLetter.addAll(neighbors.get(letter.toLowerCase()));
        return ListUtils.sampleDistinct(similarLetter, SUBSET_SIZE);
    }

    public List<WordData> selectWords(String category, int level) {
        return null;
    }

    /**
     * Level 3 has no class of its own: it returns the level 1 words followed by the level 2 words.
     */
    public static List<WordData> loadWordData(String category, int level) {
        List<WordData> result = new ArrayList<WordData>();
        Class wordDataClass = findWordDataClass(category, level);
        // Kept statically because arrangeWords and createPickedItems take no category or level
        // argument.
        WordDataPicker.category = category;
        WordDataPicker.level = level;
        Class basicDataClass = findWordDataClass(category, 1);
        Class advanceDataClass = findWordDataClass(category, 2);
        try {
            if (level == 3) {
                result.addAll(((WordDataBase) basicDataClass.newInstance()).list);
                result.addAll(((WordDataBase) advanceDataClass.newInstance()).list);
            } else {
                result.addAll(((WordDataBase) wordDataClass.newInstance()).list);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when the name cannot be built or no such class exists; the trace prints only
     * when GdxConfig.debug is set.
     */
    public static Class findWordDataClass(String category, int level) {
        Class wordDataClass = null;
        try {
            // Capitalizes only the first character: "person" with level 2 gives
            // com.obmebex.lms.enpirate.raw.WordDataPerson2; an empty category makes substring
            // throw, caught below.
            String name = category.substring(0, 1).toUpperCase() + category.substring(1, category.length());
            wordDataClass = Class.forName(PACKAGE_NAME + ".WordData" + name + level);
        } catch (Exception e) {
            if (GdxConfig.debug) {
                e.printStackTrace();
            }
        }
        return wordDataClass;
    }

    public static final int TOTAL_WORD_COUNT = 10;

    private static String category;

    private static int level;

    private static final int DEFAULT_PICK_COUNT = 3;

    private static final int MAX_WORD_COUNT = 10;

    private static final int SHUFFLE_PASSES = 2;

    private static final int SUBSET_SIZE = 2;

    /**
     * 找出干扰项
     */
    public static List<String> pickDistractors(String word, String conflictsExpression, List<String> dictionary) {

        List<String> result;

        if (conflictsExpression.equals("")) {
            result = ListUtils.padWithRandom(dictionary, DEFAULT_PICK_COUNT, Arrays.asList(word));
        } else {
            List<String> excludeList = new ArrayList<String>();
            // Only the whole expression is trimmed, so "cat, dog" excludes " dog" with its space,
            // not "dog".
            excludeList.addAll(Arrays.asList(conflictsExpression.trim().split(",")));
            excludeList.add(word);

            // Asks for DEFAULT_PICK_COUNT - 1, here 2, words other than the answer and the
            // conflicts, then appends the answer.
            result = ListUtils.sampleExcluding(dictionary, DEFAULT_PICK_COUNT - 1, excludeList);
            result.add(word);
        }

        return result;
    }

    /**
     * Draws exactly ten entries, each at most once, spreading first letters so none repeats within
     * one cycle through the remaining letters. Needs at least ten words and a category already set
     * by loadWordData; the input list is left unchanged.
     */
    public static List<WordData> arrangeWords(List<WordData> list) {
        List<WordData> result = new ArrayList<WordData>();
        Map<String, List<WordData>> bucket = new HashMap<String, List<WordData>>();
        List<String> letters = new ArrayList<String>();

        for (WordData wd : list) {

            // Compared case-sensitively; letters keeps first letters in first-seen order.
            String firstLetter = wd.word.substring(0, 1);
            if (letters.contains(firstLetter) == false) {
                letters.add(firstLetter);
            }
            if (bucket.containsKey(firstLetter) == false) {
                bucket.put(firstLetter, new ArrayList<WordData>());
            }

            bucket.get(firstLetter).add(wd);
        }

        int passCount = SHUFFLE_PASSES;
        while (passCount > 0) {
            List<String> shuffleLetters = new ArrayList<String>();
            int pickNumber = 5;
            while (pickNumber > 0) {
                // Starts a new cycle, also at each pass; letters by now holds only letters whose
                // buckets still have words.
                if (shuffleLetters.size() == 0) {
                    shuffleLetters.addAll(letters);
                }

                String letter = RandomUtils.randomElement(shuffleLetters);
                // Example with first letters a and b: a pass can give a,b,b,a,a, since a cycle
                // boundary may repeat the last letter.
                shuffleLetters.remove(letter);
                WordData picked = RandomUtils.randomElement(bucket.get(letter));
                bucket.get(letter).remove(picked);
                if (bucket.get(letter).size() == 0) {
                    letters.remove(letter);
                }
                result.add(picked);

                pickNumber--;
            }

            passCount--;
        }

        // Swaps positions 1 and 6, then 0 and 5, as TOTAL_WORD_COUNT / 2 is 5, so the first two
        // words of each half trade places.
        if (category.equals("person") && level == 2) {
            int swapTime = 2;
            while (swapTime > 0) {
                WordData front = result.get(swapTime - 1);
                WordData later = result.get(swapTime - 1 + TOTAL_WORD_COUNT / 2);

                result.set(swapTime - 1, later);
                result.set(swapTime - 1 + TOTAL_WORD_COUNT / 2, front);

                swapTime--;
            }
        }

        return result;
    }

    public static List<String> extractWords(List<WordData> params) {
        List<String> result = new ArrayList<String>();
        for (WordData wd : params) {
            result.add(wd.word);
        }
        return result;
    }

    public static List<PickedItem> createPickedItems(List<WordData> list) {
        List<WordData> arrangedList = arrangeWords(list);
        // Distractors are drawn from every loaded word, not only the ten arranged.
        List<String> words = extractWords(list);

        List<PickedItem> result = new ArrayList<PickedItem>();

        for (WordData wd : arrangedList) {
            int type;
            // Reads the static level, so all items from one call share a kind.
            if (level == LEVEL_3) // 如果是选字母的关卡
            {
                type = PickedItem.KIND_BLANK;
            } else {
                type = PickedItem.KIND_WHOLE;
            }

            List<String> list2;
            list2 = new ArrayList<String>();

            String letter = wd.word;
            String maskedWord;
            if (type == PickedItem.KIND_BLANK) {
                // numbers lists 1-based positions split on bare commas, as parseInt rejects
                // spaces; example: "cat" with a picked "2" gives index 1, answer "a", masked
                // "c_t".
                String[] pickedIndexesStringArray = wd.numbers.trim().split(",");
                String selectedLetterIndexString = RandomUtils.randomElement(pickedIndexesStringArray);
                int index = Integer.parseInt(selectedLetterIndexString) - 1;

                // 正确答案
                letter = String.valueOf(wd.word.charAt(index));
                list2.add(letter);
                list2.addAll(pickSimilarLetters(letter));

                // 去掉单词中的正确字母
                maskedWord = wd.word.substring(0, index) + "_" + wd.word.substring(index + 1);
            } else {
                list2 = pickDistractors(wd.word, wd.conflicts, words);
                maskedWord = wd.word;
            }

            // The answer sits at a fixed end, first for blanks and last in the conflicts branch,
            // until this shuffle.
            ListUtils.shuffle(list2);
            PickedItem item = new PickedItem(type, wd, maskedWord, letter, list2);
            result.add(item);
        }
        return result;
    }
}
