/*
 * Adds to RequestParam one abstract operation, collect, which subclasses implement against another
 * collectable parameter and answer with a boolean.
 */
package com.melmelia.sgl.request;

public abstract class CollectableRequestParam extends RequestParam {
	
	public abstract boolean collect(CollectableRequestParam param);
}
