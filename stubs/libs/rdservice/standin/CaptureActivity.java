/*
 * Stand-in for the fingerprint RD-service app and its USB scanner (a device, which can't be had
 * here). It answers the RD-service capture intent (action in.gov.uidai.rdservice.fp.CAPTURE, extra
 * PID_OPTIONS) with a PID_DATA block of the shape the app reads: Resp errCode/errInfo, DeviceInfo,
 * Skey with ci, Hmac (Base64 SHA-256 of the PID block) and Data (the Base64 PID block). Nothing is
 * encrypted and no finger is read: the PID block holds random bytes in place of the minutiae.
 * Options the device can't meet (not exactly one finger) answer errCode 710.
 */
package rdservice.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String options = getIntent().getStringExtra("PID_OPTIONS");
        Matcher fCount = Pattern.compile("fCount=\"([0-9]+)\"").matcher(options == null ? "" : options);
        String pidData;
        if (!fCount.find() || !fCount.group(1).equals("1")) {
            pidData = "<PidData><Resp errCode=\"710\" errInfo=\"Invalid PID options\" /></PidData>";
        } else {
            pidData = capture();
        }
        setResult(RESULT_OK, new Intent().putExtra("PID_DATA", pidData));
        finish();
    }

    String capture() {
        SecureRandom random = new SecureRandom();
        byte[] minutiae = new byte[64];
        byte[] skey = new byte[32];
        random.nextBytes(minutiae);
        random.nextBytes(skey);
        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        byte[] pid = ("<Pid ts=\"" + ts + "\" ver=\"2.0\"><Bios><Bio type=\"FMR\" posh=\"UNKNOWN\">"
                + Base64.encodeToString(minutiae, Base64.NO_WRAP) + "</Bio></Bios></Pid>").getBytes();
        String hmac;
        try {
            hmac = Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(pid), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return "<PidData>"
                + "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"0\" nmPoints=\"36\" qScore=\"72\" />"
                + "<DeviceInfo dpId=\"STANDIN.RD\" rdsId=\"STANDIN.RD.001\" rdsVer=\"1.0\" mi=\"STANDIN-FP\" mc=\"\" dc=\"" + UUID.randomUUID() + "\" />"
                + "<Skey ci=\"20301231\">" + Base64.encodeToString(skey, Base64.NO_WRAP) + "</Skey>"
                + "<Hmac>" + hmac + "</Hmac>"
                + "<Data type=\"X\">" + Base64.encodeToString(pid, Base64.NO_WRAP) + "</Data>"
                + "</PidData>";
    }
}
