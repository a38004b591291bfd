package com.zeus.sdk.util.resource;

import android.content.Context;

@Deprecated
public class ResourceHelper {

    /**
     * Resolves a name of the form "R.type.entry" to its resource id, or 0.
     */
    public static int getResourceId(Context context, String name) {
        String[] key;
        if (name == null || (key = name.split("\\.", 3)).length != 3) {
            return 0;
        }
        // getIdentifier also returns 0 when no resource with that name exists.
        return context.getResources().getIdentifier(key[2], key[1], context.getPackageName());
    }

}
