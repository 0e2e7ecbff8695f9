package com.zenvilio.faq;

import dagger.Module;

/**
 * complete = false: FaqStore's dependencies come from the application graph.
 */
@Module( complete = false, injects = FaqActivity.class )
public class FaqModule {
}
