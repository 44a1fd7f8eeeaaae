/*
 * Mutable holder for a long, so that a tween can animate it.
 */
package com.IxroNo.Jump_pam_pam.Stuffs.Accessors;

public class FA {

    public FA(long val)
    {
        l = val;
    }
    public long l;
}
