/*
 * Entry screen that decides whether a saved Weibo session can be reused. A stored token that is
 * still valid goes straight into the MApplication statics, and MainActivity starts. Otherwise SSO
 * authorization begins. Its result arrives in onActivityResult, is handed to SsoHandler, and ends
 * in AuthListener. On success, AuthListener saves and publishes the token the same way.
 */
package com.weldalin.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.weldalin.res.Res;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.tool.AccessTokenKeeper;
import com.sina.weibo.sdk.utils.LogUtil;

public class LoginActivity extends Activity 
{
    /** 微博 Web 授权类，提供登录等功能  */
    private WeiboAuth 			mWeiboAuth;
    /** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能  */
    private Oauth2AccessToken 	mAccessToken;
    /** 注意：SsoHandler 仅当 SDK 支持 SSO 时有效 */
    private SsoHandler 			mSsoHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 关闭 debug 模式，这样不会影响 log 速度
        LogUtil.disableLog();
        
		// Reads the token saved by AccessTokenKeeper.writeAccessToken in AuthListener on an
		// earlier successful login.
		mAccessToken = AccessTokenKeeper.readAccessToken(this);
		
		if (mAccessToken != null && mAccessToken.isSessionValid()) 
	    {
	        // The three statics are filled before MainActivity starts, since HomeFragment builds
	        // its StatusesAPI from MApplication.accessToken. The uid text is parsed as a long.
	        MApplication.uid = Long.parseLong(mAccessToken.getUid());
	        MApplication.accessToken = mAccessToken;
	        MApplication.ACCESS_TOKEN = mAccessToken.getToken();
	        this.startActivity(new Intent(LoginActivity.this, MainActivity.class));
	        // finish removes the login screen, so Back from MainActivity does not return here.
	        LoginActivity.this.finish();
	    }
		else
		{
			// 创建微博实例
	        mWeiboAuth = new WeiboAuth(this, Res.APP_KEY, Res.REDIRECT_URL, Res.SCOPE);
	        // Only kept in a field so onActivityResult can pass the SSO result back to it. It
	        // stays null on the saved-token path.
	        mSsoHandler = new SsoHandler(LoginActivity.this, mWeiboAuth);
	        // SSO 授权, ALL IN ONE
	        mSsoHandler.authorize(new AuthListener());
		}
    }
    
    /**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     * 
     * @see {@link Activity#onActivityResult}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        // 重要：发起 SSO 授权的 Activity 必须实现 onActivityResults
        if (mSsoHandler != null) 
        {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     *    该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     * 当授权成功后，请保存该 access_token、expires_in、uid 等信息到 SharedPreferences 中。
     */
    class AuthListener implements WeiboAuthListener 
    {
        @Override
        public void onComplete(Bundle values) 
        {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) 
            {
                // 保存 Token 到 SharedPreferences
                AccessTokenKeeper.writeAccessToken(LoginActivity.this, mAccessToken);
                MApplication.uid = Long.parseLong(mAccessToken.getUid());
                MApplication.ACCESS_TOKEN = mAccessToken.getToken();
                MApplication.accessToken = mAccessToken;
                LoginActivity.this.startActivity(new Intent(LoginActivity.this, MainActivity.class));
                LoginActivity.this.finish();
            } 
            else 
            {
                // 当您注册的应用程序签名不正确时，就会收到错误 Code，请确保签名正确
                String code = values.getString("code");
                // A failed login keeps this activity open and only shows the toast, with the
                // returned code added when one is present.
                String message = "认证失败";
                if (!TextUtils.isEmpty(code)) 
                {
                    message = message + "\n代号: " + code;
                }
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() 
        {
            // Cancelling or an SDK error also leaves the user on this screen with only a toast.
            Toast.makeText(LoginActivity.this, "认证取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) 
        {
            Toast.makeText(LoginActivity.this, "认证异常 : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }  
}
