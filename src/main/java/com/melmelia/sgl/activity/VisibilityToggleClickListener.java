/*
 * Flips the story's visibility between FRIENDS and OWNER on click, then updates the lock button,
 * the lock icon and the Done button.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.Visibility;

final class VisibilityToggleClickListener implements View.OnClickListener{
        final StorySettingActivity activity;

        VisibilityToggleClickListener(final StorySettingActivity pActivity) {
            activity = pActivity;
        }

        @Override
        public final void onClick(final View view) {
            // Any value other than FRIENDS, OWNER included, becomes FRIENDS. Visibility must not
            // be null, or equals throws.
            if (activity.visibility.equals(Visibility.FRIENDS)) {
                activity.visibility = Visibility.OWNER;
            } else {
                activity.visibility = Visibility.FRIENDS;
            }
            // For OWNER, the lock button is selected and the icon is shown. For FRIENDS, the
            // button is not selected and the icon is GONE.
            activity.lockButton.setSelected(activity.visibility.equals(Visibility.OWNER));
            activity.lockIcon.setVisibility(activity.visibility.equals(Visibility.OWNER) ? View.VISIBLE : View.GONE);
            if (activity.editMode) {
                activity.doneButton.setEnabled(activity.hasChanges());
            } else {
                activity.doneButton.setEnabled(activity.canSave());
            }
        }
    }
