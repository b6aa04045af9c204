/*
 * Copies a JSON user profile into the shared RingManager.loginUser, creating it first if needed,
 * and saves it. The same fields are read for each of login types 1 to 4, and only type 1 also asks
 * RingManager to refresh user data. If the user ends up marked as logged in, a login event is
 * logged and RingManager.initUserData runs on a new thread.
 */
package com.solveren.videos.calls.linggan.util;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;
import com.solveren.videos.calls.config.RingManager;
import com.solveren.videos.calls.history.LoginUser;
import com.solveren.videos.calls.tracking.EventLogger;

public class UserInfoParser {
	
	public static void parseUserInfo(int type, JSONObject info) throws JSONException {
		if(RingManager.loginUser == null) RingManager.loginUser = new LoginUser();
		
		Logger.log("userinfo==" + info.toString());
		// getString and getInt throw JSONException when a key is missing or has the wrong type.
		// The setters already called keep their new values, but saveUser is then skipped and the
		// exception reaches the caller.
		switch(type) {
		case 1:
			RingManager.loginUser.setLoginType(1);
			RingManager.loginUser.setOpenid(info.getString("a"));
			
			RingManager.loginUser.setUserImg(info.getString("b"));
			RingManager.loginUser.setUserName(info.getString("c"));
			RingManager.loginUser.setSex(info.getInt("d"));
			RingManager.loginUser.setBirthday(info.getString("e"));
			RingManager.loginUser.setInfo(info.getString("f"));
			RingManager.loginUser.setSignature(info.getString("g"));
			RingManager.loginUser.setBgUrl(info.getString("h"));
			RingManager.loginUser.setIconUrl(info.getString("i"));
			RingManager.loginUser.setLoggedIn(true);
			RingManager.loginUser.setFansNumber(info.getInt("ja"));
			RingManager.loginUser.setZanNumber(info.getInt("jb"));
			RingManager.loginUser.setLevel(info.getInt("ivip"));
			RingManager.saveUser();
			// Only this branch calls notifyRefreshUserData; the other types only save.
			RingManager.notifyRefreshUserData();
			break;
		case 2:
			RingManager.loginUser.setLoginType(2);
			RingManager.loginUser.setOpenid(info.getString("a"));
			
			RingManager.loginUser.setUserImg(info.getString("b"));
			RingManager.loginUser.setUserName(info.getString("c"));
			RingManager.loginUser.setSex(info.getInt("d"));
			RingManager.loginUser.setBirthday(info.getString("e"));
			RingManager.loginUser.setInfo(info.getString("f"));
			RingManager.loginUser.setSignature(info.getString("g"));
			RingManager.loginUser.setBgUrl(info.getString("h"));
			RingManager.loginUser.setIconUrl(info.getString("i"));
			RingManager.loginUser.setLoggedIn(true);
			RingManager.loginUser.setFansNumber(info.getInt("ja"));
			RingManager.loginUser.setZanNumber(info.getInt("jb"));
			RingManager.loginUser.setLevel(info.getInt("ivip"));
			RingManager.saveUser();
			break;
		case 3:
			RingManager.loginUser.setLoginType(3);
			RingManager.loginUser.setOpenid(info.getString("a"));
			
			RingManager.loginUser.setUserImg(info.getString("b"));
			RingManager.loginUser.setUserName(info.getString("c"));
			RingManager.loginUser.setSex(info.getInt("d"));
			RingManager.loginUser.setBirthday(info.getString("e"));
			RingManager.loginUser.setInfo(info.getString("f"));
			RingManager.loginUser.setSignature(info.getString("g"));
			RingManager.loginUser.setBgUrl(info.getString("h"));
			RingManager.loginUser.setIconUrl(info.getString("i"));
			RingManager.loginUser.setLoggedIn(true);
			RingManager.loginUser.setFansNumber(info.getInt("ja"));
			RingManager.loginUser.setZanNumber(info.getInt("jb"));
			RingManager.loginUser.setLevel(info.getInt("ivip"));
			RingManager.saveUser();
			break;
		case 4:
			RingManager.loginUser.setLoginType(4);
			RingManager.loginUser.setOpenid(info.getString("a"));
			
			RingManager.loginUser.setUserImg(info.getString("b"));
			RingManager.loginUser.setUserName(info.getString("c"));
			RingManager.loginUser.setSex(info.getInt("d"));
			RingManager.loginUser.setBirthday(info.getString("e"));
			RingManager.loginUser.setInfo(info.getString("f"));
			RingManager.loginUser.setSignature(info.getString("g"));
			RingManager.loginUser.setBgUrl(info.getString("h"));
			RingManager.loginUser.setIconUrl(info.getString("i"));
			RingManager.loginUser.setLoggedIn(true);
			RingManager.loginUser.setFansNumber(info.getInt("ja"));
			RingManager.loginUser.setZanNumber(info.getInt("jb"));
			RingManager.loginUser.setLevel(info.getInt("ivip"));
			RingManager.saveUser();
			break;
		}
		
		// This checks the flag rather than the type. A type outside 1 to 4 changes nothing, yet it
		// still logs the event and reloads data if an earlier login left the user marked as logged
		// in.
		if(RingManager.loginUser.isLoggedIn()) {
			EventLogger.logLoginSuccess();
			new Thread(new Runnable() {

				@Override
				public void run() {
					RingManager.initUserData();
				}
				
			}).start();
		}
	}
}
