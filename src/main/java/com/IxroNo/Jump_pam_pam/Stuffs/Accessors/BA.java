/*
 * Lets the Tween Engine animate a Box2D body's vertical position: getValues reads the y
 * coordinate, and setValues moves the body to the tweened y while keeping x.
 */
package com.IxroNo.Jump_pam_pam.Stuffs.Accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.physics.box2d.Body;

public class BA implements TweenAccessor<Body>
{
    public static final int posY = 0;

    @Override
    public int getValues(Body target, int tweenType, float[] returnValues) {
        // 1 is the number of values posY fills; unknown tween types return -1.
        int returnVal = 1;

        switch (tweenType)
        {
            case posY:
                returnValues[0] = target.getPosition().y;
                break;
            default:
                returnVal = -1;
                assert false;
        }
        return returnVal;
    }

    @Override
    public void setValues(Body target, int tweenType, float[] newValues) {
        switch (tweenType)
        {
            case posY:
                // setTransform also sets the angle to 0, so any rotation the body had is cleared
                // on each tween step.
                target.setTransform(target.getPosition().x,newValues[0],0);
                break;

            default:
                assert false;
        }

    }
}
