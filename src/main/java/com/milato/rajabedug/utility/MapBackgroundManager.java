/*
 * Draws a vertical stack of background sprites through its own ExtendViewport camera. Once
 * startMoving is called, it scrolls them down each frame and moves the lowest sprite above the
 * highest, so the strip never runs out. The sprites are stacked in array order at construction.
 * activeIndex marks the lowest sprite and tailIndex the highest, and swap rotates both.
 */
package com.milato.rajabedug.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class MapBackgroundManager {
    private ExtendViewport viewport;
    private SpriteBatch batch;
    private Sprite[] backgrounds;
    private int updateI = 0;
    private boolean move = false;
    private float movingSpeed;
    private int activeIndex = 0, tailIndex = 0;

    public MapBackgroundManager(SpriteBatch batch, OrthographicCamera bedugCamera, TextureRegion... texture){
        this.batch = batch;
        this.viewport = new ExtendViewport(Constants.WORLD_WIDTH, Constants.WORLD_HEIGHT);
        // The viewport is sized to the current screen first, because the layout below reads its
        // world size.
        this.viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        this.viewport.getCamera().position.x = this.viewport.getWorldWidth() /2;
        this.viewport.getCamera().position.y = this.viewport.getWorldHeight() /2;
        this.viewport.getCamera().update();

        backgrounds = new Sprite[texture.length];

        constructBackground(texture);


        // The scroll speed is 15 percent of world height per second; with a world height of 1920
        // this is 288 units per second.
        movingSpeed = (viewport.getWorldHeight() * 15) / 100f;
    }

    public void render(float delta){
        viewport.apply();
        // The batch is shared, so after this call it keeps this camera's projection until the
        // caller sets another.
        this.batch.setProjectionMatrix(this.viewport.getCamera().combined);

        for(updateI = 0; updateI < backgrounds.length; updateI++) {
            if(move)
                backgrounds[updateI].setY(backgrounds[updateI].getY() - (movingSpeed * delta));

            backgrounds[updateI].draw(this.batch);
        }

        // A recycle happens once the lowest sprite is at least its own height plus 50 units below
        // the origin, which puts it fully off screen.
        if(move && backgrounds[activeIndex].getY() <= -backgrounds[activeIndex].getHeight() - 50)
            swap();
    }

    private void constructBackground(TextureRegion texture[]){
        // Every sprite gets the first texture's proportions. The width fills the world width and
        // the height follows the aspect ratio. If that falls short of the world height, the height
        // fills it instead and the width is scaled. Example: a 1080 by 1000 region in a 1080 by
        // 1920 world gives a height of 1920 and a width of 2073.6.
        float width =  this.viewport.getWorldWidth(), height = (texture[0].getRegionHeight() * this.viewport.getWorldWidth()) / texture[0].getRegionWidth();

        if(height < this.viewport.getWorldHeight()){
            height = this.viewport.getWorldHeight();
            width = (texture[0].getRegionWidth() * this.viewport.getWorldHeight()) / texture[0].getRegionHeight();
        }

        Gdx.app.log("", "" + width);
        Gdx.app.log("", "" + Gdx.graphics.getWidth());
        Gdx.app.log("", "" + this.viewport.getWorldWidth());

        for(updateI = 0; updateI < texture.length; updateI++){
            Sprite bg = new Sprite(texture[updateI]);

            float y;
            if(updateI == 0)
                y = 0;
            else
                y = backgrounds[updateI -1].getY() + backgrounds[updateI -1].getHeight();


            bg.setBounds(0, y, width, height);

            backgrounds[updateI] = bg;
        }

        activeIndex = 0;
        tailIndex = backgrounds.length - 1;
    }

    private void swap(){
        Gdx.app.log("swap", "" + backgrounds[activeIndex].getY());

        // The active, lowest sprite is placed directly above the current top sprite.
        backgrounds[activeIndex].setY(backgrounds[tailIndex].getY() + backgrounds[tailIndex].getHeight());

        // That sprite becomes the new top, and the next one up becomes the lowest, wrapping to
        // index 0.
        tailIndex = activeIndex;
        activeIndex++;

        if(activeIndex == backgrounds.length)
            activeIndex = 0;
    }

    public void startMoving(){
        move = true;
    }

    public void stopMoving(){
        move = false;
    }

    public OrthographicCamera getCamera(){
        return (OrthographicCamera) viewport.getCamera();
    }

    /**
     * Called on resize; passing true recenters the camera on the new world size.
     */
    public void update(int width, int height){
        viewport.update(width, height, true);
    }
}
