// Stand-in for the app's API server (the real one can't be had): its in-memory state, loaded from
// one seed file (stubs/apiserver/seed.json). Public fields, so a test can adjust the data.
package apiserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** All data of the stand-in API server; image and page values starting with "/" are paths on it. */
public class State {
    public App app;
    /** Ids of today's paper and of the challenge paper (exam/answerInfo). */
    public String dayPaperId, contestPaperId;
    public List<User> users = new ArrayList<>();
    public List<Region> areas = new ArrayList<>();
    public List<Unit> units = new ArrayList<>();
    public List<Item> roles = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<School> schools = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Plan> plans = new ArrayList<>();
    public List<Paper> papers = new ArrayList<>();
    public List<Task> tasks = new ArrayList<>();
    public List<Goods> goods = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    /** Codes sent by captcha, keyed "phone#bizType". */
    public Map<String, String> captchas = new HashMap<>();
    /** Uploaded files by their path on this server ("/files/..."). */
    public Map<String, byte[]> files = new HashMap<>();
    /** Next id for new users, addresses and files. */
    public int nextId = 1000;

    /** Latest app version; forced: an older app must update (type "2"). */
    public static class App {
        public String latest, content, updateTime;
        public boolean forced;
    }

    /** A user; registerType "0" profile not filled, "1"/"4" approved, "2" under review, "3" rejected. */
    public static class User {
        public String id, telephone, password, token, registerType, checkMsg;
        public String name, sex, birthday, idcardNo, headPhoto, cityId, unitId, roleId;
        public int points;
        public List<String> credentials = new ArrayList<>();
        /** Signed days and collected article ids (newest first). */
        public List<String> signDays = new ArrayList<>(), collects = new ArrayList<>();
        public List<MyPlan> plans = new ArrayList<>();
        /** The user's papers by paper id. */
        public Map<String, Answer> answers = new HashMap<>();
        /** Points earned by task, one entry per award. */
        public List<Earn> earned = new ArrayList<>();
        public Address address;
        public List<Exchange> records = new ArrayList<>();
    }

    /** A plan the user added; progress is the current lesson (1-based), past the last when finished. */
    public static class MyPlan {
        public String planId, addDate, lastFinishDate;
        public int progress = 1, todayCount;
    }

    /** A paper the user started; ended when endTime is set. */
    public static class Answer {
        public String startTime, endTime;
        public int score;
    }

    public static class Earn {
        public String day;
        public int type, point;

        Earn(String day, int type, int point) {
            this.day = day;
            this.type = type;
            this.point = point;
        }
    }

    public static class Address {
        public String id, userId, receiverName, receiverPhone, receiverProvice, receiverBigCity, receiverCity,
                receiverTown, receiverDetailAddress, createTime, updateTime, createBy, updateBy;
    }

    public static class Exchange {
        public String goodsName, imgUrl, createTime, logisticsInformation;
        /** 0 waiting for delivery, 1 sent. */
        public int cost, orderStatus;
    }

    /** City, district or town of the one province; towns have no areas. */
    public static class Region {
        public String id, name;
        public List<Region> areas;
    }

    /** A unit attached to a region, with its sub-units. */
    public static class Unit {
        public String id, name, regionId;
        public List<Unit> areas = new ArrayList<>();
    }

    public static class Item {
        public String id, name;
    }

    /** flag "1" opens paperId, "2" does nothing, other opens url. */
    public static class Banner {
        public String id, title, imageUrl, url, flag, paperId;
    }

    public static class School {
        public String id, folderName, folderImg;
        public boolean isPublic;
    }

    /** folderId is a school id (classify "1".."3") or a news folder ("18"/"19", classify "6"). */
    public static class Article {
        public String id, folderId, classify, title, imageUrl, publishTime, countView, contentBreviary;
    }

    public static class Plan {
        public String planId, title, img, summary, detail, backColor;
        public List<String> lessons = new ArrayList<>();
    }

    /** classify "1" exam, "2" special, "3" weekly, others daily/challenge; times "yyyy-MM-dd HH:mm". */
    public static class Paper {
        public String id, name, classify, startTime, endTime, totalTime, questionCount, totalScore;
    }

    /** Task types: 1 sign-in, 2 login, 3-6 browse/share tabs, 7 feedback, 8-11 answers; point per award. */
    public static class Task {
        public int type, point, limitPoint;
        public String name, account;
    }

    public static class Goods {
        public String id, name, imgUrl, createTime;
        public int price, count;
    }

    public static class Feedback {
        public String userId, content, createTime;
        public List<String> files = new ArrayList<>();
    }

    /** Reads the seed file. */
    public static State load(Path seed) throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), State.class);
    }

    public User user(String id) {
        for (User u : users) if (u.id.equals(id)) return u;
        return null;
    }

    public User byPhone(String phone) {
        for (User u : users) if (u.telephone.equals(phone)) return u;
        return null;
    }

    public Task task(int type) {
        for (Task t : tasks) if (t.type == type) return t;
        throw new IllegalStateException("no task " + type);
    }

    /** The regions from the city down to the one with this id, or null. */
    public List<Region> regionPath(List<Region> list, String id) {
        if (list != null) for (Region r : list) {
            if (r.id.equals(id)) return new ArrayList<>(Collections.singletonList(r));
            List<Region> sub = regionPath(r.areas, id);
            if (sub != null) {
                sub.add(0, r);
                return sub;
            }
        }
        return null;
    }

    /** A unit or sub-unit by id, or null. */
    public Unit unit(List<Unit> list, String id) {
        for (Unit u : list) {
            if (u.id.equals(id)) return u;
            Unit sub = unit(u.areas, id);
            if (sub != null) return sub;
        }
        return null;
    }
}
