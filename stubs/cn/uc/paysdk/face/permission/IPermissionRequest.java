/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): a pay module's permission request.
 */
package cn.uc.paysdk.face.permission;

public interface IPermissionRequest {
}
