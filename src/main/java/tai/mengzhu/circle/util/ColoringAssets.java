package tai.mengzhu.circle.util;

/**
 * 填色模板图片的 assets 路径
 */
public class ColoringAssets {

    /**
     * The path inside assets of a template image; the adapters load it as
     * file:///android_asset/ followed by this path.
     */
    public static String assetPath(String fileName) {
        return "coloring/" + fileName;
    }
}
