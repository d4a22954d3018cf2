/*
 * Holds an initially empty, public, mutable word list that each subclass fills from its
 * constructor.
 */
package com.obmebex.lms.enpirate.raw;

import com.obmebex.gdx.proguard.ReflectionBase;

import java.util.ArrayList;
import java.util.List;

public class WordDataBase implements ReflectionBase {
    public List<WordData> list = new ArrayList<>();
}
