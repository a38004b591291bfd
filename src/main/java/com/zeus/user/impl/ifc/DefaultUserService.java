package com.zeus.user.impl.ifc;

/**
 * Stands in when no channel user plugin is registered: nothing is supported.
 */
public class DefaultUserService extends UserServiceAdapter {
}
