// Stand-in for ShareSDK's OnekeyShareTheme (share).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	SKYBLUE
}
