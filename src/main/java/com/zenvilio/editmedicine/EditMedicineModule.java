/*
 * Supplies the activity it was constructed with as the ActivityContext-qualified Context to the
 * add/edit medicine activities and fragments listed in injects. Because complete is false, the
 * graph may also draw on bindings declared elsewhere, such as the Toaster that
 * PreviewDetailsFragment injects.
 */
package com.zenvilio.editmedicine;

import android.app.Activity;
import android.content.Context;

import com.zenvilio.core.ActivityContext;
import com.zenvilio.editmedicine.activity.AddMedicineActivity;
import com.zenvilio.editmedicine.activity.EnterPZNFragment;
import com.zenvilio.editmedicine.activity.FamilyFragment;
import com.zenvilio.editmedicine.activity.MedicinePhotoFragment;
import com.zenvilio.editmedicine.activity.MoreInfoFragment;
import com.zenvilio.editmedicine.activity.NotesFragment;
import com.zenvilio.editmedicine.activity.ScanMedicineFragment;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
        complete = false,
        injects = {
                AddMedicineActivity.class,
                ScanMedicineFragment.class,
                MoreInfoFragment.class,
                FamilyFragment.class,
                NotesFragment.class,
                EnterPZNFragment.class,
                EditMedicineActivity.class,
                PreviewDetailsFragment.class,
                MedicinePhotoFragment.class,
                EditDetailsFragment.class

        }
)
public class EditMedicineModule {
    // Assigned once in the constructor, so each module instance is tied to a single activity.
    private Context activityContext;

    public EditMedicineModule(Activity activity) {
        this.activityContext = activity;
    }

    // With @Singleton, every injection point in one graph receives this same activity instance.
    @ActivityContext
    @Provides
    @Singleton
    Context provideActivityContext() {
        return activityContext;
    }
}
