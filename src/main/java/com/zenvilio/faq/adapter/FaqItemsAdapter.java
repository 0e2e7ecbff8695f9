/*
 * Adapts a fixed list of FaqItems to an ExpandableListView. The constructor wraps each item with
 * an expanded flag, which onGroupExpanded and onGroupCollapsed keep current. getGroupView hands
 * that wrapper to the question row's holder. Group and child both resolve to the same wrapper, so
 * the answer row reads from it too. Rows are inflated once and then reused through view holders
 * stored as tags.
 */
package com.zenvilio.faq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zenvilio.faq.FaqItem;
import com.zenvilio.faq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One group per question, with the answer as its only child.
 */
public class FaqItemsAdapter extends BaseExpandableListAdapter {

   private final Context context;
   /**
    * In the same order as the given FaqItems and never changed after construction, so positions
    * can serve as ids. An empty input gives zero groups.
    */
   private final List<FaqAdapterItem> items = new ArrayList<FaqAdapterItem>();

   public FaqItemsAdapter( Context context, List<FaqItem> faqItems ) {
      this.context = context;
      for( FaqItem faqItem : faqItems ) {
         FaqAdapterItem item = new FaqAdapterItem();
         item.faqItem = faqItem;
         items.add( item );
      }
   }

   @Override public int getGroupCount() {
      return items.size();
   }

   @Override public int getChildrenCount( int groupPosition ) {
      // Each question has exactly one child, its answer.
      return 1;
   }

   @Override public FaqAdapterItem getGroup( int groupPosition ) {
      return items.get( groupPosition );
   }

   @Override public FaqAdapterItem getChild( int groupPosition, int childPosition ) {
      // childPosition is ignored, since the answer lives on the group's own wrapper.
      return items.get( groupPosition );
   }

   @Override public long getGroupId( int groupPosition ) {
      return groupPosition;
   }

   @Override public long getChildId( int groupPosition, int childPosition ) {
      // childPosition is always 0 here, so every answer row has id 0.
      return childPosition;
   }

   @Override public boolean hasStableIds() {
      // True because the item list never changes, so a position always names the same question.
      return true;
   }

   @Override public View getGroupView( int groupPosition, boolean isExpanded, View convertView, ViewGroup parent ) {
      if( convertView == null ) {
         convertView = LayoutInflater.from( context ).inflate( R.layout.faq_question_row, parent, false );
         GroupViewHolder holder = new GroupViewHolder();
         holder.findViewsIn( convertView );
         convertView.setTag( holder );
      }
      ( (GroupViewHolder) convertView.getTag() ).updateWith( context, getGroup( groupPosition ), items );
      return convertView;
   }

   @Override public View getChildView( int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent ) {
      if( convertView == null ) {
         convertView = LayoutInflater.from( context ).inflate( R.layout.faq_answer_row, parent, false );
         ChildViewHolder holder = new ChildViewHolder();
         holder.findViewsIn( convertView );
         convertView.setTag( holder );
      }
      ( (ChildViewHolder) convertView.getTag() ).updateWith( getChild( groupPosition, childPosition ) );
      return convertView;
   }

   @Override public boolean isChildSelectable( int groupPosition, int childPosition ) {
      // Answer rows cannot be selected; only question rows react to taps, by expanding or
      // collapsing.
      return false;
   }

   @Override public void onGroupExpanded( int groupPosition ) {
      // Keeps the wrapper's flag in step with the list's own expansion state.
      items.get( groupPosition ).expanded = true;
   }

   @Override public void onGroupCollapsed( int groupPosition ) {
      items.get( groupPosition ).expanded = false;
   }

   public static class FaqAdapterItem {
      FaqItem faqItem;
      boolean expanded;
   }
}
