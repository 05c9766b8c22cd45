package com.weldalin.util;

import com.weldalin.main.MApplication;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.tool.AccessTokenKeeper;

public class AuthoriseTool {

    /*
                if no access token is held in memory,
                load the saved one and fill in uid and token
     */
    public static void authoriseCheck() {
        // The saved token is read only when none is held in memory, so a token already in memory
        // is never replaced.
        if(MApplication.accessToken == null) {
            Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(MApplication.getInstance());
            if (mAccessToken != null) {
                // A non-numeric uid throws here before accessToken is assigned, so accessToken
                // stays null.
                MApplication.uid = Long.parseLong(mAccessToken.getUid());
                MApplication.accessToken = mAccessToken;
                MApplication.ACCESS_TOKEN = mAccessToken.getToken();
            }
        }
    }

}
