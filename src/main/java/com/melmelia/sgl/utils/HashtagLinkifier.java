/*
 * Turns #topic# markers in text into clickable links that open a web search for the topic. It
 * first swaps each existing URL span for a SimpleBrowserURLSpan with the same range and flags. It
 * then adds one span per topic, using a pattern that is compiled lazily and shared.
 */
package com.melmelia.sgl.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.URLSpan;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文本中的话题(#...#)转换为可点击的搜索链接
 * <p>
 */
public final class HashtagLinkifier {
	/**
	 * Compiled on the first call and reused by every later call.
	 */
	private static Pattern pattern = null;
    /**
	 * 转换声明的文本为可点击对象
	 * 
	 * @param text 文本内容
	 * @return 话题消息内容；文本为空时返回null
     */
    public static Spannable linkify(CharSequence text) {
        // Null or empty input returns null, not an empty Spannable.
        if(text == null || text.length() == 0) {
            return null;
        }
        
        if(pattern == null) {
        	// Matches '#', then one or more characters other than '#', '|' or '.', then '#', so
        	// '#a.b#' is not treated as a topic.
        	pattern = Pattern.compile("#([^\\#|.]+)#");
        }

        Spannable spn;
        // A Spannable argument is changed in place and returned; any other text is copied first.
        if (text instanceof Spannable) {
            spn = (Spannable) text;
        } else {
            spn = SpannableString.valueOf(text);
        }

        /* Replace other URLSpans with SimpleBrowserURLSpan. */
        URLSpan[] spans = spn.getSpans(0, spn.length(), URLSpan.class);
        for(URLSpan span : spans) {
            if(!(span instanceof SimpleBrowserURLSpan)) {
                int start = spn.getSpanStart(span);
                int end = spn.getSpanEnd(span);
                int flags = spn.getSpanFlags(span);
                SimpleBrowserURLSpan simpleBrowserURLSpan = new SimpleBrowserURLSpan(span.getURL());
                spn.removeSpan(span);
                spn.setSpan(simpleBrowserURLSpan, start, end, flags);
            }
        }

        Matcher m = pattern.matcher(spn);
        while (m.find()) {
            String tag_raw = m.group();
        	
        	// Strips the two '#' signs and URL-encodes the rest, e.g. '#a b#' gives 'a+b'; the
        	// link span still covers the '#' signs.
        	String tag = tag_raw.substring(1, tag_raw.length() - 1);
        	try {
        		tag = URLEncoder.encode(tag, "UTF-8");
        	} catch (UnsupportedEncodingException e) {
        	}
        	
            SimpleBrowserURLSpan span = new SimpleBrowserURLSpan("http://www.google.com/search?q=" + tag);
            spn.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        return spn;
    }
}
