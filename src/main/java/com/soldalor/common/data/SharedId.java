package com.soldalor.common.data;

import com.google.common.base.as;

import java.io.Serializable;

public class SharedId extends BaseId implements Serializable {

  private static final long serialVersionUID = 1L;
  
  private transient SharedId$Type type;

  SharedId() {
  }
  
  /**
   * The id is stored with its prefix, e.g. USER and "abc" give "u/abc".
   */
  public SharedId(SharedId$Type type, String id) {
    super(type.getPrefix() + "/" + id);
    this.type = type;
  }
  
  public SharedId(String id) {
    super(id);
    // Only the first character picks the type; an empty id throws here.
    type = SharedId$Type.getType(id.substring(0, 1));
    as.a(type);
  }
  
  public String getIdWithoutPrefix() {
    // Skips the prefix plus the slash, so "u/abc" gives "abc".
    return getId().substring(getType().getPrefix().length() + 1);
  }
  
  public SharedId$Type getType() {
    // type is transient, so after deserialization it is rebuilt here from the id.
    if (type == null) {
      type = SharedId$Type.getType(getId().substring(0, 1));
    }
    return type;
  }
}
