/*
 * Returns the system hand pointer icon for a given context, using the platform PointerIcon API.
 */
package compat.pointer;

import android.content.Context;
import android.view.PointerIcon;

public final class PointerIconHelper {

    public static PointerIcon systemIcon(Context context) {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND);
    }
}
