package com.soldalor.common.data;

import java.io.Serializable;

/**
 * Base of every id type: wraps one immutable String id. Two ids are equal when they are of the
 * same class and hold the same id; toString gives the bare id.
 */
public abstract class BaseId implements Serializable {

  private static final long serialVersionUID = 1L;

  private String id;

  protected BaseId() {
  }

  protected BaseId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  /**
   * Not Comparable itself, so that subclasses can implement Comparable of their own type. A null
   * argument sorts first.
   */
  public int compareTo(BaseId o) {
    if (o == null) {
      return 1;
    }
    if (id == null) {
      return o.id == null ? 0 : -1;
    }
    return o.id == null ? 1 : id.compareTo(o.id);
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || obj.getClass() != getClass()) {
      return false;
    }
    String other = ((BaseId) obj).id;
    return id == null ? other == null : id.equals(other);
  }

  @Override
  public int hashCode() {
    return id == null ? 0 : id.hashCode();
  }

  @Override
  public String toString() {
    return id;
  }
}
