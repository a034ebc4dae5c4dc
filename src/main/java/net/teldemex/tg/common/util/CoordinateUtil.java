/*
 * Converts loosely typed JSON values through one private convert function, whose target type
 * follows the static type of the default. Values already of that type pass through, anything can
 * become a String, and other targets parse the trimmed text as a BigDecimal and narrow it. The
 * named overloads all delegate to valueOrDefault, and getApp casts the activity's Application.
 */
package net.teldemex.tg.common.util;

import android.app.Activity;

import java.math.BigDecimal;

import net.teldemex.groupbuy.TeldeMexApplication;

/**
 * JSON 取值转换：null 或无法转换时返回默认值；数字与字符串之间互相转换。
 * 返回类型即默认值的类型；valueOrDefault / getOrDefault / orDefault 是同一个函数。
 */
public class CoordinateUtil {

	private static Object convert(Object v, Class<?> type, Object def) {
		if (v == null || type.isInstance(v)) {
			// A null value returns the default, even when the default is itself null.
			return v == null ? def : v;
		}
		if (type == String.class) {
			return String.valueOf(v);
		}
		String s = String.valueOf(v).trim();
		// Boolean accepts the words true and false in any case before trying numbers.
		if (type == Boolean.class && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))) {
			return Boolean.valueOf(s);
		}
		BigDecimal n;
		try {
			n = new BigDecimal(s);
		} catch (NumberFormatException e) {
			// Text that is not a number, such as "abc", yields the default.
			return def;
		}
		if (type == Boolean.class) {
			// Numeric text gives a Boolean by sign: "0" and "0.00" give false, "2" or "-1" give
			// true.
			return n.signum() != 0;
		}
		if (type == Integer.class) {
			// intValue truncates toward zero, so "12.7" gives 12; values outside the int range
			// keep only the low 32 bits, so "3000000000" gives -1294967296.
			return n.intValue();
		} else if (type == Long.class) {
			return n.longValue();
		} else if (type == Float.class) {
			return n.floatValue();
		}
		// Double, and any type not named above, ends here.
		return n.doubleValue();
	}

	public static String valueOrDefault(Object v, String def) {
		return (String) convert(v, String.class, def);
	}

	public static Integer valueOrDefault(Object v, Integer def) {
		return (Integer) convert(v, Integer.class, def);
	}

	public static Long valueOrDefault(Object v, Long def) {
		return (Long) convert(v, Long.class, def);
	}

	public static Double valueOrDefault(Object v, Double def) {
		return (Double) convert(v, Double.class, def);
	}

	public static Float valueOrDefault(Object v, Float def) {
		return (Float) convert(v, Float.class, def);
	}

	public static Boolean valueOrDefault(Object v, Boolean def) {
		return (Boolean) convert(v, Boolean.class, def);
	}

	public static String getOrDefault(Object v, String def) { return valueOrDefault(v, def); }
	public static Integer getOrDefault(Object v, Integer def) { return valueOrDefault(v, def); }
	public static Long getOrDefault(Object v, Long def) { return valueOrDefault(v, def); }
	public static Double getOrDefault(Object v, Double def) { return valueOrDefault(v, def); }
	public static Float getOrDefault(Object v, Float def) { return valueOrDefault(v, def); }
	public static Boolean getOrDefault(Object v, Boolean def) { return valueOrDefault(v, def); }

	public static String orDefault(Object v, String def) { return valueOrDefault(v, def); }
	public static Integer orDefault(Object v, Integer def) { return valueOrDefault(v, def); }
	public static Long orDefault(Object v, Long def) { return valueOrDefault(v, def); }
	public static Double orDefault(Object v, Double def) { return valueOrDefault(v, def); }
	public static Float orDefault(Object v, Float def) { return valueOrDefault(v, def); }
	public static Boolean orDefault(Object v, Boolean def) { return valueOrDefault(v, def); }

	public static String optString(Object v, String def) { return valueOrDefault(v, def); }
	public static String asString(Object v, String def) { return valueOrDefault(v, def); }
	public static Integer optInteger(Object v, Integer def) { return valueOrDefault(v, def); }
	public static Long optLong(Object v, Long def) { return valueOrDefault(v, def); }
	public static Double optDouble(Object v, Double def) { return valueOrDefault(v, def); }
	public static Boolean optBoolean(Object v, Boolean def) { return valueOrDefault(v, def); }

	public static double toDouble(String v, double def) {
		// def is boxed to Double, so the Double overload runs and its result is unboxed; with a
		// non-null default the result is never null.
		return valueOrDefault(v, def);
	}

	public static double parseCoordinate(String v, double def) {
		return valueOrDefault(v, def);
	}

	public static TeldeMexApplication getApp(Activity activity) {
		// Throws ClassCastException if the activity's Application is not a TeldeMexApplication.
		return (TeldeMexApplication) activity.getApplication();
	}
}
