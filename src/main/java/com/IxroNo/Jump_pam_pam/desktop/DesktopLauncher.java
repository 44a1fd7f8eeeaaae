/*
 * Starts the game on desktop by opening an 800×480 LWJGL window titled "Jump-pam-pam" that runs
 * Jump_pam_pam, given a DesktopInterface.
 */
package com.IxroNo.Jump_pam_pam.desktop;

import com.IxroNo.Jump_pam_pam.Jump_pam_pam;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] arg) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Jump-pam-pam";
		config.width = 800;
		config.height = 480;
		new LwjglApplication(new Jump_pam_pam(new DesktopInterface()), config);
	}
}
