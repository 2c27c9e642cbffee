/* Part of the backend stand-in (see BackendServer): uploads, the post feeds, likes (the app's collection), comments, follows. */
package server;

import server.BackendServer.Req;
import server.BackendServer.Row;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

class Community extends Area {

    Object doUploadMoreFile(Req q) {
        if (q.files("file").isEmpty()) throw fail(500101, "请选择文件");
        List<Row> l = new ArrayList<>();
        for (String f : q.files("file")) l.add(Row.with("fileId", s.id(), "fileUrl", f));
        return l;
    }

    boolean follows(Row me, String userId) {
        return me != null && find("follows", "key", me.s("userId") + "/" + userId) != null;
    }

    /** A post as the feeds show it, seen by `me` (null when signed out). */
    Row post(Row p, Row me) {
        Row author = get("users", "userId", p.s("userId"));
        List<Row> imgs = new ArrayList<>();
        for (Object i : Row.list(p.get("imgs"))) imgs.add(Row.with("imgUrl", i));
        String tid = p.s("tid");
        return Row.with("id", p.n("tid"), "tid", p.n("tid"), "userId", author.n("userId"), "username", author.s("userName"), "userimg", author.s("userImg"),
                "usertype", author.s("userType"), "content", p.s("content"), "createtime", p.s("createtime"), "updatetime", p.s("createtime"), "vedioUrl", p.s("vedioUrl"),
                "viewCount", p.s("viewCount"), "talentImgBeans", imgs, "status", follows(me, author.s("userId")) ? "1" : "0",
                "gtupCount", where("likes", l -> l.s("talentId").equals(tid)).size(), "commentCount", where("comments", c -> c.s("talentId").equals(tid)).size(),
                "likeStatus", me != null && find("likes", "key", me.s("userId") + "/" + tid) != null ? "1" : "0");
    }

    private List<Row> posts(Req q, Row me, Predicate<Row> p) {
        List<Row> l = new ArrayList<>();
        for (Row x : table("posts")) if (p.test(x)) l.add(0, post(x, me));
        return q.page(l);
    }

    Object home_talent_show(Req q) {
        return posts(q, userOrNull(q), p -> true);
    }

    Object talentFollowList(Req q) {
        Row me = user(q);
        return posts(q, me, p -> follows(me, p.s("userId")));
    }

    Object talentConstructionList(Req q) {
        return posts(q, user(q), p -> !p.s("unitUserIds").isEmpty());
    }

    Object talentMainList(Req q) {
        return posts(q, userOrNull(q), p -> p.s("userId").equals(q.p("userId")));
    }

    Object talentListMy(Req q) {
        Row me = user(q);
        return posts(q, me, p -> p.s("userId").equals(me.s("userId")));
    }

    Object edit_talent_show(Req q) {
        Row me = user(q);
        List<String> imgs = new ArrayList<>();
        for (Row f : Row.list(Row.of(BackendServer.GSON.fromJson(q.p("list").isEmpty() ? "[]" : q.p("list"), Object.class)))) imgs.add(f.s("fileUrl"));
        if (q.p("content").trim().isEmpty() && imgs.isEmpty() && q.p("vedioUrl").isEmpty()) throw fail(500101, "请输入内容");
        return insert("posts", "tid", Row.with("userId", me.n("userId"), "content", q.p("content"), "imgs", imgs, "vedioUrl", q.p("vedioUrl"),
                "unitUserIds", q.p("unitUserIds"), "createtime", now(), "viewCount", 0));
    }

    /** The workers of the user's construction orders, to tag in a post. */
    Object queryAllUnitUser(Req q) {
        Row me = user(q);
        List<Row> l = new ArrayList<>();
        for (Row d : where("demands", d -> d.s("userId").equals(me.s("userId")) && !d.s("workId").isEmpty())) {
            Row w = get("users", "userId", d.s("workId"));
            if (l.stream().noneMatch(x -> x.s("userId").equals(w.s("userId")))) l.add(w.pick("userId", "userName", "userImg", "userPhone"));
        }
        return l;
    }

    private Row myPost(Req q) {
        Row p = get("posts", "tid", q.p("talentId"));
        if (!p.s("userId").equals(user(q).s("userId"))) throw fail(500101, "只能删除自己的帖子");
        return p;
    }

    Object deleteTalent(Req q) {
        Row p = myPost(q);
        table("posts").remove(p);
        table("likes").removeIf(l -> l.s("talentId").equals(p.s("tid")));
        table("comments").removeIf(c -> c.s("talentId").equals(p.s("tid")));
        return null;
    }

    Object gtupNew(Req q) {
        Row me = user(q);
        String tid = get("posts", "tid", q.p("talentId")).s("tid"), key = me.s("userId") + "/" + tid;
        Row like = find("likes", "key", key);
        if (q.p("gtup").equals("0")) table("likes").remove(like);
        else if (like == null) insert("likes", "id", Row.with("key", key, "userId", me.s("userId"), "talentId", tid));
        return null;
    }

    Object doComment(Req q) {
        Row me = user(q);
        String tid = get("posts", "tid", q.p("talentId")).s("tid");
        if (q.p("comment").trim().isEmpty()) throw fail(500101, "请输入评论内容");
        return insert("comments", "id", Row.with("talentId", tid, "userId", me.s("userId"), "userName", me.s("userName"), "userImg", me.s("userImg"), "comment", q.p("comment")));
    }

    Object myCollect(Req q) {
        Row me = user(q);
        return posts(q, me, p -> find("likes", "key", me.s("userId") + "/" + p.s("tid")) != null);
    }

    Object myFollow(Req q) {
        Row me = user(q);
        List<Row> l = new ArrayList<>();
        for (Row f : where("follows", f -> f.s("userId").equals(me.s("userId")))) {
            Row u = get("users", "userId", f.s("followUserId"));
            l.add(Row.with("followUserId", u.n("userId"), "followUserName", u.s("userName"), "followUserImg", u.s("userImg"), "userId", u.n("userId"),
                    "userName", u.s("userName"), "userImg", u.s("userImg"), "followStatus", "1"));
        }
        return q.page(l);
    }

    Object followMy(Req q) {
        Row me = user(q);
        List<Row> l = new ArrayList<>();
        for (Row f : where("follows", f -> f.s("followUserId").equals(me.s("userId")))) {
            Row u = get("users", "userId", f.s("userId"));
            l.add(Row.with("userId", u.n("userId"), "userName", u.s("userName"), "userImg", u.s("userImg"), "followStatus", follows(me, u.s("userId")) ? "1" : "0"));
        }
        return q.page(l);
    }

    Object addFollow(Req q) {
        Row me = user(q);
        Row u = get("users", "userId", q.p("followUserId"));
        if (u == me) throw fail(500101, "不能关注自己");
        if (!follows(me, u.s("userId"))) insert("follows", "id", Row.with("key", me.s("userId") + "/" + u.s("userId"), "userId", me.s("userId"), "followUserId", u.s("userId")));
        return s.area(Account.class).info(me);
    }

    Object cancelFollow(Req q) {
        Row me = user(q);
        table("follows").remove(find("follows", "key", me.s("userId") + "/" + q.p("followUserId")));
        return s.area(Account.class).info(me);
    }
}
