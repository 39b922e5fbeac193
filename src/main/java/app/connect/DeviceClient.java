/*
 * Collects device identity values into static fields that any class can read once init has run.
 * init calls the steps in a fixed order: device id and type, locale, system values, then the rid.
 * Every step except the rid fills a field only while it is still unset, so later init calls keep
 * the first values. The rid is loaded again on each call, from a factory properties file if
 * possible and otherwise from a JSON userdata file.
 */
package app.connect;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import device.DeviceUtils;
import device.MitvProduct;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceClient {

    public static String deviceId;
    public static String deviceType;
    public static String rid;
    public static String firmwareVersion;
    public static String manufacturer;
    public static int sdkVersion;

    private static String country;
    private static String language;

    private static void initDeviceInfo(Context context) {
        // Zero means not yet set, because an unset static int defaults to 0.
        if (sdkVersion == 0) {
            sdkVersion = Build.VERSION.SDK_INT;
        }

        // If either field is null, both are recomputed together so the id and type always come
        // from the same pass.
        if (deviceId == null || deviceType == null) {
            deviceId = String.valueOf(DeviceUtils.getPlatformId(context));
            if (MitvProduct.isBoxProduct()) {
                deviceType = "mibox";
            } else {
                deviceType = "mitv";
            }
        }
    }

    /**
     * Cached once, so a later change to the default locale does not reach these fields.
     */
    private static void initLocale(Context context) {
        if (country == null) {
            country = Locale.getDefault().getCountry();
        }
        if (language == null) {
            language = Locale.getDefault().getLanguage();
        }
    }

    public static void init(Context context) {
        initDeviceInfo(context);
        initLocale(context);
        initSystemInfo(context);
        loadRid();
    }

    private static void initSystemInfo(Context context) {
        if (firmwareVersion == null) {
            firmwareVersion = DeviceUtils.getDeviceMac();
        }

        if (manufacturer == null) {
            manufacturer = DeviceUtils.getDeviceId();
        }
    }

    /**
     * The factory value wins. If it is null or empty, the persisted userdata file is tried, then
     * the cache copy. If neither has content, rid keeps the empty result from readFactoryRid. Read
     * and parse errors are printed and swallowed, so init never throws from here.
     */
    private static void loadRid() {
        FileInputStream fis = null;
        try {
            Log.d("DuokanDeviceClient", "getrid");
            rid = readFactoryRid();
            if (!TextUtils.isEmpty(rid)) {
                Log.d("DuokanDeviceClient", "getrid");
                return;
            }
            String filePath = "/persist/MQTT/userdata";
            File file = new File(filePath);
            // Fall back to the cache copy when the persisted file is missing or empty
            if (!file.exists() || file.length() == 0) {
                filePath = "/data/duokancache/MQTT/userdata";
            }
            file = new File(filePath);
            if (file.exists() && file.length() != 0) {
                fis = new FileInputStream(filePath);
                byte[] data = new byte[(int) file.length()];
                fis.read(data);
                fis.close();
                JSONObject obj = new JSONObject(new String(data));
                // optString returns an empty string, not null, when the key is absent.
                rid = obj.optString("rid");
                // Only whether the rid is empty is logged, never its value.
                Log.d("DuokanDeviceClient", "read rid :" + TextUtils.isEmpty(rid));
            } else {
                Log.d("DuokanDeviceClient", "file not exist");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String readFactoryRid() {
        String rid = null;
        String filePath = "/persist/factory/appProperties.xml";
        FileInputStream fis = null;
        try {
            File file = new File(filePath);
            if (file.exists() && file.canRead()) {
                fis = new FileInputStream(file);
                String content = readAll(fis);
                // 20 is the length of the marker. Given the text
                // Application.var.Rid={\"rid\":\"A1\"} tail, the cut keeps {\"rid\":\"A1\"}
                // through the first closing brace. Removing backslashes then leaves {"rid":"A1"},
                // which parses to A1.
                int startIndex = content.indexOf("Application.var.Rid=") + 20;
                content = content.substring(startIndex);
                int endIndex = content.indexOf("}") + 1;
                content = content.substring(0, endIndex);
                content = content.replace("\\", "");
                JSONObject obj = new JSONObject(content);
                // getString throws if the key is missing. The catch below then leaves rid null.
                rid = obj.getString("rid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return rid;
    }

    /**
     * Lines are joined without separators and decoded with the platform default charset.
     */
    private static String readAll(FileInputStream fis) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        return builder.toString();
    }

    /**
     * Reads the current default locale on every call, unlike the cached country field.
     */
    public static String getDefaultCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
