/*
 * Stores an ID string in a hidden ".o_a" file in the app's internal files directory. When storage
 * write permission is granted, it also stores it under a ".xlx" folder at the storage root. The
 * two copies are read back separately. The class also converts ID lists to and from
 * comma-separated strings.
 */
package app.speech.util;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description ：保存本地数据
 */
public class IdStorageUtils {

    /**
     * The internal file is always written, and the external one only with permission. Both writes
     * overwrite any previous content.
     */
    public static void saveId(Context context, String idStr) {
        if (PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            File sdFile = new File(sdCardRoot + File.separator + ".xlx", ".o_a");
            FileIoUtils.writeStringToFile(sdFile, idStr, false);
        }

        File privateFile = new File(context.getFilesDir(), ".o_a");
        FileIoUtils.writeStringToFile(privateFile, idStr, false);
    }

    /**
     * Reads the storage-root copy without checking permission; what comes back for a missing or
     * unreadable file is decided by FileIoUtils.
     */
    public static String readExternalId() {
        String sDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        File sDListFile = new File(sDCardRoot + File.separator + ".xlx", ".o_a");
        return FileIoUtils.readFileToString(sDListFile);
    }

    public static String readInternalId(Context mContext) {
        File privateFile = new File(mContext.getFilesDir(), ".o_a");
        return FileIoUtils.readFileToString(privateFile);
    }

    /**
     * 多个ID拼成用逗号分隔的字符串
     */
    public static String joinWithComma(List<String> list) {
        // Puts a comma only between elements, so [a, b] gives "a,b" and an empty list gives "". An
        // ID that contains a comma would not survive a round trip through splitByComma.
        StringBuilder sql = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                sql.append(",");
            }
            sql.append(list.get(i));
        }
        return sql.toString();
    }

    /**
     * 从使用逗号分隔的字符串中拆分出多个ID
     */
    public static List<String> splitByComma(String ids) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(ids)) {
            // String.split drops trailing empty pieces, so "a,b," gives [a, b], while ",a" gives
            // ["", a]. A null or empty input returns an empty list.
            String[] idArray = ids.split(",");
            list.addAll(Arrays.asList(idArray));
        }

        return list;
    }
}
