/* Hands on to the served me.leolin:ShortcutBadger: the with(context).remove() form that the app calls. */
package com.icon.notification.count;

import android.content.Context;

public class ShortcutBadger {
    private final Context context;

    private ShortcutBadger(Context context) {
        this.context = context;
    }

    public static ShortcutBadger with(Context context) {
        return new ShortcutBadger(context);
    }

    public void remove() {
        me.leolin.shortcutbadger.ShortcutBadger.removeCount(context);
    }
}
