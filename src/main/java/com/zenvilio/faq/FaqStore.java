/*
 * Keeps a JSON list of FAQ items in a file in the app's cache directory and hands it out parsed.
 * run() seeds that file from the bundled asset of the same name when it is absent, then asks the
 * remote client for a fresh copy and overwrites the file when a 2xx reply arrives. getFaqItems()
 * parses the file with Gson and re-seeds it from the assets once if it has gone missing. Every
 * write goes through copyFaqFromStream, which logs and swallows its own failures.
 */
package com.zenvilio.faq;

import android.content.Context;

import com.google.common.io.ByteStreams;
import com.google.common.io.Closeables;
import com.google.common.io.Files;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.zenvilio.core.Application;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FaqStore {

   public static final Logger LOG = LoggerFactory.getLogger( FaqStore.class );
   /**
    * Used both as the asset name and as the name of the cached copy.
    */
   private final String fileName = "faqs.json";
   private final FaqRemoteApiClient faqRemoteApiClient;
   private final Context context;

   @Inject public FaqStore(FaqRemoteApiClient faqRemoteApiClient, @Application Context context) {
      this.faqRemoteApiClient = faqRemoteApiClient;
      this.context = context;
   }

   public void run() {
      if( !faqFileExists() ) {
         copyFromAssets();
      }

      faqRemoteApiClient.getFaq( new Callback<Response>() {
         @Override public void success( Response response, Response rawResponse ) {
            // Only a 2xx status writes the body; any other status, like a failure, leaves the
            // cached file as it was.
            if( response.getStatus() >= 200 && response.getStatus() < 300 ) {
               LOG.debug( "getFaq from remote succeed, status={}", response.getStatus() );

               try {
                  copyFaqFromStream( response.getBody().in() );
                  LOG.info( "Copied downloaded faq file to {}", getFaqFile().getPath() );
               } catch( IOException e ) {
                  LOG.error( "Cannot get InputStream from Response", e );
               }
            }
         }

         @Override public void failure( RetrofitError error ) {
            LOG.error( "getFaq from remote failed", error );
         }
      } );
   }

   private void copyFromAssets() {
      LOG.info( "Try copy faq file from assets to {}", getFaqFile().getPath() );
      try {
         copyFaqFromStream( context.getAssets().open( fileName ) );
      } catch( IOException e ) {
         LOG.error( "Cannot open faq file", e );
      }
   }

   private boolean faqFileExists() {
      return getFaqFile().exists();
   }

   private File getFaqFile() {
      // The system can clear the cache directory, which is why both run() and getFaqItems() fall
      // back to the assets.
      File cacheDir = context.getCacheDir();
      return new File( cacheDir, fileName );
   }

   private void copyFaqFromStream( InputStream in ) {
      try {
         // The whole stream is read before the cached file is truncated and rewritten, so a copy
         // that breaks off keeps the last cached file.
         Files.write( ByteStreams.toByteArray( in ), getFaqFile() );
      } catch( Exception e ) {
         LOG.error( "Cannot copy faq file", e );
      } finally {
         Closeables.closeQuietly( in );
      }
   }

   /**
    * Only a missing file triggers the asset re-copy and a single retry; a Gson parse error is not
    * caught and reaches the caller unchecked.
    */
   public List<FaqItem> getFaqItems() throws FaqUnavailableException {
      List<FaqItem> faqItems = null;
      try {
         faqItems = readFaqFile();
      } catch( FileNotFoundException e ) {
         LOG.error( "Gson cannot read faq file from {}", getFaqFile().getPath(), e );

         /* try to copy file again from assets */
         copyFromAssets();

         try {
            faqItems = readFaqFile();
         } catch( FileNotFoundException e1 ) {
            throw new FaqUnavailableException( "Cannot read faq content from remote and local file." );
         }
      }
      return faqItems;
   }

   private List<FaqItem> readFaqFile() throws FileNotFoundException {
      // Throws FileNotFoundException when the cached file is absent, which getFaqItems takes as
      // its signal to re-seed.
      FileReader reader = new FileReader( getFaqFile() );
      try {
         return new Gson().fromJson( reader, new TypeToken<List<FaqItem>>() {}.getType() );
      } finally {
         Closeables.closeQuietly( reader );
      }
   }
}
