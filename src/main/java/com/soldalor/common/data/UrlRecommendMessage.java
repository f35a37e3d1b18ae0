/*
 * A recommendation of type URL that carries a name and a link.
 */
package com.soldalor.common.data;

public class UrlRecommendMessage extends RecommendMessage {
    private static final long serialVersionUID = 1L;

    UrlRecommendMessage() {
        // Sets the type even here, so an instance made without arguments still reports URL.
        setRecommendType(RecommendType.URL);
    }

    public UrlRecommendMessage(long timestamp, IfriendId sender, String story,
            RecommendSource source, String name, String url) {
        super(timestamp, sender, story, source, RecommendType.URL, null);
        setName(name);
        setUrl(url);
    }
}
