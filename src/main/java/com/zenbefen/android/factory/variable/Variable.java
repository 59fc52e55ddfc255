package com.zenbefen.android.factory.variable;

/**
 * Runtime globals, set at start from the device and the settings file.
 */
public class Variable {
	public static int WIDTH = 720;
	public static int HEIGHT = 1280;
	public static float DESITY = 2;
	public static String FILE_PATH = "";
	public static int DEFAULT_COUNT = 20;
	public static String SETTING_USER_TOKEN = "";
	public static String SETTING_USER_ID = "";
	public static String SETTING_USER_MOBILE = "";
	public static String CITY_NAME = "";
	public static String SHARE_Default_Link = "";
	public static boolean NO_WIFI_NO_PIC = false;
}
