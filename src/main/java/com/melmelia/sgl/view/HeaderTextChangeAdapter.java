/*
 * DataClickListener implementation that holds a WithHeader and declares no methods of its own.
 */
package com.melmelia.sgl.view;

import com.melmelia.sgl.utils.DataClickListener;

/*default*/ final class HeaderTextChangeAdapter implements DataClickListener {
	final WithHeader owner;
	
	/*default*/ HeaderTextChangeAdapter(WithHeader view) {
		owner = view;
	}

}
