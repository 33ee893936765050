/*
 * Plain data holder for a pixel template: a name and a difficulty string.
 */
package tai.mengzhu.circle.entity;

/**
 * 一个像素画模板。
 */
public class PixelTemplateItem {
    public String name;
    public String difficulty;

    public PixelTemplateItem(String name, String difficulty) {
        this.name = name;
        this.difficulty = difficulty;
    }
}
