/*
 * Reads the terms-of-service status of the current Scoreloop session's user each time getStatus is
 * called.
 */
package com.seltaro.wordslinger.data.sqlite;

import com.seltaro.game.Game;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.TermsOfService;

public class TermsChecker
{
    private Game game;
    
    public TermsChecker(Game game)
    {
        this.game = game;
    }
    
    public TermsOfService.Status getStatus()
    {
        // The session is looked up on every call rather than cached.
        Session session = Session.getCurrentSession();
        return session.getUsersTermsOfService().getStatus();
    }
}
