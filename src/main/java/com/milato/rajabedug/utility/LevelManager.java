/*
 * Tracks progress through 100 generated levels. Each updatePoint call counts one point, and when
 * the count passes the current level's threshold the level advances, the count restarts at zero
 * and the listener's levelBeated runs. reset returns to the first level with no points.
 */
package com.milato.rajabedug.utility;

import com.milato.rajabedug.models.Level;

public class LevelManager {
    private Level[] levels;
    private int level, bitePoint;
    private OnLevel onLevel;

    public interface OnLevel {
        void levelBeated();
    }

    public LevelManager(OnLevel onLevel){
        levels = new Level[100];
        level = 0;
        bitePoint = 0;

        generateLevel();

        this.onLevel = onLevel;
    }

    public Level getLevel(){
        // When level equals the array length, the last level is returned instead of reading past
        // the end.
        if(level == levels.length)
            return levels[level -1];
        else
            return levels[level];
    }

    public void setLevel(int level){

        this.level = level;
    }

    public void updatePoint(){
        if(level < levels.length) {
            bitePoint++;

            // The comparison is strict, so with a threshold of 20 the 21st point advances the
            // level.
            if (bitePoint > levels[level].getBitedPoint()) {
                level++;
                bitePoint = 0;

                onLevel.levelBeated();
            }
        }
    }

    private void generateLevel(){
        // Levels 1 to 5 use size 1, levels 6 to 10 use 0.86 and the rest use 0.75. Every level has
        // a threshold of 20.
        float sizes[] = {1, 0.86f, 0.75f};

        int size;
        for(int i = 0; i < 100; i++){
            if(i < 5)
                size = 0;
            else if(i < 10)
                size = 1;
            else
                size = 2;

            levels[i] = new Level("Level "+ (i + 1), sizes[size], 20);
        }

        // The final level gets a threshold of 999999 points.
        levels[99].setBitedPoint(999999);
    }

    public void reset(){
        level = 0;
        bitePoint = 0;
    }
}
