// Part of the stand-in for the clinic back end the app calls at HttpUrls.BASE_DOMAIN: bookings, follow-up reminders, visits, evaluations.
package clinic;

import clinic.ClinicData.Booking;
import clinic.ClinicData.Doctor;
import clinic.ClinicData.Evaluation;
import clinic.ClinicData.Visit;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static clinic.ClinicServer.failed;
import static clinic.ClinicServer.ok;
import static clinic.ClinicServer.reply;
import static clinic.ClinicServer.row;

/**
 * Registers the booking, follow-up reminder, visit and evaluation endpoints, all with on, so each
 * needs a logged-in patient and runs under ClinicServer.serve's lock on the data. Each handler
 * reads or changes the lists in ClinicData and keeps only records whose patient field equals
 * r.patient.id, so a patient sees and changes only their own. Rows go out through row, so the app
 * reads them as COLUMNn keys.
 */
class CaseApi {
    /**
     * Indexed by Booking.ampm parsed as an int, so only "0" to "2" fit; other text throws, and
     * serve turns that into HTTP 500.
     */
    private static final String[] AMPM = {"全天", "上午", "下午"};

    static void register(ClinicServer s) {
        ClinicData d = s.data;
        // Status "1" is an application the patient made, "2" a visit the clinic arranged.
        s.on("pat02/get_book_list", r -> reply("result", "OK", "data", d.bookings.stream()
                .filter(b -> b.patient.equals(r.patient.id))
                .sorted(Comparator.comparing((Booking b) -> b.applied).reversed())
                .map(b -> {
                    // A booking may have no doctor, and an id that names no doctor also gives
                    // null; both end up as an empty column 5.
                    Doctor doc = b.doctor == null ? null : d.doctor(b.doctor);
                    // b.org must name a known hospital, or hospital returns null and the request
                    // fails with 500. A missing date shows the fixed placeholder text. Rows come
                    // newest first because applied strings are compared in reverse order.
                    return row(1, b.sn, 2, d.hospital(b.org).name, 3, b.date == null ? "尽快安排" : b.date,
                            4, b.time == null ? "" : b.time, 5, doc == null ? "" : doc.name,
                            6, b.ampm == null ? "" : AMPM[Integer.parseInt(b.ampm)], 9, b.status, 10, b.applied, 11, b.name);
                }).collect(Collectors.toList())));
        s.on("pat02/get_cancel_order", r -> {
            // Matching on both sn and patient keeps a patient from cancelling another patient's
            // booking; no match answers FAILED.
            Booking b = ClinicData.first(d.bookings, x -> x.sn.equals(r.p("orderSn")) && x.patient.equals(r.patient.id));
            if (b == null) return failed();
            // A visit the clinic arranged is kept: the reply is MODIFIED with the hospital's phone
            // number, so the patient can call instead.
            if (b.status.equals("2")) return reply("result", "MODIFIED", "serviceNumber", d.hospital(b.org).tel);
            d.bookings.remove(b);
            return ok();
        });
        // Each reminder's doctor must exist, since its name is read without a null check;
        // alertComment is sent next to the rows.
        s.on("pat02/get_flup_alert_list", r -> reply("result", "OK", "data", d.reminders.stream()
                .filter(a -> a.patient.equals(r.patient.id))
                .map(a -> row(2, a.doctor, 4, d.doctor(a.doctor).name, 8, a.date, 10, a.item, 11, a.service,
                        12, r.patient.name, 25, a.text))
                .collect(Collectors.toList()), "appComment", d.alertComment));
        // Type "1" is a visit, "2" a follow-up.
        s.on("pat03/get_visit_list", r -> reply("result", "OK", "data", d.visits.stream()
                .filter(v -> v.patient.equals(r.patient.id))
                .sorted(Comparator.comparing((Visit v) -> v.date).reversed())
                .map(v -> row(1, v.sn, 2, v.date, 3, v.type, 4, v.type.equals("1") ? "就诊" : "随访",
                        6, d.hospital(v.org).name, 8, d.doctor(v.doctor).name, 11, v.item, 15, r.patient.name, 16, v.item))
                .collect(Collectors.toList())));
        // An unknown visitSn, or another patient's visit, gives an empty list rather than FAILED.
        s.on("pat03/get_visit_pic_list", r -> {
            Visit v = visit(d, r);
            List<Object> rows = v == null ? List.of() : v.pictures.stream().map(p -> row(3, p)).collect(Collectors.toList());
            return reply("result", "OK", "data", rows);
        });
        // No evaluation saved yet also gives an empty list.
        s.on("pat03/get_visit_feedback", r -> {
            Visit v = visit(d, r);
            Evaluation e = v == null ? null : v.evaluation;
            return reply("result", "OK", "data", e == null ? List.of()
                    : List.of(row(2, e.total, 3, e.environment, 4, e.manner, 5, e.skill, 6, e.text)));
        });
        // Replaces any earlier evaluation whole; a field not sent becomes null and is left out of
        // later get_visit_feedback rows.
        s.on("pat03/edit_visit_feedback", r -> {
            Visit v = visit(d, r);
            if (v == null) return failed();
            Evaluation e = new Evaluation();
            e.total = r.p("total");
            e.environment = r.p("environment");
            e.manner = r.p("manner");
            e.skill = r.p("skill");
            e.text = r.p("evaluation");
            v.evaluation = e;
            return ok();
        });
    }

    /**
     * The first visit with this visitSn that belongs to the caller, or null.
     */
    private static Visit visit(ClinicData d, ClinicServer.Req r) {
        return ClinicData.first(d.visits, v -> v.sn.equals(r.p("visitSn")) && v.patient.equals(r.patient.id));
    }
}
