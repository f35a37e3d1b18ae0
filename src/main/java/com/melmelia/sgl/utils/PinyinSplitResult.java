/*
 * Holds the split pieces and whether any came from the pinyin table.
 */
package com.melmelia.sgl.utils;

public final class PinyinSplitResult {
    public String[] pieces = null;
    public boolean containsPinyin = false;
}
