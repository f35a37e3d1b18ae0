/*
 * Field bag for one contact row's views, all null until filled; ContactInviteListener toggles the
 * invite, progress, icon and sent views through it.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class ContactViewHolder {
	TextView nameView = null;
	Button inviteButton = null;
	ProgressBar progressBar = null;
	ImageView iconView = null;
	Button sentButton = null;
	View container = null;
}
