/*
 * Header for picking friends to include: a search box whose edits go to a SearchTextCallback, and
 * a line that lists the chosen friends as clickable names. setListener looks up both children by
 * id and attaches the watcher, so it must run after the layout's children exist and before
 * showSelectedFriends. Each name carries a DataClickSpan built with its friend object and a
 * HeaderTextChangeAdapter.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.utils.DataClickSpan;

import java.util.List;

public class WithHeader extends LinearLayout {

    /**
     * Both stay null until setListener runs; calling showSelectedFriends before then fails on the
     * null text view.
     */
    private EditText searchInput = null;
    private TextView selectedFriendsText = null;

    public WithHeader(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    SearchTextCallback listener = null;
    /**
     * Each call adds another text watcher, so calling this twice reports every edit twice.
     */
    public final void setListener(SearchTextCallback listener)
    {
        this.listener = listener;
        searchInput = (EditText)findViewById(R.id.with_search);
        searchInput.addTextChangedListener(new HeaderSearchTextWatcher(this));

        selectedFriendsText= (TextView)findViewById(R.id.selected_with_friends);
        // LinkMovementMethod makes the text view pass taps on to the click spans set in
        // showSelectedFriends.
        selectedFriendsText.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Joins the friends' names into one clickable line. A null or empty list hides the line.
     */
    public final void showSelectedFriends(final List<ContentMarker> selectedFriends)
    {
        if (selectedFriends != null && !selectedFriends.isEmpty()) {

            SpannableStringBuilder builder = new SpannableStringBuilder();

            boolean first = true;

            for (ContentMarker friend : selectedFriends) {
                String name = null;
                // Only friend data and contacts yield a name; any other marker type, or a null
                // name, is skipped.
                if (friend instanceof PengYouQuanManager.IFriendData) {
                    name = ((PengYouQuanManager.IFriendData)friend).mNameCard.getName();
                }
                else if (friend instanceof Contact) {
                    name = ((Contact)friend).mContactName;
                }
                if (name != null) {
                    SpannableString ss = SpannableString.valueOf(name);
                    ss.setSpan(new DataClickSpan(new HeaderTextChangeAdapter(this), friend),
                            0, ss.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Names are joined with four spaces and nothing before the first, so two
                    // friends A and B give "A    B".
                    if (first)
                        first = false;
                    else
                        builder.append("    ");

                    builder.append(ss);
                }
            }

            // A non-empty list can still yield no names, for example if every entry is skipped;
            // the line is then hidden, as for an empty list.
            if (builder.length() > 0) {
                selectedFriendsText.setText(builder);
                selectedFriendsText.setVisibility(View.VISIBLE);
            }
            else {
                selectedFriendsText.setVisibility(View.GONE);
            }
        }
        else {
            selectedFriendsText.setVisibility(View.GONE);
        }

    }


}
