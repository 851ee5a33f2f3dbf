/*
 * Static helpers for file input and output. They read a whole file into a String, write or append
 * text (creating parent directories), save a bitmap as JPEG, copy a file, and close streams while
 * ignoring errors. Most helpers report failure through return values ("", null or false) and print
 * stack traces rather than throwing. copyFile is the exception: it passes IOExceptions to the
 * caller.
 */
package app.speech.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

public class FileIoUtils {
    /**
     * @param file File object
     * @return file contents as String
     */
    public static String readFileToString(File file) {
        byte[] data = null;
        // A missing file, a failed open or a read error all end with data still null, so the
        // method returns null rather than a partial string.
        if (file.exists()) {
            try {
                InputStream is = new BufferedInputStream(new FileInputStream(file), 512 * 1024);
                ByteArrayOutputStream buffer = null;
                try {
                    buffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[512 * 1024];
                    int chunkSize;
                    while ((chunkSize = is.read(chunk, 0, chunk.length)) != -1) {
                        buffer.write(chunk, 0, chunkSize);
                    }
                    data = buffer.toByteArray();
                } catch (IOException e) {

                } finally {
                    closeQuietly(is);
                    closeQuietly(buffer);
                }
            } catch (FileNotFoundException e) {
            }
        }

        // Bytes are decoded with the platform default charset.
        return data != null ? new String(data) : null;
    }

    /**
     * @return whether write success
     */
    public static boolean writeStringToFile(File file, String content, boolean append) {
        if (file == null || content == null) {
            return false;
        }
        boolean ok;
        // An existing path counts only if it is a regular file; writing to a directory fails here.
        if (file.exists()) {
            ok = file.isFile();
        } else {
            File dir = file.getParentFile();
            // Missing parent directories are created, and a path with no parent fails.
            ok = dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
            if (ok) {
                try {
                    ok = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    ok = false;
                }
            }
        }
        if (!ok) {
            Log.e("FileIOUtils", "create file <" + file + "> failed.");
            return false;
        }
        BufferedWriter writer = null;
        try {
            // append chooses between adding to the end of the file and truncating it first.
            writer = new BufferedWriter(new FileWriter(file, append));
            writer.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * a bitmap to photo
     *
     * @param bitmap a bitmap
     * @param file   result path
     */
    public static String saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            // An existing file is replaced rather than written over in place.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            out = new FileOutputStream(file);
            // JPEG at quality 100: any alpha channel is dropped, though compression is at its
            // lightest.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on the failure paths too, so the stream is closed even when compress or flush
            // throws.
            closeQuietly(out);
        }
        // An empty string signals failure; the absolute path signals success.
        return "";
    }

    public static void closeQuietly(Closeable closeable) {

        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The destination is overwritten, not appended. The source is deleted only after a copy that
     * finished without throwing; both streams are closed on every path.
     */
    public static void copyFile(String from, String to, boolean deleteSrc) throws IOException {
        File fromFile = new File(from);
        File toFile = new File(to);
        if (!toFile.exists()) {
            // Only the file is created, not its directories, so a missing parent makes this throw.
            toFile.createNewFile();
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(fromFile);
            fos = new FileOutputStream(toFile);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            fos.flush();
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }

        // Skipped when the copy throws, since the exception leaves the method first; the result of
        // delete is ignored.
        if (deleteSrc) {
            fromFile.delete();
        }
    }
}
