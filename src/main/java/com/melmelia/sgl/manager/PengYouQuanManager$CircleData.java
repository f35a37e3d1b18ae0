package com.melmelia.sgl.manager;

import com.soldalor.common.data.Circle;
import com.soldalor.common.data.CircleId;

import java.io.Serializable;
import java.util.List;

/**
 * One circle and its members. Among custom circles, an mId of -1 sorts after any assigned id.
 */
public class PengYouQuanManager$CircleData implements ContentMarker, Serializable, Comparable<PengYouQuanManager$CircleData> {
    private static final long serialVersionUID = 1;
    public long mId = -1;
    public Circle mCircle = null;
    public List<PengYouQuanManager$IFriendData> mMemberList = null;

    protected PengYouQuanManager$CircleData() {
    }

    /**
     * Never returns null. The circle's own name comes first, then defaultCircleNames for a default
     * circle, and otherwise an empty string.
     */
    public String getName() {
        String name = this.mCircle.getName();
        if (name == null) {
            if (this.mCircle.getId().isDefaultCircle()) {
                name = PengYouQuanManager.defaultCircleNames.get(this.mCircle.getId().getId());
                if (name != null) {
                    return name;
                }
            }
            return "";
        }
        return name;
    }

    public int getMemberCount() {
        return this.mMemberList == null ? 0 : this.mMemberList.size();
    }

    public String toString() {
        return this.mCircle.toString();
    }

    /**
     * Order: default circles first, by id string; then custom circles by mId, with -1 last;
     * CIRCLE_BOTH always at the very end. Equal id strings compare as 0. A null argument sorts
     * after this.
     */
    public int compareTo(PengYouQuanManager$CircleData another) {
        if (another == null) {
            return -1;
        }
        if (this.mCircle.getId().equals(CircleId.CIRCLE_BOTH)) {
            if (another.mCircle.getId().equals(CircleId.CIRCLE_BOTH)) {
                return 0;
            }
            return 1;
        } else if (another.mCircle.getId().equals(CircleId.CIRCLE_BOTH)) {
            return -1;
        } else {
            if (this.mCircle.getId().getId().equals(another.mCircle.getId().getId())) {
                return 0;
            }
            if (this.mCircle.getId().isDefaultCircle() && !another.mCircle.getId().isDefaultCircle()) {
                return -1;
            }
            if (!this.mCircle.getId().isDefaultCircle() && another.mCircle.getId().isDefaultCircle()) {
                return 1;
            }
            if (this.mCircle.getId().isDefaultCircle() && another.mCircle.getId().isDefaultCircle()) {
                return this.mCircle.getId().getId().compareTo(another.mCircle.getId().getId());
            }
            if (this.mId == -1 && another.mId != -1) {
                return 1;
            }
            if (this.mId == -1 || another.mId != -1) {
                return (int) (this.mId - another.mId);
            }
            return -1;
        }
    }
}
