package com.zenvilio.authentication;

import dagger.Module;

/**
 * complete = false: the account API, session and repositories come from the app and activity graphs.
 */
@Module(injects = LoginOrRegisterActivity.class, complete = false)
public class AuthenticationModule {
}
