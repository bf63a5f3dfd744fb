/*
 * Lazily builds one Gson on the first call and returns that same object afterwards; the lock on
 * getInstance keeps two threads from both building it.
 */
package com.draterel.comm.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * One shared Gson for local data (stored objects, push extras), writing models as ApiSender does:
 * UpperCamelCase keys and dates as "yyyy-MM-dd HH:mm:ss".
 */
public class GsonUtils {
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static Gson mInstance;

	public static synchronized Gson getInstance() {
		if (mInstance == null) {
			// One formatter serves both adapters, so anything written here reads back with the
			// same pattern.
			final DateTimeFormatter formatter = DateTimeFormat.forPattern(DATE_PATTERN);
			mInstance = new GsonBuilder()
					.enableComplexMapKeySerialization()
					.setDateFormat(DATE_PATTERN)
					.setFieldNamingStrategy(FieldNamingPolicy.UPPER_CAMEL_CASE)
					.registerTypeAdapter(DateTime.class, new JsonSerializer<DateTime>() {
						public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context) {
							return new JsonPrimitive(src.toString(formatter));
						}
					})
					.registerTypeAdapter(DateTime.class, new JsonDeserializer<DateTime>() {
						public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
								throws JsonParseException {
							// Text that does not follow the pattern makes parse throw, so the read
							// fails rather than yielding a wrong time.
							return DateTime.parse(json.getAsString(), formatter);
						}
					}).create();
		}
		return mInstance;
	}
}
