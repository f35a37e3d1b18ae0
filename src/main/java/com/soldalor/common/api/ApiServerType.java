/*
 * Names three server environments, each with its fixed list of default URLs. A system property can
 * replace that list for every environment alike.
 */
package com.soldalor.common.api;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

public enum ApiServerType
{
  PROD("http://api.contacts.example:80", "http://api.contacts.example:8080", "http://203.0.113.10:80", "http://203.0.113.10:8080"),
  CANARY("http://canary.contacts.example:80", "http://canary.contacts.example:8080"),
  DEV("http://dev.contacts.example:80", "http://dev.contacts.example:8080");

  private final List<String> defaultServerUrls;

  private ApiServerType(String... urls)
  {
    // Each constant needs at least one URL, otherwise class initialisation fails with
    // IllegalArgumentException.
    Preconditions.checkArgument(urls.length > 0);
    this.defaultServerUrls = ImmutableList.copyOf(urls);
  }

  public final List<String> getDefaultServerUrls()
  {
    // -Dsgl.server=http://host:port points the app at a local server instead of the fixed urls
    String local = System.getProperty("sgl.server");
    // When the property is set, the result is always a one-element list, whatever the constant.
    return local != null ? ImmutableList.of(local) : this.defaultServerUrls;
  }
}
