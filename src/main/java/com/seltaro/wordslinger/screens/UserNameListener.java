/*
 * Receives the edited user name, stores it on the options screen, and marks the screen dirty when
 * a non-null value differs from the old one.
 */
package com.seltaro.wordslinger.screens;

class UserNameListener implements TextSubmitListener {
    final OptionsScreen screen;

    UserNameListener(OptionsScreen screen) {
        this.screen = screen;
    }

    public void onSubmit(final String text) {
        if(text != null && !text.equals(screen.userName)) {
            screen.dirty = true;
        }
        screen.userName = text;
    }
}
