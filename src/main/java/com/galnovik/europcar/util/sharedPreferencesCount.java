/*
 * Holds two String constants, each a key value kept in one place.
 */
package com.galnovik.europcar.util;

public class sharedPreferencesCount
{
	public static final String  USER_LOGIN_INDO = "userlogin" ;
	public static final String USER_TOMPERY = "user_tompery";
}
