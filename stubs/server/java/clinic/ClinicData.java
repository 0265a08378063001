// Part of the stand-in for the clinic back end the app calls at HttpUrls.BASE_DOMAIN: its state, seeded from /clinic-data.json.
package clinic;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Holds the whole clinic state, read by Gson from the class-path resource /clinic-data.json, and
 * is shared by every endpoint; ClinicServer serializes access by synchronizing on this object. The
 * nested records link to each other by id strings: a booking's org names a Hospital and its doctor
 * names a Doctor, and a hospital's city names a City. Transient maps are skipped by Gson and start
 * empty on each load, because their initializers run in the no-argument constructor. Lookups
 * return the first match or null.
 */
public class ClinicData {
    static class Province { String id, name; List<City> cities; }
    static class City { String id, name, code; }
    /**
     * city holds a City id, not a code: inArea and provinceOf both match it against City.id.
     */
    static class Hospital { String id, name, city, address, tel, hours, image, profile, stop, active, open; double lat, lon; List<Clinic> clinics; }
    /**
     * doctors holds Doctor ids, which hospitalsOf searches.
     */
    static class Clinic { String name, book, stop; List<String> items, doctors; }
    static class Doctor { String id, name, title, dept, years, cases, special, photo, share, consult, free; List<String> approvals; }
    static class Patient { String id, mobile, password, name, birthday, sex, photo; }
    /**
     * type "1" means id names a doctor, "2" a hospital.
     */
    static class Follow { String patient, type, id; }
    static class Booking { String sn, patient, org, doctor, date, ampm, time, status, applied, name, describe; }
    static class Reminder { String patient, doctor, date, item, service, text; }
    static class Visit { String sn, patient, doctor, org, date, type, item; List<String> pictures; Evaluation evaluation; }
    static class Evaluation { String total, environment, manner, skill, text; }
    static class Message { String patient, type, id, side, kind, content, time, voiceTime; boolean read; }
    static class Region { String id, name; List<Category> categories; }
    static class Category { String id, name; List<Symptom> symptoms; }
    static class Symptom { String id, name, title, image, detail, dept; }
    static class Topic { String id, name, image, subtitle; }
    static class Article { String sn, topic, doctor, title, date, content, thumb, picture; }

    /**
     * Holds the retVer and mustUpdFlg values that check_app_version returns.
     */
    public Map<String, String> version;
    String terms, alertComment, defaultPhoto;
    List<Province> provinces;
    List<Hospital> hospitals;
    List<Doctor> doctors;
    List<Patient> patients;
    List<Follow> follows;
    List<Booking> bookings;
    List<Reminder> reminders;
    List<Visit> visits;
    List<Message> messages;
    List<Region> regions;
    List<Topic> topics;
    List<Article> articles;

    /**
     * Maps each token from login to its patient. A new login adds a token and leaves that
     * patient's older ones in place.
     */
    transient Map<String, Patient> tokens = new HashMap<>();
    /**
     * Maps request paths to bytes, which serveFile checks before /files on the class path.
     */
    transient Map<String, byte[]> files = new HashMap<>();
    transient Map<String, Integer> shares = new HashMap<>();
    /**
     * Restarts at 1000 on every load, so next's first id is, for example, "p1001".
     */
    private transient int seq = 1000;

    /**
     * A missing resource makes getResourceAsStream return null, and the reader constructor then
     * throws.
     */
    static ClinicData load() {
        return new Gson().fromJson(new InputStreamReader(ClinicData.class.getResourceAsStream("/clinic-data.json"),
                StandardCharsets.UTF_8), ClinicData.class);
    }

    /**
     * Not atomic on its own; it relies on callers holding the lock on this object.
     */
    String next(String prefix) {
        return prefix + (++seq);
    }

    String login(Patient p) {
        // 32 hex characters from a random UUID.
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, p);
        return token;
    }

    static <T> T first(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    static <T> List<T> all(List<T> list, Predicate<T> test) {
        return list.stream().filter(test).collect(Collectors.toList());
    }

    /**
     * An unknown or null mobile matches no patient and gives null.
     */
    Patient patient(String mobile) {
        return first(patients, p -> p.mobile.equals(mobile));
    }

    Doctor doctor(String id) {
        return first(doctors, d -> d.id.equals(id));
    }

    Hospital hospital(String id) {
        return first(hospitals, h -> h.id.equals(id));
    }

    /**
     * A hospital counts when any of its clinics lists the doctor's id.
     */
    List<Hospital> hospitalsOf(Doctor d) {
        return all(hospitals, h -> h.clinics.stream().anyMatch(c -> c.doctors.contains(d.id)));
    }

    /**
     * Looks a city up by its code, across all provinces.
     */
    City city(String code) {
        return provinces.stream().flatMap(p -> p.cities.stream()).filter(c -> c.code.equals(code)).findFirst().orElse(null);
    }

    /**
     * Looks up by City id, unlike city, which takes a code.
     */
    Province provinceOf(String cityId) {
        return first(provinces, p -> p.cities.stream().anyMatch(c -> c.id.equals(cityId)));
    }

    /** True when the hospital lies in the province, and in the city when one is given (null = any). */
    boolean inArea(Hospital h, String proId, String cityId) {
        // p is used only when proId is given; a hospital whose city is in no province passes when
        // proId is null.
        Province p = provinceOf(h.city);
        return (proId == null || p.id.equals(proId)) && (cityId == null || h.city.equals(cityId));
    }

    void setFollow(Patient p, String type, String id, boolean on) {
        // Removing first keeps at most one follow per patient, type and id, so following twice
        // adds no duplicate, and on == false simply unfollows.
        follows.removeIf(f -> f.patient.equals(p.id) && f.type.equals(type) && f.id.equals(id));
        if (on) {
            Follow f = new Follow();
            f.patient = p.id;
            f.type = type;
            f.id = id;
            follows.add(f);
        }
    }

    /** "9" when the patient follows the doctor (type "1") or hospital (type "2"), else "3". */
    String focusStatus(Patient p, String type, String id) {
        return follows.stream().anyMatch(f -> f.patient.equals(p.id) && f.type.equals(type) && f.id.equals(id)) ? "9" : "3";
    }

    /** Distance in km between two points given in degrees (haversine). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        // 6371 is the Earth's mean radius in km. One degree of latitude gives a = sin²(0.008727) ≈
        // 7.6e-5, and 2 × 6371 × asin(0.008727) ≈ 111.2 km.
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }
}
