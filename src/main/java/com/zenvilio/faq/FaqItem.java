package com.zenvilio.faq;

/**
 * One question and its answer, as read by Gson from the FAQ file.
 */
public class FaqItem {
   private String question;
   private String answer;

   public String getQuestion() {
      return question;
   }

   public String getAnswer() {
      return answer;
   }
}
