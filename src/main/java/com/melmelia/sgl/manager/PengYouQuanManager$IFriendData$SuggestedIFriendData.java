package com.melmelia.sgl.manager;

import com.soldalor.common.api.user.UserSuggestionEntry;
import com.soldalor.common.api.user.WithInvitationStatus;
import com.soldalor.common.data.NameCard;

import java.io.Serializable;

/**
 * Filled from a UserSuggestionEntry in setSuggestions and stored through AppUtil.serialize under
 * STR_SUGGESTED_IFRIENDS.
 */
public class PengYouQuanManager$IFriendData$SuggestedIFriendData implements ContentMarker, Serializable {
    private static final long serialVersionUID = 1;
    public WithInvitationStatus.InvitationStatus invitationStatus;
    public NameCard mNameCard;
    public String mReason;
    public UserSuggestionEntry.SuggestionType mType;
}
