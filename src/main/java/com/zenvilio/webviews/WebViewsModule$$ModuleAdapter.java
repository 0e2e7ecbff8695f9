/*
 * Describes WebViewsModule to Dagger at runtime. It lists the two activities it injects members
 * into, has no static injections or included modules, and creates the module instance.
 */
package com.zenvilio.webviews;

import dagger.internal.ModuleAdapter;

public final class WebViewsModule$$ModuleAdapter extends ModuleAdapter<WebViewsModule> {
  /**
   * Each key is the members/ prefix followed by the class's full name.
   */
  private static final String[] INJECTS = { "members/com.zenvilio.webviews.activity.ImpressumActivity", "members/com.zenvilio.webviews.activity.TermsOfUseActivity",  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public WebViewsModule$$ModuleAdapter() {
    super(WebViewsModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, false);
  }

  @Override 
  public WebViewsModule newModule() {
    return new WebViewsModule();
  }
}
