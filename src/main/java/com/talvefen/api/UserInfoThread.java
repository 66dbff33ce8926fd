/*
 * Runs one user-info fetch off the calling thread and applies the outcome to its UserInfoApi
 * owner's fields. A successful fetch is also committed to preferences. A null result restores the
 * last saved values. Any exception restores them with defaults that depend on whether the token
 * matches the saved one.
 */
package com.talvefen.api;

import android.content.SharedPreferences;
import android.util.Log;

class UserInfoThread extends Thread {
	final UserInfoApi owner;
	private final String token;
	private final SharedPreferences prefs;

	UserInfoThread(UserInfoApi owner, String token, SharedPreferences prefs) {
		this.owner = owner;
		this.token = token;
		this.prefs = prefs;
	}

	@Override
	public void run() {
		try {
			final String[] userInfo = owner.fetchUserInfo(token);
			Log.d("UserInfoAPi","userInfo="+userInfo );
				if(userInfo != null)
				{
					owner.userName = userInfo[0];
				owner.userNickname = userInfo[1];
				owner.editor.putString("user_name", owner.userName);//更新登录信息 
				owner.editor.putString("user_nickname", owner.userNickname);//更新登录信息

				owner.editor.commit();
				}else{
					owner.userName = prefs.getString("user_name", "");
					owner.userNickname = prefs.getString("user_nickname", "");
					
				}
			
		} catch (Exception e) {
			final String savedToken = prefs.getString("token", "0");//加载用户token 
			// Only the nickname default differs: "user" for the saved token, "invalid users" for
			// any other.
			if(token.equals(savedToken))
			{
				owner.userName = prefs.getString("user_name", "0");
				owner.userNickname = prefs.getString("user_nickname", "user");
			}else{
				owner.userName = prefs.getString("user_name", "0");
				owner.userNickname = prefs.getString("user_nickname", "invalid users");
			}
			Log.d("UserInfoAPi", e.toString());
			e.printStackTrace();
		}
	}

}
