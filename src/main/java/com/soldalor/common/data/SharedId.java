/*
 * Identifier stored as a one-letter type prefix, a slash and a local id, e.g. USER with "42"
 * becomes "u/42". The type is transient and is rebuilt from the first character on demand.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.io.Serializable;
import java.util.Map;

public class SharedId extends BaseId implements Serializable {

  private static final long serialVersionUID = 1L;
  
  private transient Type type;

  SharedId() {
  }
  
  public SharedId(Type type, String id) {
    super(type.getPrefix() + "/" + id);
    this.type = type;
  }
  
  public SharedId(String id) {
    super(id);
    // Only the first character picks the type; an unknown letter gives null and checkNotNull
    // throws.
    type = Type.getType(id.substring(0, 1));
    Preconditions.checkNotNull(type);
  }
  
  public String getIdWithoutPrefix() {
    // Skips the prefix plus the slash: "u/42" drops 2 characters and gives "42".
    return getId().substring(getType().getPrefix().length() + 1);
  }
  
  public Type getType() {
    if (type == null) {
      // Restores the transient type after deserialization.
      type = Type.getType(getId().substring(0, 1));
    }
    return type;
  }

  public enum Type {
    USER("u"),
    @Deprecated
    MESSAGE("m"),
    @Deprecated
    STORY("s");
    
    private static final Map<String, Type> prefixeMap = Maps.newHashMap();
    
    static {
      for (Type type : Type.values()) {
        prefixeMap.put(type.getPrefix(), type);
      }
    }
    
    public static Type getType(String prefix) {
      return prefixeMap.get(prefix);
    }
    
    final String prefix;
    
    private Type(String text) {
      this.prefix = text;
    }

    public final String getPrefix() {
      return prefix;
    }
  }
}
