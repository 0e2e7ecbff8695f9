/*
 * Converts java.util.Date values to and from JSON strings for Gson. Serializing always writes one
 * UTC pattern with milliseconds and a zone offset. Deserializing tries a fixed chain of formats in
 * order, keeps the first that parses, then converts the result to Date, Timestamp or java.sql.Date
 * as the target type asks. All formatters are built once in the constructor, and every format or
 * parse call holds the lock of localFormatWithMilliSeconds, because SimpleDateFormat keeps mutable
 * state between calls.
 */
package com.zenvilio.core;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

class RailsDateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
	
	/**
	 * These patterns are the ones deserializeToDate tries; DATE_FORMAT_ISO_UTC expects a literal
	 * Z, while the two other timestamp patterns read a numeric zone offset.
	 */
	public static final String DATE_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";
	public static final String DATE_FORMAT_ISO_WITH_MILLISECONDS = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ";
	public static final String DATE_FORMAT_ISO_UTC = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	public static final String DATE_FORMAT_ONLY_DATE="yyyy-MM-dd";
    private final DateFormat enUsFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                    DateFormat.MEDIUM, Locale.US);
    private final DateFormat localFormatWithMilliSeconds = new SimpleDateFormat(
                    DATE_FORMAT_ISO_WITH_MILLISECONDS);
    private final SimpleDateFormat localOnlyDateFormat;
    private final SimpleDateFormat localFormat;
    private final SimpleDateFormat localFormatUTC;
    private final DateFormat iso8601Format;
    
    /**
     * All full timestamp formatters are set to UTC, so text without its own zone, such as a
     * literal Z, is read as UTC. The date-only format uses the device's default zone, so
     * "2021-03-04" becomes local midnight, and enUsFormat keeps the default zone it was created
     * with.
     */
    RailsDateTypeAdapter(){
                    localFormatWithMilliSeconds.setTimeZone(TimeZone.getTimeZone("UTC"));
                    localOnlyDateFormat=new SimpleDateFormat(DATE_FORMAT_ONLY_DATE);
                    localOnlyDateFormat.setTimeZone(TimeZone.getDefault());
                    localFormat = new SimpleDateFormat(DATE_FORMAT_ISO);
                    localFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    localFormatUTC = new SimpleDateFormat(DATE_FORMAT_ISO_UTC);
                    localFormatUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
                    iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                    iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

  /**
   * Gives, for example, "RailsDateTypeAdapter(SimpleDateFormat)".
   */
  @Override public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(RailsDateTypeAdapter.class.getSimpleName());
    sb.append('(').append(localFormatWithMilliSeconds.getClass().getSimpleName()).append(')');
    return sb.toString();
  }

  /**
   * Output is always rendered in UTC, so the offset part describes UTC whatever the device's zone
   * is.
   */
  @Override public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
    synchronized (localFormatWithMilliSeconds) {
      String dateFormatAsString = localFormatWithMilliSeconds.format(src);
      return new JsonPrimitive(dateFormatAsString);
    }
  }

  /**
   * JSON objects, arrays and JsonNull fail here because none of them is a JsonPrimitive; any
   * target type other than the three handled throws IllegalArgumentException instead of a JSON
   * exception.
   */
  @Override public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    if (!(json instanceof JsonPrimitive)) {
      throw new JsonParseException("The date should be a string value");
    }

    Date date = deserializeToDate(json);

    if (typeOfT == Date.class) {
      return date;
    } else if (typeOfT == Timestamp.class) {
      return new Timestamp(date.getTime());
    } else if (typeOfT == java.sql.Date.class) {
      return new java.sql.Date(date.getTime());
    } else {
      throw new IllegalArgumentException(getClass() + " cannot deserialize to " + typeOfT);
    }
  }

  /**
   * The first format that parses wins, so the order decides how ambiguous text is read. Each
   * failure is swallowed until the last format, iso8601Format, whose ParseException becomes a
   * JsonSyntaxException carrying the raw string. Example: "2021-03-04T05:06:07.123Z" matches
   * localFormatUTC at once and is read as UTC.
   */
  private Date deserializeToDate(JsonElement json) {
    synchronized (localFormatWithMilliSeconds) {
      try {
    	  return localFormatUTC.parse(json.getAsString());
      } catch (ParseException ignored) {
      }
      try {
        return localFormatWithMilliSeconds.parse(json.getAsString());
      } catch (ParseException ignored) {
      }
      try {
    	  return localFormat.parse(json.getAsString());
      } catch (ParseException ignored) {
      }
      try {
        return enUsFormat.parse(json.getAsString());
      } catch (ParseException ignored) {
      }
      try {
        return localOnlyDateFormat.parse(json.getAsString());
      } catch (ParseException ignored) {
      }
      try {
          return iso8601Format.parse(json.getAsString());
        } catch (ParseException e) {
          throw new JsonSyntaxException(json.getAsString(), e);
        }
    }
  }

}
