/*
 * Checks the rounds the picker builds from the word lists: ten per stage, each with three distinct
 * choices that include the answer. Level 1 offers whole words, split into two halves of five with
 * distinct initials and no conflicting pair shown together; level 3 joins the level 1 and 2 lists
 * and blanks one letter at a position the data lists. Seeds 0 to 19 are fixed through RandomUtils
 * so a failing draw can be replayed.
 */
package com.obmebex.lms.enpirate.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.util.RandomUtils;
import com.obmebex.lms.enpirate.raw.WordData;
import com.obmebex.lms.enpirate.ui.dialog.select.UiDialogSelectWorld;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** The sea stage's ten rounds, as SeaWorld takes them: createPickedItems(loadWordData(category, level)). */
public class WordDataPickerTest {

    /**
     * Builds rounds the same way the sea stage does, so the test sees what a game would play.
     */
    private static List<PickedItem> rounds(String category, int level) {
        return WordDataPicker.createPickedItems(WordDataPicker.loadWordData(category, level));
    }

    /**
     * The message prints the whole list so a repeated value shows in the failure.
     */
    private static void assertDistinct(List<String> values, int count) {
        assertEquals(values.toString(), count, new HashSet<>(values).size());
    }

    @Test
    public void wordRoundsSpreadTheInitialsAndOfferTheWordWithTwoOthersThatDoNotConflict() {
        // The level 1 word list is the dictionary every offered choice must come from.
        List<String> dictionary = WordDataPicker.extractWords(WordDataPicker.loadWordData("animal", 1));
        for (int seed = 0; seed < 20; seed++) {
            RandomUtils.setSeed(seed);
            List<PickedItem> items = rounds("animal", 1);
            assertEquals(WordDataPicker.TOTAL_WORD_COUNT, items.size());
            List<String> words = new ArrayList<>();
            for (PickedItem item : items) {
                words.add(item.getData().word);
            }
            assertDistinct(words, 10);
            // the land stage plays them in two rounds of five, one groove per initial
            for (int round = 0; round < 2; round++) {
                List<String> initials = new ArrayList<>();
                // Words 0 to 4 and 5 to 9 must each cover five different initials, since each land
                // round has one groove per initial.
                for (String word : words.subList(round * 5, round * 5 + 5)) {
                    initials.add(word.substring(0, 1));
                }
                assertDistinct(initials, 5);
            }
            for (PickedItem item : items) {
                WordData data = item.getData();
                assertEquals(PickedItem.KIND_WHOLE, item.getKind());
                assertEquals(data.word, item.getMaskedWord());
                assertEquals(data.word, item.getLetter());
                assertDistinct(item.getChoices(), 3);
                assertTrue(item.getChoices().contains(data.word));
                assertTrue(dictionary.containsAll(item.getChoices()));
                // goat / sheep and horse / zebra are never offered together
                for (String conflict : data.conflicts.split(",")) {
                    assertFalse(data.word + " with " + conflict, item.getChoices().contains(conflict));
                }
            }
        }
    }

    @Test
    public void levelThreeJoinsBothListsAndBlanksOneListedLetter() {
        List<String> joined = WordDataPicker.extractWords(WordDataPicker.loadWordData("animal", 1));
        joined.addAll(WordDataPicker.extractWords(WordDataPicker.loadWordData("animal", 2)));
        // Level 3's list is exactly level 1's words followed by level 2's, in that order.
        assertEquals(joined, WordDataPicker.extractWords(WordDataPicker.loadWordData("animal", 3)));

        for (int seed = 0; seed < 20; seed++) {
            RandomUtils.setSeed(seed);
            for (PickedItem item : rounds("animal", 3)) {
                WordData data = item.getData();
                String masked = item.getMaskedWord();
                int blank = masked.indexOf('_');
                assertEquals(PickedItem.KIND_BLANK, item.getKind());
                // Exactly one blank: the first and last underscore sit at the same index.
                assertEquals(masked, blank, masked.lastIndexOf('_'));
                // Putting the letter back in the blank must give the word, e.g. masked "c_t" with
                // letter "a" gives "cat".
                assertEquals(data.word, masked.substring(0, blank) + item.getLetter() + masked.substring(blank + 1));
                // numbers holds 1-based positions, so blank index i is checked as i + 1.
                assertTrue(data.word + " " + data.numbers,
                        Arrays.asList(data.numbers.split(",")).contains(String.valueOf(blank + 1)));
                // the letter and two similar ones
                assertDistinct(item.getChoices(), 3);
                assertTrue(item.getChoices().contains(item.getLetter()));
                for (String choice : item.getChoices()) {
                    // Each choice is one lower-case letter.
                    assertTrue(choice, choice.matches("[a-z]"));
                }
            }
        }
    }

    @Test
    public void everyCategoryOfThePickerGivesTenRoundsAtEachLevel() {
        // Walks every category the picker dialog lists at levels 1 to 3, with whatever seed is
        // current.
        for (String category : UiDialogSelectWorld.categories) {
            for (int level = 1; level <= 3; level++) {
                List<PickedItem> items = rounds(category, level);
                assertEquals(category + level, WordDataPicker.TOTAL_WORD_COUNT, items.size());
                for (PickedItem item : items) {
                    assertDistinct(item.getChoices(), 3);
                    assertTrue(category + level, item.getChoices().contains(item.getLetter()));
                }
            }
        }
    }
}
