/*
 * Plain data holder for one artwork to appreciate, with three public strings set by the
 * constructor.
 */
package tai.mengzhu.circle.entity;

/**
 * 一件赏析作品。
 */
public class AppreciationItem {
    public String title;
    public String style;
    public String highlight;

    public AppreciationItem(String title, String style, String highlight) {
        this.title = title;
        this.style = style;
        this.highlight = highlight;
    }
}
