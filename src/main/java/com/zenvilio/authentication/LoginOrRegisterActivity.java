package com.zenvilio.authentication;

import android.os.Bundle;

import com.zenvilio.R;
import com.zenvilio.activity.InjectedFragmentActivity;
import com.zenvilio.core.DependencyGraph;

public class LoginOrRegisterActivity extends InjectedFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_or_register);
    }

    @Override
    public void injectMembers() {
        DependencyGraph.activityGraph(this).plus(new AuthenticationModule()).inject(this);
    }
}
