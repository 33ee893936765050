/*
 * Plain data holder for a material card. In the adapter test, an empty imageUrl makes the row show
 * its placeholder, and filtering by 花草 keeps only the item whose category is 花草.
 */
package tai.mengzhu.circle.entity;

/**
 * 一件素材；imageUrl 是 assets 内的图片路径。
 */
public class MaterialItem {
    public String name;
    public String difficulty;
    public String time;
    public String type;
    public String category;
    public String imageUrl;

    public MaterialItem(String name, String difficulty, String time, String type, String category, String imageUrl) {
        this.name = name;
        this.difficulty = difficulty;
        this.time = time;
        this.type = type;
        this.category = category;
        this.imageUrl = imageUrl;
    }
}
