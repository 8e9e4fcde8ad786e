// Stand-in for the Google Mobile Ads SDK (not served here): the reward of a watched ad.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
