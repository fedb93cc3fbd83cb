/*
 * Stand-in for the messaging client's MessagesController. Opening a chat needs the messaging
 * service's server and its chat screens, which are not part of this program: openByUserName hands
 * the chat over to the messaging app through a tg://resolve link instead.
 */
package org.telegram.messenger;

import android.content.Intent;
import android.net.Uri;

import org.telegram.ui.ActionBar.BaseFragment;

public class MessagesController {
    private static volatile MessagesController instance;

    /**
     * Message text size in sp.
     */
    public int fontSize = 16;

    public static MessagesController getInstance() {
        if (instance == null) {
            synchronized (MessagesController.class) {
                if (instance == null) {
                    instance = new MessagesController();
                }
            }
        }
        return instance;
    }

    public static void openByUserName(String username, BaseFragment fragment, int type) {
        if (username == null || fragment == null || fragment.getParentActivity() == null) {
            return;
        }
        // The type argument is ignored here, whereas the messaging client uses it to decide what
        // to open for the username.
        fragment.getParentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + username)));
    }
}
