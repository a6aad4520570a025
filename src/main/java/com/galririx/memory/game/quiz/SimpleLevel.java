/*
 * A plain holder that readLevels fills for a single type. time is the best score, with 0 meaning
 * none; the active flag is 1 on unlock rows.
 */
package com.galririx.memory.game.quiz;

/**
 * One stored row of the levels table.
 */
public class SimpleLevel {
    private int level;
    private double time;
    private int active;

    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }
    public double getTime() {
        return time;
    }
    public void setTime(double time) {
        this.time = time;
    }
    public int getActive() {
        return active;
    }
    public void setActive(int active) {
        this.active = active;
    }
}
