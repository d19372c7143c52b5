/*
 * Debug input handler that, while active is true, pans and zooms a set of cameras together with
 * the arrow keys and X, Z and R. Each camera is always placed at the position it had when the
 * constructor ran plus one shared offset, so all cameras move in step. Only keyDown acts; every
 * other input event returns false so it passes on to other processors.
 */
package com.milato.rajabedug.utility;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;

/**
 * Kelas untuk keperluan debugging
 */
public class DeveloperScreenUtility implements InputProcessor {
    public boolean active = false;
    private OrthographicCamera[] cameras;
    /**
     * A shared offset added to every camera's starting position, not an absolute position.
     */
    private Vector2 cameraPosition = new Vector2(0,0);
    /**
     * Copies of each camera's position taken at construction; every pan and the R reset are
     * measured from these.
     */
    private Vector2[] initCameraPosition;
    private float zoom = 1;

    /**
     * Cameras should already be positioned before this runs, because their positions are captured
     * here as the base for all later offsets.
     */
    public DeveloperScreenUtility(OrthographicCamera ...cameras){
        this.cameras = cameras;

        initCameraPosition = new Vector2[cameras.length];

        for(int i = 0; i < cameras.length; i++)
            initCameraPosition[i] = new Vector2(cameras[i].position.x, cameras[i].position.y);
    }

    @Override
    public boolean keyDown(int keycode) {
        if(!active)
            return false;

        // Starts as handled; the default case clears it so unknown keys return false and leave the
        // cameras untouched.
        boolean changes = true;

        switch(keycode) {
            case Keys.RIGHT:
                cameraPosition.x += 20;
                break;
            case Keys.LEFT:
                cameraPosition.x -= 20;
                break;
            case Keys.UP:
                cameraPosition.y += 20;
                break;
            case Keys.DOWN:
                cameraPosition.y -= 20;
                break;

            //zoom up
            case Keys.X:
                // Each press changes zoom by 0.5, down to 0.5. On an OrthographicCamera, a smaller
                // zoom shows a smaller area.
                zoom = Math.max(zoom - 0.5f, 0.5f);
                break;
            //zoom down
            case Keys.Z:
                // Zoom has no upper bound here; each press adds 0.5, so a larger area is shown.
                zoom += 0.5f;
                break;

            //reset zoom
            case Keys.R:
                // After this restore loop, the common block below applies the now zero offset
                // again, which leaves the cameras at their starting positions.
                this.zoom = 1;
                cameraPosition.x = 0;
                cameraPosition.y = 0;

                for(int i = 0; i < cameras.length; i++) {
                    cameras[i].position.x = initCameraPosition[i].x;
                    cameras[i].position.y = initCameraPosition[i].y;

                    cameras[i].update();
                    cameras[i].zoom = zoom;
                }

                break;
            default:
                changes = false;
        }

        // Example: two RIGHT presses make the offset x 40, so each camera is placed 40 units to
        // the right of where it started.
        if(changes) {
            Gdx.app.log("", cameraPosition.x + "");
            for(int i = 0; i < cameras.length; i++) {
                cameras[i].position.x = initCameraPosition[i].x + cameraPosition.x;
                cameras[i].position.y = initCameraPosition[i].y + cameraPosition.y;

                cameras[i].update();
                cameras[i].zoom = zoom;
            }

            return true;
        }

        return false;
    }

    public void show() {

    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
