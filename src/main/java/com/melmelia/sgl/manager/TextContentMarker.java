/*
 * Content marker that carries a text value, which may be null.
 */
package com.melmelia.sgl.manager;

public final class TextContentMarker implements ContentMarker {

	public String text = null;
	
	public TextContentMarker(String text) {
		this.text = text;
	}
}
