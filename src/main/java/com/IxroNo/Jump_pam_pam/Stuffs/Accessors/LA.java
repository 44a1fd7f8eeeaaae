/*
 * Tween accessor for FA holders. The long is handed to the engine as a float, and each step casts
 * the tweened float back to long, which drops the fraction. When the holder is
 * GameScreen.firstAdd, each step also moves the camera relative to the player.
 */
package com.IxroNo.Jump_pam_pam.Stuffs.Accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.IxroNo.Jump_pam_pam.Screens.GameScreen;

public class LA implements TweenAccessor<FA>
{
    public static final int num = 0;

    @Override
    public int getValues(FA target, int tweenType, float[] returnValues) {
        int returnVal = 1;

        switch (tweenType)
        {
            case num:
                returnValues[0] = target.l;
                break;
            default:
                returnVal = -1;
                assert false;
        }
        return returnVal;
    }

    @Override
    public void setValues(FA target, int tweenType, float[] newValues) {
        switch (tweenType)
        {
            case num:
                if (target == GameScreen.firstAdd){target.l = (long)newValues[0];

                    // The camera goes a third of the viewport right of the player and a third up,
                    // plus the offset; e.g. player y 10, viewportHeight 30 and offset 5 give
                    // camera y 25.
                    GameScreen.camera.position.set(GameScreen.player.getPosition().x+ GameScreen.camera.viewportWidth/3,GameScreen.player.getPosition().y+ GameScreen.camera.viewportHeight/3 + GameScreen.firstAdd.l, 0);
                    GameScreen.camera.update();
                }
                else
                     target.l = (long)newValues[0];

                break;

            default:
                assert false;
        }

    }
}
