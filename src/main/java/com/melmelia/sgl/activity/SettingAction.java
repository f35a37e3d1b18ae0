/*
 * The two settings operations that SettingActionTask can run in the background.
 */
package com.melmelia.sgl.activity;

enum SettingAction {

    CLEAN_CACHE, SIGN_OUT;
}
