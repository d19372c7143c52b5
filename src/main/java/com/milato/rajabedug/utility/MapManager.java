/*
 * Scrolls three Map sections as a ring. move starts a slide of ITEM_HEIGHT units, render moves the
 * maps down over the following frames until the slide is done, and swap puts a map that has passed
 * far enough below on top of the map before it in the ring. activeMap and whichBedug pick the
 * current bedug, and getNextBedug looks one ahead, crossing into the next map. generateMap must
 * run before render, getBedug or getNextBedug.
 */
package com.milato.rajabedug.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.milato.rajabedug.Application;
import com.milato.rajabedug.models.Item;
import com.milato.rajabedug.models.Map;

public class MapManager {
    private Map maps[];
    private SpriteBatch batch;
    private int activeMap = 0, whichBedug = 1;
    private int index = 0;
    private boolean shouldMove = false;

    private float moveLength = 0, prevMoveLength = 0, moveSize = 0, movedSize = 0;
    private int mapToMove, mapToRef;
    /**
     * False while a slide is under way; render sets it true again once the full distance has been
     * moved.
     */
    public boolean readyToPunch = true;

    /**
     * Frame statistics that are only written to the log.
     */
    private float lowestFPS = 60, higherFPS = 0, lowestDelta = 10, highestDelta = 0;

    private int whichMap = 0;

    public MapManager(SpriteBatch batch){
        this.batch = batch;

        moveLength = 0;
    }

    /**
     * The first map has 2 bedugs and no previous item. Each later map starts at the top of the one
     * before it and takes over that map's bedug directions and previous item, so the maps join up.
     */
    public void generateMap(Application app, ExtendViewport viewport){
        maps = new Map[3];

        for(index = 0; index < maps.length; index++){
            Map map;

            if(index == 0)
                map = new Map(
                        app,
                        viewport,
                        batch,
                        new Vector2(0, 0),
                        2,
                        0,
                        0,
                        null,
                        true);
            else
                map = new Map(
                        app,
                        viewport,
                        batch,
                        new Vector2(0, maps[index -1].getPosition().y + maps[index -1].getOverallHeight()),
                        Constants.BEDUG_COUNT_IN_MAP,
                        maps[index -1].getPrevBedugDirection(),
                        maps[index -1].getNextBedugDirection(),
                        maps[index -1].getPreviousItem(),
                        false);

            maps[index] = map;
        }

        activeMap = 0;
        mapToMove = 0;
    }

    public void render(float delta){
        if(shouldMove) {
            if(Gdx.graphics.getFramesPerSecond() < lowestFPS)
                lowestFPS = Gdx.graphics.getFramesPerSecond();

            if(Gdx.graphics.getFramesPerSecond() > higherFPS)
                higherFPS = Gdx.graphics.getFramesPerSecond();

            if(delta > highestDelta)
                highestDelta = delta;

            if(delta < lowestDelta)
                lowestDelta = delta;

            Gdx.app.log("benchmark", "L FPS = " + lowestFPS);
            Gdx.app.log("benchmark", "H FPS = " + higherFPS);
            Gdx.app.log("benchmark", "L Delta = " + lowestDelta);
            Gdx.app.log("benchmark", "H Delta = " + highestDelta);
            Gdx.app.log("benchmark", "Delta = " + delta);
            Gdx.app.log("benchmark", "FPS = " + Gdx.graphics.getFramesPerSecond());
            Gdx.app.log("benchmark", "-------------------------");

            // Each frame moves moveLength times delta times 10. Example: at a delta of 1/60 with a
            // length of 353, that is about 58.8 units, so a slide takes about 6 frames.
            moveSize = (moveLength * delta * 10);

            // The last step is clamped so movedSize ends exactly at moveLength; the equality check
            // after the loop depends on this.
            if(moveSize + movedSize > moveLength) {
                moveSize = moveLength - movedSize;
            }

            movedSize += moveSize;
        }

        for(Map map : maps){
            if(shouldMove) {
                map.getPosition().y -= moveSize;
                map.invalidate(false);
            }

            map.render();
        }

        // This also holds before the first move, when both values are 0, so readyToPunch starts
        // out true.
        if(movedSize == moveLength) {
            shouldMove = false;
            readyToPunch = true;
        }
    }

    public void move(){
        Gdx.app.log("benchmark", "MOVE");

        // If a slide is still running, the part not yet moved is added to the new length. Example:
        // 200 of 353 moved gives a new length of 353 plus 153, which is 506.
        prevMoveLength = moveLength;
        moveLength = Constants.ITEM_HEIGHT;

        if(shouldMove)
            moveLength += prevMoveLength - movedSize;

        // The new slide is counted from zero, because the distance left over is already in
        // moveLength.
        movedSize = 0;

        shouldMove = true;
        readyToPunch = false;

        whichBedug++;

        // After the last bedug of a map, the active map advances cyclically.
        if(whichBedug == Constants.BEDUG_COUNT_IN_MAP){
            whichBedug = 0;

            if(activeMap == maps.length - 1)
                activeMap = 0;
            else
                activeMap++;
        }

        // A map is checked for recycling only once for each move, not every frame.
        swap();
    }

    public void swap(){
        // A map counts as gone once its bottom edge is lower than its full height plus the region
        // height of its bedug at index 4.
        if(maps[mapToMove].getPosition().y < -(maps[mapToMove].getOverallHeight() + maps[mapToMove].getBedug(4).getRegionHeight())) {
            Gdx.app.log("benchmark", "swap");

            // The reference is the map before this one in the ring; going back from 0 wraps to the
            // last map.
            if(mapToMove == 0)
                mapToRef = maps.length - 1;
            else
                mapToRef = mapToMove - 1;

            maps[mapToMove].getPosition().y = maps[mapToRef].getPosition().y + maps[mapToRef].getOverallHeight();
            // The map takes over the reference map's directions and previous item, the same
            // hand-off that generateMap uses between neighbours.
            maps[mapToMove].setPrevBedugDirection(maps[mapToRef].getPrevBedugDirection());
            maps[mapToMove].setNextBedugDirection(maps[mapToRef].getNextBedugDirection());
            maps[mapToMove].setPreviousItem(maps[mapToRef].getPreviousItem());
            maps[mapToMove].invalidate(true);

            mapToMove++;

            if (mapToMove == maps.length)
                mapToMove = 0;
        }
    }

    public Item getBedug(){
        whichMap = activeMap;

        if(whichMap == maps.length)
            whichMap = 0;

        return maps[whichMap].getBedug(whichBedug);
    }

    public Item getNextBedug(){
        whichMap = activeMap;

        if(whichMap == maps.length)
            whichMap = 0;

        // Example: when whichBedug is 4, index becomes 5, which equals the count. It resets to 0
        // in the next map, and map 2 wraps to map 0.
        index = whichBedug + 1;

        if(index == Constants.BEDUG_COUNT_IN_MAP) {
            index = 0;
            whichMap++;

            if (whichMap == maps.length)
                whichMap = 0;
        }

        return maps[whichMap].getBedug(index);
    }

    public void reset(Application app, ExtendViewport viewport){
        generateMap(app, viewport);

        shouldMove = false;
        readyToPunch = true;

        activeMap = 0;
        // This matches the field's starting value, so after a reset getBedug again reads index 1
        // of map 0.
        whichBedug = 1;
        whichMap = 0;

        mapToMove = 0;
    }
}
