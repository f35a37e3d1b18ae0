/*
 * Grid cell for one emoji, identified by the code that EmojiHelper.singleEmojis is keyed on.
 */
package com.melmelia.sgl.adapter;

/**
 * 表情对象。
 */
public final class EmojiItem implements GridItem {

    // 编码
    public int code;

    public EmojiItem(int code) {
        this.code = code;
    }

}
