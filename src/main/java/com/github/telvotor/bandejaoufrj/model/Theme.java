package com.github.telvotor.bandejaoufrj.model;

/**
 * A widget theme: its name and preview, the layouts used by day and by night, and the colour of
 * favourite rows.
 */
public class Theme {

    /**
     * Stored per widget and looked up with Themes.getById, so a changed id breaks saved widget
     * themes.
     */
    public final int id;
    public final String name;
    public final int previewRes;
    public final int layoutDay;
    public final int layoutNight;
    public final boolean classic;
    /**
     * A colour resource, resolved with getColor when a widget is updated.
     */
    public final int colorRes;

    public Theme(int id, String name, int previewRes, int layoutDay, int layoutNight, boolean classic, int colorRes) {
        this.id = id;
        this.name = name;
        this.previewRes = previewRes;
        this.layoutDay = layoutDay;
        this.layoutNight = layoutNight;
        this.classic = classic;
        this.colorRes = colorRes;
    }

}
