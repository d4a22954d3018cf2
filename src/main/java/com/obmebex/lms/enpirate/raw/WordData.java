/*
 * Plain holder for one word entry: the word, a comma-separated number string and a comma-separated
 * list of conflicting words.
 */
package com.obmebex.lms.enpirate.raw;

public class WordData {
    public String word;
    public String numbers;
    public String conflicts;

    public WordData(String word, String numbers, String conflicts) {
        this.word = word;
        this.numbers = numbers;
        this.conflicts = conflicts;
    }
}
