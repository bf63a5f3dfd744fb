/*
 * Part of the stand-in for the driving school's API server (see SchoolServer): one request, its
 * JSON keys read whatever their case (the older screens send lowercase keys), and who sent it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Call {

	/** The controller of the path, lowercase: "student" is the older layout's. */
	final String ctl;
	private final Map<String, JsonElement> in = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	String token;
	/** The logged-in student, or null. */
	JsonObject me;

	Call(String ctl, String body) {
		this.ctl = ctl;
		JsonElement e = body.isEmpty() ? null : JsonParser.parseString(body);
		if (e != null && e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
				in.put(kv.getKey(), kv.getValue());
			}
		}
	}

	boolean old() {
		return ctl.equals("student");
	}

	boolean has(String key) {
		return in.containsKey(key) && !in.get(key).isJsonNull();
	}

	String s(String key) {
		return has(key) ? in.get(key).getAsString() : null;
	}

	BigDecimal money(String key) {
		String v = s(key);
		return v == null || v.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim());
	}

	long n(String key) {
		return money(key).longValue();
	}

	double d(String key) {
		return money(key).doubleValue();
	}

	LocalDate date(String key) {
		return day(s(key));
	}

	/** "yyyy-MM-dd" with or without a time after it. */
	static LocalDate day(String text) {
		return LocalDate.parse(text.trim().substring(0, 10));
	}

	JsonArray list(String key) {
		return has(key) ? in.get(key).getAsJsonArray() : new JsonArray();
	}

	List<Long> ids(String key) {
		List<Long> ids = new ArrayList<>();
		list(key).forEach(e -> ids.add(e.getAsLong()));
		return ids;
	}
}
