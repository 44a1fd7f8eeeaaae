/*
 * A shop tile for one character: the sprite itself is the tinted background, and a second sprite
 * shows the character's icon. The constructor reads purchase and selection state from UDH and
 * colors the tile. draw shows either the price or the icon. checkforpress buys a locked character
 * when MenuScreen.money is at least 299, or selects a bought one, clearing every other tile in
 * MenuScreen.ShopL and replacing GameScreen.playerS.
 */
package com.IxroNo.Jump_pam_pam.Stuffs;

import com.IxroNo.Jump_pam_pam.Screens.GameScreen;
import com.IxroNo.Jump_pam_pam.Screens.LS;
import com.IxroNo.Jump_pam_pam.Screens.MenuScreen;
import com.IxroNo.Jump_pam_pam.Stuffs.ForData.UDH;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class ShopButton extends Sprite
{


    public Sprite place;
    private int num;
    public Sprite button ;
    public boolean isBuy;
    public boolean isChecked;

    public ShopButton(int Num,float x,float y)
    {
        num = Num;
        // Character 1 is written as bought before the stored state is read, so the first tile is
        // never locked.
        if(num ==1){
            isBuy = true;
            isChecked =true;
            UDH.setBuyPlayer(1,1l);
        }

        place = new Sprite(LS.am.get("main/Place.png",Texture.class));
        isBuy = UDH.getBuyPlayer(num) == 1;
        isChecked = UDH.getPlayerType()==num;

        // Colors are maroon when locked, green when selected, and magenta when bought but not
        // selected; set(place) then copies this tint into the tile, and its alpha becomes 0.3.
        if(!isBuy) {
            place.setColor(Color.MAROON);
        }
        else if(isChecked)place.setColor(Color.GREEN);
        else {
            place.setColor(1,0,1,1);
        }
        button =  new Sprite(LS.am.get("main/"+num+".png",Texture.class));

        place.setSize(GameScreen.h*0.15f,GameScreen.h*0.15f);
        button.setSize(GameScreen.h*0.15f*0.9f,GameScreen.h*0.15f*0.9f);
        place.setPosition(x,y-GameScreen.h);
        // The icon is 90% of the tile's size and centered in it; both are placed h below the given
        // y.
        button.setPosition(x+GameScreen.h*0.15f/2-button.getWidth()/2,y+GameScreen.h*0.15f/2-button.getHeight()/2-GameScreen.h);

        set(place);

        setAlpha(0.3f);


    }

    @Override
    public void draw(Batch batch) {
        super.draw(batch);
        if(!isBuy)GameScreen.font.draw(GameScreen.batch,"299",getX()+ getWidth()/2-GameScreen.font.getBounds("299").width/2,getY()+getWidth()/2+GameScreen.font.getBounds("299").height/2);else button.draw(batch);
    }

    public boolean checkforpress(int x,int y){
        boolean isPress = false;
        // The bounds multiply world units by 20 to compare them with pixel coordinates, and the
        // screen height is added to the y range. A hit returns true even when money is short and
        // nothing changes.
        if ((x > getX() * 20) && (x < (getX() * 20 + getWidth() * 20)) && (y >  Gdx.graphics.getHeight()+getY() * 20) && (y < Gdx.graphics.getHeight()+(getY() * 20 + getHeight() * 20))) {
            isPress =true;

            if(!isBuy){
                if (MenuScreen.money >=299l)
                {
                    isBuy=true;
                    UDH.setBuyPlayer(num,1);
                    setColor(1,0,1,1);
                    setAlpha(0.3f);

                    UDH.earnMoney(-299);
                    MenuScreen.money -=299l;

                }
            }
            else if(!isChecked){
                    // The loop clears every tile in ShopL, which can include this one, so this
                    // tile is marked checked only after the loop.
                    for (ShopButton shopB : MenuScreen.ShopL)
                    {
                        shopB.isChecked =false;
                        if(shopB.isBuy) {
                            shopB.setColor(1, 0, 1, 1);
                            shopB.setAlpha(0.3f);
                        }
                    }
                    isChecked = true;
                    UDH.setPlayerType(num);
                    setColor(Color.GREEN);
                    setAlpha(0.3f);
                    GameScreen.playerS = new Sprite(LS.am.get("main/" + UDH.getPlayerType() + ".png", Texture.class));

                    GameScreen.playerS.setSize(GameScreen.h * 0.105f, GameScreen.h * 0.105f);
                    GameScreen.playerS.setOriginCenter();
            }


        }
        return isPress;
    }
}
