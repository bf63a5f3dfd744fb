/*
 * Part of the stand-in for the driving school's API server (see SchoolServer): one hour of a coach,
 * open for booking or a student's lesson, and its JSON with the keys every lesson model reads.
 */
package standin;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;

final class Lesson {

	final long id;
	final JsonObject teacher, site;
	final LocalDateTime begin;
	final BigDecimal price;
	/** A coach's open hour (bookable while free); seeded past lessons aren't. */
	boolean open, paid;
	/** The student who booked it (0: free), the stars given (0: none), signed in (1) or not. */
	int student, score, sign;
	String comment;

	Lesson(long id, JsonObject teacher, JsonObject site, LocalDateTime begin) {
		this.id = id;
		this.teacher = teacher;
		this.site = site;
		this.begin = begin;
		this.price = teacher.get("Price").getAsBigDecimal();
	}

	boolean ended() {
		return !begin.plusHours(1).isAfter(SchoolServer.now());
	}

	/**
	 * Status as the day view of student me shows it: 0 free, 1 mine, 2 someone else's, 3 past.
	 * CancelState: main layout 0 may cancel, 3 too late; older layout 0 can't, 1-4 the later the
	 * cancel the longer the pause it costs.
	 */
	JsonObject json(int me, boolean old) {
		LocalDateTime now = SchoolServer.now();
		long hours = Duration.between(now, begin).toHours();
		JsonObject o = new JsonObject();
		o.addProperty("ID", id);
		o.addProperty("ScheduleID", id);
		o.addProperty("BeginOn", SchoolServer.text(begin));
		o.addProperty("EndOn", SchoolServer.text(begin.plusHours(1)));
		o.addProperty("Hour", begin.getHour());
		o.add("SiteID", site.get("SiteID"));
		o.add("SiteName", site.get("SiteName"));
		o.add("SiteTagName", site.get("TagName"));
		o.add("TeacherID", teacher.get("ID"));
		o.add("TeacherName", teacher.get("RealName"));
		o.add("TeacherPhone", teacher.get("Phone"));
		o.add("LessonType", teacher.get("LessonType"));
		o.addProperty("Price", price);
		o.addProperty("Score", score);
		o.addProperty("Comment", comment);
		o.addProperty("SignState", sign);
		o.addProperty("CancelState", old ? (hours <= 0 || !begin.isAfter(now) ? 0 : hours >= 48 ? 1 : hours >= 24 ? 2 : hours >= 12 ? 3 : 4)
				: begin.isBefore(now.plusHours(2)) ? 3 : 0);
		o.addProperty("Status", student != 0 && student == me ? 1 : student != 0 ? 2 : begin.isAfter(now) ? 0 : 3);
		return o;
	}
}
