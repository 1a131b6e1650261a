/*
 * Serializable class with no fields or methods of its own.
 */
package com.gensee.entity;

import java.io.Serializable;

public class VideoModel implements Serializable {
	private static final long serialVersionUID = -4404270268301600433L;

}
