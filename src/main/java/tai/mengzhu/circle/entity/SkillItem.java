/*
 * Plain data holder for one drawing tip; SkillAdapter shows its four strings as title,
 * description, time and level.
 */
package tai.mengzhu.circle.entity;

/**
 * 一条绘画技巧。
 */
public class SkillItem {
    public String title;
    public String desc;
    public String time;
    public String level;

    public SkillItem(String title, String desc, String time, String level) {
        this.title = title;
        this.desc = desc;
        this.time = time;
        this.level = level;
    }
}
