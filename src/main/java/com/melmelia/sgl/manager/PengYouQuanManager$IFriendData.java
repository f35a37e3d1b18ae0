package com.melmelia.sgl.manager;

import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Equality and hash use only the name card id, so circle lists and removeAll treat two objects
 * with the same id as one friend. Order uses mPinYin, which must be non-null; two different
 * friends with the same pinyin compare as 0.
 */
public class PengYouQuanManager$IFriendData implements ContentMarker, Serializable, Comparable<PengYouQuanManager$IFriendData> {
    private static final long serialVersionUID = 1;
    public String mPinYin = null;
    public NameCard mNameCard = null;
    /**
     * The manager keeps this in step with each circle's mMemberList.
     */
    protected List<PengYouQuanManager$CircleData> mBelongToCircleList = null;

    public String toString() {
        return String.valueOf(this.mNameCard.toString()) + ", name=" + this.mNameCard.getName();
    }

    public int hashCode() {
        return this.mNameCard.getId().getId().hashCode();
    }

    public boolean equals(Object o) {
        if (o instanceof PengYouQuanManager$IFriendData) {
            return this.mNameCard.getId().getId().equals(((PengYouQuanManager$IFriendData) o).mNameCard.getId().getId());
        }
        return false;
    }

    public int compareTo(PengYouQuanManager$IFriendData another) {
        return another == null ? -1 : this.mPinYin.compareTo(another.mPinYin);
    }

    /**
     * With no circle other than CIRCLE_BOTH, returns the add-to-circle prompt when guideToAdd is
     * set, otherwise null. Sorts mBelongToCircleList in place, which moves CIRCLE_BOTH last so the
     * skipped entry adds no stray separator. For example, [CIRCLE_BOTH, Family] gives "Family".
     */
    public String getBelongToCircleString(boolean guideToAdd) {
        if (this.mBelongToCircleList == null || this.mBelongToCircleList.isEmpty() || (this.mBelongToCircleList.size() == 1 && this.mBelongToCircleList.get(0).mCircle.getId().equals(CircleId.CIRCLE_BOTH))) {
            if (guideToAdd) {
                return YouquApplication.getInstance().getString(R.string.add_to_circle);
            }
            return null;
        }
        Collections.sort(this.mBelongToCircleList);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < this.mBelongToCircleList.size(); i++) {
            PengYouQuanManager$CircleData cd = this.mBelongToCircleList.get(i);
            if (!cd.mCircle.getId().equals(CircleId.CIRCLE_BOTH)) {
                if (i > 0) {
                    sb.append(", ");
                }
                sb.append(cd.getName());
            }
        }
        return sb.toString();
    }
}
