package com.soldalor.common.data.mutation;

import com.soldalor.common.data.WithSequenceIdImpl;

import java.io.Serializable;

/**
 * Serializable base for mutations; sequence id handling is inherited from WithSequenceIdImpl.
 */
public abstract class BaseMutation extends WithSequenceIdImpl implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Marks a mutation that produces a response of the given type.
     */
    public interface WithResponse<T extends BaseMutationResponse> {
    }
}
