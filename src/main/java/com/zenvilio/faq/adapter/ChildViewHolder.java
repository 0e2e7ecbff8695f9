/*
 * Holds the answer text view of one expanded FAQ row; findViewsIn must run on the row view before
 * updateWith sets the answer text.
 */
package com.zenvilio.faq.adapter;

import android.view.View;
import android.widget.TextView;

import com.zenvilio.faq.R;

public class ChildViewHolder {

   TextView answerTextView;
   View childView;

   public void findViewsIn( View convertView ) {
      childView = convertView;
      answerTextView = (TextView) convertView.findViewById( R.id.answer_row_text );
   }

   public void updateWith( FaqItemsAdapter.FaqAdapterItem currentItem ) {
      answerTextView.setText( currentItem.faqItem.getAnswer() );
   }

}
