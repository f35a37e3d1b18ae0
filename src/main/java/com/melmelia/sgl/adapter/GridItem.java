package com.melmelia.sgl.adapter;

/**
 * Grid对象。
 */
public interface GridItem {

}
