/*
 * One quiz question built by WordDataPicker.createPickedItems. For KIND_WHOLE, letter holds the
 * whole correct word, maskedWord equals it and choices mix it with other words. For KIND_BLANK,
 * letter is the one removed character, maskedWord shows "_" in its place and choices are that
 * letter plus similar letters. The constructor and setters store the given list and data as they
 * are, without copying.
 */
package com.obmebex.lms.enpirate.handler;

import com.obmebex.lms.enpirate.raw.WordData;

import java.util.List;

public class PickedItem {
    public static final int KIND_WHOLE = 1;

    public static final int KIND_BLANK = 2;

    private int kind;
    private WordData data;
    private String maskedWord;

    private String letter;
    private List<String> choices;

    public PickedItem(int kind, WordData data, String maskedWord, String letter, List<String> choices) {
        this.kind = kind;
        this.data = data;
        this.maskedWord = maskedWord;
        this.letter = letter;
        this.choices = choices;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setMaskedWord(String maskedWord) {
        this.maskedWord = maskedWord;
    }

    public String getMaskedWord() {
        return maskedWord;
    }

    public int getKind() {
        return this.kind;
    }

    public WordData getData() {
        return this.data;
    }

    public void setData(WordData param) {
        this.data = param;
    }

    public List<String> getChoices() {
        return choices;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setChoices(List<String> choices) {
        this.choices = choices;
    }
}
