/*
 * Settings screen with a difficulty radio group, a panel showing the Scoreloop login and email,
 * and an OK button. The constructor builds the controls from the stored difficulty and, when the
 * terms were accepted, loads the current Scoreloop user. update applies a difficulty touch to the
 * settings at once. Taps on user or email open a TextEditScreen whose listener writes back into
 * userName and email and sets dirty. OK submits the user only if dirty and returns to the main
 * menu. The touch rectangles come from the last render.
 */
package com.seltaro.wordslinger.screens;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.google.analytics.tracking.android.MapBuilder;
import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;
import com.seltaro.game.Region;
import com.seltaro.wordslinger.WordSlingerGame;
import com.seltaro.wordslinger.model.GameImages;
import com.seltaro.wordslinger.data.sqlite.TermsChecker;
import com.seltaro.wordslinger.model.BitmapFont;
import com.seltaro.wordslinger.model.Difficulty;
import com.scoreloop.client.android.core.controller.RequestControllerObserver;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;
import com.scoreloop.client.android.core.model.User;

import java.util.List;

public class OptionsScreen extends BaseScreen {
    private OptionGroup difficultyGroup;
    /**
     * Text scale shared by the difficulty group and the Scoreloop panel, capped at 1.
     */
    private float textScale;
    private TermsChecker termsChecker;
    private Paint paint;
    /**
     * Rebuilt on every render by drawScoreloopPanel; stays null until the first render, so earlier
     * touches cannot hit it.
     */
    private Rect emailRect;
    private Rect userRect;
    String userName = "";
    String email = "";
    private BitmapFont font = GameImages.purpleFont;
    /**
     * Set by the text-edit listeners when a submitted value differs; it decides whether submitUser
     * sends anything.
     */
    boolean dirty = false;

    private ImageButton continueButton;
    private Pixmap logo;

    public OptionsScreen(Game app) {
        super(app);

        // Radio size comes from the screen height, and the label gap is a fifth of it. For a 720
        // px tall screen: buttonSize 55, labelOffset 11.
        int buttonSize = app.getGraphics().getHeight() / 13;
        int labelOffset = 1 * buttonSize / 5;

        Difficulty diff = (Difficulty)app.getSettings().get("difficulty");

        Pixmap onImage = app.getGraphics().newPixmap("redradio_on.png", PixmapFormat.RGB565);
        Pixmap offImage = app.getGraphics().newPixmap("redradio_off.png", PixmapFormat.RGB565);

        DifficultyOption easyOption = new DifficultyOption(onImage, offImage, "EASY", buttonSize, labelOffset);
        if(diff == Difficulty.Easy) {
            easyOption.setSelected(true);
        }
        DifficultyOption normalOption = new DifficultyOption(onImage, offImage, "NORMAL", buttonSize, labelOffset);
        // With no stored difficulty, Normal is preselected.
        if(diff == null || diff == Difficulty.Normal) {
            normalOption.setSelected(true);
        }
        DifficultyOption hardOption = new DifficultyOption(onImage, offImage, "HARD", buttonSize, labelOffset);
        if(diff == Difficulty.Hard) {
            hardOption.setSelected(true);
        }
        DifficultyOption extraHardOption = new DifficultyOption(onImage, offImage, "EXTRA HARD", buttonSize, labelOffset);
        if(diff == Difficulty.ExtraHard) {
            extraHardOption.setSelected(true);
        }

        Pixmap okImage = app.getGraphics().newPixmap("btn_ok_a.png", PixmapFormat.RGB565);
        float scale;
        // The OK button is shrunk to at most 15% of the screen width and is never enlarged.
        // Example: width 1280 gives 192, a 256 px image gives scale 0.75, and the left edge is
        // 1280 - 192 - 10 = 1078.
        if((int)(app.getGraphics().getWidth() * 0.15f) > okImage.getWidth()) {
            scale = 1.f;
        }
        else {
            scale = ((float)(int)(app.getGraphics().getWidth() * 0.15f)) / ((float)okImage.getWidth());
        }
        int okLeft = app.getGraphics().getWidth() - (int)(((float)okImage.getWidth()) * scale) - 10;
        // The button top sits at four fifths of the screen height.
        continueButton = new ImageButton(okLeft, app.getGraphics().getHeight() * 4 / 5);
        continueButton.setImage(okImage);
        continueButton.setScale(scale);

        // The scale makes one text line a twelfth of the screen height. Example: height 720 gives
        // 60 px; with a 80 px font line height the scale is 0.75.
        textScale = ((float)(app.getGraphics().getHeight() / 12)) / ((float)GameImages.purpleFont.getLineHeight());
        if(textScale > 1.f) {
            textScale = 1.f;
        }

        // group the difficulty options
        difficultyGroup = new OptionGroup();
        difficultyGroup.setScale(textScale);
        difficultyGroup.setTitle("DIFFICULTY:");
        // The labels passed to the options above must match the strings parseDifficulty
        // recognises.
        difficultyGroup.addOptions(easyOption, normalOption, hardOption, extraHardOption);


        termsChecker = new TermsChecker(app);

        // Loading the user assigns the fields directly; dirty is then reset so the screen starts
        // with no pending change to submit.
        loadUser();
        dirty = false;

        logo = app.getGraphics().newPixmap("ws_logo3.png", PixmapFormat.RGB565);
        ((WordSlingerGame)app).setAdVisible(true);

        app.getTracker().set("&cd", "OptionsScreen");
        app.getTracker().send(MapBuilder.createAppView().build());
    }

    /**
     * Maps an option label to a Difficulty, ignoring case. Any unrecognised label falls back to
     * Normal.
     */
    private Difficulty parseDifficulty(String label) {
        if(label.toLowerCase().equals("easy")) {
            return Difficulty.Easy;
        }
        else if(label.toLowerCase().equals("normal")) {
            return Difficulty.Normal;
        }
        else if(label.toLowerCase().equals("hard")) {
            return Difficulty.Hard;
        }
        else if(label.toLowerCase().equals("extra hard")) {
            return Difficulty.ExtraHard;
        }
        else {
            return Difficulty.Normal;
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void update(float deltaTime)
    {
        // Handles the touch batch from the input provider. Each branch that acts breaks out, so at
        // most one action runs per batch.
        List<Region> touches = app.getListProvider().getTouchEvents();
        for(Region touch : touches)
        {
            // only touch-down events are handled
            if(touch.type != Region.DOWN) {
                continue;
            }

            // A tap on a difficulty option stores the new difficulty in the settings right away,
            // without waiting for OK.
            if(difficultyGroup.selectAt(touch.x, touch.y))
            {
                DifficultyOption option = difficultyGroup.getSelected();
                if(option != null)
                {
                    Difficulty diff = parseDifficulty(option.getLabel());
                    app.getSettings().put("difficulty", diff);
                    break;
                }
            }
            // The user is submitted before the screen switch, while this screen's fields still
            // hold the edited values.
            if(continueButton.contains(touch.x, touch.y))
            {

                // update user name and email
                submitUser();

                // return to the main menu
                app.setScreen(new MainMenuScreen(app));
                break;
            }
            else if(userRect != null && userRect.contains(touch.x, touch.y)) {
                app.getTracker().send(MapBuilder.createEvent("options-screen", "pressed", "user-textfield", null).build());
                // The current value is passed in as the starting text, and the listener writes the
                // result back into this screen's fields.
                app.setScreen(new TextEditScreen(app, "SCORELOOP USER:", userName, new UserNameListener(this), this));
                break;
            }
            else if(emailRect != null && emailRect.contains(touch.x, touch.y)) {
                app.getTracker().send(MapBuilder.createEvent("options-screen", "pressed", "email-textfield", null).build());
                app.setScreen(new TextEditScreen(app, "SCORELOOP EMAIL:", email, new EmailListener(this), this));
                break;
            }
        }
    }

    /**
     * Draws the Scoreloop panel in the right half of the screen from a quarter of its height down.
     * Each row moves one scaled text line down, and values are drawn at half scale and
     * upper-cased. The touch rectangles are recreated here every frame.
     */
    private void drawScoreloopPanel(Graphics g) {
        int top = 1 * g.getHeight() / 4;
        int left = g.getWidth() / 2;
        font.drawTextScaled(g, "SCORELOOP:", left, top, textScale);

        top = (int)(top + (((float)font.getLineHeight()) * textScale));
        font.drawTextScaled(g, "TAP PROPERTY TO CHANGE", left, top, textScale * 0.5f);

        top = (int)(top + (((float)font.getLineHeight()) * textScale));
        font.drawTextScaled(g, "USER:", left, top, textScale);
        // The rectangle is as wide as the "USER:" label and two lines tall, so it also covers the
        // value drawn under it.
        userRect = new Rect(left, top, left + font.measureWidthScaled("USER:", textScale), top + (int)(font.getLineHeight() * textScale * 2.f));
        top = (int)(top + (((float)font.getLineHeight()) * textScale));

        font.drawTextScaled(g, userName.toUpperCase(), left, top, textScale * 0.5f);

        top = (int)(top + (((float)font.getLineHeight()) * textScale));
        font.drawTextScaled(g, "EMAIL:", left, top, textScale);
        // Built the same way as the user rectangle, covering the "EMAIL:" label and the value line
        // below it.
        emailRect = new Rect(left, top, left + font.measureWidthScaled("EMAIL:", textScale), top + (int)(font.getLineHeight() * textScale * 2.f));

        top = (int)(top + (((float)font.getLineHeight()) * textScale));
        font.drawTextScaled(g, email.toUpperCase(), left, top, textScale * 0.5f);

    }

    /**
     * The fields are filled only when the terms of service are accepted; otherwise they keep their
     * current values. A null login or email becomes an empty string.
     */
    private void loadUser() {
        if(termsChecker.getStatus() == TermsOfService.Status.ACCEPTED) {
            User user = Session.getCurrentSession().getUser();
            userName = user.getLogin() == null ? "" : user.getLogin();
            email = user.getEmailAddress() == null ? "" : user.getEmailAddress();
        }
    }

    /**
     * The login and email are copied onto the session user only when both are non-empty. The
     * request is sent only when an edit changed a value; it runs on the UI thread, and failures go
     * to ScoreloopErrorObserver.
     */
    private void submitUser() {
        User user = Session.getCurrentSession().getUser();
        if(userName != null && userName.length() > 0 && email != null && email.length() > 0) {
            user.setLogin(userName);
            user.setEmailAddress(email);
        }

        // submit if un-saved changes exist
        if(dirty) {
            final RequestControllerObserver observer = new ScoreloopErrorObserver(this);

            ((Activity)app).runOnUiThread(new UserSubmitTask(this, observer, user));
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void render(float deltaTime)
    {
        // draw a background layer
        Graphics g = app.getGraphics();
        g.clear(Color.BLACK);

        // draw logo
        float logoScale = (float)(g.getHeight() * 1 / 4) / (float)logo.getHeight();
        if(logoScale > 1.f) {
            logoScale = 1.f;
        }
        g.drawPixmapRegion(logo, 0, 0, (int)(logoScale * ((float)logo.getWidth())), (int)( logoScale * ((float)logo.getHeight())), 0, 0, logo.getWidth(), logo.getHeight());

        // draw the difficulty group centered in the left half of the screen
        int difficultyGroupTop = g.getHeight() * 1 / 4;
        // Centres the group within the left half. Example: width 1280 and group width 300 give a
        // left of (640 - 300) / 2 = 170.
        difficultyGroup.draw(g, (g.getWidth()/2 - difficultyGroup.getWidth()) / 2, difficultyGroupTop, paint);

        // draw the continue button
        continueButton.draw(g);

        // Drawn last each frame; this also rebuilds userRect and emailRect for the next update.
        drawScoreloopPanel(g);
    }

    @Override
    public void dispose() {
    }

    /**
     * Hiding this screen sends the app back to the main menu.
     */
    @Override
    public void hide() {
        app.setScreen(new MainMenuScreen(app));
    }
}
