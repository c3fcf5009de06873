// Stands in for Google Mobile Ads' RewardItem: the reward a watched video grants (the app reads nothing from it).
package com.google.android.gms.ads.reward;

/**
 * Has no getType or getAmount, unlike the library's RewardItem.
 */
public interface RewardItem {
}
