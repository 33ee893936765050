/*
 * Plain data holder with three public strings; note that the constructor takes time before size,
 * unlike PixelRecentItem.
 */
package tai.mengzhu.circle.entity;

/**
 * 一件最近的作品。
 */
public class RecentWorkItem {
    public String name;
    public String time;
    public String size;

    public RecentWorkItem(String name, String time, String size) {
        this.name = name;
        this.time = time;
        this.size = size;
    }
}
