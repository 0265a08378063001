// Part of the stand-in for the clinic back end the app calls at HttpUrls.BASE_DOMAIN: consult conversations, messages, uploads, unread counts.
package clinic;

import clinic.ClinicData.Doctor;
import clinic.ClinicData.Hospital;
import clinic.ClinicData.Message;
import clinic.ClinicData.Patient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static clinic.ClinicServer.failed;
import static clinic.ClinicServer.now;
import static clinic.ClinicServer.ok;
import static clinic.ClinicServer.reply;
import static clinic.ClinicServer.row;

/**
 * A conversation is a patient with a doctor (type "1") or a hospital (type "2"). Message side "1" is the
 * doctor's or hospital's, "2" the patient's; kind "1" text, "2" picture, "3" voice (content = the file path).
 */
class ConsultApi {
    static void register(ClinicServer s) {
        ClinicData d = s.data;
        s.on("pat04/get_consulation_list", r -> {
            Map<String, List<Message>> talks = new LinkedHashMap<>();
            for (int i = d.messages.size() - 1; i >= 0; i--) {
                Message m = d.messages.get(i);
                if (m.patient.equals(r.patient.id)) talks.computeIfAbsent(m.type + "/" + m.id, k -> new ArrayList<>()).add(m);
            }
            List<Object> rows = new ArrayList<>();
            for (List<Message> talk : talks.values()) {
                Message last = talk.get(0);
                String[] party = party(d, last.type, last.id);
                rows.add(row(2, last.id, 3, party[0], 5, last.side.equals("1") ? party[0] : r.patient.name, 7, party[1],
                        8, last.kind, 9, last.content, 13, String.valueOf(unread(talk)), 14, last.type,
                        15, d.focusStatus(r.patient, last.type, last.id)));
            }
            return reply("result", "OK", "data", rows);
        });
        // Opening a conversation marks the doctor's messages read.
        s.on("pat04/get_consulation_detail", r -> {
            String type = r.p("doctorType"), id = r.p("doctorId");
            String[] party = party(d, type, id);
            if (party == null) return failed();
            List<Object> rows = new ArrayList<>();
            for (Message m : talk(d, r.patient, type, id)) {
                boolean mine = m.side.equals("2");
                rows.add(row(2, id, 5, m.side, 7, mine ? r.patient.photo : null, 9, mine ? null : party[1],
                        10, m.kind, 11, m.content, 12, m.time, 14, m.voiceTime));
                m.read = true;
            }
            return reply("result", "OK", "data", rows, "consultFlg", party[2]);
        });
        // A form post carries a text; a multipart post carries pictures or a voice file, one message each.
        s.on("pat04/add_consult_detail", r -> {
            String type = r.p("doctorType"), id = r.p("doctorId");
            if (party(d, type, id) == null) return failed();
            if (r.files.isEmpty()) {
                add(d, r.patient, type, id, r.p("messageType"), r.p("message"), null);
                return ok();
            }
            Map<String, String> stored = new LinkedHashMap<>();
            r.files.forEach((name, bytes) -> {
                String storedName = d.next("consult") + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
                d.files.put("upload/consult/" + storedName, bytes);
                stored.put(name, storedName);
                add(d, r.patient, type, id, r.p("messageType"), "upload/consult/" + storedName, r.p("voiceTime"));
            });
            return reply("result", "OK", "arrImgs", stored);
        });
        s.on("get_remind_count", r -> reply("result", "OK", "noReadCnt",
                String.valueOf(unread(ClinicData.all(d.messages, m -> m.patient.equals(r.patient.id))))));
    }

    /** Name, avatar path and consult flag ("0" = closed) of a doctor or hospital; null if there is none. */
    private static String[] party(ClinicData d, String type, String id) {
        if ("2".equals(type)) {
            Hospital h = d.hospital(id);
            return h == null ? null : new String[]{h.name, h.image, h.open};
        }
        Doctor doc = d.doctor(id);
        return doc == null ? null : new String[]{doc.name, doc.photo, doc.consult};
    }

    private static List<Message> talk(ClinicData d, Patient p, String type, String id) {
        return ClinicData.all(d.messages, m -> m.patient.equals(p.id) && m.type.equals(type) && m.id.equals(id));
    }

    private static long unread(List<Message> messages) {
        return messages.stream().filter(m -> m.side.equals("1") && !m.read).count();
    }

    private static void add(ClinicData d, Patient p, String type, String id, String kind, String content, String voiceTime) {
        Message m = new Message();
        m.patient = p.id;
        m.type = type;
        m.id = id;
        m.side = "2";
        m.kind = kind;
        m.content = content;
        m.time = now("yyyy-MM-dd HH:mm");
        m.voiceTime = "3".equals(kind) ? voiceTime : null;
        m.read = true;
        d.messages.add(m);
    }
}
