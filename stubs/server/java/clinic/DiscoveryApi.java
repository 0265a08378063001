// Part of the stand-in for the clinic back end the app calls at HttpUrls.BASE_DOMAIN: finding doctors and hospitals, self-check, children's area.
package clinic;

import clinic.ClinicData.Category;
import clinic.ClinicData.City;
import clinic.ClinicData.Doctor;
import clinic.ClinicData.Hospital;
import clinic.ClinicData.Region;
import clinic.ClinicData.Symptom;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.stream.Collectors;

import static clinic.ClinicData.all;
import static clinic.ClinicData.first;
import static clinic.ClinicServer.reply;
import static clinic.ClinicServer.row;

/**
 * areaCd is the city code of the location service (the cities' "code"); proId and cityId are the ids
 * get_city_info lists. yPoint is a latitude and xPoint a longitude (PostFieldKey).
 */
class DiscoveryApi {
    private static final double NEARBY_KM = 30;
    private static final Comparator<Hospital> ANY = (a, b) -> 0;

    static void register(ClinicServer s) {
        ClinicData d = s.data;
        s.open("get_city_info", r -> reply("data", d.provinces.stream().map(p -> row(1, p.id, 2, p.name, 3,
                p.cities.stream().map(c -> row(1, c.id, 2, c.name)).collect(Collectors.toList()))).collect(Collectors.toList())));
        s.open("pat01/free_doctor_list", r -> {
            City c = d.city(r.p("areaCd"));
            List<Object> rows = new ArrayList<>();
            for (Doctor doc : d.doctors) {
                if (c != null && doc.free.equals("1") && d.hospitalsOf(doc).stream().anyMatch(h -> h.city.equals(c.id))) {
                    rows.add(row(1, doc.name, 2, doc.id, 3, doc.photo, 4, doc.years, 5, doc.cases, 6, doc.title, 8, doc.dept));
                }
            }
            return reply("result", "OK", "data", rows);
        });
        s.open("pat01/search_doctor_inmycity", r -> {
            City c = d.city(r.p("areaCd"));
            if (c == null) return reply("result", "OK", "data", List.of());
            return reply("result", "OK", "data", doctorRows(d, (doc, h) -> h.city.equals(c.id), nearest(r)),
                    "proId", d.provinceOf(c.id).id, "cityId", c.id);
        });
        s.open("pat01/search_doctor_byarea", r -> {
            String proId = r.p("proId"), cityId = r.p("cityId"), orgId = r.p("orgId");
            return reply("result", "OK", "data", doctorRows(d,
                    (doc, h) -> d.inArea(h, proId, cityId) && (orgId == null || h.id.equals(orgId)), ANY), "proId", proId, "cityId", cityId);
        });
        s.open("pat01/search_doctor_bycondition", r -> {
            String text = String.valueOf(r.p("searchCondition")).trim();
            return reply("result", "OK", "data", doctorRows(d,
                    (doc, h) -> (doc.name + " " + doc.dept + " " + doc.special + " " + h.name).contains(text), ANY));
        });
        s.open("pat01/search_org_byname", r -> {
            String name = r.p("searchOrgName"), proId = r.p("proId"), cityId = r.p("cityId");
            return reply("result", "OK", "data", orgRows(all(d.hospitals, h -> (name == null || h.name.contains(name.trim()))
                    && d.inArea(h, proId, cityId))), "proId", proId, "cityId", cityId);
        });
        s.open("pat01/search_org_inmycity", r -> {
            City c = d.city(r.p("areaCd"));
            if (c == null) return reply("result", "OK", "data", List.of());
            return reply("result", "OK", "data", orgRows(all(d.hospitals, h -> h.city.equals(c.id)).stream().sorted(nearest(r)).collect(Collectors.toList())),
                    "proId", d.provinceOf(c.id).id, "cityId", c.id);
        });
        s.open("pat01/find_nearby_org", r -> {
            double lat = num(r.p("yPoint")), lon = num(r.p("xPoint"));
            return reply("result", "OK", "data", d.hospitals.stream()
                    .filter(h -> ClinicData.km(lat, lon, h.lat, h.lon) <= NEARBY_KM)
                    .sorted(Comparator.comparingDouble(h -> ClinicData.km(lat, lon, h.lat, h.lon)))
                    .map(h -> row(1, h.name, 2, h.id, 3, h.image, 4, h.address, 5, String.valueOf(h.lon), 6, String.valueOf(h.lat),
                            7, String.format(Locale.US, "%.1f", ClinicData.km(lat, lon, h.lat, h.lon))))
                    .collect(Collectors.toList()));
        });
        s.open("pat06/get_symptom_cat", r -> {
            Region region = first(d.regions, x -> x.id.equals(r.p("regionId")));
            return reply("result", "OK", "data", region == null ? List.of() : region.categories.stream()
                    .map(c -> row(1, region.id, 2, c.name, 3, c.id)).collect(Collectors.toList()));
        });
        s.open("pat06/get_symptom_detail", r -> {
            Region region = first(d.regions, x -> x.id.equals(r.p("regionId")));
            Category cat = region == null ? null : first(region.categories, c -> c.id.equals(r.p("catId")));
            return reply("result", "OK", "data", cat == null ? List.of() : cat.symptoms.stream()
                    .map(x -> row(1, x.id, 3, x.name, 4, x.title, 5, x.image, 6, x.detail)).collect(Collectors.toList()));
        });
        // Doctors of the symptom's department, nearest first.
        s.open("pat06/get_symptom_special", r -> {
            Symptom symptom = d.regions.stream().flatMap(x -> x.categories.stream()).flatMap(c -> c.symptoms.stream())
                    .filter(x -> x.id.equals(r.p("symptomId"))).findFirst().orElse(null);
            if (symptom == null) return reply("result", "OK", "data", List.of());
            double lat = num(r.p("yPoint")), lon = num(r.p("xPoint"));
            return reply("result", "OK", "data", all(d.doctors, doc -> doc.dept.equals(symptom.dept)).stream()
                    .sorted(Comparator.comparingDouble(doc -> d.hospitalsOf(doc).stream()
                            .mapToDouble(h -> ClinicData.km(lat, lon, h.lat, h.lon)).min().orElse(Double.MAX_VALUE)))
                    .map(doc -> row(1, doc.name, 2, doc.id, 3, doc.photo)).collect(Collectors.toList()));
        });
        s.open("pat06/get_child_topic", r -> reply("result", "OK", "data", d.topics.stream()
                .map(t -> row(1, t.id, 2, t.name, 3, t.image, 4, t.subtitle)).collect(Collectors.toList())));
        s.open("pat06/get_public_bytopicid", r -> reply("result", "OK", "data", all(d.articles, a -> a.topic.equals(r.p("topicId")))
                .stream().map(a -> row(1, d.doctor(a.doctor).name, 2, a.doctor, 3, a.thumb, 4, a.title, 5, a.date, 6, a.content,
                        7, a.sn, 8, a.picture)).collect(Collectors.toList())));
        s.open("pat06/get_public_detail", r -> {
            Doctor doc = d.doctor(r.p("doctorId"));
            if (doc == null) return reply("result", "OK", "data", List.of());
            return reply("result", "OK", "data", List.of(row(1, doc.name, 3, doc.photo, 11, doc.title)), "specialLabel", doc.special);
        });
    }

    /** Doctors with a hospital the test accepts them at, by the first such hospital in order; COLUMN8 names it. */
    private static List<Object> doctorRows(ClinicData d, BiPredicate<Doctor, Hospital> test, Comparator<Hospital> order) {
        List<Map.Entry<Doctor, Hospital>> found = new ArrayList<>();
        for (Doctor doc : d.doctors) {
            d.hospitalsOf(doc).stream().filter(h -> test.test(doc, h)).sorted(order).findFirst()
                    .ifPresent(h -> found.add(Map.entry(doc, h)));
        }
        found.sort(Map.Entry.comparingByValue(order));
        return found.stream().map(e -> row(1, e.getKey().name, 2, e.getKey().id, 3, e.getKey().photo, 8, e.getValue().name))
                .collect(Collectors.toList());
    }

    /** Nearest first from the point sent (yPoint latitude, xPoint longitude). */
    private static Comparator<Hospital> nearest(ClinicServer.Req r) {
        double lat = num(r.p("yPoint")), lon = num(r.p("xPoint"));
        return Comparator.comparingDouble(h -> ClinicData.km(lat, lon, h.lat, h.lon));
    }

    private static List<Object> orgRows(List<Hospital> hospitals) {
        return hospitals.stream().map(h -> row(1, h.id, 2, h.name, 4, h.address, 6, h.name, 8, h.image)).collect(Collectors.toList());
    }

    private static double num(String text) {
        return text == null ? 0 : Double.parseDouble(text);
    }
}
