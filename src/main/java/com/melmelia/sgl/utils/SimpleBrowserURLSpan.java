/*
 * Link span that opens URIs whose scheme starts with sgl, in any letter case, through a plain
 * ACTION_VIEW intent from the view's context. A URL with no scheme, or any other scheme, takes
 * URLSpan's default handling.
 */
package com.melmelia.sgl.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.URLSpan;
import android.view.View;

/** 
 * 用于扩展TextView中URL的打开处理：sgl开头的scheme交给应用内的Activity处理，其余按默认方式打开
 */
public class SimpleBrowserURLSpan extends URLSpan {
    public SimpleBrowserURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        Uri uri = Uri.parse(getURL());
        Context context = widget.getContext();
        
        String scheme = uri.getScheme();
        
        if(scheme != null && scheme.toLowerCase().startsWith("sgl")) {
        	context.startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
		} else {
			super.onClick(widget);
		}
    }

}
