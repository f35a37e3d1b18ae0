/*
 * Stream list item that separates entries by the date string it holds.
 */
package com.melmelia.sgl.obj;

import java.io.Serializable;

/**
 * Stream列表项目类型--时间分隔条
 * 
 */
public class TimeTag
    implements
        StreamListable, Serializable {

    private static final long serialVersionUID = 1L;

    public String date;
}
