/*
 * Stand-in for the app's REST backend, which can't be had here.
 * Records the replacement server keeps in memory. Gson fills them from seed.json (field names are
 * the JSON keys there); the server adds to and changes them while it runs.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {
    private Data() {
    }

    /** Everything seed.json holds. */
    static final class Seed {
        List<Location> locations = new ArrayList<>();
        List<Aoi> aoi = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<MarketUser> contractors = new ArrayList<>();
        List<MarketUser> labour = new ArrayList<>();
        List<MarketUser> equipment_suppliers = new ArrayList<>();
        List<MarketUser> material_suppliers = new ArrayList<>();
        List<Review> reviews = new ArrayList<>();
        List<Post> posts = new ArrayList<>();
        List<Bid> bids = new ArrayList<>();
        List<Contact> contacts = new ArrayList<>();
        List<Faq> faq = new ArrayList<>();
        Map<String, String> pages = new LinkedHashMap<>();
        List<Notification> notifications = new ArrayList<>();
    }

    static final class Location {
        String location_id;
        String location;
    }

    /** An area of industry with its descriptions (the ids posts and filters send). */
    static final class Aoi {
        String aoi_id;
        String aoi;
        List<AoiDesc> descriptions = new ArrayList<>();
    }

    static final class AoiDesc {
        String aoi_desc_id;
        String aoi_desc;
        transient String aoi_id;
    }

    /** An app ("tender") user: the one who registers, logs in, posts and enquires. */
    static final class User {
        String user_id;
        String unique_id;
        String name;
        String email;
        String phone;
        String password;
        String image;
        String status = "active";
        String time;
    }

    /** A marketplace user: contractor, labour, equipment supplier or material supplier. */
    static final class MarketUser {
        String market_user_id;
        String unique_id;
        transient String kind;
        String name;
        String company_name;
        String email;
        String phone;
        String image;
        String location_id;
        String status = "active";
        String time;
        List<String> aoi = new ArrayList<>();
        // contractor
        String contractor_detail_id;
        String cost_range;
        String capablity;
        String work_exp;
        String link;
        String statutory;
        String plan_type;
        List<String> qualifications = new ArrayList<>();
        List<Project> projects = new ArrayList<>();
        // labour
        String labour_detail_id;
        String wages;
        String skill_id;
        String job_status;
        // equipment and material suppliers
        List<Item> items = new ArrayList<>();
    }

    static final class Project {
        String project_id;
        String name;
        String location_id;
        List<String> images = new ArrayList<>();
    }

    /** An equipment item (type rent or buy) or a material item (type material). */
    static final class Item {
        String id;
        String type;
        String title;
        String description;
        String image;
        String location_id;
        String price;
        String perdayprice;
        String permonthprice;
        String from_hour;
        String to_hour;
        String quantity;
        String unit;
        String status = "active";
        List<String> aoi = new ArrayList<>();
        transient MarketUser owner;
    }

    static final class Review {
        String review_id;
        String sender_id;
        String reciever_id;
        String sender_type;
        String reciever_type;
        String rating;
        String review;
        String date;
    }

    /** A requirement an app user posted; images holds media paths (pictures and PDFs). */
    static final class Post {
        String post_id;
        String user_id;
        String title;
        String location_id;
        String plot_area;
        String built_up;
        String cost_from;
        String cost_to;
        String start_date;
        String end_date;
        String quality;
        String description;
        String status;
        String time;
        List<String> aoi = new ArrayList<>();
        List<String> images = new ArrayList<>();
    }

    /** A contractor's bid on a post. response: "" pending, "1" accepted, "0" declined. */
    static final class Bid {
        String bid_id;
        String user_post_id;
        String user_id;
        String contractor_id;
        String cost_range;
        String cost_m2;
        String availablity;
        String site_visit;
        String link;
        String duration;
        String description;
        String time;
        String response = "";
        String answered;
    }

    /**
     * An enquiry from an app user to a market user (kind contractor, labour, equipment, material).
     * For contractors the id is the ucc_id. response: "0" pending, "1" answered.
     */
    static final class Contact {
        String id;
        String kind;
        String user_id;
        String market_user_id;
        String item_id;
        String type;
        String title;
        String location_id;
        String plot_area;
        String built_up;
        String cost_from;
        String cost_to;
        String start_date;
        String end_date;
        String quality;
        String description;
        String quantity;
        String response = "0";
        String time;
        List<String> images = new ArrayList<>();
    }

    static final class Faq {
        String faq_id;
        String faq;
        List<String> faq_desc = new ArrayList<>();
    }

    /** A notification for one audience (type "tender" is the app's). */
    static final class Notification {
        String id;
        String type;
        String notification;
    }
}
