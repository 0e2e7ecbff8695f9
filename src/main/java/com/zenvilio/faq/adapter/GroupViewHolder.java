/*
 * Holds the views of one FAQ question row and fills them from an adapter item. findViewsIn must be
 * called on the row before updateWith, which renders the question as HTML and picks the background
 * color and icon from the item's expanded flag.
 */
package com.zenvilio.faq.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvilio.faq.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GroupViewHolder {

   private static final Logger LOG = LoggerFactory.getLogger( GroupViewHolder.class.getSimpleName() );

   TextView questionTextView;
   ImageView questionImageView;
   View groupView;

   public void findViewsIn( View convertView ) {
      groupView = convertView;
      questionImageView = (ImageView) convertView.findViewById( R.id.question_row_image );
      questionTextView = (TextView) convertView.findViewById( R.id.question_row_text );
   }

   public void updateWith( final Context context, FaqItemsAdapter.FaqAdapterItem currentItem, List<FaqItemsAdapter.FaqAdapterItem> items ) {
      // Newlines become <br/> because Html.fromHtml treats a plain line break as whitespace; for
      // example "A\nB" then shows on two lines instead of as "A B".
      String question = currentItem.faqItem.getQuestion().replaceAll( "\n", "<br/>" );
      questionTextView.setText( Html.fromHtml( question ) );
      if( currentItem.expanded ) {
         groupView.setBackgroundColor( context.getResources().getColor( R.color.white ) );
         questionImageView.setImageDrawable( context.getResources().getDrawable( R.drawable.icon_close_accordion ) );
      } else {
         groupView.setBackgroundColor( context.getResources().getColor( R.color.gray ) );
         questionImageView.setImageDrawable( context.getResources().getDrawable( R.drawable.icon_open_accordion ) );
      }
   }

}
