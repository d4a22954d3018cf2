/*
 * Holds JadeGame instances so they can be disposed together: addGame creates a game that is not
 * yet started, resets it unless it is transitioning, then stores it; dispose disposes each game
 * and empties the list.
 */
package com.obmebex.gdx.fragment;

import com.badlogic.gdx.utils.Disposable;
import com.obmebex.gdx.jade.JadeGame;

import java.util.ArrayList;
import java.util.List;

public class FragmentGameList implements Disposable {

    private List<JadeGame> games = new ArrayList<>();

    @Override
    public void dispose() {
        for (JadeGame game : games) {
            game.dispose();
        }
        games.clear();
    }

    public void addGame(JadeGame game) {
        if (!game.isStarted()) {
            game.create();
        }
        if (!game.isTransitioning()) {
            game.reset();
        }
        this.games.add(game);
    }

}
