/*
 * Exposes an object's id, typed as a BaseId subtype such as VendorKey.
 */
package com.soldalor.common.data;

public interface WithId<T extends BaseId> {
  public T getId();
}
