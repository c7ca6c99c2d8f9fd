/*
 * Supplies the starting address and the request headers for a web screen built on BaseWebActivity.
 * The address joins the game server host, a tweet path and GAME_TYPE as the game_type parameter.
 * The headers carry whichever credentials are present at the time of the call.
 */
package com.meldelix.hanging.menu;

import com.meldelix.gwf.FacebookHelper;
import com.meldelix.hanging.game.CurrentUser;
import com.meldelix.hanging.menu.settings.BaseWebActivity;

import java.util.HashMap;
import java.util.Map;

public class TwitterActivity extends BaseWebActivity {

    public static final String GAME_TYPE = "HangGame";
    
    @Override
    protected String getInitialUri() {
        StringBuffer buf = new StringBuffer();
        buf.append("https://").append("game-server.example");
        buf.append("/tweeter?game_type=").append(GAME_TYPE);
        return buf.toString();
    }

    @Override
    protected Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        
        // Each header is added only when its value exists, so with no token and no current user
        // the map is empty.
        if( FacebookHelper.getInstance().getAccessToken() != null ) {
            headers.put("X-Access-Token", FacebookHelper.getInstance().getAccessToken());
        }
        
        // The outer check keeps a missing current user from being dereferenced before its encoded
        // authentication is read.
        if( CurrentUser.mCurrentUser != null ) {
            if( CurrentUser.mCurrentUser.mEncodedAuthentication != null ) {
                headers.put("Authorization", CurrentUser.mCurrentUser.mEncodedAuthentication);
            }
        }
        
        return headers;
    }

}
