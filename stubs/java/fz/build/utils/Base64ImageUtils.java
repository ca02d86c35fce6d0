// Stand-in for the maker's utility library (not published): a Base64 image (data: URL or bare) written to a file.
package fz.build.utils;

import java.io.FileOutputStream;
import java.util.Base64;

public class Base64ImageUtils {

    public static boolean base64ToFile(String base64, String path) {
        try {
            byte[] img = Base64.getDecoder().decode(base64.substring(base64.indexOf(',') + 1).replaceAll("\\s", ""));
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(img);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
