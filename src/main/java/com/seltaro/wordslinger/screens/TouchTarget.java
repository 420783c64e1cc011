package com.seltaro.wordslinger.screens;

import android.graphics.Point;

/**
 * Pairs a screen point with the widget that handles it. Equality and hashing are by value over
 * both fields.
 */
public class TouchTarget {

	private Point position;
	private Widget handler;

	public TouchTarget(Point position, Widget target) {
		this.position = position;
		this.handler = target;
	}

	public Point getPosition() {
		return position;
	}
	public void setHandler(Widget widget) {
		this.handler = widget;
	}
	
	
	public Widget getHandler() {
		return handler;
	}

	@Override
	public boolean equals(Object obj) {
		// Both fields are compared null-safely. Two targets are equal only when handler and
		// position both match.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TouchTarget other = (TouchTarget) obj;
		if (handler == null) {
			if (other.handler != null)
				return false;
		} else if (!handler.equals(other.handler))
			return false;
		if (position == null) {
			if (other.position != null)
				return false;
		} else if (!position.equals(other.position))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// The hash combines handler and position with 31 as the multiplier, consistent with
		// equals. Calling setHandler on a target held in a hashed collection changes its hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((handler == null) ? 0 : handler.hashCode());
		result = prime * result + ((position == null) ? 0 : position.hashCode());
		return result;
	}
}
