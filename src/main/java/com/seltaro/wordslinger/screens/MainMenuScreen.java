/*
 * Shows the main menu: a logo, a zig-zag column of five icon buttons, an exit icon and the app
 * version. The constructor derives all layout from the screen size, hides the ad block and sends a
 * screen view to the tracker. update passes touch events to the button list, which switches
 * screens on release, and a press on the exit icon finishes the activity. The Game passed in is
 * cast to both Activity and WordSlingerGame.
 */
package com.seltaro.wordslinger.screens;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.analytics.tracking.android.MapBuilder;
import com.seltaro.game.Game;
import com.seltaro.game.Graphics;
import com.seltaro.game.Pixmap;
import com.seltaro.game.PixmapFormat;
import com.seltaro.game.Region;
import com.seltaro.wordslinger.WordSlingerGame;
import com.seltaro.wordslinger.model.GameImages;

import java.util.Iterator;
import java.util.List;

public class MainMenuScreen extends BaseScreen
{
    private MenuButtonList menu;
    private String versionText;
    private float menuScale;
    private Pixmap logo;
    private float logoScale;
    private ImageButton exitIcon;
    private Paint p;
    
    public MainMenuScreen(Game game)
    {
        super(game);
        
        versionText = "Version: ";
        menuScale = 1.0f;
        logoScale = 1.0f;
        p = new Paint();
        p.setTextSize(18.0f);
        p.setAntiAlias(true);
        p.setColor(Color.WHITE);
        p.setTypeface(game.getGraphics().loadTypeface("impact.ttf"));
        
        // buttons to guide into various game modes
        menu = new MenuButtonList(game, new String[] { "play", "time", "conf", "highscore", "help" });
        
        // figure out the position for the menu button list
        int x = game.getGraphics().getWidth() / 2;
        // The screen height is split into sixths, and yinitial is half a step. Example: a height
        // of 600 gives incy 100 and rows at y 50, 150, 250, 350 and 450.
        int incy = game.getGraphics().getHeight() / 6;
        int yinitial = incy - incy / 2;
        
        // The middle entries step right by one or two widest-button widths, so the five buttons
        // form a chevron pointing right; entries follow the order of the item array.
        menu.setPositions(new int[][] {
                    { x, yinitial },
                    { x + menu.getMaxWidth(), yinitial + incy },
                    { x + 2 * menu.getMaxWidth(), yinitial + 2 * incy },
                    { x + menu.getMaxWidth(), yinitial + 3 * incy },
                    { x, yinitial + 4 * incy }
                });
        
        logo = game.getGraphics().newPixmap("ws_logo3.png", PixmapFormat.ARGB8888);
        // getScale gives the scale computed for the last menu item.
        menuScale = menu.getScale();
        
        Pixmap icon;
        icon = GameImages.exitText;
        // Places the exit text at the bottom-right corner with a 10-pixel margin, drawn at half
        // the menu scale.
        exitIcon = new ImageButton(game.getGraphics().getWidth() - (int)(icon.getWidth() * menuScale * 0.5f) - 10,
                                   game.getGraphics().getHeight() - (int)(icon.getHeight() * menuScale * 0.5f) - 10);
        exitIcon.setImage(icon);
        exitIcon.setScale(menuScale * 0.5f);
        // The logo is fitted to 60% of the screen width and capped at 1 below. Example: a width of
        // 800 and a 1000-pixel logo give 0.48.
        logoScale = game.getGraphics().getWidth() * 0.6f / logo.getWidth();
        
        // build the version name. This can be changed in the manifest.
        try {
            PackageInfo pInfo = ((Activity)game).getPackageManager().getPackageInfo(((Activity)game).getPackageName(), 0);
            // If the package lookup fails, versionText stays "Version: " with no number.
            versionText += pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) { }
        
        // make sure the logo doesn't scale too big
        if (logoScale > 1.0) {
            logoScale = 1.0f;
        }
        
        // hide the ad block
        ((WordSlingerGame)game).setAdVisible(false);
        
        // track the screen view
        game.getTracker().set("&cd", "MainMenuScreen");
        // The value is set before sending, so the view hit carries it.
        game.getTracker().send(MapBuilder.createAppView().build());
    }

    @Override
    public void pause() {
    }

    @Override
    public void update(float deltaTime) {
        // The frame's events are handled in order up to the first up event, because the loop breaks
        // after it.
        List events = app.getListProvider().getTouchEvents();
        
        Iterator iter = events.iterator();
        
        while (iter.hasNext()) {
            Region evt = (Region)iter.next();
            
            if (evt.type == Region.DOWN) {
                menu.setPressedAt(evt.x, evt.y, true);
                
                // The exit check runs on the down event, before any up event in the frame is
                // processed.
                if (exitIcon.contains(evt.x, evt.y)) {
                    hide();
                }
            } else if (evt.type == Region.UP) {
                menu.setPressedAt(evt.x, evt.y, false);
                // Highlighting is cleared on release before handleTouch may switch screens.
                menu.handleTouch(evt.x, evt.y);
                
                break;
            }
        }
    }

    @Override
    public void resume() {
    }

    @Override
    public void render(float deltaTime) {
        Graphics g = app.getGraphics();
        
        g.clear(Color.BLACK);
        int totalHeight = menu.getTotalHeight();
        // scale, or subregions here
        g.drawPixmapRegion(logo, 
                           0, 
                           (g.getHeight() - (int)(logo.getHeight() * logoScale)) * 1 / 3,
                           (int)(logo.getWidth() * logoScale), 
                           (int)(logo.getHeight() * logoScale), 
                           0, 
                           0, 
                           logo.getWidth(), 
                           logo.getHeight());
        int y = (g.getHeight() - totalHeight) / 2;
        menu.draw(g, g.getWidth() / 2, y);
        exitIcon.draw(g);
        // The version text sits 10 pixels from the left and bottom edges.
        g.drawText(versionText, 10, g.getHeight() - 10, p);
    }

    @Override
    public void dispose() {
    }
    
    @Override
    public void hide()
    {
        ((WordSlingerGame)app).finish();
    }
}
