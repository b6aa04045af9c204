/*
 * Holds one badge record as plain mutable state: a name, an icon string and four integer counters
 * (score, id, level, likes), each reached through its own getter and setter with no checks or
 * derived values.
 */
package com.solveren.videos.calls.carrier.model.group;

public class Badge {

    /**
     * Unset fields read as null for the two strings and 0 for the integers, so a new badge reports
     * level 0 and zero likes until its setters run.
     */
    private String name;
    private int score;
    private int id;
    private int level;
    private String icon;
    private int likes;

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public int getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getLikes() {
        return likes;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }
}
