package com.zeus.user.impl.ifc;

/**
 * Handed to the channel's game recommendation; the channel reports back through it.
 */
public interface OnGameRecommendCallback {
}
