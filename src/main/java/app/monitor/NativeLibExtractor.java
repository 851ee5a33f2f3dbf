package app.monitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies a named native library out of the app's APK files into a destination file. extractLibrary
 * asks findLibraryEntry for the first matching ABI entry across the base and split APKs. It
 * streams that entry to disk with retries, then makes the file readable and executable by all. The
 * returned entry carries an open ZipFile, which extractLibrary closes in its finally block. When
 * nothing matches, findMatchingLibDirs collects the ABI directories that do contain the library,
 * and the thrown LibraryNotFoundException reports them.
 */
public class NativeLibExtractor implements LibraryLoader.LibLoadListener {
    /**
     * If all five attempts fail, the method returns without throwing and destFile may be missing
     * or partial. A missing parent directory makes createNewFile throw on every attempt, so the
     * copy never succeeds.
     */
    public void extractLibrary(Context context, String[] supportedABIs, String libraryName, File destFile, Logger log) {
        ApkLibEntry entry = null;

        try {
            entry = this.findLibraryEntry(context, supportedABIs, libraryName, log);
            if (entry != null) {
                // Up to five attempts; a short copy is retried.
                attempts:
                for (int i = 0; i < 5; ++i) {
                    String.format(Locale.US, "Found %s! Extracting...", libraryName);
                    InputStream inputStream = null;
                    FileOutputStream outputStream = null;

                    try {
                        // An existing file is reused; new FileOutputStream(destFile) truncates it,
                        // so bytes from an earlier failed attempt do not remain.
                        if (!destFile.exists() && !destFile.createNewFile()) {
                            continue;
                        }

                        inputStream = entry.zipFile.getInputStream(entry.zipEntry);
                        outputStream = new FileOutputStream(destFile);
                        long totalPutfile = 0L;
                        byte[] rev = new byte[4096];

                        while (true) {
                            int read = inputStream.read(rev);
                            if (read == -1) {
                                outputStream.flush();
                                // Flushing and syncing before the check lets destFile.length() be
                                // compared with the running total. For example, 8192 bytes read
                                // but 4096 on disk restarts the outer loop as a new attempt.
                                outputStream.getFD().sync();
                                if (totalPutfile != destFile.length()) {
                                    // The finally block still closes both streams before the next
                                    // attempt starts.
                                    continue attempts;
                                }
                                break;
                            }

                            outputStream.write(rev, 0, read);
                            totalPutfile += (long) read;
                        }
                    } catch (IOException ioExp) {
                        // An I/O failure uses up one of the five attempts, just like a short copy.
                        continue;
                    } finally {
                        closeQuietly(inputStream);
                        closeQuietly(outputStream);
                    }

                    // This point is reached only after a complete copy, because every failure path
                    // continues the loop. The file becomes readable and executable by all users
                    // and writable by its owner.
                    destFile.setReadable(true, false);
                    destFile.setExecutable(true, false);
                    destFile.setWritable(true);
                    return;
                }

                return;
            } else {
                String[] hit2;
                try {
                    hit2 = this.findMatchingLibDirs(context, libraryName);
                } catch (Exception e) {
                    // If scanning the APKs fails too, the exception text takes the list's place so
                    // the error message still explains something.
                    hit2 = new String[]{e.toString()};
                }

                throw new LibraryNotFoundException(libraryName, supportedABIs, hit2);
            }
        } finally {
            // Closes the ZipFile that findLibraryEntry left open, whether the copy succeeded, ran
            // out of attempts or threw.
            if (entry != null) {
                try {
                    if (entry.zipFile != null) {
                        entry.zipFile.close();
                    }
                } catch (IOException e) {
                    ;
                }
            }

        }
    }

    /**
     * Searches APKs in order and, inside each APK, ABIs in the caller's preference order, and
     * returns the first hit. A matched entry keeps its ZipFile open for the caller to close; an
     * APK with no match is closed here. Returns null when no APK opens or none holds the library.
     */
    private ApkLibEntry findLibraryEntry(Context context, String[] supportedABIs, String libraryName, Logger log) {
        String[] APKPATHs = this.getApkPaths(context);

        for (String apkPath : APKPATHs) {
            ZipFile zFile = null;
            // Opening the APK is retried up to five times.
            for (int i = 0; i < 5; i++) {
                try {
                    zFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
                    break;
                } catch (IOException e) {
                    continue;
                }
            }
            // All five open attempts failed, so this APK is skipped.
            if (zFile == null) {

                continue;
            }

            for (int i = 0; i < 5; i++) {
                for (String eachABI : supportedABIs) {
                    // On Android, where the separator is '/', ABI arm64-v8a and libfoo.so give the
                    // entry name lib/arm64-v8a/libfoo.so.
                    String entryName = "lib" + File.separatorChar + eachABI + File.separatorChar + libraryName;
                    Object[] fmtParams = new Object[]{entryName, apkPath};
                    String.format(Locale.US, "Looking for %s in APK %s...", fmtParams);
                    ZipEntry zepo = zFile.getEntry(entryName);
                    if (zepo != null) {
                        return new ApkLibEntry(zFile, zepo);
                    }
                }
            }
            try {
                zFile.close();
            } catch (IOException e) {
                ;
            }
        }
        return null;
    }

    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ;
            }
        }

    }

    /**
     * The base APK comes first and split APKs follow, on API 21 and later, so a copy in the base
     * APK wins when both hold the library.
     */
    private String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (Build.VERSION.SDK_INT >= 21 && applicationInfo.splitSourceDirs != null && applicationInfo.splitSourceDirs.length != 0) {
            String[] APKPATHs = new String[applicationInfo.splitSourceDirs.length + 1];
            APKPATHs[0] = applicationInfo.sourceDir;
            System.arraycopy(applicationInfo.splitSourceDirs, 0, APKPATHs, 1, applicationInfo.splitSourceDirs.length);
            return APKPATHs;
        } else {
            return new String[]{applicationInfo.sourceDir};
        }
    }

    private String[] findMatchingLibDirs(Context context, String libName) {
        // For libfoo.so on Android this builds lib/([^/]*)/libfoo.so; group 1 captures the ABI
        // directory name, such as x86.
        String matchRegex = "lib" + File.separatorChar + "([^" + File.separatorChar + "]*)" + File.separatorChar + libName;
        Pattern pattern = Pattern.compile(matchRegex);
        // A set, so an ABI that appears in several APKs is listed only once; the order follows
        // HashSet iteration.
        Set<String> hit = new HashSet();
        String[] APKPATHs = this.getApkPaths(context);

        for (String apkPath : APKPATHs) {
            ZipFile zipFile = null;

            try {
                zipFile = new ZipFile(new File(apkPath), ZipFile.OPEN_READ);
            } catch (IOException e) {
                continue;
            }

            Enumeration zipEntries = zipFile.entries();

            while (zipEntries.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry) zipEntries.nextElement();
                Matcher matcher = pattern.matcher(zipEntry.getName());
                if (matcher.matches()) {
                    hit.add(matcher.group(1));
                }
            }
        }

        return (String[]) hit.toArray(new String[hit.size()]);
    }

    /**
     * Pairs an open archive with the entry found in it; whoever holds this object must close
     * zipFile.
     */
    private static class ApkLibEntry {
        public ZipFile zipFile;
        public ZipEntry zipEntry;

        public ApkLibEntry(ZipFile zipFile, ZipEntry zipEntry) {
            this.zipFile = zipFile;
            this.zipEntry = zipEntry;
        }
    }
}
