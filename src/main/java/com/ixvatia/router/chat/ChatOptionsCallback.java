/*
 * Callback that receives chat settings as optional text and two flags.
 */
package com.ixvatia.router.chat;

import annotation.Nullable2;

public interface ChatOptionsCallback {

    void applyChatSettings(@Nullable2 String text, boolean flag, boolean secondFlag);

}
