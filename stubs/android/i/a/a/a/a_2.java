// Stand-in for an unknown unzip helper (i.a.a.a.a_2): extracts a zip with zip4j, with the password only when the zip is encrypted.
package i.a.a.a;

import android.util.Log;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class a_2 {
    private a_2() {
    }

    /** Extracts every entry of zipPath into destDir; a failure is logged, not thrown. */
    public static void a(String zipPath, String destDir, String password) {
        try {
            ZipFile zipFile = new ZipFile(zipPath);
            if (zipFile.isEncrypted()) {
                zipFile.setPassword(password.toCharArray());
            }
            zipFile.extractAll(destDir);
        } catch (ZipException e) {
            Log.e("a_2", "Could not extract " + zipPath, e);
        }
    }
}
