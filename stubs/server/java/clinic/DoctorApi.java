// Part of the stand-in for the clinic back end the app calls at HttpUrls.BASE_DOMAIN: follows, doctor and hospital detail, booking applications.
package clinic;

import clinic.ClinicData.Booking;
import clinic.ClinicData.Clinic;
import clinic.ClinicData.Doctor;
import clinic.ClinicData.Hospital;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static clinic.ClinicServer.date;
import static clinic.ClinicServer.failed;
import static clinic.ClinicServer.now;
import static clinic.ClinicServer.ok;
import static clinic.ClinicServer.reply;
import static clinic.ClinicServer.row;

class DoctorApi {
    /** The id a scanned share link (weixin/get_docdetailinfo?doctorId=… or get_orgdetailinfo?orgId=…) names. */
    private static final Pattern SHARED_ID = Pattern.compile("(doctorId|orgId)=([^&]+)");

    static void register(ClinicServer s) {
        ClinicData d = s.data;
        s.on("pat01/getmyfocuslist", r -> {
            List<Object> rows = new ArrayList<>();
            for (ClinicData.Follow f : ClinicData.all(d.follows, f -> f.patient.equals(r.patient.id))) {
                if (f.type.equals("1")) {
                    rows.add(doctorRow(d.doctor(f.id)));
                } else {
                    Hospital h = d.hospital(f.id);
                    rows.add(row(1, h.name, 2, h.id, 3, h.image, 9, "2"));
                }
            }
            return reply("result", "OK", "data", rows);
        });
        s.on("pat01/scan_for_updpat_focus", r -> {
            Matcher m = SHARED_ID.matcher(String.valueOf(r.p("idUrl")));
            if (!m.find()) return failed();
            boolean doctor = m.group(1).equals("doctorId");
            if (doctor ? d.doctor(m.group(2)) == null : d.hospital(m.group(2)) == null) return failed();
            d.setFollow(r.patient, doctor ? "1" : "2", m.group(2), true);
            return ok();
        });
        s.on("pat01/searchdoctorbyname", r -> {
            String name = String.valueOf(r.p("searchDoctorName")).trim();
            List<Object> rows = d.doctors.stream().filter(doc -> doc.name.contains(name))
                    .map(DoctorApi::doctorRow).collect(Collectors.toList());
            return reply("result", "OK", "data", rows);
        });
        s.on("pat01/get_doctor_orginfo_v110", r -> {
            Doctor doc = d.doctor(r.p("doctorId"));
            if (doc == null) return failed();
            List<Object> orgList = new ArrayList<>();
            boolean bookable = false;
            for (Hospital h : d.hospitalsOf(doc)) {
                for (Clinic c : h.clinics) {
                    if (!c.doctors.contains(doc.id)) continue;
                    orgList.add(row(1, h.id, 2, h.name + " " + c.name, 3, c.items, 4, h.address, 5, c.book, 6, c.stop));
                    bookable |= c.book.equals("1");
                }
            }
            List<Object> approvals = doc.approvals.stream().map(a -> row(1, a)).collect(Collectors.toList());
            List<Object> publications = ClinicData.all(d.articles, a -> a.doctor.equals(doc.id)).stream()
                    .map(a -> row(2, a.title, 3, a.content, 4, a.picture, 6, a.date)).collect(Collectors.toList());
            return reply("focusStatus", d.focusStatus(r.patient, "1", doc.id), "gotoOrderFlg", bookable ? "1" : "0",
                    "doctorSpecial", doc.special,
                    "docInfo", List.of(row(1, doc.name, 3, doc.photo, 4, doc.years, 5, doc.cases, 6, doc.title, 10, doc.share, 11, doc.title)),
                    "orgList", orgList, "approveList", approvals, "publicationList", publications);
        });
        s.on("pat01/upd_docpat_status", r -> {
            Doctor doc = d.doctor(r.p("doctorId"));
            if (doc == null) return failed();
            d.setFollow(r.patient, "1", doc.id, "9".equals(r.p("status")));
            return reply("result", "OK", "status", d.focusStatus(r.patient, "1", doc.id));
        });
        s.on("pat01/get_org_detail_info", r -> {
            Hospital h = d.hospital(r.p("orgId"));
            if (h == null) return failed();
            List<Object> docList = new ArrayList<>();
            for (Doctor doc : d.doctors) {
                if (d.hospitalsOf(doc).contains(h)) docList.add(row(1, doc.id, 2, doc.name, 3, doc.dept));
            }
            return reply("orgInfo", row(1, h.id, 2, h.name, 4, h.address, 5, h.tel, 6, h.hours, 7, h.image, 8, h.profile,
                            9, h.stop, 10, h.active, 11, h.open, 15, String.valueOf(h.lon), 16, String.valueOf(h.lat)),
                    "docList", docList, "focusStatus", d.focusStatus(r.patient, "2", h.id));
        });
        s.on("pat01/upd_orgpat_status", r -> {
            Hospital h = d.hospital(r.p("orgId"));
            if (h == null) return failed();
            d.setFollow(r.patient, "2", h.id, "9".equals(r.p("status")));
            return reply("result", "OK", "status", d.focusStatus(r.patient, "2", h.id));
        });
        // doctorSelect "1" names a doctor; dateSelect "1" a day (orderDate) and a half day (orderAmpm), "0" as soon as possible.
        s.on("pat01/add_orderapply", r -> {
            Hospital h = d.hospital(r.p("orgId"));
            if (h == null) return failed();
            Booking b = new Booking();
            b.sn = d.next("b");
            b.patient = r.patient.id;
            b.org = h.id;
            b.doctor = "1".equals(r.p("doctorSelect")) ? r.p("doctorId") : null;
            if ("1".equals(r.p("dateSelect"))) {
                b.date = date(r.p("orderDate"));
                b.ampm = r.p("orderAmpm");
            }
            b.status = "1";
            b.applied = now("yyyy-MM-dd HH:mm:ss");
            b.name = r.p("patientName");
            b.describe = r.p("describe");
            d.bookings.add(b);
            return ok();
        });
        s.on("shareFocus", r -> {
            d.shares.merge(r.patient.id + "/" + r.p("type"), 1, Integer::sum);
            return ok();
        });
    }

    /** A doctor as the followed-list and name-search rows show one (COLUMN9 "1" = doctor). */
    private static Map<String, Object> doctorRow(Doctor doc) {
        return row(1, doc.name, 2, doc.id, 3, doc.photo, 9, "1", 10, doc.dept, 11, doc.title, 12, String.join("、", doc.approvals));
    }
}
