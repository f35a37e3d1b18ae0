/*
 * Contract for any source that returns a list of StreamListable entries.
 */
package com.melmelia.sgl;

import com.melmelia.sgl.obj.StreamListable;

import java.util.List;

public interface StreamListProvider {
    List<StreamListable> getStreamList();
}
