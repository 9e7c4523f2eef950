/*
 * Stand-in for the app's web API, which can't be had here. A small HTTP server on a loopback port
 * that keeps its data in memory, takes the app's posts to /api/Interface/<Name> (form or JSON
 * bodies) and answers in the shapes the screens parse, computed from the request and its data. It
 * also serves the article pages and teacher photos whose urls it hands out.
 */
package com.mivomex.app.mcvstc.stub;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class ApiServer implements HttpHandler {
    private static final String[][] ARTICLES = {
            {"GetCenterIntroduce", "中心概述", "中心面向移动通信专业开展虚拟仿真实训教学。"},
            {"BuildThink", "建设思路", "以实训资源建设为核心，推进共享与展示。"},
            {"InnovateFeature", "创新特色", "一个平台三个系统四个模块。"}};
    private static final Color[] PHOTO_COLORS = {new Color(0x42A5F5), new Color(0x66BB6A), new Color(0xFFA726)};

    private final HttpServer mServer;
    private final List<Map<String, Object>> mUsers = new ArrayList<>();
    private final List<Map<String, Object>> mMessages = new ArrayList<>();
    private final List<Map<String, Object>> mTeachers = new ArrayList<>();
    private final List<Map<String, Object>> mNotices = new ArrayList<>();
    private final List<Map<String, Object>> mLabs = new ArrayList<>();
    // booking kind -> bookings, each with the UserID that made it
    private final Map<String, List<Map<String, Object>>> mBookings = new HashMap<>();
    private int mNextId = 1;

    private ApiServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this);
        addUser("teacher", "123456", "王老师", "教师", "男", "13800000000", 1);
        addMessage(1, "欢迎使用移动通信虚拟仿真实训中心");
        addMessage(1, "本周五开放实验室");
        mTeachers.add(record("Title", "李教授 移动核心网教研室"));
        mTeachers.add(record("Title", "张老师 移动承载网教研室"));
        mTeachers.add(record("Title", "陈老师 移动无线网教研室"));
        mNotices.add(record("Title", "开放实验预约通知", "Abstract", "本学期开放实验预约已开始。", "CreateTime", "2026-09-01 08:00:00"));
        mNotices.add(record("Title", "IUV仿真平台维护", "Abstract", "平台将于周六停机维护。", "CreateTime", "2026-10-15 09:30:00"));
        mLabs.add(record("Id", mNextId++, "CourseName", "LTE基站开通", "WeekNumber", "1,2,3,4", "WeekDay", "1,3,5",
                "LessonNumber", "1,2,3,4,5,6,7,8", "LabRoomName", "实训楼301"));
        mLabs.add(record("Id", mNextId++, "CourseName", "光传输网络配置", "WeekNumber", "5,6,7", "WeekDay", "2,4",
                "LessonNumber", "1,2,3,4", "LabRoomName", "实训楼402"));
        mServer.start();
    }

    public static ApiServer start() throws IOException {
        return new ApiServer();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.startsWith("/api/Interface/")) {
                Object answer = answer(path.substring("/api/Interface/".length()), readParams(exchange), base);
                if (answer == null) {
                    send(exchange, 404, "text/plain", "no such path".getBytes("UTF-8"));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes("UTF-8"));
                }
            } else if (path.startsWith("/page/") && article(path.substring(6)) != null) {
                String[] article = article(path.substring(6));
                String html = "<html><head><meta charset=\"utf-8\"><title>" + article[1] + "</title></head><body><h1>"
                        + article[1] + "</h1><p>" + article[2] + "</p></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
            } else if (path.matches("/photo/\\d+\\.png") && Integer.parseInt(path.replaceAll("\\D", "")) < mTeachers.size()) {
                send(exchange, 200, "image/png", photo(PHOTO_COLORS[Integer.parseInt(path.replaceAll("\\D", "")) % PHOTO_COLORS.length]));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    private Object answer(String name, Map<String, String> p, String base) {
        switch (name) {
            case "GetCenterIntroduce":
            case "BuildThink":
            case "InnovateFeature":
                return result(list(record("PageUrl", base + "/page/" + name)));
            case "QueryNowLeader": {
                List<Map<String, Object>> teachers = new ArrayList<>();
                for (int i = 0; i < mTeachers.size(); i++) {
                    Map<String, Object> teacher = new LinkedHashMap<>(mTeachers.get(i));
                    teacher.put("PhotoUrl", base + "/photo/" + i + ".png");
                    teachers.add(teacher);
                }
                return result(teachers);
            }
            case "Login": {
                Map<String, Object> user = find(mUsers, "UserName", p.get("UserName"));
                boolean ok = user != null && user.get("Password").equals(p.get("Password"));
                return result(ok ? list(withoutPassword(user)) : list());
            }
            case "Register": {
                if (empty(p.get("userName")) || empty(p.get("pwd"))) {
                    return result("注册失败!");
                }
                if (find(mUsers, "UserName", p.get("userName")) != null) {
                    return result("账户名已存在!");
                }
                int id = addUser(p.get("userName"), p.get("pwd"), p.get("realName"), "学生", p.get("sex"), p.get("phone"), 2);
                addMessage(id, "欢迎注册，" + p.get("realName"));
                return result("注册成功!");
            }
            case "GetUserInfo": {
                Map<String, Object> user = find(mUsers, "Id", p.get("UserId"));
                return result(user == null ? list() : list(withoutPassword(user)));
            }
            case "UpdatePassword": {
                Map<String, Object> user = find(mUsers, "Id", p.get("UserId"));
                if (user == null || !user.get("Password").equals(p.get("OldPassword")) || empty(p.get("NewPassword"))) {
                    return result(list("账号或密码错误！"));
                }
                user.put("Password", p.get("NewPassword"));
                return result(list("密码修改成功！"));
            }
            case "SiteMessageByPage": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (int i = mMessages.size() - 1; i >= 0; i--) {
                    if (String.valueOf(mMessages.get(i).get("UserID")).equals(p.get("Userid"))) {
                        mine.add(mMessages.get(i));
                    }
                }
                int count = Integer.parseInt(p.get("pageCount"));
                int from = Math.min(mine.size(), (Integer.parseInt(p.get("page")) - 1) * count);
                return result(mine.subList(from, Math.min(mine.size(), from + count)));
            }
            case "ReadMessage": {
                Map<String, Object> message = find(mMessages, "Id", p.get("msgid"));
                if (message == null) {
                    return result("失败");
                }
                message.put("State", "已读");
                return result("成功!");
            }
            case "YuYueIuv":
                return book("IUV", "State", p.get("UserID"), p.get("startTime"), p.get("endTime"));
            case "SendVirtualSimulationAppointment":
                return book("RanPlan", "Enable", p.get("UserID"), p.get("startTime"), p.get("endTime"));
            case "AddYuYue":
                return bookLab(p);
            case "CancelYuyueIUV":
                return cancel("IUV", p.get("id"));
            case "SendVirtualSimulationAppointmentCancel":
                return cancel("RanPlan", p.get("Id"));
            case "CancelLabYueyue":
                return cancel("Lab", p.get("id"));
            case "GetYuYueIuv":
                return result(findAll(bookings("IUV"), "UserID", p.get("UserID")));
            case "GetVirtualSimulationAppointment":
                return result(findAll(bookings("RanPlan"), "UserID", p.get("UserID")));
            case "GetLabYuYue":
                return result(findAll(bookings("Lab"), "UserID", p.get("userid")));
            case "GetOpenLab":
                return result(mLabs);
            case "GetNotice":
                return result(mNotices);
            default:
                return null;
        }
    }

    /**
     * A time booking; refused when the times are missing or reversed, or overlap another booking.
     */
    private Object book(String kind, String stateKey, String userId, String start, String end) {
        if (empty(start) || empty(end) || start.compareTo(end) >= 0) {
            return error(true, "预约时间不正确");
        }
        for (Map<String, Object> other : bookings(kind)) {
            if (start.compareTo((String) other.get("EndTime")) < 0 && end.compareTo((String) other.get("StartTime")) > 0) {
                return error(true, "该时间段已被预约");
            }
        }
        bookings(kind).add(record(idKey(kind), mNextId++, stateKey, "待审核",
                "StartTime", start, "EndTime", end, "UserID", userId));
        return error(false, "预约成功，请等待审核");
    }

    /**
     * A lab booking: week, weekday and lesson must be among the lab's own, and the slot free.
     */
    private Object bookLab(Map<String, String> p) {
        Map<String, Object> lab = find(mLabs, "LabRoomName", p.get("labroomName"));
        if (lab == null || !in(lab.get("WeekNumber"), p.get("WeekNumber")) || !in(lab.get("WeekDay"), p.get("WeekDay"))
                || !in(lab.get("LessonNumber"), p.get("chooseKjs"))) {
            return error(true, "请选择实验室开放的周次、星期和节次");
        }
        // the first lesson entry is a placeholder that the app skips
        String lessons = "0," + p.get("chooseKjs");
        for (Map<String, Object> other : bookings("Lab")) {
            if (other.get("LabRoomName").equals(p.get("labroomName")) && other.get("WeekNumber").equals(p.get("WeekNumber"))
                    && other.get("WeekDay").equals(p.get("WeekDay")) && other.get("LessonNumber").equals(lessons)) {
                return error(true, "该时间段已被预约");
            }
        }
        bookings("Lab").add(record("Id", mNextId++, "State", "待审核", "WeekNumber", p.get("WeekNumber"),
                "WeekDay", p.get("WeekDay"), "LessonNumber", lessons, "LabRoomName", p.get("labroomName"),
                "AuditMessage", "", "UserID", p.get("userid")));
        return error(false, "预约成功，请等待审核");
    }

    private Object cancel(String kind, String id) {
        Map<String, Object> booking = find(bookings(kind), idKey(kind), id);
        if (booking == null) {
            return result("取消失败，预约不存在");
        }
        bookings(kind).remove(booking);
        return result("取消成功");
    }

    // a ticket plan carries its id as "ID" (RanPlan.getID), the other bookings as "Id"
    private static String idKey(String kind) {
        return "RanPlan".equals(kind) ? "ID" : "Id";
    }

    private List<Map<String, Object>> bookings(String kind) {
        if (!mBookings.containsKey(kind)) {
            mBookings.put(kind, new ArrayList<Map<String, Object>>());
        }
        return mBookings.get(kind);
    }

    private int addUser(String name, String password, String realName, String type, String sex, String phone, int roleId) {
        int id = mNextId++;
        mUsers.add(record("Id", id, "UserName", name, "Password", password, "RealName", realName, "Type", type,
                "CreateTime", now(), "Sex", sex, "Phone", phone, "RoleId", roleId));
        return id;
    }

    private void addMessage(int userId, String content) {
        mMessages.add(record("Id", mNextId++, "State", "未读", "MsgContent", content, "UpdateTime", now(), "UserID", userId));
    }

    private static Map<String, Object> withoutPassword(Map<String, Object> user) {
        Map<String, Object> copy = new LinkedHashMap<>(user);
        copy.remove("Password");
        return copy;
    }

    private static Map<String, Object> find(List<Map<String, Object>> items, String key, String value) {
        List<Map<String, Object>> found = findAll(items, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Map<String, Object>> findAll(List<Map<String, Object>> items, String key, String value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (String.valueOf(item.get(key)).equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    private static boolean in(Object commaList, String value) {
        return !empty(value) && ("," + commaList + ",").contains("," + value + ",");
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static String[] article(String name) {
        for (String[] article : ARTICLES) {
            if (article[0].equals(name)) {
                return article;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> record(Object... keysAndValues) {
        Map<String, Object> record = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            record.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return record;
    }

    private static List<Object> list(Object... items) {
        List<Object> list = new ArrayList<>();
        for (Object item : items) {
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> result(Object result) {
        return record("result", result);
    }

    private static Map<String, Object> error(boolean error, String result) {
        return record("error", error, "result", result);
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, count);
        }
        String text = body.toString("UTF-8");
        Map<String, String> params = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/json")) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(text).entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } else if (!text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] keyValue = pair.split("=", 2);
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static byte[] photo(Color color) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
