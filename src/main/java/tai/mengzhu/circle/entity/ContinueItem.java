/*
 * Plain data holder with five public strings, set by the constructor in parameter order; nothing
 * here reads the PNG itself.
 */
package tai.mengzhu.circle.entity;

/**
 * 一件未完成的填色作品：进度与时间已是显示用的文字，filePath 指向它的 PNG。
 */
public class ContinueItem {
    public String name;
    public String progress;
    public String time;
    public String imageUrl;
    public String filePath;

    public ContinueItem(String name, String progress, String time, String imageUrl, String filePath) {
        this.name = name;
        this.progress = progress;
        this.time = time;
        this.imageUrl = imageUrl;
        this.filePath = filePath;
    }
}
