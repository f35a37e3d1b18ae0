/*
 * Carries the result of a media upload back to the caller: an image id and a list of integers
 * named missingBlocks, both filled only through setters and null until set.
 */
package com.soldalor.common.api.message;

import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.ImageId;

import java.util.List;

public class UploadMediaResponse extends ApiResponse {

    private static final long serialVersionUID = 1L;

    private ImageId imageId;
    private List<Integer> missingBlocks;
    
    public ImageId getImageId() {
        return imageId;
    }
    
    public List<Integer> getMissingBlocks() {
        return missingBlocks;
    }
    
    public void setImageId(ImageId imageId) {
        this.imageId = imageId;
    }
    
    public void setMissingBlocks(List<Integer> missingBlocks) {
        this.missingBlocks = missingBlocks;
    }
    
}
