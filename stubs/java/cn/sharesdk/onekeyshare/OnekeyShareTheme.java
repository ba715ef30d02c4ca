// Stand-in for ShareSDK OnekeyShare's OnekeyShareTheme (not served): the look of the share panel.
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
