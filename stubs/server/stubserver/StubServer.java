// Stand-in for the app's own server: answers the paths of api/RetrofitService and api/RetrofitCity with the JSON that
// the api/models classes read, keeps accounts, orders, facts, reviews, chats and settings in memory (seeded from
// data.json beside this class), "mails" passwords by printing them, and serves the files the data links to, the
// payment pages and the plain pages. Dates the models read as java.util.Date go out as ISO-8601 with an offset.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class StubServer {
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int PAGE = 20;
    private static final Map<String, String> TITLES = Map.of("akathist", "Чтение акафистов",
            "fervent", "Усиленная молитва в святых местах", "rite", "Требы",
            "charity", "Благотворительное пожертвование", "renewal", "Продление молитвы");

    private final HttpServer http;
    private final String base;
    private final JsonObject data;
    private final LocalDateTime seededAt = LocalDateTime.now();
    private final List<JsonObject> akathists = new ArrayList<>(), news = new ArrayList<>(),
            facts = new ArrayList<>(), reviews = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private final Map<Integer, Order> orders = new TreeMap<>();
    private final Map<Integer, Position> positions = new TreeMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1001;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + port + "/";
        String text = new String(StubServer.class.getResourceAsStream("data.json").readAllBytes(), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("http://localhost:8765/", base)).getAsJsonObject();
        seed();
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        System.out.println("Server stand-in on " + start(8765).base);
    }

    // region seed: dates relative to now, ids, the schedule in the shape AkathistModel reads, and the files
    private void seed() {
        for (JsonElement e : data.getAsJsonArray("Akathists")) {
            JsonObject a = e.getAsJsonObject(), week = obj("day", a.remove("Day"));
            JsonArray times = a.remove("Times").getAsJsonArray(), values = new JsonArray();
            times.forEach(t -> values.add(obj("value", t)));
            week.add("times", values);
            a.add("Schedule", json(List.of(week)));
            a.add("Time", times);
            akathists.add(a);
        }
        int i = 0;
        for (JsonElement e : data.getAsJsonArray("News")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("IdNews", ++i);
            n.addProperty("DateTime", iso(seededAt.minusDays(i - 1)));
            n.addProperty("ImgURL", base + "files/news-" + i + ".png");
            news.add(n);
        }
        i = 0;
        for (JsonElement e : data.getAsJsonArray("Facts")) {
            JsonObject f = e.getAsJsonObject();
            f.addProperty("IdFact", ++i);
            f.addProperty("DateEnd", STAMP.format(seededAt.minusDays(f.remove("DaysAgo").getAsInt())));
            f.add("AkathistName", akathist(f.get("AkathistID").getAsInt()).get("AkathistName"));
            facts.add(f);
        }
        i = 0;
        for (JsonElement e : data.getAsJsonArray("Reviews")) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("IdReview", ++i);
            r.addProperty("DateEnd", iso(seededAt.minusDays(r.remove("DaysAgo").getAsInt())));
            reviews.add(r);
        }
        JsonObject charity = data.getAsJsonObject("Charity");
        charity.addProperty("DateTime", iso(seededAt.minusDays(charity.remove("DaysAgo").getAsInt())));
        for (JsonElement e : data.getAsJsonArray("Clients")) {
            JsonObject c = e.getAsJsonObject();
            Account a = new Account();
            a.name = str(c, "Name");
            a.email = str(c, "Email");
            a.password = str(c, "Password");
            a.city = str(c, "City");
            a.cityName = cityName(a.city, null);
            a.age = str(c, "Age");
            accounts.put(a.id, a);
            for (JsonObject j : list(c, "Orders")) {
                Order o = new Order(str(j, "Kind"));
                o.client = a;
                o.amount = j.get("Amount").getAsDouble();
                for (JsonObject q : list(j, "Positions")) {
                    Position p = o.add(q.get("Item").getAsInt(), str(q, "NameRb"));
                    p.type = str(q, "Type");
                    p.times = strings(q.get("Time"));
                    p.allTimes = o.kind.equals("akathist") && p.times.containsAll(strings(akathist(p.item).get("Time")));
                    if (o.kind.equals("rite")) p.days = rite(p.item)[1].get("Days").getAsInt();
                }
                keep(o);
                pay(o, LocalDate.now().minusDays(j.get("PaidDaysAgo").getAsInt()));
            }
            for (JsonObject m : list(c, "Chat")) {
                LocalDateTime at = m.has("At") ? seededAt.toLocalDate().atTime(LocalTime.parse(str(m, "At"))) : seededAt;
                a.messages.add(obj("ID", nextId++, "Body", str(m, "Body"), "DateTime", iso(at.minusDays(m.get("DaysAgo").getAsInt())),
                        "IsNew", !bool(m, "Mine"), "MyMsgFlag", bool(m, "Mine")));
            }
        }
        addFiles(data);
        data.getAsJsonArray("Files").forEach(f -> files.put(f.getAsString(), generate(f.getAsString())));
    }

    private void addFiles(JsonElement e) {
        if (e.isJsonArray()) e.getAsJsonArray().forEach(this::addFiles);
        else if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(m -> addFiles(m.getValue()));
        else if (e.isJsonPrimitive() && e.getAsString().startsWith(base + "files/")) {
            String path = e.getAsString().substring(base.length());
            files.put(path, generate(path));
        }
    }
    // endregion

    // region HTTP
    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            synchronized (this) {
                byte[] file = files.get(path);
                if (file != null) {
                    send(ex, 200, type(path), file);
                    return;
                }
                JsonObject plain = data.getAsJsonObject("Pages").getAsJsonObject(path);
                String html = path.startsWith("pay/") ? payPage(path) : plain != null ? page(str(plain, "Title"), str(plain, "Body")) : null;
                if (html != null) {
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject answer;
                try {
                    answer = call(path, request(ex));
                } catch (ApiError e) {
                    answer = obj("Result", "Error", "Errors", e.messages.stream().map(m -> obj("Code", e.code, "Message", m)).toList());
                } catch (JsonParseException | IllegalStateException e) {
                    send(ex, 400, "text/plain; charset=utf-8", ("Bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (answer == null) send(ex, 404, "text/plain; charset=utf-8", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static JsonObject request(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        JsonObject r = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) r.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return r;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private JsonObject call(String path, JsonObject r) {
        return switch (path) {
            case "GetTitle" -> data(data.get("Titles"));
            case "AkathistList" -> data(obj("Akathists", akathists));
            case "Schedule" -> data(obj("Schedule", schedule()));
            case "ListNews" -> data(obj("News", page(news, r)));
            case "ListFacts" -> data(factsData(page(facts, r)));
            case "ListReview" -> data(obj("Review", page(reviews, r)));
            case "PrayingReading" -> data(prayingReading());
            case "ListFervent" -> data(data.get("Fervent"));
            case "ListRites" -> data(data.get("Rites"));
            case "GetOnlineStreaming" -> data(json(streams()));
            case "PrayerMap" -> data(obj("PrayerMap", prayerMap()));
            case "CurrentCharityEvents" -> data(data.get("Charity"));
            case "GetCity" -> ok(obj("Cities", cities(str(r, "Name"))));
            case "RegisterAccaunt" -> register(r);
            case "Login" -> login(r);
            case "RestorePass" -> restore(r);
            case "GetAccount" -> account(auth(r));
            case "ChangeAccount" -> changeAccount(r);
            case "AddChatAvatar" -> avatar(r);
            case "JoinPrayer" -> joinPrayer(r);
            case "JoinFervent" -> joinFervent(r);
            case "JoinRites" -> joinRites(r);
            case "JoinCharity" -> submit(new Order("charity"), r, 0);
            // the app renews fervent prayers through RenewalAkathist and rites through RenewalFervent
            case "RenewalAkathist", "RenewalFervent" -> renewal(r);
            case "RemoveAkathist", "RemoveFervent" -> remove(r);
            case "ChangeAkathist" -> changeAkathist(r);
            case "ChangeFervent" -> changeFervent(r);
            case "GetClientAkathistList" -> clientAkathists(auth(r));
            case "GetClientFerventList" -> clientList(auth(r), "fervent", "CurrentFervents", "EndedFervents");
            case "GetClientRitestList" -> clientList(auth(r), "rite", "CurrentRites", "EndedRites");
            case "ShareFact" -> shareFact(r);
            case "ShareReview", "ReviewApplication" -> review(r);
            case "GetClientFacts" -> data(factsData(auth(r).facts));
            case "GetClientReviews" -> data(json(auth(r).reviews));
            case "AddChatMessage" -> addChatMessage(r);
            case "GetChatMessage" -> chat(r);
            case "GetNotificationList" -> notifications(auth(r));
            case "ChangetNotificationList" -> changeNotifications(r);
            default -> null;
        };
    }
    // endregion

    // region lists from the data
    private JsonArray schedule() {
        Map<Integer, List<JsonObject>> days = new TreeMap<>();
        akathists.forEach(a -> days.computeIfAbsent(day(a), d -> new ArrayList<>()).add(a));
        JsonArray list = new JsonArray();
        days.forEach((d, l) -> list.add(obj("DayOfWeek", d, "Akathists", l)));
        return list;
    }

    private static List<JsonObject> page(List<JsonObject> list, JsonObject r) {
        int from = Math.max(0, intOr(str(r, "pgFrom"), 0)), inc = intOr(str(r, "pgInc"), PAGE);
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + (inc > 0 ? inc : PAGE)));
    }

    private JsonObject factsData(List<JsonObject> list) {
        return obj("FactsDescripton", str(data, "FactsDescripton"), "Problems", data.get("Problems"), "Facts", list);
    }

    private JsonObject prayingReading() {
        JsonArray list = new JsonArray();
        for (JsonObject a : akathists) {
            JsonArray topics = new JsonArray();
            for (JsonElement id : a.getAsJsonArray("ProblemIDs")) {
                JsonObject problem = find(data.getAsJsonArray("Problems"), "ProblemID", id.getAsInt(), "Нужда не найдена");
                topics.add(obj("PrayingReadingID", id, "PrayingReadingTopicName", problem.get("ProblemName")));
            }
            list.add(obj("AkathistID", a.get("AkathistID"), "AkathistName", a.get("AkathistName"), "Title", a.get("ProblemName"),
                    "AkathistIcon", a.get("IconURL"), "Topics", topics));
        }
        return obj("TitlePrayingReading", str(data, "TitlePrayingReading"), "PrayingReading", list);
    }

    private List<JsonObject> streams() {
        LocalDateTime now = LocalDateTime.now();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("Streams")) {
            JsonObject s = e.getAsJsonObject();
            LocalDateTime start = seededAt.plusMinutes(s.get("StartsInMinutes").getAsLong());
            list.add(obj("Title", s.get("Title"), "DateStart", iso(start), "Description", s.get("Description"), "YT_URL", s.get("YT_URL"),
                    "Img", s.get("Img"), "IsEnded", now.isAfter(start.plusMinutes(s.get("Minutes").getAsLong()))));
        }
        return list;
    }

    /** The seeded points plus, per city, the clients whose prayer was paid for in the last month. */
    private Collection<JsonObject> prayerMap() {
        Map<String, JsonObject> points = new LinkedHashMap<>();
        data.getAsJsonArray("PrayerMap").forEach(p -> points.put(str(p.getAsJsonObject(), "City"), p.getAsJsonObject().deepCopy()));
        Map<String, Set<Account>> praying = new LinkedHashMap<>();
        for (Order o : orders.values()) {
            if (o.paid && !o.kind.equals("charity") && o.client.cityName != null && o.paidOn.isAfter(LocalDate.now().minusMonths(1))) {
                praying.computeIfAbsent(o.client.cityName, c -> new HashSet<>()).add(o.client);
            }
        }
        praying.forEach((city, clients) -> {
            JsonObject point = points.get(city);
            if (point != null) point.addProperty("PrayerCount", point.get("PrayerCount").getAsInt() + clients.size());
            else for (JsonElement c : data.getAsJsonArray("Cities")) {
                if (city.equals(str(c.getAsJsonObject(), "title"))) points.put(city, obj("City", city, "PrayerCount", clients.size(),
                        "latitude", c.getAsJsonObject().get("lat"), "longitude", c.getAsJsonObject().get("lon")));
            }
        });
        return points.values();
    }

    private List<JsonObject> cities(String prefix) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("Cities")) {
            JsonObject c = e.getAsJsonObject();
            if (prefix != null && list.size() < 10 && str(c, "title").toLowerCase().startsWith(prefix.toLowerCase())) {
                list.add(obj("id", c.get("id"), "title", c.get("title")));
            }
        }
        return list;
    }
    // endregion

    // region accounts
    private JsonObject register(JsonObject r) {
        String name = str(r, "Name"), city = str(r, "City"), age = str(r, "Age"), email = str(r, "Email");
        List<String> errors = new ArrayList<>();
        if (name == null) errors.add("Укажите имя");
        if (city == null && str(r, "CityName") == null) errors.add("Укажите город");
        if (intOr(age, 0) < 1 || intOr(age, 0) > 120) errors.add("Укажите возраст");
        if (email == null || !EMAIL.matcher(email).matches()) errors.add("Укажите корректный e-mail");
        else if (byEmail(email) != null) errors.add("Пользователь с таким e-mail уже зарегистрирован");
        if (!errors.isEmpty()) throw new ApiError(1, errors);
        return ok(obj("ClientID", newAccount(name, email, city, str(r, "CityName"), age).clientId()));
    }

    private JsonObject login(JsonObject r) {
        Account a = byEmail(str(r, "Email"));
        if (a == null || !a.password.equals(str(r, "PassHash"))) throw new ApiError(2, "Неверный e-mail или пароль");
        return ok(obj("ClientID", a.clientId(), "PassHash", a.token));
    }

    private JsonObject restore(JsonObject r) {
        Account a = byEmail(str(r, "Email"));
        if (a == null) throw new ApiError(3, "Пользователь с таким e-mail не найден");
        a.password = password();
        mail(a, "Новый пароль", "Ваш новый пароль для входа в приложение: " + a.password);
        return ok(new JsonObject());
    }

    private JsonObject account(Account a) {
        return ok(obj("ClientID", a.clientId(), "AccessToken", a.token, "Name", a.name, "Email", a.email, "City", a.city,
                "CityName", a.cityName, "Age", a.age, "Avatar", a.avatar));
    }

    private JsonObject changeAccount(JsonObject r) {
        Account a = auth(r);
        String name = str(r, "Name"), email = str(r, "Email"), age = str(r, "Age"), city = str(r, "City"), cityName = str(r, "CityName");
        List<String> errors = new ArrayList<>();
        if (name == null) errors.add("Укажите имя");
        if (age != null && (intOr(age, 0) < 1 || intOr(age, 0) > 120)) errors.add("Укажите возраст");
        if (email == null || !EMAIL.matcher(email).matches()) errors.add("Укажите корректный e-mail");
        else if (byEmail(email) != null && byEmail(email) != a) errors.add("Пользователь с таким e-mail уже зарегистрирован");
        if (!errors.isEmpty()) throw new ApiError(1, errors);
        a.name = name;
        a.email = email;
        if (age != null) a.age = age;
        if (city != null || cityName != null) {
            a.city = city != null ? city : cityName;
            a.cityName = cityName(city, cityName);
        }
        return ok(obj("ClientID", a.clientId()));
    }

    private JsonObject avatar(JsonObject r) {
        Account a = auth(r);
        a.avatar = upload("avatar-" + a.id + "-" + nextId++, need(str(r, "Img"), "Нет изображения"));
        return ok(obj("ClientID", a.clientId()));
    }

    private Account newAccount(String name, String email, String city, String cityName, String age) {
        Account a = new Account();
        a.name = name;
        a.email = email;
        a.city = city != null ? city : cityName;
        a.cityName = cityName(city, cityName);
        a.age = age;
        a.password = password();
        accounts.put(a.id, a);
        mail(a, "Регистрация", "Здравствуйте, " + name + "! Ваш пароль для входа в приложение: " + a.password);
        return a;
    }

    private Account auth(JsonObject r) {
        Account a = accounts.get(intOr(str(r, "ClientID"), -1));
        if (a == null || !a.token.equals(str(r, "AccessToken"))) throw new ApiError(2, "Войдите в приложение снова: неверные данные входа");
        return a;
    }

    /** The signed-in client, or the account with the sent e-mail, or a new one (its PassHash then goes in the answer). */
    private Account customer(JsonObject r, JsonObject answer) {
        Account a;
        if (str(r, "ClientID") != null) {
            a = auth(r);
        } else {
            String name = str(r, "Name"), email = str(r, "Email");
            List<String> errors = new ArrayList<>();
            if (name == null) errors.add("Укажите имя");
            if (email == null || !EMAIL.matcher(email).matches()) errors.add("Укажите корректный e-mail");
            if (!errors.isEmpty()) throw new ApiError(1, errors);
            a = byEmail(email);
            if (a == null) {
                a = newAccount(name, email, str(r, "City"), str(r, "CityName"), str(r, "Age"));
                answer.addProperty("PassHash", a.token);
            }
        }
        answer.addProperty("ClientID", a.clientId());
        return a;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) if (a.email.equalsIgnoreCase(email)) return a;
        return null;
    }

    private String cityName(String city, String cityName) {
        for (JsonElement c : data.getAsJsonArray("Cities")) {
            if (str(c.getAsJsonObject(), "id").equals(city)) return str(c.getAsJsonObject(), "title");
        }
        return cityName != null ? cityName : city;
    }

    private String password() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        return sb.toString();
    }

    private static void mail(Account to, String subject, String text) {
        System.out.println("---- mail to " + to.email + ": " + subject + "\n" + text + "\n----");
    }
    // endregion

    // region orders
    private JsonObject joinPrayer(JsonObject r) {
        Order o = new Order("akathist");
        double min = 0;
        for (JsonObject pray : list(r, "Prays")) {
            String name = need(str(pray, "NameRb"), "Укажите имя, о ком молиться");
            for (JsonObject item : list(pray, "Akathists")) {
                JsonObject akathist = akathist(intOr(str(item, "AkathistID"), 0));
                List<String> times = strings(item.get("Time")), all = strings(akathist.get("Time"));
                if (times.isEmpty() || !all.containsAll(times)) throw new ApiError(1, "Пожалуйста, укажите время молитвы");
                Position p = o.add(akathist.get("AkathistID").getAsInt(), name);
                p.times = times;
                p.allTimes = times.containsAll(all);
                p.semester = bool(item, "Semester");
                min += price(p, p.semester);
            }
        }
        return submit(o, r, min);
    }

    private JsonObject joinFervent(JsonObject r) {
        Order o = new Order("fervent");
        JsonObject fervent = data.getAsJsonObject("Fervent");
        double min = 0;
        for (JsonObject f : list(r, "Fervents")) {
            String name = need(str(f, "NameRb"), "Укажите имя, о ком молиться");
            String type = str(f, "Type");
            if (!strings(fervent.get("Type")).contains(type)) throw new ApiError(1, "Необходимо выбрать молитву!");
            List<Integer> ids = new ArrayList<>();
            strings(f.get("ChosenFerventsID")).forEach(id -> ids.add(intOr(id, 0)));
            if (ids.isEmpty()) throw new ApiError(1, "Выберите место молитвы для имени " + name);
            for (int id : ids) {
                o.add(place(id).get("FerventID").getAsInt(), name).type = type;
                min += place(id).get("Donatation").getAsDouble();
            }
        }
        return submit(o, r, min);
    }

    private JsonObject joinRites(JsonObject r) {
        Order o = new Order("rite");
        double min = 0;
        for (JsonObject rite : list(r, "Rites")) {
            String name = need(str(rite, "NameRb"), "Укажите имя, о ком молиться");
            Set<JsonObject> single = new HashSet<>();
            for (JsonObject chosen : list(rite, "ChosenRites")) {
                JsonObject[] found = rite(intOr(str(chosen, "RitesID"), 0));
                List<String> types = strings(found[1].get("DonatationType"));
                String type = str(chosen, "type");
                if (!types.isEmpty() && !types.contains(type)) throw new ApiError(1, "Выберите: " + String.join(" или ", types));
                if (!found[0].get("RitesCategoryMultiSelectable").getAsBoolean() && !single.add(found[0])) {
                    throw new ApiError(1, "В разделе «" + str(found[0], "RitesCategoryTitle") + "» можно выбрать только одну требу");
                }
                Position p = o.add(found[1].get("DonatationID").getAsInt(), name);
                p.type = types.isEmpty() ? null : type;
                p.days = found[1].get("Days").getAsInt();
                min += found[1].get("DonatationAmount").getAsDouble();
            }
        }
        return submit(o, r, min);
    }

    /** Checks the amount against the minimum, links the order to its client and answers with the payment link. */
    private JsonObject submit(Order o, JsonObject r, double min) {
        if (!o.kind.equals("charity") && o.positions.isEmpty()) throw new ApiError(1, "Добавьте хотя бы одно имя и выберите молитву");
        Double amount = num(str(r, "Amount"));
        if (amount == null || amount <= 0) throw new ApiError(1, "Укажите сумму пожертвования");
        if (amount < min) throw new ApiError(1, "Сумма пожертвования должна быть не меньше " + money(min) + " руб.");
        JsonObject answer = new JsonObject();
        o.client = customer(r, answer);
        o.amount = amount;
        return opened(o, answer);
    }

    private JsonObject opened(Order o, JsonObject answer) {
        keep(o);
        answer.addProperty("DonationNumber", String.valueOf(o.id));
        answer.addProperty("Description", "Заявка № " + o.id + " (" + title(o) + ") на сумму " + money(o.amount)
                + " руб. принята. Спасибо за ваше пожертвование!" + switch (o.kind) {
                    case "renewal" -> " Молитва будет продлена после поступления оплаты.";
                    case "rite" -> " Требы будут совершены после поступления оплаты.";
                    case "charity" -> "";
                    default -> " Молитва начнётся после поступления оплаты.";
                });
        answer.addProperty("Amount", money(o.amount));
        answer.addProperty("DonationLink", base + "pay/" + o.id);
        return ok(answer);
    }

    private void keep(Order o) {
        orders.put(o.id, o);
        o.positions.forEach(p -> positions.put(p.id, p));
    }

    private String title(Order o) {
        return o.kind.equals("charity") ? str(data.getAsJsonObject("Charity"), "Topic") : TITLES.get(o.kind);
    }

    private JsonObject renewal(JsonObject r) {
        Account a = auth(r);
        Order o = new Order("renewal");
        o.client = a;
        for (JsonObject item : list(r, "NewRenewal")) {
            Position p = own(a, item);
            if (p.kind.equals("rite") && p.days == 0) throw new ApiError(1, "Эту требу нельзя продлить");
            o.renewals.put(p, bool(item, "Semester"));
            o.amount += price(p, bool(item, "Semester"));
        }
        if (o.renewals.isEmpty()) throw new ApiError(1, "Не выбрана молитва для продления");
        return opened(o, obj("ClientID", a.clientId()));
    }

    private JsonObject remove(JsonObject r) {
        Account a = auth(r);
        List<JsonObject> items = list(r, "RemovePrayer");
        if (items.isEmpty()) throw new ApiError(1, "Не выбрана запись для удаления");
        items.stream().map(item -> own(a, item)).toList().forEach(p -> p.removed = true);
        return ok(obj("ClientID", a.clientId()));
    }

    private JsonObject changeAkathist(JsonObject r) {
        Account a = auth(r);
        Map<Position, JsonObject> changes = new LinkedHashMap<>();
        for (JsonObject item : list(r, "NewPrayer")) {
            Position p = own(a, item);
            if (!p.kind.equals("akathist")) throw new ApiError(3, "Запись не найдена");
            changes.put(p, akathist(intOr(str(item, "AkathistID"), 0)));
        }
        if (changes.isEmpty()) throw new ApiError(1, "Не выбрана молитва");
        changes.forEach((p, akathist) -> {
            List<String> all = strings(akathist.get("Time")), kept = new ArrayList<>(p.times);
            kept.retainAll(all);
            p.item = akathist.get("AkathistID").getAsInt();
            p.times = p.allTimes ? all : kept.isEmpty() ? all.subList(0, 1) : kept;
        });
        return ok(obj("ClientID", a.clientId(), "Description", "Молитва изменена: "
                + String.join(", ", changes.values().stream().map(ak -> str(ak, "AkathistName")).toList())));
    }

    private JsonObject changeFervent(JsonObject r) {
        Account a = auth(r);
        Map<Position, JsonObject> changes = new LinkedHashMap<>();
        for (JsonObject item : list(r, "NewPrayer")) {
            Position p = own(a, item);
            int id = intOr(str(item, "FerventID"), 0);
            if (p.kind.equals("fervent")) changes.put(p, place(id));
            else if (p.kind.equals("rite")) changes.put(p, rite(id)[1]);
            else throw new ApiError(3, "Запись не найдена");
        }
        if (changes.isEmpty()) throw new ApiError(1, "Не выбрана молитва");
        changes.forEach((p, chosen) -> {
            p.item = chosen.has("FerventID") ? chosen.get("FerventID").getAsInt() : chosen.get("DonatationID").getAsInt();
            List<String> types = strings(chosen.get("DonatationType"));
            if (p.kind.equals("rite")) {
                p.days = chosen.get("Days").getAsInt();
                if (!types.isEmpty() && !types.contains(p.type)) p.type = types.get(0);
            }
        });
        return ok(obj("ClientID", a.clientId(), "Description", "Изменения сохранены"));
    }

    /** Paying starts the ordered prayers that day, or extends the renewed ones from their end (or that day if ended). */
    private void pay(Order o, LocalDate today) {
        if (o.paid) return;
        o.paid = true;
        o.paidOn = today;
        for (Position p : o.positions) {
            p.start = today;
            p.end = switch (p.kind) {
                case "akathist" -> p.semester ? today.plusMonths(6) : today.plusYears(1);
                case "fervent" -> today.plusYears(1);
                default -> p.days > 0 ? today.plusDays(p.days) : null;
            };
        }
        o.renewals.forEach((p, semester) -> {
            LocalDate from = p.end == null || p.end.isBefore(today) ? today : p.end;
            p.end = semester ? from.plusMonths(6) : from.plusYears(1);
        });
    }

    private double price(Position p, boolean semester) {
        if (p.kind.equals("akathist")) {
            JsonObject a = akathist(p.item);
            return num(str(a, semester ? (p.allTimes ? "DonatationSemesterAll" : "DonatationSemester") : (p.allTimes ? "DonatationAll" : "Donatation")));
        }
        double full = p.kind.equals("fervent") ? place(p.item).get("Donatation").getAsDouble() : rite(p.item)[1].get("DonatationAmount").getAsDouble();
        return semester ? full / 2 : full;
    }

    private Position own(Account a, JsonObject item) {
        Position p = positions.get(intOr(str(item, "PositionID"), -1));
        if (p == null || p.removed || !p.order.paid || p.order.client != a || p.order.id != intOr(str(item, "OrderID"), -1)) {
            throw new ApiError(3, "Запись не найдена");
        }
        return p;
    }

    private List<Position> own(Account a, String kind) {
        return positions.values().stream().filter(p -> p.order.client == a && p.order.paid && !p.removed && p.kind.equals(kind)).toList();
    }

    private static boolean current(Position p) {
        LocalDate today = LocalDate.now();
        return p.end != null ? !p.end.isBefore(today) : !p.start.isBefore(today);
    }

    private JsonObject clientAkathists(Account a) {
        Map<Integer, List<JsonObject>> days = new TreeMap<>();
        List<JsonObject> ended = new ArrayList<>();
        for (Position p : own(a, "akathist")) {
            JsonObject ak = akathist(p.item);
            JsonObject item = obj("AkathistID", p.item, "ImgURL", ak.get("ImgURL"), "FactID", p.item, "NameRb", p.name,
                    "DateStart", p.start.toString(), "DateEnd", p.end.toString(), "Time", p.times,
                    "Links", obj("AudioURL", ak.get("AudioURL"), "TextURL", ak.get("PdfURL"), "VideoURL", ak.get("VideoURL"), "TextEngURL", ak.get("PdfEngURL")),
                    "PositionID", String.valueOf(p.id), "OrderID", String.valueOf(p.order.id), "DonationNumber", String.valueOf(p.order.id),
                    "DayOfWeek", day(ak), "Name", ak.get("AkathistName"), "ProblemName", ak.get("ProblemName"));
            if (current(p)) days.computeIfAbsent(day(ak), d -> new ArrayList<>()).add(item);
            else ended.add(item);
        }
        List<JsonObject> currentDays = new ArrayList<>();
        days.forEach((d, l) -> currentDays.add(obj("DayOfWeek", d, "Akathists", l)));
        return ok(obj("ClientID", a.clientId(), "CurrentPrayer", currentDays, "EndedPrayer", ended));
    }

    private JsonObject clientList(Account a, String kind, String currentKey, String endedKey) {
        List<JsonObject> current = new ArrayList<>(), ended = new ArrayList<>();
        for (Position p : own(a, kind)) {
            JsonObject item = kind.equals("fervent")
                    ? obj("ChosenFerventsID", p.item, "NameRb", p.name, "DateStart", p.start.toString(), "DateEnd", p.end.toString(),
                    "Type", p.type, "ChangeFervent", true, "PositionID", p.id, "OrderID", p.order.id, "DonationNumber", String.valueOf(p.order.id))
                    : obj("ChosenRiteID", p.item, "NameRb", p.name, "DateStart", p.start.toString(), "DateEnd", p.end == null ? null : iso(p.end.atStartOfDay()),
                    "Type", p.type, "RiteDelete", true, "RiteChange", true, "RiteRenewal", p.days > 0,
                    "PositionID", p.id, "OrderID", p.order.id, "DonationNumber", String.valueOf(p.order.id));
            (current(p) ? current : ended).add(item);
        }
        return ok(obj("ClientID", a.clientId(), currentKey, current, endedKey, ended));
    }

    private String payPage(String path) {
        String[] parts = path.split("/");
        Order o = parts.length > 1 ? orders.get(intOr(parts[1], -1)) : null;
        if (o == null || parts.length > 3 || parts.length == 3 && !parts[2].equals("success")) return null;
        if (parts.length == 3) {
            pay(o, LocalDate.now());
            return page("Оплата получена", "<p>Пожертвование по заявке № " + o.id + " получено. Спаси Господи!</p>");
        }
        if (o.paid) return page("Заявка оплачена", "<p>Заявка № " + o.id + " уже оплачена.</p>");
        return page("Оплата пожертвования", "<p>Заявка № " + o.id + ": " + title(o) + "</p><p>Сумма: " + money(o.amount)
                + " руб.</p><p><a href=\"/pay/" + o.id + "/success\">Оплатить</a></p>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }
    // endregion

    // region facts, reviews, chat, notifications
    private JsonObject shareFact(JsonObject r) {
        String body = need(str(r, "Body"), "Напишите, как вам помогла молитва");
        JsonObject akathist = akathist(intOr(str(r, "AkathistID"), 0)), answer = new JsonObject();
        Account a = customer(r, answer);
        int id = nextId++;
        String img = str(r, "Img");
        a.facts.add(0, obj("IdFact", id, "City", str(r, "City") != null ? cityName(str(r, "City"), null) : a.cityName,
                "DateEnd", STAMP.format(LocalDateTime.now()), "Name", a.name, "Brief", body,
                "Images", img == null ? null : upload("fact-" + id, img), "ProblemID", intOr(str(r, "PrayingReadingID"), 0),
                "AkathistID", akathist.get("AkathistID"), "AkathistName", akathist.get("AkathistName")));
        return ok(answer);
    }

    private JsonObject review(JsonObject r) {
        String body = need(str(r, "Body"), "Напишите отзыв");
        JsonObject answer = new JsonObject();
        Account a = customer(r, answer);
        a.reviews.add(0, obj("IdReview", nextId++, "Name", a.name, "DateEnd", iso(LocalDateTime.now()), "Brief", body,
                "City", str(r, "City") != null ? cityName(str(r, "City"), null) : a.cityName));
        return ok(answer);
    }

    private JsonObject addChatMessage(JsonObject r) {
        String text = need(str(r, "Body"), "Введите сообщение");
        JsonObject answer = new JsonObject();
        Account a = customer(r, answer);
        a.messages.add(obj("ID", nextId++, "Body", text, "DateTime", iso(LocalDateTime.now()), "IsNew", false, "MyMsgFlag", true));
        return ok(answer);
    }

    /** The client's messages after msgID; answers come from people, so incoming ones are only marked as read. */
    private JsonObject chat(JsonObject r) {
        Account a = auth(r);
        int after = intOr(str(r, "msgID"), 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : a.messages) {
            if (m.get("ID").getAsInt() > after) {
                list.add(m.deepCopy());
                m.addProperty("IsNew", false);
            }
        }
        JsonObject chat = data.getAsJsonObject("Chat");
        return ok(obj("NameFrom", chat.get("NameFrom"), "AvaFrom", chat.get("AvaFrom"),
                "AvaDefault", a.avatar != null ? a.avatar : chat.get("AvaDefault"), "Data", list));
    }

    private JsonObject notifications(Account a) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("Notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            Boolean on = a.notifications.get(str(n, "NotificationID"));
            if (on != null) n.addProperty("Enabled", on);
            list.add(n);
        }
        Map<String, JsonObject> byOrder = new LinkedHashMap<>();
        for (Position p : own(a, "akathist")) {
            if (!current(p)) continue;
            String key = p.order.id + "-" + p.item;
            JsonObject item = byOrder.get(key);
            if (item == null) byOrder.put(key, obj("AkathistID", p.item, "Enable", a.notifications.getOrDefault(key, true), "NameRb", p.name, "OrderID", key));
            else item.addProperty("NameRb", str(item, "NameRb") + ", " + p.name);
        }
        return ok(obj("ClientID", a.clientId(), "AccessToken", a.token, "Notifications", list, "AkafistNotifications", byOrder.values()));
    }

    private JsonObject changeNotifications(JsonObject r) {
        Account a = auth(r);
        for (JsonObject n : list(r, "Notifications")) {
            String id = str(n, "NotificationID");
            find(data.getAsJsonArray("Notifications"), "NotificationID", intOr(id, 0), "Нет такого уведомления");
            a.notifications.put(id, bool(n, "Enabled"));
        }
        for (JsonObject n : list(r, "AkafistNotifications")) {
            if (str(n, "OrderID") != null) a.notifications.put(str(n, "OrderID"), bool(n, "Enable"));
        }
        return ok(obj("ClientID", a.clientId()));
    }
    // endregion

    // region lookups
    private JsonObject akathist(int id) {
        for (JsonObject a : akathists) if (a.get("AkathistID").getAsInt() == id) return a;
        throw new ApiError(3, "Акафист не найден");
    }

    private JsonObject place(int id) {
        return find(data.getAsJsonObject("Fervent").getAsJsonArray("FerventPrayer"), "FerventID", id, "Место молитвы не найдено");
    }

    /** The visible rite with that id and its category. */
    private JsonObject[] rite(int id) {
        for (JsonElement c : data.getAsJsonObject("Rites").getAsJsonArray("RitesCategory")) {
            for (JsonElement d : c.getAsJsonObject().getAsJsonArray("RitesDonatation")) {
                JsonObject rite = d.getAsJsonObject();
                if (rite.get("DonatationID").getAsInt() == id && rite.get("visible").getAsBoolean()) return new JsonObject[]{c.getAsJsonObject(), rite};
            }
        }
        throw new ApiError(3, "Треба не найдена");
    }

    private static JsonObject find(JsonArray list, String key, Object value, String error) {
        for (JsonElement e : list) if (json(value).equals(e.getAsJsonObject().get(key))) return e.getAsJsonObject();
        throw new ApiError(3, error);
    }

    private static int day(JsonObject akathist) {
        return akathist.getAsJsonArray("Schedule").get(0).getAsJsonObject().get("day").getAsInt();
    }
    // endregion

    // region files
    private String upload(String name, String base64) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            throw new ApiError(1, "Не удалось прочитать изображение");
        }
        String path = "files/" + name + ".jpg";
        files.put(path, bytes);
        return base + path;
    }

    private static String type(String path) {
        return path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".wav") ? "audio/wav" : path.endsWith(".png") ? "image/png" : "image/jpeg";
    }

    private static byte[] generate(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.endsWith(".pdf") ? pdf(name.substring(0, name.length() - 4)) : name.endsWith(".wav") ? wav() : image(name);
    }

    /** A one-page PDF showing the text. */
    private static byte[] pdf(String text) {
        String content = "BT /F1 16 Tf 24 72 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 160] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** One second of a 440 Hz tone, 8 kHz 8-bit mono. */
    private static byte[] wav() {
        int rate = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + rate).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + rate).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1).putShort((short) 8)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(rate);
        for (int i = 0; i < rate; i++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b.array();
    }

    /** A 32x32 picture in a colour taken from the name. */
    private static byte[] image(String name) {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, name.hashCode() & 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
    // endregion

    // region JSON helpers
    private static JsonObject ok(JsonObject o) {
        o.addProperty("Result", "OK");
        return o;
    }

    private static JsonObject data(JsonElement d) {
        return obj("Result", "OK", "Data", d);
    }

    /** An object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) if (kv[i + 1] != null) o.add((String) kv[i], json(kv[i + 1]));
        return o;
    }

    private static JsonElement json(Object v) {
        if (v instanceof JsonElement e) return e;
        if (v instanceof Collection<?> c) {
            JsonArray a = new JsonArray();
            c.forEach(x -> a.add(json(x)));
            return a;
        }
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        return new JsonPrimitive(v.toString());
    }

    /** The key's non-blank value, as text. */
    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && !e.getAsString().isBlank() ? e.getAsString().trim() : null;
    }

    private static boolean bool(JsonObject o, String key) {
        return "true".equalsIgnoreCase(str(o, key));
    }

    private static int intOr(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Double num(String s) {
        try {
            return s == null ? null : Double.valueOf(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(double amount) {
        return amount == Math.rint(amount) ? String.valueOf((long) amount) : String.valueOf(amount);
    }

    private static List<String> strings(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> list.add(x.getAsString()));
        return list;
    }

    /** The objects of the array under the key. */
    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> {
            if (x.isJsonObject()) list.add(x.getAsJsonObject());
        });
        return list;
    }

    private static String need(String value, String error) {
        if (value == null) throw new ApiError(1, error);
        return value;
    }

    private static String iso(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).format(ISO);
    }
    // endregion

    private static final class ApiError extends RuntimeException {
        final int code;
        final List<String> messages;

        ApiError(int code, String message) {
            this(code, List.of(message));
        }

        ApiError(int code, List<String> messages) {
            super(messages.get(0));
            this.code = code;
            this.messages = messages;
        }
    }

    private final class Account {
        final int id = nextId++;
        final String token = String.format("%032x", new BigInteger(128, random));
        String name, email, city, cityName, age, password, avatar;
        final List<JsonObject> facts = new ArrayList<>(), reviews = new ArrayList<>(), messages = new ArrayList<>();
        final Map<String, Boolean> notifications = new HashMap<>();

        String clientId() {
            return String.valueOf(id);
        }
    }

    private final class Order {
        final int id = nextId++;
        final String kind;
        final List<Position> positions = new ArrayList<>();
        final Map<Position, Boolean> renewals = new LinkedHashMap<>();
        Account client;
        double amount;
        boolean paid;
        LocalDate paidOn;

        Order(String kind) {
            this.kind = kind;
        }

        Position add(int item, String name) {
            Position p = new Position(this, item, name);
            positions.add(p);
            return p;
        }
    }

    private final class Position {
        final int id = nextId++;
        final Order order;
        final String kind, name;
        int item, days;
        String type;
        List<String> times = List.of();
        boolean allTimes, semester, removed;
        LocalDate start, end;

        Position(Order order, int item, String name) {
            this.order = order;
            this.kind = order.kind;
            this.item = item;
            this.name = name;
        }
    }
}
