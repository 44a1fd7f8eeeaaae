/*
 * A sprite button that switches between an unpressed and a pressed sprite. checkforpress tests
 * whether a touch falls on the button, shows the pressed sprite and runs the task at once; draw
 * switches back to the unpressed sprite once no touch remains.
 */
package com.IxroNo.Jump_pam_pam.Stuffs;

import com.IxroNo.Jump_pam_pam.Screens.GameScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Timer;

public class SpriteButton extends Sprite
{

    public Sprite press;
    public Sprite unpress;
    private Boolean isTouched = false;
    private Timer.Task pressTask;
    private int type;

    public SpriteButton(int type,Sprite unpresss,Sprite presss, float width, float height, float x, float y, Timer.Task onPressListner)
    {
        press = presss;
        unpress = unpresss;
        press.setSize(width,height);
        unpress.setSize(width,height);
            press.setPosition(x,y);
            unpress.setPosition(x,y);
        pressTask = onPressListner;

            set(unpress);

        this.type = type;


    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        // Reverts only after a press was registered and the screen is no longer touched.
        if(!Gdx.input.isTouched() && isTouched){
            isTouched =false;
            unpress.setPosition(getX(),getY());

            set(unpress);
        }

    }

    public boolean checkforpress(int x,int y){
        boolean isPress =true;
        if (type==0){

            // Type 0 shifts the y range by the camera's lower edge in world units times 20; e.g.
            // camera y 50 and h 40 give an offset of -600, so a button at y 35 with height 5 spans
            // pixels 100 to 200.
            if ((x > getX() * 20) && (x < (getX() * 20 + getWidth() * 20)) && (y > -((GameScreen.camera.position.y- GameScreen.h/2)*20) +getY() * 20) && (y < -((GameScreen.camera.position.y- GameScreen.h/2)*20) + (getY() * 20 + getHeight() * 20))) {

                press.setPosition(getX(),getY());

                set(press);
                // run() is called directly on the current thread, not scheduled on a Timer.
                pressTask.run();
                isTouched =true;
            }
            else  isPress =false;
        }
        else{
            // Other types ignore the camera and compare the raw scaled coordinates.
            if ((x > getX() * 20) && (x < (getX() * 20 + getWidth() * 20)) && (y > getY() * 20) && (y < (getY() * 20 + getHeight() * 20))) {

                press.setPosition(getX(),getY());

                set(press);
                pressTask.run();
                isTouched =true;


            }

            else isPress = false;
        }

        return isPress;
    }



}
