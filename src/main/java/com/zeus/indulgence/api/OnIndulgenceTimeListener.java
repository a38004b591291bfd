package com.zeus.indulgence.api;

/**
 * Set by the game through ZeusPlatform.setOnIndulgenceTimeListener; the first commit calls no
 * member of it.
 */
public interface OnIndulgenceTimeListener {
}
