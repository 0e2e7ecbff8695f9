/*
 * Builds the FAQ screen in onCreate. The header's cancel finishes the activity, and the items from
 * the injected FaqStore fill the expandable list through FaqItemsAdapter. When the store throws
 * FaqUnavailableException, the list is hidden and a message is shown instead. injectMembers fills
 * faqStore from the activity graph extended by FaqModule.
 */
package com.zenvilio.faq;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.zenvilio.activity.InjectedFragmentActivity;
import com.zenvilio.core.DependencyGraph;
import com.zenvilio.faq.adapter.FaqItemsAdapter;
import com.zenvilio.sharedres.HeaderWithCancelButton;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The questions of the cached FAQ in an expandable list; tapping one shows its answer.
 */
public class FaqActivity extends InjectedFragmentActivity {

   private static final Logger LOG = LoggerFactory.getLogger( FaqActivity.class );

   /**
    * Must be injected before onCreate reaches the adapter line, because onCreate reads it there.
    */
   @Inject FaqStore faqStore;

   @Override protected void onCreate( Bundle savedInstanceState ) {
      super.onCreate( savedInstanceState );
      setContentView( R.layout.faq );

      HeaderWithCancelButton header = (HeaderWithCancelButton) findViewById( R.id.faq_header );
      header.setCancelListener( new HeaderWithCancelButton.OnCancelListener() {
         @Override public void cancelRequested( HeaderWithCancelButton headerWithCancelButton ) {
            finish();
         }
      } );

      ExpandableListView listView = (ExpandableListView) findViewById( R.id.faq_list );
      try {
         listView.setAdapter( new FaqItemsAdapter( this, faqStore.getFaqItems() ) );
      } catch( FaqUnavailableException e ) {
         LOG.error( "FAQ unavailable", e );
         // Swapping the visibility of the two views leaves only the unavailable text on screen.
         listView.setVisibility( View.GONE );
         findViewById( R.id.faq_unavailable_text ).setVisibility( View.VISIBLE );
      }
   }

   @Override public void injectMembers() {
      DependencyGraph.activityGraph( this ).plus( new FaqModule() ).inject( this );
   }
}
