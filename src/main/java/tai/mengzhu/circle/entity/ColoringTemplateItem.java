/*
 * Plain data holder for a colouring template. The colour count and progress are ints and the rest
 * are strings, all public and set by the constructor in parameter order.
 */
package tai.mengzhu.circle.entity;

/**
 * 填色图库中的一个模板；imageUrl 是 assets 内的图片路径。
 */
public class ColoringTemplateItem {
    public String name;
    public String difficulty;
    public int colorCount;
    public int progress;
    public String category;
    public String imageUrl;

    public ColoringTemplateItem(String name, String difficulty, int colorCount, int progress, String category, String imageUrl) {
        this.name = name;
        this.difficulty = difficulty;
        this.colorCount = colorCount;
        this.progress = progress;
        this.category = category;
        this.imageUrl = imageUrl;
    }
}
