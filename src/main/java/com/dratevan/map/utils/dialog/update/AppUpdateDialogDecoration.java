package com.dratevan.map.utils.dialog.update;

import com.dratevan.map.utils.dialog.MessageDialogDecoration;

/**
 * Content is the new version's description, scrollable when long.
 */
public class AppUpdateDialogDecoration extends MessageDialogDecoration {

    /**
     * The content goes to MessageDialogDecoration unchanged; nothing else is added here.
     */
    public AppUpdateDialogDecoration(String content) {
        super(content);
    }
}
