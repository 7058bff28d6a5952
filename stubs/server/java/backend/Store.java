/*
 * Stand-in for the app's REST backend, which can't be had here.
 * State and endpoint logic of the replacement server: every answer is computed from the records
 * below (seeded from seed.json, then changed by requests) and from the request's fields. Answers
 * are maps that Gson writes as the JSON the app's model classes parse: result 1/0, msg, data
 * (+ count, plan_type), ids and numbers as strings, lists always arrays. All public entry points
 * are synchronized on the store.
 */
package backend;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

final class Store {
    /** Rows per listing page (equipment and material pages never split one supplier's items). */
    static final int PAGE = 6;
    static final List<String> KINDS = List.of("contractor", "labour", "equipment", "material");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Data.Seed db;
    private final List<Data.MarketUser> market = new ArrayList<>();
    private final Map<String, Data.AoiDesc> aoiDescs = new LinkedHashMap<>();
    private final List<Map<String, String>> tokens = new ArrayList<>();
    private final List<Map<String, String>> notifyPosts = new ArrayList<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private String base = "";

    Store(Data.Seed seed) {
        db = seed;
        addKind(seed.contractors, "contractor");
        addKind(seed.labour, "labour");
        addKind(seed.equipment_suppliers, "equipment");
        addKind(seed.material_suppliers, "material");
        market.sort(Comparator.comparing((Data.MarketUser m) -> KINDS.indexOf(m.kind))
                .thenComparing(m -> m.market_user_id, Store::compareIds));
        for (Data.Aoi a : db.aoi) {
            for (Data.AoiDesc d : a.descriptions) {
                d.aoi_id = a.aoi_id;
                aoiDescs.put(d.aoi_desc_id, d);
            }
        }
        for (Data.User u : db.users) {
            if (u.unique_id == null) u.unique_id = "tender" + u.user_id;
        }
        seedCounter("user", db.users, u -> u.user_id);
        seedCounter("post", db.posts, p -> p.post_id);
        seedCounter("bid", db.bids, b -> b.bid_id);
        seedCounter("contact", db.contacts, c -> c.id);
        seedCounter("review", db.reviews, r -> r.review_id);
        seedCounter("notification", db.notifications, n -> n.id);
        for (Data.Review r : db.reviews) {
            if (r.review_id == null) r.review_id = next("review");
            if (r.sender_type == null) r.sender_type = "tender";
            Data.MarketUser to = marketUser(r.reciever_id, null);
            if (r.reciever_type == null && to != null) r.reciever_type = to.kind;
        }
    }

    private void addKind(List<Data.MarketUser> list, String kind) {
        for (Data.MarketUser m : list) {
            m.kind = kind;
            if (m.unique_id == null) m.unique_id = m.market_user_id;
            if (m.time == null) m.time = "2024-01-01 09:00:00";
            for (Data.Item it : m.items) {
                it.owner = m;
                if (it.type == null) it.type = kind.equals("material") ? "material" : "rent";
            }
            market.add(m);
        }
    }

    private <T> void seedCounter(String name, List<T> list, Function<T, String> id) {
        int max = 0;
        for (T t : list) {
            try {
                max = Math.max(max, Integer.parseInt(id.apply(t)));
            } catch (RuntimeException ignored) {
                // non-numeric or absent ids do not move the counter
            }
        }
        counters.put(name, max);
    }

    private String next(String name) {
        return String.valueOf(counters.merge(name, 1, Integer::sum));
    }

    synchronized void setBase(String baseUrl) {
        base = baseUrl;
    }

    synchronized List<Map<String, String>> tokens() {
        return copy(tokens);
    }

    synchronized List<Map<String, String>> notifyPosts() {
        return copy(notifyPosts);
    }

    private static List<Map<String, String>> copy(List<Map<String, String>> list) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> m : list) out.add(Collections.unmodifiableMap(new LinkedHashMap<>(m)));
        return Collections.unmodifiableList(out);
    }

    // ---------------------------------------------------------------- dispatch

    /**
     * One call of the Retrofit base .../admin/Tender/. Returns null for an unknown endpoint.
     * files: uploaded parts by name without "[]" (image_url, media_url), as media paths.
     */
    synchronized Object tender(String endpoint, Map<String, String> p, Map<String, List<String>> files) {
        switch (endpoint) {
            case "Registration": return has(p, "name") || has(p, "c_pass") || has(p, "phone") ? register(p) : login(p);
            case "forgetPass": return forgetPass(p);
            case "changePass": return changePass(p);
            case "updateProfile": return updateProfile(p, files);
            case "homescreenListing": return listing(p);
            case "homescreenSearch": return homeSearch(p);
            case "searching": return searching(p);
            case "searchbyLocation": return searchByLocation(p);
            case "marketusersDetails": return details(p);
            case "allLocations": return reply(1, "Locations", locations(""));
            case "searchLocation": return searchLocation(p);
            case "allAoi": return allAoi();
            case "aoiDescription": return aoiDescription(p);
            case "filters": return filters(p);
            case "addPost": return addPost(p, files);
            case "editPosts": return editPost(p, files);
            case "deletePosts": return deletePost(p);
            case "messageSection": return messageSection(p);
            case "messagesectionDetails": return messageDetails(p);
            case "response": return bidResponse(p);
            case "user_contractor_contact": return contact("contractor", p, files);
            case "user_labour_contact": return contact("labour", p, files);
            case "user_equip_contact": return contact("rent", p, files);
            case "user_equip_buy": return contact("buy", p, files);
            case "user_material_contact": return contact("material", p, files);
            case "reviews": return review(p);
            case "Notifications": return notifications(p);
            case "appSettings": return appSettings(p);
            default: return null;
        }
    }

    /** GET .../buildadmin/Contractor/faq */
    synchronized Object faq() {
        List<Object> out = new ArrayList<>();
        for (Data.Faq f : db.faq) out.add(obj("faq_id", f.faq_id, "faq", f.faq, "faq_desc", new ArrayList<>(f.faq_desc)));
        return reply(1, out.isEmpty() ? "No FAQ" : "FAQ", out);
    }

    /** Volley POST .../admin/Noti/getToken: token_id, type, user_id (the user's unique_id). */
    synchronized Object token(Map<String, String> p) {
        tokens.add(new LinkedHashMap<>(p));
        if (!has(p, "token_id")) return reply(0, "token_id is required", "");
        return reply(1, "Token saved", "");
    }

    /** Volley POST .../admin/Noti: receiver_id, sender_id, sender_type, receiver_type, msg. */
    synchronized Object notifyPost(Map<String, String> p) {
        notifyPosts.add(new LinkedHashMap<>(p));
        if (!has(p, "receiver_id") || !has(p, "msg")) return reply(0, "receiver_id and msg are required", "");
        String from = "Someone";
        Data.User u = userByUnique(p.get("sender_id"));
        if (u != null) from = u.name;
        String type = has(p, "receiver_type") ? p.get("receiver_type") : "tender";
        addNotification(type, "New message from " + from + ": " + p.get("msg"));
        return reply(1, "Notification sent", "");
    }

    // ---------------------------------------------------------------- accounts

    private Object register(Map<String, String> p) {
        String email = val(p, "email").trim(), name = val(p, "name").trim(), phone = val(p, "phone").trim();
        String pass = val(p, "pass"), confirm = val(p, "c_pass");
        if (email.isEmpty() || name.isEmpty() || phone.isEmpty() || pass.isEmpty()) {
            return reply(0, "Name, email, phone and password are required", null);
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return reply(0, "Invalid email address", null);
        if (userByEmail(email) != null) return reply(0, "Email Already Registered", null);
        if (pass.length() < 6) return reply(0, "Password must be at least 6 characters", null);
        if (has(p, "c_pass") && !pass.equals(confirm)) return reply(0, "Password and confirm password do not match", null);
        Data.User u = newUser(name, email, phone, pass);
        return reply(1, "Registered Successfully", userJson(u));
    }

    private Data.User newUser(String name, String email, String phone, String pass) {
        Data.User u = new Data.User();
        u.user_id = next("user");
        u.unique_id = "tender" + u.user_id;
        u.name = name;
        u.email = email;
        u.phone = phone;
        u.password = pass;
        u.image = "";
        u.time = now();
        db.users.add(u);
        return u;
    }

    private Object login(Map<String, String> p) {
        String email = val(p, "email").trim();
        if (email.isEmpty() || !has(p, "pass")) return reply(0, "Email and password are required", null);
        Data.User u = userByEmail(email);
        if (u == null) return reply(0, "Email not Registered", null);
        if (!u.password.equals(p.get("pass"))) return reply(0, "Invalid Password", null);
        return reply(1, "Login Successfully", userJson(u));
    }

    private Object forgetPass(Map<String, String> p) {
        Data.User u = userByEmail(val(p, "email").trim());
        if (u == null) return reply(0, "Email not Registered", "");
        return reply(1, "A password reset link has been sent to " + u.email, "");
    }

    private Object changePass(Map<String, String> p) {
        Data.User u = user(p.get("user_id"));
        if (u == null) return reply(0, "User not found", "");
        String old = val(p, "old_pass"), pass = val(p, "new_pass"), confirm = val(p, "c_pass");
        if (old.isEmpty() || pass.isEmpty()) return reply(0, "Old and new password are required", "");
        if (!u.password.equals(old)) return reply(0, "Old password is incorrect", "");
        if (pass.length() < 6) return reply(0, "New password must be at least 6 characters", "");
        if (has(p, "c_pass") && !pass.equals(confirm)) return reply(0, "New password and confirm password do not match", "");
        if (pass.equals(old)) return reply(0, "New password must differ from the old one", "");
        u.password = pass;
        return reply(1, "Password changed successfully", "");
    }

    private Object updateProfile(Map<String, String> p, Map<String, List<String>> files) {
        Data.User u = user(p.get("user_id"));
        if (u == null) {
            return reply(0, "User not found", obj("user_id", val(p, "user_id"), "unique_id", "", "email", val(p, "email"),
                    "name", val(p, "name"), "phone", val(p, "phone"), "image", null));
        }
        String email = val(p, "email").trim();
        Data.User other = email.isEmpty() ? null : userByEmail(email);
        if (other != null && other != u) return reply(0, "Email Already Registered", userJson(u));
        if (!email.isEmpty()) u.email = email;
        if (has(p, "name")) u.name = p.get("name").trim();
        if (has(p, "phone")) u.phone = p.get("phone").trim();
        List<String> img = files.getOrDefault("image_url", List.of());
        if (!img.isEmpty()) u.image = img.get(0);
        return reply(1, "Profile Updated", userJson(u));
    }

    private Map<String, Object> userJson(Data.User u) {
        return obj("user_id", u.user_id, "unique_id", u.unique_id, "email", u.email, "name", u.name, "phone", u.phone,
                "image", url(u.image), "password", "", "status", u.status, "time", u.time);
    }

    private Data.User user(String id) {
        for (Data.User u : db.users) if (u.user_id.equals(id)) return u;
        return null;
    }

    private Data.User userByEmail(String email) {
        for (Data.User u : db.users) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private Data.User userByUnique(String id) {
        for (Data.User u : db.users) if (u.unique_id.equals(id) || u.user_id.equals(id)) return u;
        return null;
    }

    // ---------------------------------------------------------------- listings and search

    /** homescreenListing: type, id = cursor ("" first page, else market_user_id of the last row shown). */
    private Object listing(Map<String, String> p) {
        String type = val(p, "type"), cursor = val(p, "id").trim();
        if (!KINDS.contains(type)) return listReply(0, "Unknown type", List.of(), 0);
        List<Map<String, Object>> page = new ArrayList<>();
        int total;
        if (type.equals("contractor") || type.equals("labour")) {
            List<Data.MarketUser> all = ofKind(type);
            total = all.size();
            int start = startAfter(all, m -> m, cursor);
            for (Data.MarketUser m : all.subList(start, Math.min(all.size(), start + PAGE))) page.add(row(m));
        } else {
            List<Data.Item> all = items(type);
            total = all.size();
            String owner = null;
            for (int i = startAfter(all, it -> it.owner, cursor); i < all.size(); i++) {
                Data.Item it = all.get(i);
                if (page.size() >= PAGE && !it.owner.market_user_id.equals(owner)) break;
                page.add(row(it));
                owner = it.owner.market_user_id;
            }
        }
        return listReply(1, page.isEmpty() ? "No more records" : "Records found", page, total);
    }

    /** Index just after the last row owned by the cursor's market user; for an unknown id, the first larger id. */
    private static <T> int startAfter(List<T> rows, Function<T, Data.MarketUser> owner, String cursor) {
        if (cursor.isEmpty()) return 0;
        int last = -1;
        for (int i = 0; i < rows.size(); i++) if (owner.apply(rows.get(i)).market_user_id.equals(cursor)) last = i;
        if (last >= 0) return last + 1;
        for (int i = 0; i < rows.size(); i++) if (compareIds(owner.apply(rows.get(i)).market_user_id, cursor) > 0) return i;
        return rows.size();
    }

    private Object homeSearch(Map<String, String> p) {
        String type = val(p, "type"), q = val(p, "field").trim().toLowerCase(Locale.ROOT);
        if (!KINDS.contains(type)) return listReply(0, "Unknown type", List.of(), 0);
        if (q.isEmpty()) return listReply(1, "Empty search", List.of(), 0);
        List<Map<String, Object>> out = matches(type, m -> haystack(m).contains(q), it -> haystack(it).contains(q));
        return listReply(out.isEmpty() ? 0 : 1, out.isEmpty() ? "No " + type + " found" : out.size() + " found", out, out.size());
    }

    /** searching: field matched against all four kinds (buckets contractors, labour, equipment, material). */
    private Object searching(Map<String, String> p) {
        String q = val(p, "field").trim().toLowerCase(Locale.ROOT);
        Map<String, Object> data = new LinkedHashMap<>();
        int found = 0;
        for (String kind : KINDS) {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!q.isEmpty()) {
                for (Map<String, Object> r : matches(kind, m -> haystack(m).contains(q), it -> haystack(it).contains(q))) {
                    rows.add(obj("id", r.get(idKey(kind)), "name", kind.equals("equipment") || kind.equals("material") ? r.get("title") : r.get("name"),
                            "image", r.get("image"), "type", r.get("type"), "location", r.get("location"),
                            "market_user_id", r.get("market_user_id"), "supplier_equip_id", r.get("supplier_equip_id"),
                            "supplier_mat_id", r.get("supplier_mat_id"), "rating", r.get("rating"), "review", r.get("rating_count")));
                }
            }
            found += rows.size();
            data.put(kind.equals("contractor") ? "contractors" : kind, rows);
        }
        return reply(found > 0 ? 1 : 0, found > 0 ? found + " results" : "No results found", data);
    }

    /** searchbyLocation: market users and items whose location name contains field. */
    private Object searchByLocation(Map<String, String> p) {
        String q = val(p, "field").trim().toLowerCase(Locale.ROOT);
        Map<String, Object> data = new LinkedHashMap<>();
        int found = 0;
        for (String kind : KINDS) {
            List<Map<String, Object>> rows = new ArrayList<>();
            if (!q.isEmpty()) {
                for (Map<String, Object> r : matches(kind, m -> locationName(m.location_id).toLowerCase(Locale.ROOT).contains(q),
                        it -> locationName(itemLocation(it)).toLowerCase(Locale.ROOT).contains(q))) {
                    Map<String, Object> row = obj("cost_range", r.get("cost_range"), "id", r.get(idKey(kind)), "image", r.get("image"),
                            "location", r.get("location"), "location_id", r.get("location_id"), "market_user_id", r.get("market_user_id"),
                            "name", kind.equals("equipment") || kind.equals("material") ? r.get("title") : r.get("name"),
                            "supplier_equip_id", r.get("supplier_equip_id"), "supplier_mat_id", r.get("supplier_mat_id"),
                            "type", r.get("type"), "rating", r.get("rating"));
                    rows.add(row);
                }
            }
            found += rows.size();
            data.put(kind, rows);
        }
        return reply(found > 0 ? 1 : 0, found > 0 ? found + " results" : "No results found", data);
    }

    private static String idKey(String kind) {
        return kind.equals("equipment") ? "supplier_equip_id" : kind.equals("material") ? "supplier_mat_id" : "id";
    }

    private List<Map<String, Object>> matches(String kind, Predicate<Data.MarketUser> users, Predicate<Data.Item> items) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (kind.equals("contractor") || kind.equals("labour")) {
            for (Data.MarketUser m : ofKind(kind)) if (users.test(m)) out.add(row(m));
        } else {
            for (Data.Item it : items(kind)) if (items.test(it)) out.add(row(it));
        }
        return out;
    }

    private String haystack(Data.MarketUser m) {
        StringBuilder b = new StringBuilder().append(m.name).append('|').append(nz(m.company_name)).append('|')
                .append(locationName(m.location_id)).append('|').append(nz(m.capablity));
        for (String id : m.aoi) b.append('|').append(aoiDescName(id));
        if (m.skill_id != null) b.append('|').append(aoiDescName(m.skill_id));
        return b.toString().toLowerCase(Locale.ROOT);
    }

    private String haystack(Data.Item it) {
        return (it.title + "|" + nz(it.description) + "|" + it.owner.name + "|" + nz(it.owner.company_name) + "|"
                + locationName(itemLocation(it))).toLowerCase(Locale.ROOT);
    }

    private List<Data.MarketUser> ofKind(String kind) {
        List<Data.MarketUser> out = new ArrayList<>();
        for (Data.MarketUser m : market) if (m.kind.equals(kind)) out.add(m);
        return out;
    }

    private List<Data.Item> items(String kind) {
        List<Data.Item> out = new ArrayList<>();
        for (Data.MarketUser m : ofKind(kind)) out.addAll(m.items);
        return out;
    }

    /** A listing row for a contractor or a labourer. */
    private Map<String, Object> row(Data.MarketUser m) {
        String[] r = rating(m.market_user_id);
        Map<String, Object> row = obj("id", m.kind.equals("labour") ? m.labour_detail_id : m.contractor_detail_id,
                "market_user_id", m.market_user_id, "name", m.name, "image", url(m.image),
                "location", locationName(m.location_id), "location_id", nz(m.location_id),
                "rating", r[0], "rating_count", r[1], "type", m.kind);
        if (m.kind.equals("labour")) row.put("wages", nz(m.wages));
        else row.put("cost_range", nz(m.cost_range));
        return row;
    }

    /** A listing row for an equipment or material item. */
    private Map<String, Object> row(Data.Item it) {
        String[] r = rating(it.owner.market_user_id);
        boolean equip = it.owner.kind.equals("equipment");
        Map<String, Object> row = obj(equip ? "supplier_equip_id" : "supplier_mat_id", it.id,
                "market_user_id", it.owner.market_user_id, "title", it.title, "name", it.owner.name,
                "image", url(it.image != null ? it.image : it.owner.image),
                "location", locationName(itemLocation(it)), "location_id", itemLocation(it),
                "type", it.type, "rating", r[0], "rating_count", r[1]);
        if (equip && it.type.equals("rent")) {
            row.put("perdayprice", nz(it.perdayprice));
            row.put("permonthprice", nz(it.permonthprice));
        } else {
            row.put("price", nz(it.price));
        }
        return row;
    }

    private static String itemLocation(Data.Item it) {
        return it.location_id != null ? it.location_id : nz(it.owner.location_id);
    }

    private Map<String, Object> listReply(int result, String msg, List<Map<String, Object>> data, int count) {
        Map<String, Object> m = reply(result, msg, data);
        m.put("count", String.valueOf(count));
        return m;
    }

    // ---------------------------------------------------------------- details and reviews

    /** marketusersDetails: type, market_user_id (for equipment/material an item id, or a supplier's market_user_id). */
    private Object details(Map<String, String> p) {
        String type = val(p, "type"), id = val(p, "market_user_id").trim();
        switch (type) {
            case "contractor": {
                Data.MarketUser m = marketUser(id, "contractor");
                Map<String, Object> out;
                if (m == null) {
                    out = reply(0, "Contractor not found", null);
                    out.put("plan_type", "");
                    return out;
                }
                Map<String, Object> d = person(m);
                bidsCount(d, m);
                d.put("contractor_detail_id", nz(m.contractor_detail_id));
                d.put("company_name", nz(m.company_name));
                d.put("cost_range", nz(m.cost_range));
                d.put("capablity", nz(m.capablity));
                d.put("work_exp", nz(m.work_exp));
                d.put("link", nz(m.link));
                d.put("qualifications1", m.qualifications.size() > 0 ? m.qualifications.get(0) : "");
                d.put("qualifications2", m.qualifications.size() > 1 ? m.qualifications.get(1) : "");
                out = reply(1, "Contractor details", d);
                out.put("plan_type", m.plan_type != null ? m.plan_type : "Basic");
                return out;
            }
            case "labour": {
                Data.MarketUser m = marketUser(id, "labour");
                if (m == null) return reply(0, "Labour not found", null);
                Map<String, Object> d = person(m);
                d.put("id", nz(m.labour_detail_id));
                d.put("labour_detail_id", nz(m.labour_detail_id));
                d.put("wages", nz(m.wages));
                d.put("skill_id", nz(m.skill_id));
                d.put("skill", aoiDescName(m.skill_id));
                d.put("job_status", nz(m.job_status));
                return reply(1, "Labour details", d);
            }
            case "equipment":
            case "material": {
                Data.Item it = item(id, type, null);
                if (it == null) return reply(0, "No " + type + " found", null);
                Map<String, Object> d = obj("market_user_id", it.owner.market_user_id, "name", it.owner.name,
                        "user_type", type, "title", it.title, "description", nz(it.description),
                        "image", url(it.image != null ? it.image : it.owner.image),
                        "location", locationName(itemLocation(it)), "location_id", itemLocation(it), "status", it.status);
                if (type.equals("equipment")) {
                    d.put("supplier_equip_id", it.id);
                    d.put("type", it.type);
                    d.put("price", nz(it.price));
                    d.put("perdayprice", nz(it.perdayprice));
                    d.put("permonthprice", nz(it.permonthprice));
                    d.put("from_hour", nz(it.from_hour));
                    d.put("to_hour", nz(it.to_hour));
                } else {
                    d.put("supplier_mat_id", it.id);
                    d.put("price", nz(it.price));
                    d.put("quantity", nz(it.quantity));
                    d.put("unit", nz(it.unit));
                }
                return reply(1, "Item details", d);
            }
            default:
                return reply(0, "Unknown type", null);
        }
    }

    private void bidsCount(Map<String, Object> d, Data.MarketUser m) {
        int n = 0;
        for (Data.Bid b : db.bids) if (b.contractor_id.equals(m.market_user_id)) n++;
        d.put("bids", String.valueOf(n));
    }

    /** Fields contractor and labour details share, with projects and reviews. */
    private Map<String, Object> person(Data.MarketUser m) {
        List<Object> projects = new ArrayList<>();
        for (Data.Project pr : m.projects) {
            List<String> imgs = new ArrayList<>();
            for (String i : pr.images) imgs.add(url(i));
            projects.add(obj("project_id", pr.project_id, "name", pr.name, "image", imgs.isEmpty() ? "" : imgs.get(0),
                    "location", locationName(pr.location_id), "location_id", nz(pr.location_id), "project_images", imgs));
        }
        return obj("market_user_id", m.market_user_id, "name", m.name, "email", nz(m.email), "phone", nz(m.phone),
                "password", "", "image", url(m.image), "location", locationName(m.location_id), "location_id", nz(m.location_id),
                "user_type", m.kind, "type", m.kind, "status", m.status, "security", "", "statutory", url(m.statutory),
                "time", m.time, "project", projects, "reviews", reviewsOf(m.market_user_id));
    }

    private List<Object> reviewsOf(String marketUserId) {
        List<Data.Review> list = new ArrayList<>();
        for (Data.Review r : db.reviews) if (r.reciever_id.equals(marketUserId)) list.add(r);
        list.sort(Comparator.comparing((Data.Review r) -> nz(r.date)).thenComparing(r -> r.review_id, Store::compareIds).reversed());
        List<Object> out = new ArrayList<>();
        for (Data.Review r : list) {
            String name = "Anonymous", image = "";
            Data.User u = "tender".equals(r.sender_type) ? user(r.sender_id) : null;
            Data.MarketUser mu = u == null ? marketUser(r.sender_id, null) : null;
            if (u != null) {
                name = u.name;
                image = url(u.image);
            } else if (mu != null) {
                name = mu.name;
                image = url(mu.image);
            }
            out.add(obj("name", name, "image", image, "rating", r.rating, "review", nz(r.review), "date", nz(r.date),
                    "type", r.sender_type));
        }
        return out;
    }

    /** {average rating to one decimal, number of reviews}, both as strings ("0", "0" with none). */
    private String[] rating(String marketUserId) {
        double sum = 0;
        int n = 0;
        for (Data.Review r : db.reviews) {
            if (r.reciever_id.equals(marketUserId)) {
                sum += num(r.rating);
                n++;
            }
        }
        return new String[] {n == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / n), String.valueOf(n)};
    }

    private Object review(Map<String, String> p) {
        Data.MarketUser to = marketUser(val(p, "reciever_id").trim(), null);
        if (to == null) return reply(0, "Receiver not found", "");
        String senderType = has(p, "sender_type") ? p.get("sender_type") : "tender";
        boolean known = senderType.equals("tender") ? user(p.get("sender_id")) != null : marketUser(val(p, "sender_id"), null) != null;
        if (!known) return reply(0, "Sender not found", "");
        double stars = num(p.get("rating"));
        if (!(stars >= 1 && stars <= 5)) return reply(0, "Rating must be between 1 and 5", "");
        Data.Review r = new Data.Review();
        r.review_id = next("review");
        r.sender_id = p.get("sender_id");
        r.sender_type = senderType;
        r.reciever_id = to.market_user_id;
        r.reciever_type = to.kind;
        r.rating = stars == Math.rint(stars) ? String.valueOf((int) stars) : String.valueOf(stars);
        r.review = val(p, "review").trim();
        r.date = LocalDateTime.now().toLocalDate().toString();
        db.reviews.add(r);
        return reply(1, "Review submitted", "");
    }

    private Data.MarketUser marketUser(String id, String kind) {
        for (Data.MarketUser m : market) {
            if (m.market_user_id.equals(id) && (kind == null || m.kind.equals(kind))) return m;
        }
        return null;
    }

    /** An item by its id, else the first item of the supplier with that market_user_id (of itemType if given). */
    private Data.Item item(String id, String kind, String itemType) {
        for (Data.Item it : items(kind)) if (it.id.equals(id)) return it;
        Data.MarketUser m = marketUser(id, kind);
        if (m == null) return null;
        for (Data.Item it : m.items) if (itemType == null || it.type.equals(itemType)) return it;
        return m.items.isEmpty() ? null : m.items.get(0);
    }

    // ---------------------------------------------------------------- locations, areas of industry, filters

    private List<Object> locations(String q) {
        List<Object> out = new ArrayList<>();
        for (Data.Location l : db.locations) {
            if (l.location.toLowerCase(Locale.ROOT).contains(q)) out.add(obj("location_id", l.location_id, "location", l.location));
        }
        return out;
    }

    private Object searchLocation(Map<String, String> p) {
        List<Object> out = locations(val(p, "field").trim().toLowerCase(Locale.ROOT));
        return reply(out.isEmpty() ? 0 : 1, out.isEmpty() ? "No location found" : "Locations", out);
    }

    private Object allAoi() {
        List<Object> out = new ArrayList<>();
        for (Data.Aoi a : db.aoi) out.add(obj("aoi_id", a.aoi_id, "aoi", a.aoi));
        return reply(1, "Areas of industry", out);
    }

    private Object aoiDescription(Map<String, String> p) {
        String id = val(p, "aoi_id").trim();
        List<Object> out = new ArrayList<>();
        for (Data.AoiDesc d : aoiDescs.values()) {
            if (d.aoi_id.equals(id)) out.add(obj("aoi_desc_id", d.aoi_desc_id, "aoi_desc", d.aoi_desc, "aoi_id", d.aoi_id));
        }
        return reply(out.isEmpty() ? 0 : 1, out.isEmpty() ? "No descriptions for this area" : "Descriptions", out);
    }

    private String aoiDescName(String id) {
        Data.AoiDesc d = id == null ? null : aoiDescs.get(id);
        return d == null ? "" : d.aoi_desc;
    }

    /**
     * filters: type, location_filter, min_price_filter, max_price_filter, rating_filter, aoi_filter.
     * Comma lists are split, trimmed and de-duplicated; absent or empty means no filter. Price is
     * cost_range (contractor), wages (labour), perdayprice (equipment for rent), price (otherwise);
     * a rating filter keeps rows whose rounded average is one of the given stars.
     */
    private Object filters(Map<String, String> p) {
        String type = val(p, "type");
        if (!KINDS.contains(type)) return reply(0, "Unknown type", List.of());
        Set<String> locs = idSet(p.get("location_filter")), stars = idSet(p.get("rating_filter")), aois = idSet(p.get("aoi_filter"));
        Double min = has(p, "min_price_filter") ? num(p.get("min_price_filter")) : null;
        Double max = has(p, "max_price_filter") ? num(p.get("max_price_filter")) : null;
        List<Object> out = new ArrayList<>();
        List<Object[]> candidates = new ArrayList<>();
        if (type.equals("contractor") || type.equals("labour")) {
            for (Data.MarketUser m : ofKind(type)) {
                Map<String, Object> row = row(m);
                row.put("title", type.equals("labour") ? aoiDescName(m.skill_id) : nz(m.company_name));
                candidates.add(new Object[] {row, m.location_id, type.equals("labour") ? m.wages : m.cost_range, m.aoi, m.market_user_id});
            }
        } else {
            for (Data.Item it : items(type)) {
                String price = it.type.equals("rent") ? it.perdayprice : it.price;
                candidates.add(new Object[] {row(it), itemLocation(it), price, it.aoi.isEmpty() ? it.owner.aoi : it.aoi, it.owner.market_user_id});
            }
        }
        for (Object[] c : candidates) {
            @SuppressWarnings("unchecked") Map<String, Object> row = (Map<String, Object>) c[0];
            @SuppressWarnings("unchecked") List<String> rowAoi = (List<String>) c[3];
            if (!locs.isEmpty() && !locs.contains(c[1])) continue;
            double price = num((String) c[2]);
            if (min != null && !min.isNaN() && (Double.isNaN(price) || price < min)) continue;
            if (max != null && !max.isNaN() && (Double.isNaN(price) || price > max)) continue;
            if (!stars.isEmpty()) {
                double avg = num(rating((String) c[4])[0]);
                if (!stars.contains(String.valueOf(Math.round(avg)))) continue;
            }
            String hit = null;
            for (String a : rowAoi) {
                if (aois.isEmpty() || aois.contains(a)) {
                    hit = a;
                    break;
                }
            }
            if (!aois.isEmpty() && hit == null) continue;
            Data.AoiDesc d = hit == null ? null : aoiDescs.get(hit);
            row.put("aoi_desc", d == null ? "" : d.aoi_desc);
            row.put("aoi_desc_id", d == null ? "" : d.aoi_desc_id);
            row.put("aoi_id", d == null ? "" : d.aoi_id);
            row.putIfAbsent("title", row.get("name"));
            out.add(row);
        }
        return reply(1, out.isEmpty() ? "No results for these filters" : out.size() + " results", out);
    }

    /** "4,7,4, 7," → {4, 7}. */
    static Set<String> idSet(String list) {
        Set<String> out = new LinkedHashSet<>();
        if (list == null) return out;
        for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    // ---------------------------------------------------------------- posts and bids

    private Object addPost(Map<String, String> p, Map<String, List<String>> files) {
        Data.User u = user(p.get("user_id"));
        if (u == null) return reply(0, "User not found", 0);
        String bad = checkPost(p, true);
        if (bad != null) return reply(0, bad, 0);
        Data.Post post = new Data.Post();
        post.post_id = next("post");
        post.user_id = u.user_id;
        post.time = now();
        post.status = "active";
        applyPost(post, p);
        post.images.addAll(files.getOrDefault("image_url", List.of()));
        post.images.addAll(files.getOrDefault("media_url", List.of()));
        db.posts.add(post);
        return reply(1, "Requirement posted", Integer.parseInt(post.post_id));
    }

    /** Checks the fields of a post; with required, title/location/costs/dates/description must be there. */
    private String checkPost(Map<String, String> p, boolean required) {
        if (required) {
            for (String k : List.of("title", "location_id", "cost_from", "cost_to", "start_date", "end_date", "desc")) {
                if (!has(p, k)) return k + " is required";
            }
        }
        if (has(p, "location_id") && locationName(p.get("location_id").trim()).isEmpty()) return "Unknown location";
        if (has(p, "cost_from") && has(p, "cost_to") && num(p.get("cost_to")) < num(p.get("cost_from"))) {
            return "cost_to must not be less than cost_from";
        }
        return null;
    }

    private void applyPost(Data.Post post, Map<String, String> p) {
        if (has(p, "title")) post.title = p.get("title").trim();
        if (has(p, "location_id")) post.location_id = p.get("location_id").trim();
        if (p.containsKey("aoi_desc")) {
            post.aoi.clear();
            for (String id : idSet(p.get("aoi_desc"))) if (aoiDescs.containsKey(id)) post.aoi.add(id);
        }
        if (has(p, "plot_area")) post.plot_area = p.get("plot_area").trim();
        if (has(p, "built_up")) post.built_up = p.get("built_up").trim();
        if (has(p, "cost_from")) post.cost_from = p.get("cost_from").trim();
        if (has(p, "cost_to")) post.cost_to = p.get("cost_to").trim();
        if (has(p, "start_date")) post.start_date = p.get("start_date").trim();
        if (has(p, "end_date")) post.end_date = p.get("end_date").trim();
        if (has(p, "quality")) post.quality = p.get("quality").trim();
        if (has(p, "desc")) post.description = p.get("desc").trim();
        if (has(p, "status")) post.status = p.get("status").trim().equalsIgnoreCase("inactive") ? "inactive" : "active";
    }

    private Data.Post post(String id) {
        for (Data.Post p : db.posts) if (p.post_id.equals(id)) return p;
        return null;
    }

    private List<Object> aoiList(List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            Data.AoiDesc d = aoiDescs.get(id);
            if (d != null) out.add(obj("aoi_desc_id", d.aoi_desc_id, "aoi_desc", d.aoi_desc, "aoi_id", d.aoi_id));
        }
        return out;
    }

    private Map<String, Object> postJson(Data.Post p) {
        List<String> images = new ArrayList<>();
        for (String i : p.images) images.add(url(i));
        return obj("post_id", p.post_id, "user_id", p.user_id, "title", p.title, "location", locationName(p.location_id),
                "location_id", nz(p.location_id), "plot_area", nz(p.plot_area), "built_up", nz(p.built_up),
                "cost_from", nz(p.cost_from), "cost_to", nz(p.cost_to), "start_date", nz(p.start_date), "end_date", nz(p.end_date),
                "quality", nz(p.quality), "description", nz(p.description),
                "status", "inactive".equals(p.status) ? "Inactive" : "Active", "time", p.time, "images", images, "aoi", aoiList(p.aoi));
    }

    /** editPosts: post_id + the fields sent (absent ones are kept); the uploaded files replace the post's media. */
    private Object editPost(Map<String, String> p, Map<String, List<String>> files) {
        Data.Post post = post(val(p, "post_id").trim());
        if (post == null) return reply(0, "Post not found", null);
        String bad = checkPost(p, false);
        if (bad != null) return reply(0, bad, null);
        applyPost(post, p);
        post.images.clear();
        post.images.addAll(files.getOrDefault("image_url", List.of()));
        post.images.addAll(files.getOrDefault("media_url", List.of()));
        Map<String, Object> json = postJson(post);
        json.put("pol_area", json.get("plot_area"));
        json.put("created_at", post.time);
        return reply(1, "Post updated", obj("posts", json));
    }

    private Object deletePost(Map<String, String> p) {
        Data.Post post = post(val(p, "post_id").trim());
        if (post == null) return reply(0, "Post not found", "");
        db.posts.remove(post);
        db.bids.removeIf(b -> b.user_post_id.equals(post.post_id) && b.response.isEmpty());
        return reply(1, "Post deleted", "");
    }

    private Data.Bid bid(String id) {
        for (Data.Bid b : db.bids) if (b.bid_id.equals(id)) return b;
        return null;
    }

    private Object bidResponse(Map<String, String> p) {
        Data.Bid b = bid(val(p, "bid_id").trim());
        if (b == null) return reply(0, "Bid not found", "");
        String answer = val(p, "response").trim();
        if (!answer.equals("1") && !answer.equals("0")) return reply(0, "response must be 1 (accept) or 0 (decline)", "");
        if (!b.response.isEmpty()) return reply(0, "Bid already answered", "");
        b.response = answer;
        b.answered = now();
        return reply(1, answer.equals("1") ? "Bid accepted" : "Bid declined", "");
    }

    // ---------------------------------------------------------------- message section

    private Object messageSection(Map<String, String> p) {
        Data.User u = user(p.get("user_id"));
        String type = val(p, "type");
        if (type.equals("sent")) return sent(u);
        if (u == null) return reply(0, "User not found", List.of());
        List<Object> out = new ArrayList<>();
        switch (type) {
            case "post": {
                for (Data.Post post : newestFirst(db.posts, x -> x.time, x -> x.post_id)) {
                    if (!post.user_id.equals(u.user_id)) continue;
                    out.add(obj("post_id", post.post_id, "title", post.title, "description", nz(post.description),
                            "location", locationName(post.location_id), "location_id", nz(post.location_id), "time", post.time,
                            "status", "inactive".equals(post.status) ? "Inactive" : "Active"));
                }
                return reply(1, out.isEmpty() ? "No posts yet" : out.size() + " posts", out);
            }
            case "bid": {
                for (Data.Bid b : newestFirst(db.bids, x -> x.time, x -> x.bid_id)) {
                    Data.Post post = post(b.user_post_id);
                    Data.MarketUser m = marketUser(b.contractor_id, "contractor");
                    if (post == null || m == null || !post.user_id.equals(u.user_id) || !b.response.isEmpty()) continue;
                    out.add(obj("bid_id", b.bid_id, "contractor_id", b.contractor_id, "cost_range", b.cost_range,
                            "image", url(m.image), "name", m.name, "title", post.title, "user_post_id", post.post_id, "time", b.time));
                }
                return reply(1, out.isEmpty() ? "No bid requests" : out.size() + " bid requests", out);
            }
            case "chat": {
                // contractors whose bids the user accepted, then market users who answered the user's enquiries
                Set<String> seen = new LinkedHashSet<>();
                for (Data.Bid b : newestFirst(db.bids, x -> x.answered, x -> x.bid_id)) {
                    Data.MarketUser m = marketUser(b.contractor_id, "contractor");
                    if (m != null && u.user_id.equals(b.user_id) && b.response.equals("1") && seen.add(m.market_user_id)) {
                        out.add(chatRow(m));
                    }
                }
                for (Data.Contact c : newestFirst(db.contacts, x -> x.time, x -> x.id)) {
                    Data.MarketUser m = marketUser(c.market_user_id, null);
                    if (m != null && c.user_id.equals(u.user_id) && c.response.equals("1") && seen.add(m.market_user_id)) {
                        out.add(chatRow(m));
                    }
                }
                return reply(1, out.isEmpty() ? "No chats yet" : out.size() + " chats", out);
            }
            default:
                return reply(0, "Unknown type", List.of());
        }
    }

    private Map<String, Object> chatRow(Data.MarketUser m) {
        return obj("market_user_id", m.market_user_id, "name", m.name, "image", url(m.image), "type", m.kind, "unique_id", m.unique_id);
    }

    /** messageSection type=sent: the user's enquiries in four buckets. */
    private Object sent(Data.User u) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String k : KINDS) data.put(k, new ArrayList<>());
        data.put("response", "");
        data.put("image", u == null ? "" : url(u.image));
        if (u == null) return reply(0, "User not found", data);
        int n = 0;
        for (Data.Contact c : newestFirst(db.contacts, x -> x.time, x -> x.id)) {
            Data.MarketUser m = marketUser(c.market_user_id, null);
            if (!c.user_id.equals(u.user_id) || m == null) continue;
            @SuppressWarnings("unchecked") List<Object> bucket = (List<Object>) data.get(c.kind);
            bucket.add(obj("ucc_id", c.id, "id", c.id, "market_user_id", m.market_user_id, "name", m.name, "image", url(m.image),
                    "title", c.title, "time", c.time, "type", c.type, "response", c.response));
            n++;
        }
        return reply(1, n == 0 ? "No sent messages" : n + " sent messages", data);
    }

    /** messagesectionDetails: type post|bid (id) or sent (id, user_type). */
    private Object messageDetails(Map<String, String> p) {
        String id = val(p, "id").trim();
        switch (val(p, "type")) {
            case "post": {
                Data.Post post = post(id);
                return post == null ? reply(0, "Post not found", null) : reply(1, "Post details", postJson(post));
            }
            case "bid": {
                Data.Bid b = bid(id);
                if (b == null) return reply(0, "Bid not found", null);
                Data.MarketUser m = marketUser(b.contractor_id, "contractor");
                Data.Post post = post(b.user_post_id);
                return reply(1, "Bid details", obj("bid_id", b.bid_id, "user_post_id", b.user_post_id, "user_id", nz(b.user_id),
                        "contractor_id", b.contractor_id, "cost_range", nz(b.cost_range), "cost_m2", nz(b.cost_m2),
                        "availablity", nz(b.availablity), "site_visit", nz(b.site_visit), "link", nz(b.link),
                        "duration", nz(b.duration), "description", nz(b.description), "time", b.time, "response", b.response,
                        "name", m == null ? "" : m.name, "image", m == null ? "" : url(m.image), "title", post == null ? "" : post.title));
            }
            case "sent": {
                Data.Contact c = null;
                for (Data.Contact x : db.contacts) if (x.id.equals(id)) c = x;
                String userType = val(p, "user_type").trim();
                if (c == null || (!userType.isEmpty() && !userType.equals(c.kind))) return reply(0, "Message not found", null);
                Map<String, Object> d = obj("user_id", c.user_id, "market_user_id", c.market_user_id, "title", c.title,
                        "description", nz(c.description), "location", locationName(c.location_id), "location_id", nz(c.location_id),
                        "start_date", nz(c.start_date), "end_date", nz(c.end_date), "time", c.time, "response", c.response);
                if (c.kind.equals("contractor")) {
                    d.put("ucc_id", c.id);
                    d.put("plot_area", nz(c.plot_area));
                    d.put("built_up", nz(c.built_up));
                    d.put("cost_from", nz(c.cost_from));
                    d.put("cost_to", nz(c.cost_to));
                    d.put("quality", nz(c.quality));
                    List<String> imgs = new ArrayList<>();
                    for (String i : c.images) imgs.add(url(i));
                    d.put("images", imgs);
                } else {
                    d.put("id", c.id);
                    d.put("type", c.type);
                    d.put("quantity", nz(c.quantity));
                    d.put("item_id", nz(c.item_id));
                }
                return reply(1, "Message details", d);
            }
            default:
                return reply(0, "Unknown type", null);
        }
    }

    // ---------------------------------------------------------------- enquiries (contact forms)

    /** kind: contractor, labour, rent (user_equip_contact), buy (user_equip_buy), material. data = new id (int). */
    private Object contact(String kind, Map<String, String> p, Map<String, List<String>> files) {
        Data.User u = user(p.get("user_id"));
        if (u == null) return reply(0, "User not found", 0);
        Data.Contact c = new Data.Contact();
        Data.MarketUser m;
        switch (kind) {
            case "contractor":
                m = marketUser(val(p, "contractor_id").trim(), "contractor");
                c.type = "contractor";
                break;
            case "labour":
                m = marketUser(val(p, "labour_id").trim(), "labour");
                c.type = "labour";
                break;
            case "material": {
                Data.Item it = item(val(p, "material_id").trim(), "material", null);
                m = it == null ? null : it.owner;
                c.item_id = it == null ? null : it.id;
                c.type = "material";
                break;
            }
            default: {
                Data.Item it = item(val(p, "equip_id").trim(), "equipment", kind);
                m = it == null ? null : it.owner;
                c.item_id = it == null ? null : it.id;
                c.type = it == null ? kind : it.type;
                kind = "equipment";
            }
        }
        if (m == null) return reply(0, "Recipient not found", 0);
        if (!has(p, "title")) return reply(0, "title is required", 0);
        if (has(p, "location_id") && locationName(p.get("location_id").trim()).isEmpty()) return reply(0, "Unknown location", 0);
        c.id = next("contact");
        c.kind = kind;
        c.user_id = u.user_id;
        c.market_user_id = m.market_user_id;
        c.title = p.get("title").trim();
        c.location_id = has(p, "location_id") ? p.get("location_id").trim() : nz(m.location_id);
        c.plot_area = p.get("plot_area");
        c.built_up = p.get("built_up");
        c.cost_from = p.get("cost_from");
        c.cost_to = p.get("cost_to");
        c.start_date = p.get("start_date");
        c.end_date = p.get("end_date");
        c.quality = p.get("quality");
        c.description = p.get("desc");
        c.quantity = p.get("quantity");
        c.time = now();
        c.images.addAll(files.getOrDefault("image_url", List.of()));
        db.contacts.add(c);
        return reply(1, "Your enquiry has been sent", Integer.parseInt(c.id));
    }

    // ---------------------------------------------------------------- notifications, pages

    private void addNotification(String type, String text) {
        Data.Notification n = new Data.Notification();
        n.id = next("notification");
        n.type = type;
        n.notification = text;
        db.notifications.add(n);
    }

    private Object notifications(Map<String, String> p) {
        String type = val(p, "type").trim();
        List<Object> out = new ArrayList<>();
        for (Data.Notification n : newestFirst(db.notifications, x -> "", x -> x.id)) {
            if (type.isEmpty() || type.equals(n.type)) out.add(obj("id", n.id, "notification", n.notification));
        }
        return reply(1, out.isEmpty() ? "No notifications" : out.size() + " notifications", out);
    }

    private Object appSettings(Map<String, String> p) {
        String type = val(p, "type").trim();
        for (Map.Entry<String, String> e : db.pages.entrySet()) {
            if (e.getKey().equalsIgnoreCase(type)) return reply(1, e.getKey(), obj("type", e.getKey(), "text", e.getValue()));
        }
        return reply(0, "Page not found", null);
    }

    // ---------------------------------------------------------------- helpers

    private String locationName(String id) {
        for (Data.Location l : db.locations) if (l.location_id.equals(id)) return l.location;
        return "";
    }

    /** Media paths from the seed or uploads are relative ("media/..."); answers carry them absolute. */
    private String url(String path) {
        if (path == null || path.isEmpty()) return "";
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return base + "/" + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static <T> List<T> newestFirst(List<T> list, Function<T, String> time, Function<T, String> id) {
        List<T> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((T t) -> nz(time.apply(t))).thenComparing(id, Store::compareIds).reversed());
        return out;
    }

    /** Numeric ids compare as numbers, others as text. */
    static int compareIds(String a, String b) {
        try {
            return Long.compare(Long.parseLong(a), Long.parseLong(b));
        } catch (NumberFormatException e) {
            return nz(a).compareTo(nz(b));
        }
    }

    /** A number from text such as "1500", "R 1,500" or "4.5"; NaN if there is none. */
    static double num(String s) {
        if (s == null) return Double.NaN;
        String t = s.replaceAll("[^0-9.\\-]", "");
        try {
            return t.isEmpty() ? Double.NaN : Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String now() {
        return LocalDateTime.now().withNano(0).format(TIME);
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static boolean has(Map<String, String> p, String key) {
        String v = p.get(key);
        return v != null && !v.trim().isEmpty();
    }

    static String val(Map<String, String> p, String key) {
        return nz(p.get(key));
    }

    static Map<String, Object> reply(int result, String msg, Object data) {
        return obj("result", result, "msg", msg, "data", data);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
