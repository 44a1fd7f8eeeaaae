/*
 * Tween accessor for SpriteButton with five channels: position, alpha, rotation, width alone, and
 * width with height. getValues copies the current values into the engine's array, and setValues
 * writes the tweened values back through the sprite's setters.
 */
package com.IxroNo.Jump_pam_pam.Stuffs.Accessors;

import aurelienribon.tweenengine.TweenAccessor;

import com.IxroNo.Jump_pam_pam.Stuffs.SpriteButton;

public class SA implements TweenAccessor<SpriteButton>
{
    public static final int posXY = 0;
    public static final int alpha = 1;
    public static final int rotation = 2;
    public static final int widht = 3;
    public static final int widhtheight = 4;

    @Override
    public int getValues(SpriteButton target, int tweenType, float[] returnValues) {
        // returnVal is the count handed back to the engine: 2 for posXY, 1 for alpha, 3, 4 and 5
        // for rotation, widht and widhtheight, and -1 for unknown types.
        int returnVal = 1;

        switch (tweenType)
        {
            case posXY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                returnVal = 2;
                break;
            case alpha:
                returnValues[0] = target.getColor().a;
                break;
            case rotation:
                returnValues[0] = target.getRotation();
                returnVal = 3;
                break;
            case widht:
                returnValues[0] = target.getWidth();
                returnVal = 4;
                break;
            case widhtheight:
                returnValues[0] = target.getWidth();
                returnValues[1] = target.getHeight();
                returnVal = 5;
                break;
            default:
                returnVal = -1;
                assert false;
        }
        return returnVal;
    }

    @Override
    public void setValues(SpriteButton target, int tweenType, float[] newValues) {
        switch (tweenType)
            {
                case posXY:
                    target.setPosition(newValues[0],newValues[1]);
                    break;
                case alpha:
                    // setAlpha changes only the alpha of the sprite's tint and keeps its color.
                    target.setAlpha(newValues[0]);
                    break;
                case rotation:
                target.setRotation(newValues[0]);

                        break;
                case widht:
                    // Only the width is tweened and the current height is kept, so the sprite
                    // stretches horizontally.
                    target.setSize(newValues[0],target.getHeight());
                    break;
                case widhtheight:
                    target.setSize(newValues[0],newValues[1]);
                    break;


                default:
                    assert false;
            }

    }
}
