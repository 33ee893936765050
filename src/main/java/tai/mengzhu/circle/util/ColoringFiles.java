/*
 * Stores and loads the metadata of a saved colouring work as a JSON file beside its PNG. saveInfo
 * writes each field of a ColoringFileInfo under its own key. readInfo reads the file back into a
 * new ColoringFileInfo and adds the PNG's path, and deleteInfo removes the file. All three find
 * the file through infoFile, so they agree on its name.
 */
package tai.mengzhu.circle.util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The info of a saved colouring work: a JSON file beside its PNG, with the same base name and
 * ".json".
 */
public class ColoringFiles {

    public static class ColoringFileInfo {
        public String name;
        public String category;
        public int colorCount;
        public String difficulty;
        public int progress;
        public long createdTime;
        public String thumbnailName;
        /**
         * Kept as a JSON string nested inside the info object; it is escaped on write and comes
         * back as the same string on read.
         */
        public String fillStateJson;
        /**
         * Not stored: readInfo sets it to the PNG's absolute path.
         */
        public String filePath;

        public ColoringFileInfo(String name, String category, int colorCount, String difficulty,
                                int progress, long createdTime, String thumbnailName, String fillStateJson) {
            this.name = name;
            this.category = category;
            this.colorCount = colorCount;
            this.difficulty = difficulty;
            this.progress = progress;
            this.createdTime = createdTime;
            this.thumbnailName = thumbnailName;
            this.fillStateJson = fillStateJson;
        }
    }

    /**
     * 保存作品信息
     */
    public static void saveInfo(File png, ColoringFileInfo info) throws IOException, JSONException {
        JSONObject json = new JSONObject();
        json.put("name", info.name);
        json.put("category", info.category);
        json.put("colorCount", info.colorCount);
        json.put("difficulty", info.difficulty);
        json.put("progress", info.progress);
        json.put("createdTime", info.createdTime);
        json.put("thumbnailName", info.thumbnailName);
        json.put("fillStateJson", info.fillStateJson);
        // FileOutputStream replaces any existing info file. A null string field is not written,
        // since put with null removes the key, and readInfo then returns null for it.
        try (OutputStream os = new FileOutputStream(infoFile(png))) {
            os.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Returns null when the info file is missing or can't be read or parsed.
     */
    public static ColoringFileInfo readInfo(File png) {
        File file = infoFile(png);
        if (!file.exists()) {
            return null;
        }
        try (InputStream is = new FileInputStream(file)) {
            // Reads the whole file in 8 KB chunks before parsing, then decodes the bytes as UTF-8
            // to match saveInfo.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            JSONObject json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            // Missing keys fall back to null for strings and 0 for numbers, e.g. an info without
            // progress reads as progress 0.
            ColoringFileInfo info = new ColoringFileInfo(
                    json.optString("name", null),
                    json.optString("category", null),
                    json.optInt("colorCount"),
                    json.optString("difficulty", null),
                    json.optInt("progress"),
                    json.optLong("createdTime"),
                    json.optString("thumbnailName", null),
                    json.optString("fillStateJson", null));
            info.filePath = png.getAbsolutePath();
            return info;
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    /**
     * 删除作品信息
     */
    public static void deleteInfo(File png) {
        // The result of delete is ignored, so a missing file is not an error.
        infoFile(png).delete();
    }

    private static File infoFile(File png) {
        String name = png.getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is replaced: cat.png gives cat.json and a.b.png gives a.b.json.
        // A name with no dot, or only a leading dot such as .png, keeps its whole name, giving
        // .png.json.
        return new File(png.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ".json");
    }
}
