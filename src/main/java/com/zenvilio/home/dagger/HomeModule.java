/*
 * Dagger module naming MedicineListActivity and SearchViewPresenter as injection targets;
 * complete=false lets other modules supply their dependencies.
 */
package com.zenvilio.home.dagger;

import com.zenvilio.home.activity.MedicineListActivity;
import com.zenvilio.home.presenter.SearchViewPresenter;

import dagger.Module;

@Module(injects = {MedicineListActivity.class, SearchViewPresenter.class}, complete = false)
public class HomeModule {
}
