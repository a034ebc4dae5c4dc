package net.teldemex.tg.common.error;

import java.util.HashMap;

/**
 * 服务器错误码（errcode）对应的提示文字。token 失效的错误码给出 "110110110"，
 * AppUtils.showMessage/showMessageFor 见到它即按登录失效处理。
 */
public class ErrorMessages {

	private static final HashMap<String, String> MESSAGES = new HashMap<String, String>();

	static {
		MESSAGES.put("token.invalid", "110110110");
		MESSAGES.put("token.expired", "110110110");
		MESSAGES.put("server.unknow", "服务器未知错误，请稍后再试");
		MESSAGES.put("server.nodata", "服务器未返回数据");
		MESSAGES.put("server.handler.missing", "服务器数据格式错误");
		MESSAGES.put("server.netover", "网络连接失败，请检查网络");
	}

	public String getMessage(String errcode) {
		String message = errcode == null ? null : MESSAGES.get(errcode);
		return message != null ? message : "操作失败，请稍后再试";
	}

	public String getErrorMessage(String errcode) {
		return getMessage(errcode);
	}
}
