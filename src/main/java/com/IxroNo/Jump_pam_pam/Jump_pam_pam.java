/*
 * Game entry point that keeps the platform interface in the static ti, where screens call it, and
 * opens the LS loading screen on create.
 */
package com.IxroNo.Jump_pam_pam;

import com.IxroNo.Jump_pam_pam.Interfaces.MainInterface;
import com.IxroNo.Jump_pam_pam.Screens.LS;
import com.badlogic.gdx.Game;

public class Jump_pam_pam extends Game {
	public static LS ls;

    public static MainInterface ti;

	public Jump_pam_pam(MainInterface ti) {
        this.ti = ti;
	}

	@Override
	public void create() {
		ls = new LS();
		setScreen(ls);
	}
}
