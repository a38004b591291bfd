/*
 * Edge of the screen a banner is placed at.
 */
package com.zeus.ads.api.banner;

public enum BannerGravity {
    TOP,
    BOTTOM
}
