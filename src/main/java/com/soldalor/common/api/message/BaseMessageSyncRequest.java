/*
 * Shared base for message sync requests: it holds an optional MessageRange, a fetch size and an
 * image size type, all set through setters. The start and end id getters read through the range
 * and return null when no range is set. validate() rejects a range that sets an end timestamp
 * together with a start or end id.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.data.Asserts;
import com.soldalor.common.data.ImageMeta;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.Validatable;

public abstract class BaseMessageSyncRequest extends ApiRequest implements Validatable {
    private static final long serialVersionUID = 1;
    private MessageRange fetchMessageRange;
    private int fetchSize;
    private ImageMeta.SizeType imageSizeType;

    public MessageId getEndFetchId() {
        return this.fetchMessageRange == null ? null : this.fetchMessageRange.getEndId();
    }

    public MessageRange getFetchMessageRange() {
        return this.fetchMessageRange;
    }

    public int getFetchSize() {
        return this.fetchSize;
    }

    public ImageMeta.SizeType getImageSizeType() {
        return this.imageSizeType;
    }

    public MessageId getStartFetchId() {
        return this.fetchMessageRange == null ? null : this.fetchMessageRange.getStartId();
    }

    public void setFetchMessageRange(MessageRange fetchMessageRange) {
        this.fetchMessageRange = fetchMessageRange;
    }

    public void setFetchSize(int fetchSize) {
        this.fetchSize = fetchSize;
    }

    public void setImageSizeType(ImageMeta.SizeType imageSizeType) {
        this.imageSizeType = imageSizeType;
    }

    public void validate() {
        // The check runs only when a range exists with endTimestamp above zero; a range with
        // endTimestamp 1000 and any non-null start or end id fails the assertion.
        if (this.fetchMessageRange != null && this.fetchMessageRange.getEndTimestamp() > 0) {
            Asserts.assertTrue("startTimestamp, startId, endId can not be all set", this.fetchMessageRange.getStartId() == null && this.fetchMessageRange.getEndId() == null);
        }
    }
}
