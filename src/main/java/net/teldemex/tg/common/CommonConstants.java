/*
 * Holds one mutable static string, shared app-wide, that starts as "1".
 */
package net.teldemex.tg.common;

public class CommonConstants {
	
	public  static String value = "1";
	
}
