/*
 * Holds the user id, read through InfoUtils.getSpString under KEY_UERID when constructed; callers
 * manage the shared instance.
 */
package com.lanvezo.ott.config;

import com.lanvezo.ott.config.info.InfoUtils;

public class UserConfig {
	public String userId = "";


	public UserConfig() {
		userId = InfoUtils.getSpString("KEY_UERID");


		InfoUtils.getSpString("KEY_userAccount");
		InfoUtils.getSpString("KEY_userPwd");
		InfoUtils.getSpString("KEY_userPwdModified");
		InfoUtils.getSpString("KEY_userBindSN");

	}


	public static UserConfig instance = null;

}
