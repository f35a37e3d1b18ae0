package com.soldalor.common.data;

/**
 * Overrides call super.validate() first, as TopicMessage does.
 */
public interface Validatable {

    /**
     * Validate my correctness. This should throw exception if this object is invalid. Use methods of
     * Asserts to make assertion. The text message should include the name of the property
     * failed to validate and what the actual value is.
     */
    public void validate();
}
