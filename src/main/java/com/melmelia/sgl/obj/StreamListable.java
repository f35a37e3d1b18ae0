package com.melmelia.sgl.obj;

import java.io.Serializable;

/**
 * Stream列表的元素最基类，所有列表项目类型都必须继承实现
 * 
 */
public interface StreamListable extends Serializable {

}
