package app.plugin;

/**
 * Names of the worlds that can be passed to navigateTo.
 */
public interface WorldRouter {

    String SPLASH_WORLD = "UiSplashWorld";

    String HOME_WORLD = "UiHomeWorld";

    String PARENTAL_DIALOG_WORLD = "UiDialogParentalWorld";

    String PAYMENT_DIALOG_WORLD = "UiDialogPaymentWorld";

    /**
     * Navigate to a particular world in the game.
     */
    void navigateTo(String world);
}
