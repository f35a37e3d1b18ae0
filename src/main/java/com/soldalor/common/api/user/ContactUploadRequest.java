/*
 * Sends the local contacts as a list of entries, each pairing a sequenceId with an ExternalUser.
 * The list is fixed at construction.
 */
package com.soldalor.common.api.user;

import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.EncryptionRequired.Type;
import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.WithSequenceId;

import java.io.Serializable;
import java.util.List;

/**
 * Uploads the local contacts, each with its local contact id.
 */
@EncryptionRequired(Type.ENFORCED)
public class ContactUploadRequest extends ApiRequest {
  private static final long serialVersionUID = 1L;

  /**
   * Held as given, and null when the empty constructor was used.
   */
  private List<ExternalUserEntry> entries;

  ContactUploadRequest() {
  }

  public ContactUploadRequest(List<ExternalUserEntry> entries) {
    this.entries = entries;
  }

  public List<ExternalUserEntry> getEntries() {
    return entries;
  }

  /**
   * One contact: its local id (sequenceId) and its name, phones and e-mails.
   */
  public static class ExternalUserEntry implements WithSequenceId, Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Exposed through WithSequenceId. ContactTypeEntry in the response implements the same
     * interface, so request and response entries can be lined up on this number.
     */
    private long sequenceId;
    private ExternalUser user;

    /**
     * Leaves sequenceId at 0 and user null.
     */
    ExternalUserEntry() {
    }

    public ExternalUserEntry(long sequenceId, ExternalUser user) {
      this.sequenceId = sequenceId;
      this.user = user;
    }

    @Override
    public long getSequenceId() {
      return sequenceId;
    }

    public ExternalUser getUser() {
      return user;
    }
  }
}
