/*
 * Thrown when the FAQ list can be read from neither cache nor assets.
 */
package com.zenvilio.faq;

public class FaqUnavailableException extends Exception {
   public FaqUnavailableException( String detailMessage ) {
      super( detailMessage );
   }
}
