/*
 * Dagger binding that supplies DatePickerExpandator with no dependencies or member injection; it
 * is not a singleton, so each get() call returns a new instance from the no-argument constructor.
 */
package com.zenvilio.editmedicine.view;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class DatePickerExpandator$$InjectAdapter extends Binding<DatePickerExpandator> implements Provider<DatePickerExpandator> {

  public DatePickerExpandator$$InjectAdapter() {
    super("com.zenvilio.editmedicine.view.DatePickerExpandator", "members/com.zenvilio.editmedicine.view.DatePickerExpandator", false, DatePickerExpandator.class);
  }

  @Override
  public DatePickerExpandator get() {
    DatePickerExpandator result = new DatePickerExpandator();
    return result;
  }

}
