package com.zeus.user.api.entity;

/**
 * Player details the game submits; handed on unchanged to the channel's user service.
 */
public class ExtraPlayerInfo {
}
