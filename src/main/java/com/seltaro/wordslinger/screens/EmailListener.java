/*
 * Receives the edited email text, stores it on the options screen, and marks the screen dirty when
 * a non-null value differs from the old one.
 */
package com.seltaro.wordslinger.screens;

class EmailListener implements TextSubmitListener {
    final OptionsScreen screen;

    EmailListener(OptionsScreen screen) {
        this.screen = screen;
    }

    public void onSubmit(final String text) {
        if(text != null && !text.equals(screen.email)) {
            screen.dirty = true;
        }
        screen.email = text;
    }
}
