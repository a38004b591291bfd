/*
 * Stand-in for a part of the UC pay SDK that the shipped pay-SDK classes use (the SDK cannot be
 * had): where a pay module leaves its permission request; none is left here.
 */
package cn.uc.paysdk.face.permission;

public class PermissionProxy {
    private static final PermissionProxy PROXY = new PermissionProxy();
    private IPermissionRequest request;

    public static PermissionProxy getInstance() {
        return PROXY;
    }

    public IPermissionRequest getRequestImpl() {
        return request;
    }
}
