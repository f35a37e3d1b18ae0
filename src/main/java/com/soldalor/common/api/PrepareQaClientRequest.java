/*
 * Request that carries a list of phone numbers, stored and returned as given, and is marked
 * @NoAuth with EncryptionRequired set to ENFORCED.
 */
package com.soldalor.common.api;

import com.soldalor.common.data.PhoneNumber;

import java.util.List;

@NoAuth
@EncryptionRequired(EncryptionRequired.Type.ENFORCED)
public class PrepareQaClientRequest extends ApiRequest {
    
    private static final long serialVersionUID = 1L;

    private List<PhoneNumber> phoneNumbers;
    
    /**
     * Package-private, so code outside this package must supply the list.
     */
    PrepareQaClientRequest() {
    }
    
    public PrepareQaClientRequest(List<PhoneNumber> phoneNumbers) {
        this.phoneNumbers = phoneNumbers;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
