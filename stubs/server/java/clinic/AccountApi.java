// Part of the stand-in for the clinic back end the app calls at HttpUrls.BASE_DOMAIN: version, login, registration, passwords, profile.
package clinic;

import clinic.ClinicData.Patient;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static clinic.ClinicServer.date;
import static clinic.ClinicServer.failed;
import static clinic.ClinicServer.ok;
import static clinic.ClinicServer.reply;
import static clinic.ClinicServer.row;

class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(ClinicServer s) {
        ClinicData d = s.data;
        Map<String, String> codes = Collections.synchronizedMap(new HashMap<>()); // the last code made for each mobile
        s.open("check_app_version", r -> reply("retVer", d.version.get("retVer"), "mustUpdFlg", d.version.get("mustUpdFlg")));
        s.open("patientlogin", r -> {
            Patient p = d.patient(r.p("username"));
            if (p == null || !p.password.equals(r.p("password"))) return failed();
            boolean hasFocus = d.follows.stream().anyMatch(f -> f.patient.equals(p.id));
            return reply("result", "OK", "tokenId", d.login(p), "hasFocus", hasFocus ? "1" : "0");
        });
        s.on("pat05/get_patient_info", r -> reply("result", "OK", "data", List.of(patientRow(r.patient))));
        // type 1 asks for a code to register with, type 2 for one to reset the password with. There is
        // no SMS here, so the code is also returned (the app compares it itself); register and reset
        // take it only with the code made for their mobile, which is then used up.
        s.open("pat05/get_check_code", r -> {
            boolean known = d.patient(r.p("mobile")) != null;
            if ("1".equals(r.p("type")) && known) return reply("result", "EXISTED");
            if ("2".equals(r.p("type")) && !known) return reply("result", "NOT_EXIST");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(r.p("mobile"), code);
            return reply("result", "OK", "checkCode", code);
        });
        s.open("pat05/addpatient", r -> {
            String mobile = r.p("mobile");
            if (mobile == null) return failed();
            if (d.patient(mobile) != null) return reply("result", "EXISTED");
            if (!codes.remove(mobile, r.p("checkCode"))) return failed();
            Patient p = new Patient();
            p.id = d.next("p");
            p.mobile = mobile;
            p.password = r.p("password");
            p.name = r.p("patientName");
            p.birthday = "";
            p.sex = "";
            p.photo = d.defaultPhoto;
            d.patients.add(p);
            return reply("result", "OK", "tokenId", d.login(p));
        });
        s.open("pat05/forget_password", r -> {
            Patient p = d.patient(r.p("mobile"));
            if (p == null) return reply("result", "NOT_EXIST");
            if (!codes.remove(p.mobile, r.p("checkCode"))) return failed();
            p.password = r.p("password");
            return reply("result", "OK", "tokenId", d.login(p), "patientName", p.name);
        });
        s.open("get_user_agreement", r -> reply("appComment", d.terms));
        s.on("pat05/set_patient_info", r -> {
            Patient p = r.patient;
            if (r.p("patientname") != null) p.name = r.p("patientname");
            if (r.p("birthYear") != null) p.birthday = date(r.p("birthYear"));
            if (r.p("sex") != null) p.sex = r.p("sex");
            return reply("result", "OK", "data", List.of(patientRow(p)));
        });
        s.on("pat05/modify_password", r -> {
            if (!r.patient.password.equals(r.p("oldPassword"))) return reply("result", "FAILED", "error", "原密码不正确");
            r.patient.password = r.p("newPassword");
            return ok();
        });
    }

    private static Object patientRow(Patient p) {
        return row(3, p.name, 4, p.birthday, 6, p.sex);
    }
}
