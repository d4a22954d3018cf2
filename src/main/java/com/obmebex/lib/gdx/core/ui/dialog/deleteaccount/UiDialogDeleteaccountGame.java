/*
 * Holds one lazily created dialog game in a static field and hands back that same object on every
 * getInstance call. It identifies itself by AssetInfo.TYPE, builds its asset with itself as owner,
 * and builds its world from the asset returned by getAsset().
 */
package com.obmebex.lib.gdx.core.ui.dialog.deleteaccount;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

public class UiDialogDeleteaccountGame extends DialogGame<UiDialogDeleteaccountWorld, UiDialogDeleteaccountAsset> {

    private static UiDialogDeleteaccountGame instance;

    public static UiDialogDeleteaccountGame getInstance() {
        // Only the first call creates the object, and the static field then keeps it reachable for
        // later calls.
        if (UiDialogDeleteaccountGame.instance == null) {
            UiDialogDeleteaccountGame.instance = new UiDialogDeleteaccountGame();
        }
        return UiDialogDeleteaccountGame.instance;
    }


    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogDeleteaccountAsset createScene() {
        return new UiDialogDeleteaccountAsset(this);
    }

    @Override
    public UiDialogDeleteaccountWorld createWorld() {
        return new UiDialogDeleteaccountWorld(getAsset());
    }

    @Override
    public String getName() {
        return "core";
    }
}
