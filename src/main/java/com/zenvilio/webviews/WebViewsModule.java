/*
 * Dagger module with no providers. It names the two web view activities as injection targets, and
 * complete = false lets other modules satisfy their dependencies.
 */
package com.zenvilio.webviews;

import com.zenvilio.webviews.activity.ImpressumActivity;
import com.zenvilio.webviews.activity.TermsOfUseActivity;

import dagger.Module;

@Module(
		complete = false,
		injects = {
                ImpressumActivity.class,
                TermsOfUseActivity.class
		}
)
public class WebViewsModule {

}
