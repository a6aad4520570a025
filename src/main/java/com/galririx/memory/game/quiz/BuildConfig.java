package com.galririx.memory.game.quiz;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
