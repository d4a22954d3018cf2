/*
 * Holds the payment dialog as a weakly cached, lazily created instance with mode strings that
 * callers set and read. It builds its asset, then a world from that asset.
 */
package com.obmebex.lib.gdx.core.ui.dialog.payment;

import com.obmebex.lib.gdx.core.dialog.DialogGame;

import java.lang.ref.WeakReference;

public class UiDialogPaymentGame extends DialogGame<UiDialogPaymentWorld, UiDialogPaymentAsset> {

    /**
     * Weak, so getInstance builds a new dialog once the old one has been collected, and mode and
     * modes set earlier are lost with it.
     */
    private static WeakReference<UiDialogPaymentGame> instance;

    public static UiDialogPaymentGame getInstance() {
        UiDialogPaymentGame ret = instance == null ? null : instance.get();
        if (ret == null) {
            ret = new UiDialogPaymentGame();
            instance = new WeakReference<UiDialogPaymentGame>(ret);
        }
        return ret;
    }

    /**
     * Plain holders; the asset choice in UiDialogPaymentAsset reads the game args, not these
     * fields.
     */
    private String mode;
    private String[] modes;

    public final static String PAYMENT_MODE_ONE = "one";
    public final static String PAYMENT_MODE_TWO = "two";

    public String getMode() {
        return mode;
    }

    public String[] getModes() {
        return modes;
    }

    public void setModes(String... modes) {
        this.modes = modes;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }


    @Override
    public String getGameId() {
        return AssetInfo.TYPE;
    }

    @Override
    public UiDialogPaymentAsset createScene() {
        return new UiDialogPaymentAsset(this);
    }

    @Override
    public UiDialogPaymentWorld createWorld() {
        return new UiDialogPaymentWorld(getAsset());
    }

    @Override
    public String getName() {
        return "core";
    }
}
