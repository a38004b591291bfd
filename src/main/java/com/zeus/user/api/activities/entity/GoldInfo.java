package com.zeus.user.api.activities.entity;

/**
 * The player's gold as the channel reports it; handed on unchanged to the game.
 */
public class GoldInfo {
}
