/*
 * Plain data holder for one recent pixel work, with three public strings.
 */
package tai.mengzhu.circle.entity;

/**
 * 一件最近的像素画作品。
 */
public class PixelRecentItem {
    public String name;
    public String size;
    public String time;

    public PixelRecentItem(String name, String size, String time) {
        this.name = name;
        this.size = size;
        this.time = time;
    }
}
