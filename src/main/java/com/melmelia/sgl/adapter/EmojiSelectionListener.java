package com.melmelia.sgl.adapter;

/**
 * 表情选择的监听。
 */
public interface EmojiSelectionListener {

    /**
     * 选择了表情
     */
    public void onEmojiClick(EmojiItem item);

    /**
     * 点击了删除按钮
     */
    public void onDeleteClick();

}
