package net.teldemex.tg.payment;

/**
 * The result string the Alipay SDK's pay returns, "resultStatus={9000};result={…};memo={…}",
 * read for its status and memo. A part that is missing reads as "".
 */
public class PayResult {

	private final String resultStatus;
	private final String memo;

	public PayResult(String raw) {
		resultStatus = valueOf(raw, "resultStatus");
		memo = valueOf(raw, "memo");
	}

	private static String valueOf(String raw, String key) {
		if (raw == null) {
			return "";
		}
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return "";
		}
		// This skips the key and "={". For "resultStatus={9000}", the key is 12 characters, so
		// start moves 14 places, from the 'r' to the '9'.
		start += key.length() + 2;
		int end = raw.indexOf("}", start);
		// The value ends at the first '}' after it; with no closing brace it reads as "".
		return end < 0 ? "" : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getMemo() {
		return memo;
	}
}
