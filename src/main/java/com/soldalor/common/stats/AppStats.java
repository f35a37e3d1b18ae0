package com.soldalor.common.stats;

import java.io.Serializable;

/**
 * One entry of a StatsReportRequest; nothing in the app builds one.
 */
public class AppStats implements Serializable {
  private static final long serialVersionUID = 1L;
}
