/*
 * Lets the Tween Engine animate a camera's y position: getValues reads it, and setValues writes
 * the tweened y while x and z stay as they are.
 */
package com.IxroNo.Jump_pam_pam.Stuffs.Accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.IxroNo.Jump_pam_pam.Screens.GameScreen;
import com.badlogic.gdx.graphics.Camera;

public class CA implements TweenAccessor<Camera>
{
    public static final int posY = 0;

    @Override
    public int getValues(Camera target, int tweenType, float[] returnValues) {

        int returnVal = 1;

        switch (tweenType)
        {
            case posY:
                returnValues[0] = target.position.y;
                break;
            default:
                returnVal = -1;
                assert false;
        }
        return returnVal;
    }

    @Override
    public void setValues(Camera target, int tweenType, float[] newValues) {

        switch (tweenType)
            {
                case posY:
                    target.position.set(target.position.x,newValues[0],target.position.z);
                    // The matrix refresh goes to the static GameScreen.camera, whichever camera
                    // was passed in, so only that camera's view follows the new y at once.
                    GameScreen.camera.update();
                break;

                default:
                    assert false;
            }

    }
}
