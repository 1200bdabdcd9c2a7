/*
 * Fills workarranges with slots and gives each seeded lesson its starttime when routes runs, then
 * answers the coach, schedule, booking, cancel and comment routes from the Db tables. Booking,
 * cancelling and commenting run inside synchronized (db), so two such requests cannot interleave
 * their checks and wallet changes. book() and booked() share one rule: only a lesson with status
 * "1" holds its slot, so a refunded lesson frees it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend: coaches and lessons. Coaches, their schedules (day offsets from
 * today and the hours of each day), exams with their courses, practice types, the students' passed
 * subjects, past lessons and comments come from the seed; the slots are made from the schedules when
 * the server starts. A lesson lasts one hour and is paid from the user's wallet (money, in fen): a
 * coach lesson at the coach's price, a practice-partner lesson at its practice type's price. Coach
 * lessons need an approved enrolment and take each course once. A booked slot is taken; a lesson
 * cancelled before it starts is refunded (status "2") and frees its slot; a comment rates its coach.
 */
class Coach implements StandInServer.Area {

    private static final ZoneId ZONE = ZoneId.systemDefault();

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long at(int day, String time) {
        return LocalDate.now(ZONE).plusDays(day).atTime(LocalTime.parse(time)).atZone(ZONE).toEpochSecond();
    }

    static String format(long seconds, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.CHINA).format(Instant.ofEpochSecond(seconds).atZone(ZONE));
    }

    /** A filter the app sends: empty or 全部 takes any value. */
    static boolean matches(String wanted, JsonObject row, String key) {
        return wanted.isEmpty() || wanted.equals("全部") || wanted.equals(str(row, key));
    }

    @Override
    public void routes(StandInServer s) {
        StandInServer.Db db = s.db;
        for (JsonObject sc : db.table("schedules")) {
            for (JsonElement day : sc.getAsJsonArray("days")) {
                for (JsonElement time : sc.getAsJsonArray("times")) {
                    JsonObject slot = new JsonObject();
                    slot.add("teacherid", sc.get("teacherid"));
                    slot.addProperty("starttime", String.valueOf(at(day.getAsInt(), time.getAsString())));
                    db.insert("workarranges", slot);
                }
            }
        }
        for (JsonObject lesson : db.table("lessons")) {
            lesson.addProperty("starttime", String.valueOf(at(lesson.get("day").getAsInt(), str(lesson, "time"))));
        }

        s.on("Home/Teacher/get_list", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : db.table("teachers")) {
                if (matches(r.get("addressid"), t, "addressid") && matches(r.get("fieldid"), t, "fieldid")
                        && matches(r.get("cartypeid"), t, "cartypeid")) {
                    rows.add(coach(db, t, false));
                }
            }
            return StandInServer.ok(StandInServer.listOf(r.page(rows)));
        });
        s.on("Home/Teacher/details", r -> {
            JsonObject t = db.first("teachers", "teacherid", r.get("teacherid"));
            if (t == null) {
                return StandInServer.fail("教练不存在");
            }
            JsonObject o = new JsonObject();
            o.add("details", coach(db, t, true));
            return StandInServer.ok(o);
        });
        s.on("Home/Examprogress/details", r -> {
            JsonObject user = r.user();
            JsonObject o = new JsonObject();
            JsonObject carType = carType(db, user);
            if (carType != null) {
                o.add("cartype_details", carType);
            }
            JsonArray passed = new JsonArray();
            db.where("exam_passes", "userid", str(user, "id")).stream().map(p -> str(p, "subject")).sorted().forEach(passed::add);
            o.add("examprogress_list", passed);
            return StandInServer.ok(o);
        });
        s.on("Home/Schedule/get_list_by_teacherid", r -> {
            if (db.first("teachers", "teacherid", r.get("teacherid")) == null) {
                return StandInServer.fail("教练不存在");
            }
            List<JsonObject> slots = new ArrayList<>(db.where("workarranges", "teacherid", r.get("teacherid")));
            slots.sort(Comparator.comparingLong(w -> Long.parseLong(str(w, "starttime"))));
            Map<String, JsonArray> days = new LinkedHashMap<>();
            for (JsonObject w : slots) {
                long start = Long.parseLong(str(w, "starttime"));
                if (start <= now()) {
                    continue;
                }
                JsonObject slot = new JsonObject();
                slot.add("workarrangeid", w.get("id"));
                slot.add("starttime", w.get("starttime"));
                slot.addProperty("starttime_", format(start, "yyyy-MM-dd HH:mm"));
                slot.addProperty("status", booked(db, r.get("teacherid"), str(w, "starttime")) == null ? "0" : "1");
                days.computeIfAbsent(format(start, "yyyy-MM-dd EEEE"), k -> new JsonArray()).add(slot);
            }
            List<JsonObject> list = new ArrayList<>();
            days.forEach((day, daySlots) -> {
                JsonObject d = new JsonObject();
                d.addProperty("day", day);
                d.add("list", daySlots);
                list.add(d);
            });
            return StandInServer.ok(StandInServer.listOf(list));
        });
        s.on("Home/Yueteacher/add", r -> {
            synchronized (db) {
                JsonObject user = r.user();
                List<JsonObject> enrolments = db.where("enrolments", "userid", str(user, "id"));
                if (enrolments.isEmpty()) {
                    return StandInServer.fail("您还没有报名，报名后才能预约教练");
                }
                JsonObject enrolment = enrolments.get(enrolments.size() - 1);
                if (!str(enrolment, "moneystatus").equals("1") || !str(enrolment, "status").equals("1")) {
                    return StandInServer.fail("报名审核通过后才能预约教练");
                }
                if (db.first("courses", "courseid", r.get("courseid")) == null) {
                    return StandInServer.fail("课程不存在");
                }
                if (bookedCourses(db, user).contains(r.get("courseid"))) {
                    return StandInServer.fail("该课程已预约");
                }
                return book(db, r, user, "course", null);
            }
        });
        s.on("Home/Yueteacher/add1", r -> {
            synchronized (db) {
                JsonObject user = r.user();
                JsonObject practice = db.first("pcourses", "courseid", r.get("courseid"));
                if (practice == null) {
                    return StandInServer.fail("陪练科目不存在");
                }
                return book(db, r, user, "partner", str(practice, "price"));
            }
        });
        s.on("Home/Yueteacher/get_list", r -> {
            JsonObject user = r.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject lesson : newestFirst(db.where("lessons", "userid", str(user, "id")))) {
                rows.add(lesson(db, lesson));
            }
            return StandInServer.ok(StandInServer.listOf(r.page(rows)));
        });
        s.on("Home/Yueteacher/get_pcourselist", r -> {
            r.user();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : db.table("pcourses")) {
                JsonObject o = new JsonObject();
                o.add("courseid", p.get("courseid"));
                o.add("name", p.get("name"));
                rows.add(o);
            }
            return StandInServer.ok(StandInServer.listOf(rows));
        });
        s.on("Home/Courseprogress/details", r -> {
            JsonObject user = r.user();
            JsonObject o = new JsonObject();
            JsonObject carType = carType(db, user);
            if (carType != null) {
                o.add("cartype_details", carType);
            }
            JsonArray exams = new JsonArray();
            for (JsonObject e : db.table("exams")) {
                List<JsonObject> courses = db.where("courses", "examid", str(e, "examid"));
                courses.sort(Comparator.comparingInt(c -> c.get("orderid").getAsInt()));
                JsonArray list = new JsonArray();
                for (JsonObject c : courses) {
                    JsonObject course = new JsonObject();
                    for (String k : new String[]{"courseid", "coursename", "orderid", "hour"}) {
                        course.add(k, c.get(k));
                    }
                    list.add(course);
                }
                JsonObject exam = new JsonObject();
                exam.add("course_list", list);
                exam.add("examid", e.get("examid"));
                exam.add("examname", e.get("examname"));
                exams.add(exam);
            }
            o.add("exam_list", exams);
            JsonArray booked = new JsonArray();
            bookedCourses(db, user).forEach(booked::add);
            o.add("yuecourseid_arr", booked);
            return StandInServer.ok(o);
        });
        s.on("Home/Teacher/get_teacherme_teacherlist", r -> {
            JsonObject user = r.user();
            Set<String> ids = new LinkedHashSet<>();
            for (JsonObject lesson : newestFirst(db.where("lessons", "userid", str(user, "id")))) {
                if (str(lesson, "status").equals("1")) {
                    ids.add(str(lesson, "teacherid"));
                }
            }
            List<JsonObject> rows = new ArrayList<>();
            for (String id : ids) {
                rows.add(coach(db, db.first("teachers", "teacherid", id), false));
            }
            return StandInServer.ok(StandInServer.listOf(r.page(rows)));
        });
        s.on("Home/Tuiteacher/index", r -> {
            synchronized (db) {
                JsonObject user = r.user();
                JsonObject lesson = db.first("lessons", "id", r.get("yueteacherid"));
                if (lesson == null || !str(lesson, "userid").equals(str(user, "id"))) {
                    return StandInServer.fail("预约不存在");
                }
                if (!str(lesson, "status").equals("1")) {
                    return StandInServer.fail("该预约已取消");
                }
                if (Long.parseLong(str(lesson, "starttime")) <= now()) {
                    return StandInServer.fail("课程已开始，不能取消预约");
                }
                lesson.addProperty("status", "2");
                long paid = Long.parseLong(str(lesson, "paid"));
                user.addProperty("money", String.valueOf(Long.parseLong(str(user, "money")) + paid));
                return StandInServer.ok(null);
            }
        });
        s.on("Home/Teachercomment/add", r -> {
            synchronized (db) {
                JsonObject user = r.user();
                JsonObject lesson = db.first("lessons", "id", r.get("yueteacherid"));
                if (lesson == null || !str(lesson, "userid").equals(str(user, "id"))
                        || !str(lesson, "teacherid").equals(r.get("teacherid"))) {
                    return StandInServer.fail("预约不存在");
                }
                if (db.first("teachercomments", "yueteacherid", str(lesson, "id")) != null) {
                    return StandInServer.fail("您已评价过该课程");
                }
                float score;
                try {
                    score = Float.parseFloat(r.get("score"));
                } catch (NumberFormatException e) {
                    return StandInServer.fail("请选择评分");
                }
                JsonObject comment = new JsonObject();
                comment.add("teacherid", lesson.get("teacherid"));
                comment.add("userid", user.get("id"));
                comment.add("yueteacherid", lesson.get("id"));
                comment.add("studentname", user.get("name"));
                comment.addProperty("content", r.get("content"));
                // the stars are whole: "4.0" is kept as "4"
                comment.addProperty("score", String.valueOf(Math.round(score)));
                db.insert("teachercomments", comment);
                return StandInServer.ok(null);
            }
        });
    }

    /** Books the slot at starttime with the coach for the user, paid from the wallet. */
    private static JsonObject book(StandInServer.Db db, StandInServer.Req r, JsonObject user, String kind, String price) {
        JsonObject teacher = db.first("teachers", "teacherid", r.get("teacherid"));
        if (teacher == null) {
            return StandInServer.fail("教练不存在");
        }
        JsonObject slot = null;
        for (JsonObject w : db.where("workarranges", "teacherid", r.get("teacherid"))) {
            if (str(w, "starttime").equals(r.get("starttime")) && Long.parseLong(str(w, "starttime")) > now()) {
                slot = w;
            }
        }
        if (slot == null) {
            return StandInServer.fail("该时间段不能预约");
        }
        if (booked(db, r.get("teacherid"), r.get("starttime")) != null) {
            return StandInServer.fail("该时间段已被预约，请选择其他的时间段");
        }
        long cost = Long.parseLong(price != null ? price : str(teacher, "price"));
        long money = Long.parseLong(str(user, "money"));
        if (money < cost) {
            JsonObject refused = StandInServer.fail("余额不足，请先充值");
            refused.addProperty("cha", String.valueOf(cost - money));
            return refused;
        }
        user.addProperty("money", String.valueOf(money - cost));
        JsonObject lesson = new JsonObject();
        lesson.add("userid", user.get("id"));
        lesson.add("teacherid", teacher.get("teacherid"));
        lesson.addProperty("kind", kind);
        lesson.addProperty("courseid", r.get("courseid"));
        lesson.add("starttime", slot.get("starttime"));
        lesson.addProperty("status", "1");
        lesson.addProperty("paid", String.valueOf(cost));
        lesson.addProperty("drivelicense", r.get("drivelicense"));
        db.insert("lessons", lesson);
        return StandInServer.ok(null);
    }

    /** The lesson (not refunded) that holds the coach's slot at starttime, or null. */
    private static JsonObject booked(StandInServer.Db db, String teacherid, String starttime) {
        for (JsonObject lesson : db.where("lessons", "teacherid", teacherid)) {
            if (str(lesson, "starttime").equals(starttime) && str(lesson, "status").equals("1")) {
                return lesson;
            }
        }
        return null;
    }

    /** The ids of the courses the user has booked (coach lessons not refunded). */
    private static Set<String> bookedCourses(StandInServer.Db db, JsonObject user) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject lesson : db.where("lessons", "userid", str(user, "id"))) {
            if (str(lesson, "kind").equals("course") && str(lesson, "status").equals("1")) {
                ids.add(str(lesson, "courseid"));
            }
        }
        return ids;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(str(o, "id"))).reversed());
        return rows;
    }

    /** The car type of the user's latest enrolment (cartype_details), or null when not enrolled. */
    private static JsonObject carType(StandInServer.Db db, JsonObject user) {
        List<JsonObject> enrolments = db.where("enrolments", "userid", str(user, "id"));
        if (enrolments.isEmpty()) {
            return null;
        }
        JsonObject type = db.first("cartypes", "cartypeid", str(enrolments.get(enrolments.size() - 1), "cartypeid"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"cartypeid", "cartypename", "price"}) {
            o.add(k, type.get(k));
        }
        return o;
    }

    /** A coach as MyCoach reads it: avg_score is the mean of the comments' stars, score its whole stars. */
    private static JsonObject coach(StandInServer.Db db, JsonObject t, boolean withComments) {
        String id = str(t, "teacherid");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"teacherid", "name", "logo", "sex", "driveage", "carbrand", "motto", "fieldid"}) {
            o.add(k, t.get(k));
        }
        JsonObject field = db.first("fields", "fieldid", str(t, "fieldid"));
        o.addProperty("fieldname", field == null ? "" : str(field, "fieldname"));
        List<JsonObject> comments = newestFirst(db.where("teachercomments", "teacherid", id));
        double sum = 0;
        for (JsonObject c : comments) {
            sum += Double.parseDouble(str(c, "score"));
        }
        double mean = comments.isEmpty() ? 0 : sum / comments.size();
        o.addProperty("score", comments.isEmpty() ? "" : String.valueOf((int) mean));
        o.addProperty("avg_score", comments.isEmpty() ? "" : String.format(Locale.ROOT, "%.1f", mean));
        Set<String> students = new LinkedHashSet<>();
        int hours = 0;
        for (JsonObject lesson : db.where("lessons", "teacherid", id)) {
            if (str(lesson, "status").equals("1")) {
                students.add(str(lesson, "userid"));
                hours++;
            }
        }
        o.addProperty("students_count", students.size());
        o.addProperty("get_count_yueteacher", hours);
        if (withComments) {
            JsonArray list = new JsonArray();
            for (JsonObject c : comments) {
                JsonObject e = new JsonObject();
                e.add("studentname", c.get("studentname"));
                e.add("content", c.get("content"));
                list.add(e);
            }
            o.add("comment_list", list);
        }
        return o;
    }

    /** A lesson as CurriDetail reads it. */
    private static JsonObject lesson(StandInServer.Db db, JsonObject lesson) {
        JsonObject teacher = db.first("teachers", "teacherid", str(lesson, "teacherid"));
        JsonObject course = str(lesson, "kind").equals("course")
                ? db.first("courses", "courseid", str(lesson, "courseid"))
                : db.first("pcourses", "courseid", str(lesson, "courseid"));
        JsonObject o = new JsonObject();
        o.add("yueteacherid", lesson.get("id"));
        o.add("teacherid", lesson.get("teacherid"));
        o.addProperty("course_name", str(course, course.has("coursename") ? "coursename" : "name"));
        o.add("teacher_name", teacher.get("name"));
        o.add("teacher_phone", teacher.get("phone"));
        o.add("workarrange_starttime", lesson.get("starttime"));
        o.add("status", lesson.get("status"));
        JsonObject comment = db.first("teachercomments", "yueteacherid", str(lesson, "id"));
        o.addProperty("already_comment", comment == null ? 0 : 1);
        if (comment != null) {
            JsonObject content = new JsonObject();
            content.add("content", comment.get("content"));
            o.add("comment", content);
            JsonObject score = new JsonObject();
            score.add("score", comment.get("score"));
            o.add("score", score);
        }
        return o;
    }
}
