/*
 * Declares a marker interface with no methods, so implementers take on no obligations.
 */
package com.video.playertiktok;

public interface PlayerCallback {

}
