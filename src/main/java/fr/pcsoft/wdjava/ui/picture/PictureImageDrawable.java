/*
 * A thin PictureDrawable subclass that wraps a rendered Android Picture so it can be used as a
 * drawable.
 */
package fr.pcsoft.wdjava.ui.picture;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public final class PictureImageDrawable extends PictureDrawable {

	public PictureImageDrawable(final Picture p) {
		super(p);
	}
}
