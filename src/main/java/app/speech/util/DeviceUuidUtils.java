/*
 * Keeps one random UUID per device, stored in preferences under "minor_uuid" and in hidden
 * ".xz.txt" files, so either copy can restore the other. With storage write permission, three
 * files under the storage root are read. The app's Documents-directory file is then written only
 * when the value comes from preferences or is newly generated. Without the permission, only the
 * app file is used. A file value wins over preferences, preferences refill empty files, and a new
 * UUID is generated and written everywhere only when both are empty.
 */
package app.speech.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * description ：用户唯一ID
 */
public class DeviceUuidUtils {

    public static String getDeviceUuid(Context context) {
        // The app-specific Documents file needs no storage permission, which is why it is the only
        // location used in the no-permission branch.
        List<File> internals = Collections.singletonList(new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), ".xz.txt"));
        List<File> commons;

        String deviceId;
        if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            commons = Arrays.asList(new File(sdCardRoot, ".xz.txt"), new File(sdCardRoot + File.separator + "Android", ".xz.txt"), new File(sdCardRoot + File.separator + "DCIM", ".xz.txt"));

            deviceId = readUuidFromFiles(commons);
            SharedPreferences sharedPreferences = PrefsHolder.getPreferences();
            String uuid = sharedPreferences.getString("minor_uuid", "");
            // A value found in the files overrides preferences; preferences are rewritten only
            // when they differ.
            if (!TextUtils.isEmpty(deviceId)) {
                // Preferences that differ from the file value are rewritten, so the file wins.
                if (!TextUtils.equals(deviceId, uuid)) {
                    SharedPreferences.Editor edit = PrefsHolder.getPreferences().edit();
                    edit.putString("minor_uuid", deviceId);
                    edit.apply();
                }
            } else if (!TextUtils.isEmpty(uuid)) {
                writeUuidToFiles(commons, uuid);
                writeUuidToFiles(internals, uuid);
                deviceId = uuid;
            } else {
                // Neither source has a value, so a new random UUID is saved to preferences first
                // and then to the files.
                deviceId = UUID.randomUUID().toString();
                SharedPreferences.Editor edit = PrefsHolder.getPreferences().edit();
                edit.putString("minor_uuid", deviceId);
                edit.apply();
                writeUuidToFiles(commons, deviceId);
                writeUuidToFiles(internals, deviceId);
            }
        } else {
            // Without the permission only the app file is read, and the same file-first,
            // preferences-second, generate-last order follows.
            deviceId = readUuidFromFiles(internals);

            SharedPreferences sharedPreferences = PrefsHolder.getPreferences();
            String uuid = sharedPreferences.getString("minor_uuid", "");
            if (!TextUtils.isEmpty(deviceId)) {
                if (!TextUtils.equals(deviceId, uuid)) {
                    SharedPreferences.Editor edit = PrefsHolder.getPreferences().edit();
                    edit.putString("minor_uuid", deviceId);
                    edit.apply();
                }
            } else if (!TextUtils.isEmpty(uuid)) {
                writeUuidToFiles(internals, uuid);
                deviceId = uuid;
            } else {
                deviceId = UUID.randomUUID().toString();
                SharedPreferences.Editor edit = PrefsHolder.getPreferences().edit();
                edit.putString("minor_uuid", deviceId);
                edit.apply();
                writeUuidToFiles(internals, deviceId);
            }
        }
        return deviceId;
    }



    /**
     * 从多个文件中读取UUID，以第一个读取到的值覆盖内容不同的文件，都没有读取到则返回空字符串
     */
    public static String readUuidFromFiles(List<File> files) {
        // Stores each file's content by index so the second loop can compare without reading the
        // files again.
        List<String> showBlankList = new ArrayList<>(files.size());

        String uuid = null;
        for (File file : files) {
            String uuidInFile = FileIoUtils.readFileToString(file);
            showBlankList.add(uuidInFile);
            if (TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(uuidInFile)) {
                uuid = uuidInFile;
            }
        }

        if (TextUtils.isEmpty(uuid)) {
            return "";
        }

        for (int i = 0; i < showBlankList.size(); i++) {
            if (!TextUtils.equals(uuid, showBlankList.get(i))) {
                FileIoUtils.writeStringToFile(files.get(i), uuid, false);
            }
        }
        return uuid;
    }

    /**
     * 把uuid写入到多个文件中
     */
    public static void writeUuidToFiles(List<File> files, String uuid) {
        for (int i = 0; i < files.size(); i++) {
            FileIoUtils.writeStringToFile(files.get(i), uuid, false);
        }
    }

}
